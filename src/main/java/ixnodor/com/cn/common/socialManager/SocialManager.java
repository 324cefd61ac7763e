/*
 * Single entry point routing social login, user-info lookup and sharing to platform code. A lazily
 * built singleton owns one WeChat helper, which handles WeChat login and the generic shares; Weibo
 * user info is fetched with OkGo, Alipay login runs a blocking two-request flow on its own thread,
 * and Weibo picture sharing goes straight to the Weibo SDK. Results come back through the Social
 * callback interfaces, sometimes on a background thread.
 */
package ixnodor.com.cn.common.socialManager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.common.weibo.WeiboApi;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.AuthResult;
import ixnodor.com.cn.model.SocialModel;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonUtils;

import com.alipay.sdk.app.AuthTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocialManager  {
    /**
     * The instance is built when this holder class is first loaded, which is the first shared()
     * call.
     */
    private static class SocialManagerHolder {
        private static SocialManager shared = new SocialManager();
    }

    public static SocialManager shared() {
        return SocialManagerHolder.shared;
    }

    /**
     * Created by the constructor, so it is set once shared() returns; WeChat login and every
     * onShare dispatch go through it.
     */
    public SocialWeChat weChat;

    private SocialManager() {
        initWeChat();
    }

    public void register(Context context) {
        weChat.registerToWeChat(context);
    }

    /**
     * platform must be non-null, since equals is called on it; only the WeChat name leads to a
     * login here.
     */
    public void auth(String platform, final Social.AuthCallBack callBack, Oauth2AccessToken... token) {
        if (platform.equals(SocialWeChat.class.getSimpleName())) {
            weChat.auth(callBack);
        }else if(Social.PLATFORM_WEIBO.equals(platform)){
        }
    }

    public void getUserInfo(String platform, final Social.UserCallBack2 callBack, Oauth2AccessToken... token) {
        // The Weibo branch needs at least one token, read as token[0], and its request URL comes
        // from WeiboApi.
        if(Social.PLATFORM_WEIBO.equals(platform)){
            Map<String, String> params = new HashMap<>();
            params.put("access_token", token[0].getToken());
            params.put("uid", token[0].getUid());
            OkGo.<String>get(WeiboApi.getUserInfoUrl(token[0])).tag("https://api.weibo.com/2/users/show.json").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    callBack.userInfo(SocialModel.getWeiboModel(response, token[0]),0);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Failure also reports code 0, so callers tell it apart from success only by
                    // the null model.
                    callBack.userInfo(null,0);
                }
            });
        }else if (Social.PLATFORM_ALI.equals(platform)) {
            // Both HTTP calls use adapt().execute(), which blocks, and authV2 is called
            // synchronously too, so the flow runs on a new thread; callBack is invoked on that
            // thread.
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        IxnodorUtils.putCommonParams(map);
                        PostRequest<String> request = OkGo.<String>post(ApiUrls.getBindSignUrl()).tag(this).upJson(new JSONObject(map)).converter(new StringConvert());
                        String result = request.adapt().execute().body();
                        JSONObject object = JsonUtils.parseJSONObject(result);
                        // The first response's data field is the auth string handed to AuthTask.
                        String orderInfo = JsonUtils.getStringOrEmpty(object,"data");
                        AuthTask authTask = new AuthTask(App.getCurrentActivity());
                        Map<String, String> resultMap = authTask.authV2(orderInfo, true);
                        AuthResult authResult = new AuthResult(resultMap, false);
                        IxnodorUtils.logNoop(("json ---------------------------------- "+authResult.toJson()));
                        String resultStatus = authResult.getResultStatus();
                        // Only status "9000" goes on to the second request; any other status falls
                        // through to the failure callback.
                        if ("9000".equals(resultStatus)) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("app_id",authResult.getUser_id());
                            params.put("auth_code",authResult.getAuth_code());

                            IxnodorUtils.putCommonParams(params);
                            PostRequest<String> request2 = OkGo.<String>post(ApiUrls.getAliInfoUrl()).upJson(new JSONObject(params)).converter(new StringConvert());
                            String result2 = request2.adapt().execute().body();
                            JSONObject object2 = JsonUtils.parseJSONObject(result2);

                            // The status is read from the second response (object2).
                            if(JsonUtils.getInt(object2,"status") == 0){
                                SocialModel model = SocialModel.getAliModel(authResult,object2);

                                callBack.userInfo(model,0);
                                // Returning here keeps the failure callback below from also
                                // firing.
                                return;
                            }else{
                                com.blankj.utilcode.util.ToastUtils.showShort(JsonUtils.getStringOrEmpty(object2,"msg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Reached after a non-"9000" status, a non-zero server status (after the
                    // toast) or any exception.
                    callBack.userInfo(null,Social.AUTHORIZE_FAILED);
                }
            };

            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }else if (Social.PLATFORM_WECHAT.equals(platform)) {
            // Logs in first and chains into weChat.getUserInfo only on SUCCESS; any other code is
            // forwarded with a null model.
            auth(platform, new Social.AuthCallBack() {
                @Override
                public void onAuth(@Social.Platform String socialPlatform, int code) {
                    if (code == Social.SUCCESS
                            && platform.equals(SocialWeChat.class.getSimpleName())) {
                        weChat.getUserInfo(callBack);
                    } else {
                        callBack.userInfo(null,code);
                    }
                }
            });
        }
    }

    /**
     * The subclass checks come before the fallback because both message subclasses extend
     * SocialMessageObj and would otherwise be shared as text.
     */
    public void onShare(SocialMessageObj msgObj, @Social.ShareType int type,
                        @Nullable Social.ShareCallBack callBack) {
        if (msgObj instanceof SocialMessageWebPageObj) {
            weChat.onShareWebPage(type, ((SocialMessageWebPageObj) msgObj), callBack);
        } else if (msgObj instanceof SocialMessagePictureObj) {
            weChat.onSharePictue(type, (SocialMessagePictureObj) msgObj, callBack);
        }else if (msgObj instanceof WeiboShareObj) {
        } else {
            weChat.onShareText(type,msgObj,callBack);
        }
    }

    //微博分享
    public  void onShareWeiboPicture(FragmentActivity context, Bitmap bitmap){
        // registerApp runs before shareMessage; errors are printed and swallowed, and no callback
        // reports the outcome.
        try {
            // 1. 初始化微博的分享handler
            WbShareHandler shareHandler = new WbShareHandler(context);
            shareHandler.registerApp();

            // 2. 分享图片
            WeiboMultiMessage multiMessage=WeiboSharePicture.getWbSharePicture(bitmap);
            shareHandler.shareMessage(multiMessage,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The null guard keeps an existing helper from being replaced.
     */
    private void initWeChat() {
        if (weChat == null) {
            weChat = new SocialWeChat();
        }
    }

}
