/*
 * Hosts artwork and detail web pages and collects the data used to record a share. The static
 * helpers turn a relative path into a full URL before the fragment is built. After each page load
 * the fragment waits, asks the page for its parameters through the bridge, and saves them in
 * ShareConfig. If the user is logged in, it then posts a share record, and the reply may show a
 * tip anchored to the toolbar. Touching the web view, hiding the page or destroying the view
 * dismisses that tip. The bridges are attached in onCreateView once the parent has built the web
 * view.
 */
package ixnodor.com.cn.H5.v3;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.common.paymanager.PayPointDialog;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.shareManager.ShareTipHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonUtils;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

public class ArtWebFragment extends GeneralWebFragment {

    public static boolean isDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.toLowerCase();
        return url.contains("/app/paint/paintdetail")
                || url.contains("/app/search/workdetail")
                || url.contains("/web-app/detail")
                || url.contains("web-app/lecturer/#/detail");
    }

    /**
     * A URL is treated as relative when it has no "http" anywhere in its lowercased form, and then
     * the base URL is put in front, so "/app/x" becomes base + "/app/x". Null or empty input is
     * passed on unchanged.
     */
    public static ArtWebFragment createWithUrl(String url) {
        ArtWebFragment fg = new ArtWebFragment();
        if (!TextUtils.isEmpty(url) && (!url.toLowerCase().contains("http"))) {
            url = ApiUrls.getBaseUrl() + url;
        }
        fg.setUrl(url);
        return fg;
    }

    /**
     * Uses the same URL rule as createWithUrl and also attaches args as the fragment arguments.
     */
    public static ArtWebFragment createWithUrlAndArgs(String url, Bundle args) {
        ArtWebFragment fg = new ArtWebFragment();
        if (!TextUtils.isEmpty(url) && (!url.toLowerCase().contains("http"))) {
            url = ApiUrls.getBaseUrl() + url;
        }
        fg.setUrl(url);
        fg.setArguments(args);
        return fg;
    }

    protected PayPointDialog.PayCallback payCallback = new PayPointDialog.PayCallback() {
    };


    /**
     * Each call schedules its own delayed request, so a page that finishes loading several times
     * asks for getIntegralParams several times.
     */
    @Override
    protected void hideLoading(WebView view, String url) {
        super.hideLoading(view, url);
        // 延时1秒后再注册回调
        refreshLayout.postDelayed(() -> initDispatcher(), 1000);
    }

    @Override
    protected void onLoginStatus(int status) {
        super.onLoginStatus(status);
    }

    private void initDispatcher() {
        // The page's JSON reply to the "getIntegralParams" handler is passed to shareStamp.
        callHandlerWithResult("getIntegralParams", (JSONObject object) -> shareStamp(object));
    }

    /**
     * The config is saved before sharePaint checks the login, so it is stored for logged-out users
     * too.
     */
    private void shareStamp(JSONObject data) {
        ShareConfig.save(data);
        sharePaint(data);
    }

    /**
     * The numeric id is read only when "sid" is empty; otherwise 0 is sent next to the sid. For
     * example, {"sid":"","id":12} sends "" and 12.
     */
    private void sharePaint(JSONObject data) {
        if (!UserManager.isLoggedIn) {
            return;
        }
        if (data != null) {
            String paintSid = JsonUtils.getStringOrEmpty(data, "sid");
            int paintId = 0;
            if (TextUtils.isEmpty(paintSid)) {
                paintId = JsonUtils.getInt(data, "id");
            }
            int paintType = JsonUtils.getInt(data, "type");
            ApiClient.addShareRecord(getActivity(), "share_artlot", paintSid, paintId, "", "artwork", shareTip -> showShareTip(shareTip));
        }
    }

    private void showShareTip(String shareTip) {
        // An unset "share_tip" preference reads as false, so in that case the method returns here.
        boolean shareTipShowed = SPUtils.getInstance().getBoolean("share_tip", false);
        if (!shareTipShowed) {
            return;
        }

        // The tip needs both the toolbar child with this id and a visible page; if either is
        // missing, nothing is shown.
        View shareView = toolbar.findViewById(110);
        if (shareView != null && isPageVisible()) {
            ShareTipHelper.show(getActivity(), shareView);
        }
    }

    private void createRuleView() {
        if (webView != null) {
            // Both bridges are added to the web view that the parent class creates, so this must
            // run after super.onCreateView.
            // The common bridge replaces the one the parent class registered under ""; the
            // simple name WebJsBridge is the audio bridge of this package.
            webView.addJavascriptObject(new ixnodor.com.cn.H5.WebJsBridge(this), "");
            webView.addJavascriptObject(new WebJsBridge(this), "cn.com.ixnodor.audioplayer");
            // Any touch on the page dismisses an open tip.
            webView.setOnTouchListener((View v, MotionEvent arg1) -> onTouchBridge(v, arg1));
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the web view still scrolls and clicks as
     * normal.
     */
    private static boolean onTouchBridge(View v, MotionEvent event) {
        ShareTipHelper.dismiss();
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        createRuleView();
        return view;
    }

    @Override
    public void onPageWillAppear() {
        super.onPageWillAppear();
        if (hasLoaded) {

        }
    }

    @Override
    public void onPageWillDisappear() {
        super.onPageWillDisappear();
        if (hasLoaded) {

        }
        // The tip is dismissed on every disappearance, whether or not the page has loaded.
        ShareTipHelper.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("AUDIO_SUCCESS");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the OkGo requests tagged "pointAdd" and removes the tip; any exception is
        // swallowed so that view teardown goes on.
        try {
            OkGo.getInstance().cancelTag("pointAdd");
            ShareTipHelper.dismiss();
        } catch (Exception e) {

        }

    }


}
