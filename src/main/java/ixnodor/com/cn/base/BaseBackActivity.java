package ixnodor.com.cn.base;

import android.os.Bundle;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * 可侧滑的Activity
 */

public class BaseBackActivity extends BaseActivity implements me.yokeyword.fragmentation_swipeback.a.a {

    /**
     * Activity that swipes back from the left edge. The helper must receive onCreate and
     * onPostCreate in that order.
     */
    final me.yokeyword.fragmentation_swipeback.a.c swipeBackHelper = new me.yokeyword.fragmentation_swipeback.a.c(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper.a(savedInstanceState);

        // This runs after the helper's onCreate because the layout comes from the helper.
        getSwipeBackLayout().setEdgeOrientation(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.b(savedInstanceState);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.a();
    }

    @Override
    public boolean n() {
        return swipeBackHelper.b();
    }
}
