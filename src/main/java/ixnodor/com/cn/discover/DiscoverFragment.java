/*
 * A web page fragment for the discover tab, created from a URL with the toolbar hidden. It
 * inflates its own layout once, binds the header views through ButterKnife on each view creation,
 * and opens the search page from its search icon.
 */
package ixnodor.com.cn.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.LazyGeneralWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.search.common.SearchFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import wendu.dsbridge.DWebView;

/**
 * 发现页面，H5
 */

public class DiscoverFragment extends LazyGeneralWebFragment {

    public static DiscoverFragment newInstance3(String url) {
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setUrl(url);
        // Every instance made by this factory has its toolbar hidden.
        fragment.showToolbar = false;
        return fragment;
    }

    Unbinder unbinder3;

    // 头部的分类按钮和搜索图标，由 DiscoverFragment_ViewBinding 绑定
    ViewPager mViewPager;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    ImageView ivRight;
    RadioGroup rbHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept when the view is recreated, so it is inflated only once; it is
        // bound again on every call, as onDestroyView unbinds it.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_discover, container, false);

        }
        unbinder3 = ButterKnife.bind(this, rootView);
        // null is cast to DWebView to select the initViews overload that takes a web view.
        initViews((DWebView) null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the header views, and the next onCreateView binds them again on the
        // kept root view.
        unbinder3.unbind();
    }

    /**
     * 搜索图标：打开搜索页
     */
    void onViewClicked() {
        // Started from the root fragment, so search opens above the whole tab host.
        getRootFragment().startFragment(SearchFragment.newInstance("index", "index"));
    }
}
