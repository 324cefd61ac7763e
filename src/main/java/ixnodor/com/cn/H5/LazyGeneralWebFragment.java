/*
 * Variant of GeneralWebFragment that waits to load its url until the page first appears, then
 * calls loadUrl once and clears needsLoad. Its onCreateView skips initDispatcher and event-bus
 * registration, so the inherited calls that depend on the dispatcher do nothing here. Its
 * initViews sets up the web view, loading frame and JS bridge itself.
 */
package ixnodor.com.cn.H5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.LoadingFrame;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import wendu.dsbridge.DWebView;

public class LazyGeneralWebFragment extends GeneralWebFragment {

    /**
     * Starts true so the first onPageWillAppear loads the page; later appearances keep the loaded
     * page.
     */
    protected boolean needsLoad = true;

    Unbinder unbinder2;

    /**
     * Shadows the parent's field of the same name; the binding fills both, and inherited methods
     * such as resetLoadMore use the parent's.
     */
    @BindView(R.id.webContent) FrameLayout webContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web, container, false);
        }
        unbinder2 = ButterKnife.bind(this, rootView);
        resetLoadMore();
        initViews(null);
        return rootView;
    }

    @Override public void onPageWillAppear() {
        super.onPageWillAppear();

        if (needsLoad) {
            loadUrl();
            needsLoad = false;
        }
    }

    @Override
    public void initViews(DWebView webView) {
        // A web view passed in is not stored; only when null is passed is the view looked up in
        // rootView.
        if (webView == null) {
            this.webView = rootView.findViewById(R.id.webview);
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);

        loadingFrame = new LoadingFrame(rootView.getContext()) {
            @Override public void reload() {
                // loadState goes back to 0 before the reload.
                loadState = 0;
                LazyGeneralWebFragment.this.webView.reload();
            }
        };

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        loadingLayout.addView(loadingFrame, params);
        loadingFrame.refresh();

        jsBridgeHandler = new WebJsBridge(this);
        // The bridge is registered under the empty namespace, before initWebView runs.
        this.webView.addJavascriptObject(jsBridgeHandler, "");
        initWebView();

        // Refresh and load-more are both turned off, though the listener is still attached.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnRefreshLoadmoreListener(this);
        }
    }
}
