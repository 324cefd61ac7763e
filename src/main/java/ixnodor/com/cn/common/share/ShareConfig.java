/*
 * Stores the current share's parameters in static fields and drives one share. share() checks that
 * the host is still usable, showPanel() opens SharePanelFragment, and onShareItem() routes the
 * chosen target to copying the link, a QQ notice, the Weibo SDK or SocialManager. A share that
 * SocialManager reports as successful, or any Weibo result, ends in onShared(), which asks
 * IxnodorUtils to record it. save() fills sid, id, type and url from a JSON object, and reset()
 * clears them all; of these fields the instance methods read only url.
 */
package ixnodor.com.cn.common.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ixnodor.com.cn.common.shareManager.SharePanelFragment;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.common.socialManager.SocialMessageObj;
import ixnodor.com.cn.common.socialManager.SocialMessagePictureObj;
import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ToastHelper;

import org.json.JSONObject;

/**
 * 当前这次分享的参数，以及打开分享面板、分享成功后记录积分。
 * shareType：1 活动，2 藏品（作品）；enabled 为 false 时分享不记积分。
 */
public class ShareConfig {

    public static String shareTitle;
    public static String thumbUrl;
    public static String shareSid;
    public static String sid;
    public static String url;
    public static int iconType;
    public static int shareType;
    public static int id;
    /** 分享是否记积分 */
    public static boolean enabled = true;

    /**
     * Shared instance for the panel methods; the parameter state lives in the static fields, not
     * in this object.
     */
    private static final ShareConfig instance = new ShareConfig();

    public static ShareConfig getInstance() {
        return instance;
    }

    /**
     * 保存 H5 getIntegralParams 返回的分享参数（sid、id、type、url）。
     */
    public static void save(JSONObject data) {
        if (data == null) {
            return;
        }
        sid = JsonUtils.getStringOrEmpty(data, "sid");
        // A non-empty sid takes precedence: id is read only when sid is empty and is otherwise
        // zeroed, so the item is identified by sid when it is present and by id otherwise.
        id = TextUtils.isEmpty(sid) ? JsonUtils.getInt(data, "id") : 0;
        shareType = JsonUtils.getInt(data, "type");
        url = JsonUtils.getStringOrEmpty(data, "url");
    }

    /** 清空这次分享的参数 */
    public static void reset() {
        shareTitle = null;
        thumbUrl = null;
        shareSid = null;
        sid = null;
        url = null;
        iconType = 0;
        shareType = 0;
        id = 0;
    }

    /**
     * 一次积分记录完成后调用：这次分享的参数已用过，清空，免得重复记录。
     */
    public static void refresh() {
        reset();
    }

    public void share(Fragment host, @Social.ShareCapability int capability, SocialMessageObj obj) {
        if (host == null || host.getActivity() == null || !host.isAdded()) {
            return;
        }
        showPanel(host.getActivity(), host.getChildFragmentManager(), capability, obj);
    }

    public void share(FragmentActivity host, @Social.ShareCapability int capability, SocialMessageObj obj) {
        if (host == null || host.isFinishing()) {
            return;
        }
        showPanel(host, host.getSupportFragmentManager(), capability, obj);
    }

    private void showPanel(FragmentActivity activity, FragmentManager manager, int capability, SocialMessageObj obj) {
        if (obj == null) {
            return;
        }
        SharePanelFragment panel = SharePanelFragment.newInstance(capability, obj);
        // The listener captures this activity and message, so each panel shares the object it was
        // opened with.
        panel.setShareListener(shareType -> onShareItem(activity, shareType, obj));
        panel.show(manager, "SharePanelFragment");
    }

    private void onShareItem(FragmentActivity activity, int type, SocialMessageObj obj) {
        switch (type) {
            case Social.COPY_URL:
                copyUrl(activity, obj);
                break;
            case Social.QQ_FRIENDS:
            case Social.QQ_ZONE:
                // QQ 分享没有接入（SocialQQ 为空）
                ToastHelper.showToast("暂不支持分享到QQ");
                break;
            case Social.WEIBO:
                // A picture message shares its own bitmap; any other message falls back to its
                // thumbnail bitmap.
                Bitmap bitmap = obj instanceof SocialMessagePictureObj
                        ? ((SocialMessagePictureObj) obj).bmp : obj.getThumbBmp(activity);
                // Registered before Weibo is launched so that the result coming back through
                // ActivityResultDispatcher triggers onShared(); the returned data is not examined.
                ActivityResultDispatcher.setListener(data -> onShared(activity));
                SocialManager.shared().onShareWeiboPicture(activity, bitmap);
                break;
            default:
                // WeChat targets go through SocialManager; failure codes other than NO_INSTALL
                // show no message.
                SocialManager.shared().onShare(obj, type, (platform, code) -> {
                    if (code == Social.SUCCESS) {
                        onShared(activity);
                    } else if (code == Social.NO_INSTALL) {
                        ToastHelper.showToast("未安装微信");
                    }
                });
                break;
        }
    }

    private void copyUrl(FragmentActivity activity, SocialMessageObj obj) {
        // Web-page messages copy their own URL; other types copy the url saved from page data, and
        // nothing happens when neither is set.
        String link = obj instanceof SocialMessageWebPageObj ? ((SocialMessageWebPageObj) obj).webPageUrl : url;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(obj.title, link));
            ToastHelper.showToast("链接已复制");
        }
    }

    /** 分享成功：记录分享积分 */
    private void onShared(FragmentActivity activity) {
        // Recording needs an AppCompatActivity that is still alive; otherwise the share is not
        // recorded.
        if (activity instanceof AppCompatActivity && !activity.isFinishing()) {
            IxnodorUtils.shareContent((AppCompatActivity) activity);
        }
    }
}
