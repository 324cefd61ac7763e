/*
 * Loads the home news list once, when the helper is built, and hands it to the news view, which
 * scrolls only while the page is visible. startNews and stopNews keep that visibility in running,
 * so a list that arrives after startNews still starts scrolling.
 */
package ixnodor.com.cn.home;

import android.view.View;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.newsView.NewsAdapter;
import ixnodor.com.cn.custom.newsView.NewsView;
import ixnodor.com.cn.model.ASNews;
import ixnodor.com.cn.utils.ApiClient;

import java.util.List;

/**
 * 首页头部的博物馆快讯：加载新闻列表并驱动上下滚动的NewsView
 */
public class HomeNewsHelper {

    private HomeFragment fragment;
    private NewsView newsView;
    /**
     * 页面可见时为true，新闻在此之后才加载完成时也要开始滚动
     */
    private boolean running;

    public HomeNewsHelper(HomeFragment fragment, View rootView) {
        this.fragment = fragment;
        this.newsView = rootView.findViewById(R.id.newsView);
        // The list comes back through showNews, which reads running to decide whether to start
        // scrolling then.
        ApiClient.loadHomeNews(this::showNews);
    }

    private void showNews(List<ASNews> news) {
        // NewsAdapter不接受空列表
        if (newsView == null || news == null || news.isEmpty() || fragment.getActivity() == null) {
            return;
        }
        // Reached only with a non-empty list and a fragment still attached to its activity, so a
        // result that comes after the page is gone is dropped.
        newsView.setAdapter(new NewsAdapter<>(news));
        if (running) {
            newsView.startAutoScroll();
        }
    }

    public void startNews() {
        running = true;
        if (newsView != null) {
            newsView.startAutoScroll();
        }
    }

    public void stopNews() {
        running = false;
        if (newsView != null) {
            newsView.stopAutoScroll();
        }
    }
}
