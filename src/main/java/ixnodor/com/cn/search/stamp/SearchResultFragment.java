/*
 * Shows stamp search results as a web page whose URL comes from UrlBuilder.getStampListUrl for a
 * type and a key. The page keeps its web content below a toolbar titled 搜索结果.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.utils.DensityUtils;

import wendu.dsbridge.DWebView;

public class SearchResultFragment extends BaseWebFragment {


    /**
     * The URL is set on the new fragment before it is attached, so it is already in place when the
     * views are created.
     */
    public static SearchResultFragment newInstance(String type, String key) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setUrl(UrlBuilder.getStampListUrl(type, key));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView, so a view recreated after back navigation reuses
        // the same layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web, container, false);
        }
        initViews((DWebView) null);
        resetLoadMore();
        return rootView;
    }

    private void resetLoadMore() {
        MyToolBar toolBar = getToolBar();
        FrameLayout main = rootView.findViewById(R.id.webContent);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main.getLayoutParams();
        // Pushes the web content down by 44 run through DensityUtils.dp2px, so that it sits below
        // the toolbar set up next.
        params.topMargin = DensityUtils.dp2px(getContext(), 44.0F);
        main.setLayoutParams(params);

        initToolbar(toolBar);

        toolBar.setTitle("搜索结果");
    }
}
