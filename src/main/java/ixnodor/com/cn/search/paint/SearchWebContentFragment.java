/*
 * Shows a web page inside a fragment: newInstance stores the URL through setUrl, and onCreateView
 * inflates the shared web-content layout and then runs the BaseWebFragment setup with a null
 * DWebView.
 */
package ixnodor.com.cn.search.paint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;

import wendu.dsbridge.DWebView;

public class SearchWebContentFragment extends BaseWebFragment {

    public static SearchWebContentFragment newInstance(String url) {
        SearchWebContentFragment fragment = new SearchWebContentFragment();
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root stays in rootView, so a later onCreateView call on the same instance
        // reuses that layout instead of inflating it again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews((DWebView) null);

        return rootView;
    }
}
