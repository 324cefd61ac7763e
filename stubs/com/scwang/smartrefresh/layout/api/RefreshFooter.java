// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a pull-up (load more) footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /** There is no more data (or again some); returns true when the footer shows that itself. */
    boolean setLoadmoreFinished(boolean finished);
}
