/*
 * Adds back navigation by swiping from the left edge to an activity. It does this by forwarding
 * the activity's creation callbacks to the swipe-back delegate, which owns the swipe layout.
 */
package ixnodor.com.cn.base;

import android.os.Bundle;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * 可侧滑的Activity
 */

public class BaseBackActivity extends BaseActivity implements me.yokeyword.fragmentation_swipeback.core.ISwipeBackActivity {

    final me.yokeyword.fragmentation_swipeback.core.SwipeBackActivityDelegate swipeBackHelper = new me.yokeyword.fragmentation_swipeback.core.SwipeBackActivityDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The edge is set only after the delegate's onCreate has run, since getSwipeBackLayout
        // takes the layout from the delegate.
        swipeBackHelper.onCreate(savedInstanceState);

        getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate(savedInstanceState);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public boolean swipeBackPriority() {
        return swipeBackHelper.swipeBackPriority();
    }
}
