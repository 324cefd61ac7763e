// Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation.SwipeBackLayout): a layout
// that lets the user drag its content away from an edge; dragging it far enough finishes the activity.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT;

    private static final float SCROLL_THRESHOLD = 0.4f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private int edgeFlag = EDGE_LEFT;
    private boolean enable = true;
    private float parallaxOffset;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    /** Which edges start a swipe (EDGE_LEFT, EDGE_RIGHT, EDGE_ALL). */
    public void setEdgeOrientation(int orientation) {
        edgeFlag = orientation;
        dragHelper.setEdgeTrackingEnabled(orientation);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * The offset is only stored and read back here, and no drag uses it; in the library it shifts
     * the view underneath while the top one is dragged away.
     */
    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }

    public float getParallaxOffset() {
        return parallaxOffset;
    }

    /** Moves the activity's content view into this layout, so that it can be dragged away. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) return;
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enable && content != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || content == null) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private int trackingEdge;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(edgeFlag, pointerId);
            if (edge) {
                trackingEdge = dragHelper.isEdgeTouched(EDGE_LEFT, pointerId) ? EDGE_LEFT : EDGE_RIGHT;
            }
            return edge && child == content;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (trackingEdge == EDGE_LEFT) return Math.min(child.getWidth(), Math.max(left, 0));
            return Math.min(0, Math.max(left, -child.getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int width = child.getWidth();
            int left = child.getLeft();
            int target = 0;
            // Release velocity is ignored here: with content 1000 px wide, a release at left 450
            // passes the 400 px mark and settles at 1000, while 350 springs back to 0 even after a
            // fast fling toward the edge, which in the library still closes it.
            if (Math.abs(left) > width * SCROLL_THRESHOLD) target = left > 0 ? width : -width;
            dragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (activity != null && Math.abs(left) >= changedView.getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
