/*
 * Shows a web page from a URL given at creation, inflating the plain web content layout.
 * SearchStampFragment uses it as its index page.
 */
package ixnodor.com.cn.search.stamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;

import wendu.dsbridge.DWebView;

public class WebContentFragment extends BaseWebFragment {

    public static WebContentFragment withUrl(String url) {
        WebContentFragment f = new WebContentFragment();
        f.setUrl(url);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews((DWebView) null);
        return rootView;
    }
}
