/*
 * Supplies the title, the page count, the tab title of each page and the page fragments, which
 * PagerFragment reads when it rebuilds its pages.
 */
package ixnodor.com.cn.base;

/**
 * 为PagerFragment提供标题和各页面
 */
public interface PageProvider {
    String getTitle();

    int getPageCount();

    String getPageTitle(int pageIndex);

    BaseFragment createPage(int pageIndex);
}
