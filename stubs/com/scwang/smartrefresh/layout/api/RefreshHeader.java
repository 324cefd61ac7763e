// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): a pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
    /** The finger pulls down; percent is offset / height. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** The finger let go and the header goes back (or to the refreshing position). */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
