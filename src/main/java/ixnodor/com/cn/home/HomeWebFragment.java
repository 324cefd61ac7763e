/*
 * Builds the home page's lower web content as a general web fragment for the given URL, with its
 * toolbar turned off.
 */
package ixnodor.com.cn.home;

import ixnodor.com.cn.H5.GeneralWebFragment;

/**
 * 首页下半部分的H5内容，首页有自己的头部，所以不显示标题栏
 */
public class HomeWebFragment extends GeneralWebFragment {

    public static HomeWebFragment newInstance(String url) {
        HomeWebFragment fragment = new HomeWebFragment();
        fragment.setUrl(url);
        fragment.showToolbar = false;
        return fragment;
    }
}
