/*
 * Web detail page that adds a reward (pay) panel and share recording to GeneralWebFragment.
 * showPayDialog shows the panel and lifts the web content by the given height. A successful
 * payment hides the panel, resets the margin and tells the page through storyPaySuccess. After
 * each page load the fragment waits a second, asks the page for share parameters, saves them and
 * records a share, which may show a tip bubble that a touch on the web view dismisses. payShowing
 * lets the panel hide and come back as the fragment leaves and returns to view.
 */
package ixnodor.com.cn.H5.v3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.common.paymanager.PayHelper;
import ixnodor.com.cn.common.paymanager.PointPayDialog;
import ixnodor.com.cn.common.shareManager.ShareTipHelper;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.ErrorReporter;
import ixnodor.com.cn.utils.JsonUtils;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

public class PaintDetailFragment extends GeneralWebFragment {
    // 打赏面板，第一次显示时创建
    private PayHelper payHelper;
    /**
     * Set to true only after payHelper exists, so payHelper is non-null whenever this is true. It
     * is cleared in notifyPaySuccess.
     */
    private boolean payShowing;

    protected  PointPayDialog.PayListener payCallback = new PointPayDialog.PayListener() {
        @Override
        public void onSuccess() {
            if (payHelper != null)
                payHelper.hide();
            // 打赏成功， 关闭弹窗
            showPayDialog(0, null);
            // 打赏成功，通知页面
            notifyPaySuccess();
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Non-empty URLs without "http" get the base URL put in front. For example, "app/x" becomes
     * ApiUrls.getBaseUrl() + "app/x".
     */
    public static PaintDetailFragment newInstanceWithUrl(String url) {
        PaintDetailFragment fragment = new PaintDetailFragment();
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        fragment.setUrl(url);

        return fragment;
    }

    /**
     * Applies the same URL rule and also attaches newData as the fragment arguments.
     */
    public static PaintDetailFragment newInstanceWithArgs(String url, Bundle newData) {
        PaintDetailFragment fragment = new PaintDetailFragment();
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        fragment.setUrl(url);

        fragment.setArguments(newData);
        return fragment;
    }

    /**
     * height 大于 0 时显示打赏面板，并按 height 调整底部边距
     */
    public void showPayDialog(int height, Goods goods) {
        if (height > 0) {
            // Created once with the goods of the first call. Later calls reuse it and ignore their
            // own goods argument.
            if (payHelper == null) {
                payHelper = new PayHelper(getActivity(), goods, webView, payCallback);
            }
            payShowing = true;
            payHelper.show();
        }

        // This runs for every height, so a height of 0 only resets the bottom margin to 0 and
        // leaves the panel alone. A height of 250 becomes dp2px(250) pixels of margin. Layout
        // params of other types are not changed.
        ViewGroup.LayoutParams params = refreshLayout.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            height = DensityUtils.dp2px(getActivity(), height);
            ErrorReporter.log("view.getHeight() dp= " + height);
            ((FrameLayout.LayoutParams) params).bottomMargin = height;
            refreshLayout.setLayoutParams(params);
            refreshLayout.invalidate();
        }
    }

    public void notifyPaySuccess() {
        if (payHelper != null) {
            // Cleared here so that returning to view does not reopen the panel.
            payShowing = false;
            payHelper.hide();
        }
        // Runs even when no panel was shown, and passes 1 as the only argument.
        callJsFunction("storyPaySuccess", new Object[]{1});
    }

    @Override
    protected void hideLoading(WebView view, String url) {
        super.hideLoading(view, url);
        // 延迟刷新数据
        refreshLayout.postDelayed(() -> {
            requestIntegralParams();
        }, 1000);
    }

    /**
     * 请求h5， 获取分享参数
     */
    private void requestIntegralParams() {
        // The page answers asynchronously, and its result is saved to ShareConfig before
        // shareWithParams runs.
        callHandlerWithResult("getIntegralParams", (JSONObject retValue) -> handleIntegralParams(retValue));
    }

    private void handleIntegralParams(JSONObject retValue) {
        ShareConfig.save(retValue);
        shareWithParams(retValue);
    }

    /**
     * 通知渠道
     */
    private void shareWithParams(JSONObject obj) {

        if (!ShareConfig.enabled || obj == null)
            return;

        String sid = JsonUtils.getString(obj, "sid");
        // The numeric id is read only when sid is empty. Otherwise 0 is sent along with the sid.
        int id = TextUtils.isEmpty(sid) ? JsonUtils.getInt(obj, "id") : 0;
        int type = JsonUtils.getInt(obj, "type");

        // Records the share under "share_artlot". Its callback then may show the tip.
        ApiClient.addShareRecord(getActivity(), "share_artlot", sid, id, "", null, (String status) -> showShareTip(status));
    }

    // 显示分享到渠道引导气泡
    private void showShareTip(String status) {
        // The tip appears only when the "share_tip" preference is true, anchored to the toolbar
        // child with id 110 if there is one.
        if (SPUtils.getInstance().getBoolean("share_tip", false)) {
            View share = toolbar.findViewById(110);
            if (share != null) {
                ShareTipHelper.show(getActivity(), share);
            }
        }

    }

    /**
     * 是否是看画详情页
     */
    public static boolean isPaintDetailUrl(String url) {
        // The match ignores case, and a null or empty URL gives false.
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            return url.contains("/app/paint/paintdetail")
                    || url.contains("/app/search/workdetail");
        }

        return false;
    }

    private void bindTouchListener() {
        // Does nothing if webView is still null when onCreateView reaches this point.
        if (webView != null)
            webView.setOnTouchListener((v, event) -> onWebTouch(v, event));
    }

    private static boolean onWebTouch(View v, MotionEvent event) {
        ShareTipHelper.dismiss();
        // Returning false leaves the event to the WebView, so scrolling and taps still work. The
        // touch only dismisses the tip.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bindTouchListener();
        return view;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // payShowing stays true, so onSupportVisible can show the panel again.
        if (payShowing) {
            payHelper.hide();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 显示出来时打开打赏键盘
        if (payShowing) {
            payHelper.show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Cancels pending OkGo requests tagged "pointAdd" and dismisses the tip. Any exception
            // here is ignored so that view teardown goes on.
            OkGo.getInstance().cancelTag("pointAdd");
            ShareTipHelper.dismiss();
        } catch (Exception e) {
        }
    }
}
