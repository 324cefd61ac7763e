/*
 * Opens the web result page for a stamp search: newInstance builds the URL from the category text
 * and the query through WebUrls, and onCreateView inflates the web layout once, runs the base view
 * setup and then lays out the toolbar and content.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.WebUrls;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.utils.DensityUtils;

import wendu.dsbridge.DWebView;

public class StampSearchResultFragment extends BaseWebFragment {

    public static StampSearchResultFragment newInstance(String area, String key) {
        StampSearchResultFragment fragment = new StampSearchResultFragment();
        String url = WebUrls.getSearchResultUrl(area, key);
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_base_web, container, false);
        }
        initViews((DWebView) null);
        setupWebSettings();
        return rootView;
    }

    private void setupWebSettings() {
        MyToolBar toolBar = getToolBar();
        FrameLayout webContent = rootView.findViewById(R.id.webContent);
        // The cast requires the parent of webContent in fragment_base_web to be a FrameLayout.
        ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams)webContent.getLayoutParams();
        // 44 dp converted for the screen density pushes the web content below the toolbar; at
        // density 3 this is 132 px.
        params.topMargin = (DensityUtils.dip2px(getContext(), 44.0f));
        webContent.setLayoutParams(params);
        initToolbar(toolBar);
        toolBar.setTitle("搜索结果");
    }
}
