/*
 * Shows an H5 page in a DWebView inside a toolbar fragment and connects native page events to
 * JavaScript functions on that page. initViews finds or takes the web view, puts a LoadingFrame
 * over it, registers the WebJsBridge object, loads the url and then sets up the web view settings
 * and clients. The page clients use loadState to decide whether the loading frame stays up with an
 * error or is removed. Title updates and load-more requests go through a MessageHandler that holds
 * the fragment weakly. Each native-to-JS call first asks the page whether the function exists.
 * Pull-to-refresh and load-more start disabled and are turned on by enableRefresh and
 * enableLoadMore.
 */
package ixnodor.com.cn.H5;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.LoadingFrame;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.refresh.LoadFooterView;
import ixnodor.com.cn.utils.IxnodorUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import me.yokeyword.fragmentation.SupportFragment;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 原生的下拉刷新默认是禁用的，如需使用原生下拉刷新，需要手动启用
 */
public class BaseWebFragment extends BaseToolbarFragment implements OnRefreshLoadmoreListener {

    protected View rootView;
    protected DWebView webView;
    protected WebJsBridge jsBridgeHandler;
    protected String url;//请求地址
    protected SmartRefreshLayout refreshLayout;
    protected LinearLayout loadingLayout;
    protected LoadingFrame loadingFrame;
    protected boolean hasLoaded = false;
    /**
     * Set to LOAD_STATE_ERROR by the error callbacks and back to LOAD_STATE_NORMAL only by
     * LoadingFrame.reload. onPageFinished reads it to decide whether the loading frame is removed.
     */
    protected int loadState = LOAD_STATE_NORMAL;//页面请求成功或失败
    final static int MSG_NOTIFY_LOAD_MORE = 0x1;
    final static int MSG_SET_TITLE = 0x2;
    final static int LOAD_STATE_NORMAL = 0x0;
    final static int LOAD_STATE_ERROR = -1;
    /**
     * Created only in loadUrl after a load has been issued. Until then, title and load-more events
     * are dropped because every sender checks it for null.
     */
    MessageHandler messageHandler;
    LoadFooterView loadFooterView;

    /**
     * Expects rootView to be set already. A null argument means the layout's own web view is used.
     * A caller can pass its own DWebView instead, and it is used in place of the layout's one.
     */
    public void initViews(DWebView dWebView) {
        if (dWebView == null) {
            webView = rootView.findViewById(R.id.webview);
        } else {
            webView = dWebView;
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        // Retry from the error view clears the error state before reloading, so the next
        // onPageFinished can hide the frame again.
        loadingFrame = new LoadingFrame(rootView.getContext()) {
            @Override
            public void reload() {
                loadState = LOAD_STATE_NORMAL;
                webView.reload();
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loadingLayout.addView(loadingFrame, layoutParams);
        loadingFrame.refresh();
        jsBridgeHandler = new WebJsBridge(this);
        // Registers the bridge under the empty namespace. onDestroy removes it with the same empty
        // name.
        webView.addJavascriptObject(jsBridgeHandler, "");
        loadUrl();
        initWebView();
        // Both gestures are switched off here, even though this fragment is registered as the
        // listener. The enable methods switch them back on.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnRefreshLoadmoreListener(this);
        }
    }

    public MyToolBar getToolBar() {
        if (rootView == null) {
            return null;
        }
        MyToolBar toolBar = rootView.findViewById(R.id.toolbar);
        return toolBar;
    }

    /**
     * 加载H5页面的地址
     */
    public void loadUrl() {
        // Before the view exists there is no web view yet; initViews loads the url then.
        String url = getUrl();
        // Returns quietly when there is no url yet or the web view is not built.
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }
        String src = null;
        try {
            src = new String(url.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // src is null only if the UTF-8 re-decode threw. In that case nothing is loaded and no
        // MessageHandler is created.
        if (src != null) {
            IxnodorUtils.log("h5 url:--" + url);
            webView.loadUrl(src);
            // Each successful call replaces the handler. Messages still queued on an older handler
            // are not removed.
            messageHandler = new MessageHandler(this);
        } else {
            Log.d(getTag(), "request url of web view is null");
        }
    }

    public void setUrl(String url) {
        // An empty url is logged but still stored. loadUrl will then skip loading.
        if (TextUtils.isEmpty(url)) {
            Log.e("BaseWebFragment", "set request url is null or empty");
        }
        this.url = url;
    }

    protected String getUrl() {
        return url;
    }

    /**
     * 开启上拉加载更多功能
     */
    public void enableLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);//开启上拉加载功能
            if (loadFooterView == null) {
                loadFooterView = new LoadFooterView(getActivity());
            }
            // Clears any earlier no-more-data state, so load-more can trigger again after
            // finishLoadMoreWithNoMoreData.
            refreshLayout.setLoadmoreFinished(false);//关闭加载完成
            refreshLayout.setOnLoadmoreListener(this);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        //子类可以复写
        if (messageHandler != null) {
            // Posted instead of called directly, so notifyLoadingMore runs later on the handler's
            // thread, after this listener callback returns.
            messageHandler.sendEmptyMessage(MSG_NOTIFY_LOAD_MORE);
        }
    }

    public void notifyLoadingMore() {
        //子类可以复写
        callJsFunction("onLoadingMore", new Object[]{});
    }

    public void showLoadingMore() {
        if (refreshLayout != null) {
            if (loadFooterView == null) {
                loadFooterView = new LoadFooterView(getActivity());
            }
            refreshLayout.setLoadmoreFinished(false);//关闭加载完成
            // Puts the footer back into its loading look and closes the current load-more round.
            loadFooterView.setLoadingMoreView();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * 开启下拉刷新功能，默认为false
     */
    public void enableRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);//开启下拉刷新功能
            refreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh is handed to the page's startPullRefresh function. The page is then
        // expected to lead to finishRefresh, which ends the spinner.
        callJsFunction("startPullRefresh", new Object[]{});
    }

    /**
     * 刷新完成
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        if (refreshLayout != null) {
            if (loadFooterView == null) {
                loadFooterView = new LoadFooterView(getActivity());
            }
            // Ends the current round now. After 500 ms the layout is marked as having no more
            // data, so further swipes stop calling onLoadmore.
            refreshLayout.finishLoadmore(1);
            refreshLayout.postDelayed(() -> resetLoadMore(), 500);
            loadFooterView.setShowNoMoreData();
        }
    }

    private void resetLoadMore() {
        // Checked again because the fragment may be destroyed within the 500 ms delay.
        if (refreshLayout != null) {
            refreshLayout.setLoadmoreFinished(true);
        }
    }

    protected void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 允许 sessionStorage 和 LocalStorage
        settings.setDomStorageEnabled(true);
        // 允许使用数据库存储
        settings.setDatabaseEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles are posted to MessageHandler rather than set here. They are lost if no
                // handler exists yet.
                Message msg = Message.obtain();
                msg.what = MSG_SET_TITLE;
                msg.obj = title;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onWebPageStarted(view, url, favicon);
                IxnodorUtils.logDebug("onPageStarted", url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                /** whether request url is intercepted */
                boolean is_intercept_url = true;
                Uri uri = request.getUrl();
                if (null != uri) {
                    String path = uri.getPath();
                    // Only requests whose path contains this marker put the page into the error
                    // state. Failures of other resources leave the page shown.
                    is_intercept_url = path.contains("webapp.example");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && is_intercept_url) {
                    loadState = LOAD_STATE_ERROR;
                    loadingFrame.setStatus(-1);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older callback has no request to inspect, so any error it reports shows the
                // error view.
                loadState = LOAD_STATE_ERROR;
                loadingFrame.setStatus(-1);
            }

            /**
             * 页面加载完成到这里
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After an error the loading frame keeps showing its error status instead of being
                // removed.
                if (loadState == LOAD_STATE_ERROR) {
                    return;
                }
                hideLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                try {
                    // Asks the cache interceptor for a response for the wrapped request. Any
                    // exception falls back to normal network loading.
                    return WebViewCacheInterceptorInst.getInstance().interceptRequest(new ImageUrlWebRequest(request));
                } catch (Exception e) {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String s) {
                return super.shouldInterceptRequest(view, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Subclasses can override this to change how the loading frame is hidden after a successful
     * page load.
     */
    protected void hideLoading(WebView view, String url) {
        loadingLayout.removeView(loadingFrame);
    }

    /**
     * Empty hook that subclasses override. It is called for every page start before the debug log
     * line.
     */
    protected void onWebPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageWillAppear() {
        // Tells the page first, then runs the base class's own handling.
        callJsFunction("pageWillAppear", new Object[]{});
        super.onPageWillAppear();
    }

    @Override
    public void onPageWillDisappear() {
        callJsFunction("pageWillDisappear", new Object[]{});
        super.onPageWillDisappear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before it is destroyed. A failed remove is
        // ignored because the view may already be gone.
        if (webView != null) {
            if (refreshLayout != null) {
                try {
                    refreshLayout.removeView(webView);
                } catch (Exception e) {
                    // 如果已经移除，则不操作
                }
            }
            webView.removeJavascriptObject("");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (refreshLayout != null) {
            refreshLayout.removeAllViews();
            refreshLayout.setOnLoadmoreListener((OnLoadmoreListener) null);
            refreshLayout.setOnRefreshListener((OnRefreshListener) null);
            refreshLayout.setOnRefreshLoadmoreListener(null);
        }

        if (messageHandler != null) {
            // Drops queued title and load-more messages, so handleMessage does not reach a web
            // view that has been destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
        refreshLayout = null;
        loadFooterView = null;
        jsBridgeHandler = null;
        rootView = null;
    }

    @Override
    public void startFragment(me.yokeyword.fragmentation.SupportFragment fragment) {
        // The H5 page is told it is leaving before the new fragment is pushed on top.
        callJsFunction("pageWillDisappear", new Object[]{});
        super.startFragment(fragment);
    }

    public <T> void callHandlerWithResult(String method, wendu.dsbridge.OnReturnValue<T> callback) {
        if (webView != null && method != null) {
            // The existence check is asynchronous. The handler is called only after the page
            // answers true, and otherwise a log line is written.
            webView.hasJavascriptMethod(method, (Boolean result) -> {
                onHandlerResult(method, callback, result);
            });
        }
    }

    private void onHandlerResult(String functionName, wendu.dsbridge.OnReturnValue callback, Boolean result) {
        if (result) {
            webView.callHandler(functionName, callback);
        } else {
            IxnodorUtils.log("h5 没有定义" + functionName);
        }
    }

    public <T> void callHandlerWithArgs(String method, Object[] args, wendu.dsbridge.OnReturnValue<T> callback) {
        if (webView != null && method != null) {
            webView.hasJavascriptMethod(method, (Boolean result) -> {
                onHandlerWithArgsResult(method, args, callback, result);
            });
        }
    }

    /**
     * When the function is missing, nothing happens and nothing is logged.
     */
    private void onHandlerWithArgsResult(String functionName, Object[] args, wendu.dsbridge.OnReturnValue callback, Boolean result) {
        if (result) {
            webView.callHandler(functionName, args, callback);
        }
    }

    /**
     * Fire-and-forget call: the page's return value is ignored. The call is skipped without notice
     * when the view is gone or the name is null.
     */
    public void callJsFunction(String name, Object[] args) {
        if (webView != null && name != null) {
            webView.hasJavascriptMethod(name, (ok) -> {
                onJsFunctionResult(name, args, ok);
            });
        }
    }

    private void onJsFunctionResult(String name, Object[] args, Boolean ok) {
        IxnodorUtils.log("调用 h5 这个函数   " + name);
        // webView is checked again because it may have been set to null by onDestroy while the
        // existence check was pending.
        if (ok != null && ok && webView != null) {
            webView.callHandler(name, args);
        } else {
            IxnodorUtils.log("h5未定义这个函数   " + name);
        }
    }

    @Override
    protected void onLoginStatus(int status) {
        // Reverses the status code: for example status 0 sends [1], and any other status sends
        // [0].
        callJsFunction("loginSuccess", new Object[]{status == 0 ? 1 : 0});
    }

    @Override
    protected void onLogoutStatus(int status) {
        // Uses the same mapping as loginSuccess and calls the page function spelled logoutsuccess.
        callJsFunction("logoutsuccess", new Object[]{status == 0 ? 1 : 0});
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed fragment alive.
     * Messages that arrive after it has been collected are ignored.
     */
    private static class MessageHandler extends Handler {
        WeakReference<BaseWebFragment> fragmentRef;

        public MessageHandler(BaseWebFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            BaseWebFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_NOTIFY_LOAD_MORE:
                    fragment.notifyLoadingMore();
                    break;
                case MSG_SET_TITLE:
                    if (msg.obj != null) {
                        String s = (String) msg.obj;
                        // A title is skipped when it is empty, when the toolbar is missing, or
                        // when it contains "http", such as a page address reported as the title.
                        if (!TextUtils.isEmpty(s) && fragment.toolbar != null && !s.contains("http")) {
                            fragment.toolbar.setTitleText(s);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
