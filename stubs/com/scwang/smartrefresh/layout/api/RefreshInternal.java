// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): what the layout calls on a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Once, when the layout takes the view in; height is the view's height. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /** Horizontal finger movement while pulling, when isSupportHorizontalDrag(). */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** A refresh or load begins. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** The refresh or load ended; returns how many ms to wait before the view is hidden again. */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();
}
