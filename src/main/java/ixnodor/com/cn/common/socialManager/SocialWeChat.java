/*
 * Wraps the WeChat open SDK for login and sharing through one lazily created IWXAPI kept in a
 * static field. Login takes two steps: auth() sends an authorization request and onResp() stores
 * the returned code, then getUserInfo() trades that code for an access token and open id over HTTP
 * and fetches the profile. Every share builds a WXMediaMessage and goes through send(), and
 * onResp() later reports the result to the callback saved in pendingShare. The pending callbacks
 * and authCode are static, so all instances share them and a newer request replaces an older one.
 */
package ixnodor.com.cn.common.socialManager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.SocialModel;
import ixnodor.com.cn.utils.JsonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信平台：登录授权、获取用户信息与分享。
 * 授权和分享的结果由 wxapi.WXEntryActivity 交回 {@link #onResp(BaseResp)}。
 */
public class SocialWeChat implements Social.PlatformIMP {

    /** 与 PayManager 中的微信 AppID 相同 */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private static IWXAPI api;
    /** 等待微信返回的授权或分享回调，一次只有一个 */
    private static Social.AuthCallBack pendingAuth;
    private static Social.ShareCallBack pendingShare;
    /** 最近一次授权得到的 code，用于换取 access_token */
    private static String authCode;

    public SocialWeChat() {
    }

    /**
     * Created on first use from the application context and registered with APP_ID; later calls
     * return the same object.
     */
    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(App.getInstance(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * Replaces any existing api with a new registered one built from the given context's
     * application context.
     */
    public void registerToWeChat(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static boolean isWxInstalled() {
        return getApi().isWXAppInstalled();
    }

    @Override
    public void auth(@NonNull Social.AuthCallBack callBack) {
        // Without the WeChat app installed, the callback gets NO_INSTALL at once and no request is
        // sent.
        if (!isWxInstalled()) {
            callBack.onAuth(Social.PLATFORM_WECHAT, Social.NO_INSTALL);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        // Stored before sending because the answer arrives later through onResp(); it is cleared
        // again if sendReq reports that the request could not be sent.
        pendingAuth = callBack;
        if (!getApi().sendReq(req)) {
            pendingAuth = null;
            callBack.onAuth(Social.PLATFORM_WECHAT, Social.REQUEST_AUTHORIZE_FAILED);
        }
    }

    /**
     * 用授权 code 换取 access_token 和 openid，再取用户信息。
     */
    @Override
    public void getUserInfo(@NonNull Social.UserCallBack2 callBack) {
        // Needs a code from a successful auth(); with none stored, the callback gets
        // AUTHORIZE_FAILED.
        if (authCode == null) {
            callBack.userInfo(null, Social.AUTHORIZE_FAILED);
            return;
        }
        String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                + "&secret=" + APP_SECRET + "&code=" + authCode + "&grant_type=authorization_code";
        // The code is cleared before the request, so it serves one token exchange only, and a
        // second call without a new auth() fails at once.
        authCode = null;
        OkGo.<String>get(tokenUrl).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = JsonUtils.parseJSONObject(response.body());
                String accessToken = JsonUtils.getStringOrEmpty(json, "access_token");
                String openId = JsonUtils.getStringOrEmpty(json, "openid");
                // An empty access token or open id ends the flow with REQUEST_USER_FAILED before
                // the profile request.
                if (accessToken.isEmpty() || openId.isEmpty()) {
                    callBack.userInfo(null, Social.REQUEST_USER_FAILED);
                    return;
                }
                String infoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
                        + "&openid=" + openId;
                OkGo.<String>get(infoUrl).tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> userResponse) {
                        SocialModel model = SocialModel.getWeixinModel(userResponse);
                        // The model is passed back even on failure; an empty or null openID marks
                        // the result REQUEST_USER_FAILED.
                        callBack.userInfo(model, model.openID == null || model.openID.isEmpty()
                                ? Social.REQUEST_USER_FAILED : Social.SUCCESS);
                    }

                    @Override
                    public void onError(Response<String> userResponse) {
                        super.onError(userResponse);
                        callBack.userInfo(null, Social.REQUEST_USER_FAILED);
                    }
                });
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callBack.userInfo(null, Social.REQUEST_USER_FAILED);
            }
        });
    }

    @Override
    public void onShareText(int type, @NonNull SocialMessageObj msgObj, @Nullable Social.ShareCallBack callBack) {
        WXTextObject textObject = new WXTextObject();
        // The description is used as the text; when it is null, the title is used instead.
        textObject.text = msgObj.descr != null ? msgObj.descr : msgObj.title;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.title = msgObj.title;
        message.description = textObject.text;
        send(type, message, "text", callBack);
    }

    @Override
    public void onShareWebPage(int type, @NonNull SocialMessageWebPageObj msgObj, @Nullable Social.ShareCallBack callBack) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = msgObj.webPageUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = msgObj.title;
        message.description = msgObj.descr;
        // Prepared thumbnail bytes are used when present; otherwise the message's thumbnail bitmap
        // is shrunk by thumbData().
        message.thumbData = msgObj.thumbBytes != null ? msgObj.thumbBytes
                : thumbData(msgObj.getThumbBmp(App.getInstance()));
        send(type, message, "webpage", callBack);
    }

    @Override
    public void onSharePictue(int type, @NonNull SocialMessagePictureObj msgObj, @Nullable Social.ShareCallBack callBack) {
        // An image share without a bitmap fails at once with SHARE_FAILED.
        if (msgObj.bmp == null) {
            if (callBack != null) callBack.onShare(Social.PLATFORM_WECHAT, Social.SHARE_FAILED);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(msgObj.bmp));
        message.title = msgObj.title;
        message.description = msgObj.descr;
        message.thumbData = msgObj.thumbBytes != null ? msgObj.thumbBytes : thumbData(msgObj.bmp);
        send(type, message, "img", callBack);
    }

    private void send(int type, WXMediaMessage message, String kind, @Nullable Social.ShareCallBack callBack) {
        if (!isWxInstalled()) {
            if (callBack != null) callBack.onShare(Social.PLATFORM_WECHAT, Social.NO_INSTALL);
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind prefix plus the current time in milliseconds keeps each request's transaction
        // distinct, unless two of the same kind are sent within one millisecond.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        // WECHAT_TIMELINE posts to the timeline scene; every other type goes to the session scene.
        req.scene = type == Social.WECHAT_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        pendingShare = callBack;
        if (!getApi().sendReq(req)) {
            pendingShare = null;
            if (callBack != null) callBack.onShare(Social.PLATFORM_WECHAT, Social.SHARE_FAILED);
        }
    }

    /** 微信缩略图不能超过 32K：缩到 120px 以内再压缩 */
    private static byte[] thumbData(Bitmap bitmap) {
        if (bitmap == null) return null;
        // The scale caps the longer side at 120 pixels and never enlarges: a 1200x800 bitmap gets
        // 0.1 and becomes 120x80, while a 100x60 one keeps a scale of 1.
        float scale = Math.min(1f, 120f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps very thin images from scaling to a zero dimension.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        // The flag passed is true only when createScaledBitmap returned a new bitmap rather than
        // the original.
        return SocialUtil.bitmapToByteArray(thumb, thumb != bitmap);
    }

    /**
     * 微信返回的授权与分享结果（由 WXEntryActivity 调用）。
     */
    public static void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Each pending callback is taken and cleared before it is called, so it receives at
            // most one response.
            Social.AuthCallBack callBack = pendingAuth;
            pendingAuth = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The code is stored only on ERR_OK, for getUserInfo() to exchange.
                authCode = ((SendAuth.Resp) resp).code;
            }
            if (callBack != null) {
                callBack.onAuth(Social.PLATFORM_WECHAT,
                        resp.errCode == BaseResp.ErrCode.ERR_OK ? Social.SUCCESS : Social.AUTHORIZE_FAILED);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Any error code other than ERR_OK, including a cancelled share, is reported as
            // SHARE_FAILED.
            Social.ShareCallBack callBack = pendingShare;
            pendingShare = null;
            if (callBack != null) {
                callBack.onShare(Social.PLATFORM_WECHAT,
                        resp.errCode == BaseResp.ErrCode.ERR_OK ? Social.SUCCESS : Social.SHARE_FAILED);
            }
        }
    }
}
