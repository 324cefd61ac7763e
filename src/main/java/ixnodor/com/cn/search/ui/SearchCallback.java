package ixnodor.com.cn.search.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * The page that hosts a search result grid: it lends its activity for inflating, image loading
 * and starting pages, and opens the detail page of a tapped result.
 */
public interface SearchCallback {
    /**
     * Must return the host's current activity; results inflate views and start pages with it.
     */
    FragmentActivity getActivity();

    // 打开搜索结果的详情页
    void showDetail(String sid);
}
