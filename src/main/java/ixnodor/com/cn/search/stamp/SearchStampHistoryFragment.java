/*
 * Hosts the stamp search history as a web page: the factory passes the page URL to setUrl, and the
 * view is the shared web-content layout, prepared by the base class's initViews.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;

import wendu.dsbridge.DWebView;

public class SearchStampHistoryFragment extends BaseWebFragment {

    public static SearchStampHistoryFragment newInstance(String url) {
        SearchStampHistoryFragment fragment = new SearchStampHistoryFragment();
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first view creation, and later calls return the same
        // rootView, but initViews still runs on every call.
        if (rootView == null){
            this.rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews((DWebView) null);

        return rootView;
    }
}
