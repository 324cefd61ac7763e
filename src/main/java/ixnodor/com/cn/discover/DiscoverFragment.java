package ixnodor.com.cn.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.LazyGeneralWebFragment;
import ixnodor.com.cn.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import wendu.dsbridge.DWebView;

/**
 * 发现页面，H5
 */

public class DiscoverFragment extends LazyGeneralWebFragment {

    /**
     * Web page fragment for the discover tab, shown without a toolbar.
     */
    public static DiscoverFragment newInstance3(String url) {
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setUrl(url);
        fragment.showToolbar = false;
        return fragment;
    }

    Unbinder unbinder3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept when the view is recreated, so it is inflated and bound only once.
        // initViews still runs on every call.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_discover, container, false);
            unbinder3 = ButterKnife.a(this, rootView);

        }
        initViews((DWebView) null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder3 is set only on the first inflation, so later calls unbind that same binding
        // again.
        unbinder3.unbind();
    }
}
