/*
 * Keeps the panel's position as slideOffset, a fraction of slideRange (the panel's measured
 * height), and converts between fractions and top coordinates with panelTopFor and offsetForTop.
 * Programmatic changes go through setPanelState, which either records the state for the next
 * layout or animates it with ViewDragHelper; touch drags go through onInterceptTouchEvent and
 * onTouchEvent into the same helper. Both paths end in onSettled, which reads the final top and
 * derives the resting state. settleTarget remembers where an animation is heading, so layout
 * passes do not snap the panel back. firstLayout is reset on every attach, so a state set before
 * the next layout is applied by onLayout without animation.
 */
package ixnodor.com.cn.custom.slidinguppanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A layout with two children: the main content (first child) and a panel (second child) that
 * slides up over it from the bottom. The panel rests collapsed (off screen at the bottom),
 * anchored (showing the anchor fraction of its height), expanded, or hidden. It is dragged by
 * touch and settles on the nearest resting point, or on the next one in the fling direction. When
 * the panel is expanded, a scrollable view inside it (setScrollableView) scrolls first, and the
 * panel is dragged down only once that view is scrolled to its top. The panel starts hidden;
 * anchorPanel or refreshLayout brings it up.
 */
public class SlidingUpPanelLayout2 extends ViewGroup {

    /**
     * DRAGGING is transient: it is set while a finger moves the panel and replaced by a resting
     * state in onSettled; setPanelState ignores it.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        /** slideOffset is 0 when collapsed, 1 when expanded. */
        void onPanelSlide(View panel, float slideOffset);

        /**
         * Called only when the state really changes and the panel view is known; a drag first
         * reports the change to DRAGGING, then the resting state after settling.
         */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Scaled by density in the constructor; at density 3, a release slower than 1200 px/s reaches
     * onViewReleased with yvel 0 and settles on the nearest point.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    private final ViewDragHelper dragHelper;
    private final int touchSlop;

    /**
     * Starts HIDDEN, so the panel is laid out below the bottom edge and ignores touch until
     * anchorPanel, refreshLayout or setPanelState moves it.
     */
    private PanelState panelState = PanelState.HIDDEN;
    /**
     * Non-null while a settle heads for a state; onLayout uses it to keep slideOffset during the
     * animation and to keep a rising hidden panel visible. onSettled and onViewCaptured clear it.
     */
    private PanelState settleTarget;
    /**
     * 0 at the collapsed top and 1 at the expanded top; updated on every position change and
     * re-derived from panelState in onLayout when idle.
     */
    private float slideOffset;
    /**
     * At 1 the anchor coincides with full expansion: onViewReleased never picks ANCHORED, and
     * anchorPanel ends as EXPANDED because onSettled sees an offset of 1.
     */
    private float anchorPoint = 1f;
    /**
     * Travel in pixels, equal to the panel's measured height, so collapsed means fully below the
     * bottom edge; 0 when there is no second child.
     */
    private int slideRange;
    /**
     * While true, setPanelState only records the state; the next onLayout clears it.
     */
    private boolean firstLayout = true;

    private View slideableView;
    private View scrollableView;
    /**
     * Supplies the scroll position of scrollableView for the drag-or-scroll decision; replaceable
     * through setScrollableViewHelper.
     */
    private ScrollOffsetHelper scrollableViewHelper = new ScrollOffsetHelper();
    private PanelSlideListener panelSlideListener;

    private float initialMotionX;
    private float initialMotionY;
    /**
     * Set on ACTION_DOWN when the touch starts outside the panel; blocks both interception and
     * capture for that gesture.
     */
    private boolean isUnableToDrag;
    private final Rect tmpRect = new Rect();

    public SlidingUpPanelLayout2(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // A sensitivity of 0.5 makes the helper's own touch slop twice the platform value.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        // The unscaled platform slop; onInterceptTouchEvent uses it, not the helper's doubled
        // slop, to decide when a vertical move starts a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------------------------------------------------------------- public API

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    /** The fraction (0..1] of the panel's travel at which it rests when anchored. */
    public void setAnchorPoint(float anchorPoint) {
        // Values outside (0, 1], including NaN, are ignored; an idle anchored panel moves to the
        // new point at the next layout pass.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public void anchorPanel() {
        setPanelState(PanelState.ANCHORED);
    }

    /**
     * Lays the children out again (after padding or size changes) and shows the panel at the
     * anchor if it is hidden; otherwise the panel keeps its state.
     */
    public void refreshLayout() {
        // Only the HIDDEN case animates; in any other state the layout is just redone, and
        // onLayout re-places an idle panel from its state.
        requestLayout();
        if (panelState == PanelState.HIDDEN) {
            setPanelState(PanelState.ANCHORED);
        }
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setScrollableViewHelper(ScrollOffsetHelper helper) {
        this.scrollableViewHelper = helper;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // A null state is ignored as well.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        if (firstLayout || slideableView == null) {
            // Not laid out yet: the first layout puts the panel in place.
            setPanelStateInternal(state);
            // Stores the target fraction so the first onLayout places the panel there; for HIDDEN
            // the fraction is 0, but onLayout uses hiddenTop instead.
            slideOffset = offsetFor(state);
            return;
        }
        // A repeat request for the current state is dropped only when no drag or settle is
        // running; during one, that state is targeted again, so the animation ends there.
        if (state == panelState && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            return;
        }
        if (panelState == PanelState.HIDDEN) {
            // A hidden panel rests INVISIBLE, so it is made visible before it starts rising.
            slideableView.setVisibility(View.VISIBLE);
        }
        // Set before the slide so that layout passes during the animation keep the panel where it
        // is, and so that onSettled knows about a HIDDEN target.
        settleTarget = state;
        smoothSlideTo(state);
    }

    // ---------------------------------------------------------------- positions

    private float offsetFor(PanelState state) {
        // COLLAPSED, HIDDEN and DRAGGING map to 0; the real position for HIDDEN comes from
        // hiddenTop.
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            default:
                return 0f;
        }
    }

    private int panelTopFor(float offset) {
        // Example: height 1000, no padding, slideRange 600; offset 0 gives top 1000 (collapsed,
        // off screen), 1 gives 400, and an anchor of 0.5 gives 700.
        return getMeasuredHeight() - getPaddingBottom() - (int) (offset * slideRange);
    }

    private int hiddenTop() {
        // One pixel below the collapsed top, so onSettled can tell a hidden panel (top >=
        // hiddenTop) from a collapsed one.
        return getMeasuredHeight() - getPaddingBottom() + 1;
    }

    private float offsetForTop(int top) {
        // Inverse of panelTopFor: with the numbers above, top 700 gives (1000 - 700) / 600 = 0.5,
        // while hiddenTop 1001 gives about -0.0017, which onPanelSlide clamps to 0.
        return slideRange == 0 ? 0 : (float) (panelTopFor(0) - top) / slideRange;
    }

    private void smoothSlideTo(PanelState state) {
        int top = state == PanelState.HIDDEN ? hiddenTop() : panelTopFor(offsetFor(state));
        // smoothSlideViewTo returns false when the panel already sits at the target top; the state
        // is then settled at once, since no animation will run.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onSettled();
        }
    }

    private void setPanelStateInternal(PanelState state) {
        if (panelState == state) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        // Skipped before measuring has found the panel, so a state set that early is not reported.
        if (panelSlideListener != null && slideableView != null) {
            panelSlideListener.onPanelStateChanged(slideableView, previous, state);
        }
    }

    private void onSettled() {
        if (slideableView == null) {
            return;
        }
        // The offset and state come from where the panel actually stopped, except that a HIDDEN
        // target always wins.
        slideOffset = offsetForTop(slideableView.getTop());
        PanelState state;
        if (settleTarget == PanelState.HIDDEN || slideableView.getTop() >= hiddenTop()) {
            state = PanelState.HIDDEN;
            slideableView.setVisibility(View.INVISIBLE);
        } else if (slideOffset >= 1f) {
            state = PanelState.EXPANDED;
        } else if (slideOffset <= 0f) {
            state = PanelState.COLLAPSED;
        } else {
            // Any offset strictly between 0 and 1 is reported as ANCHORED.
            state = PanelState.ANCHORED;
        }
        settleTarget = null;
        setPanelStateInternal(state);
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one frame; once the helper goes idle, its callback runs
        // onSettled.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode, so the layout never wraps its content.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();

        // Re-read on every measure, so the panel is always the current second child; any later
        // children are measured and laid out like the content.
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childHeight = innerHeight;
            // Only the panel may be shorter than the inner height, through a positive layout
            // height; MATCH_PARENT and WRAP_CONTENT are negative constants and fill it. For
            // example, a 300 px panel in a 1000 px inner height keeps 300 px, and slideRange
            // becomes 300.
            if (child == slideableView && lp.height > 0) {
                childHeight = Math.min(lp.height, innerHeight);
            }
            // Same width rule for every child: a positive width is capped at the inner width,
            // anything else fills it.
            int childWidth = lp.width > 0 ? Math.min(lp.width, innerWidth) : innerWidth;
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        slideRange = slideableView != null ? slideableView.getMeasuredHeight() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child other than the panel starts at the top padding, so they overlap each
            // other.
            int top = getPaddingTop();
            if (child == slideableView) {
                if (panelState == PanelState.HIDDEN) {
                    top = hiddenTop();
                    // While rising from hidden (a target is set) the panel stays visible;
                    // otherwise it rests invisible below the bottom edge.
                    child.setVisibility(settleTarget != null ? View.VISIBLE : View.INVISIBLE);
                } else {
                    // When idle with no target, the offset is reset from the state, so a new
                    // anchor point or slideRange repositions the panel; during drags and settles
                    // the current offset is kept.
                    if (panelState != PanelState.DRAGGING && settleTarget == null) {
                        slideOffset = offsetFor(panelState);
                    }
                    top = panelTopFor(slideOffset);
                }
                if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
                    // keep the view where the drag or the settling has it
                    top = child.getTop();
                }
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Cleared here so that later setPanelState calls animate instead of only recording the
        // state.
        firstLayout = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After each reattach the next layout places the panel directly, without animation, from
        // whatever state is set in the meantime.
        firstLayout = true;
    }

    // ---------------------------------------------------------------- touch

    private boolean isViewUnder(View view, int x, int y) {
        // Compares screen coordinates, shifting x and y (relative to this layout) by its screen
        // position, so it also works for a scrollable view nested deep inside the panel.
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        tmpRect.set(viewLocation[0], viewLocation[1], viewLocation[0] + view.getWidth(),
                viewLocation[1] + view.getHeight());
        return tmpRect.contains(screenX, screenY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while hidden or before a panel is measured; abort resets the helper for
        // this gesture.
        if (slideableView == null || panelState == PanelState.HIDDEN) {
            dragHelper.abort();
            return false;
        }
        int action = ev.getActionMasked();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = x;
                initialMotionY = y;
                // A gesture that starts outside the panel can never drag it, even if it later
                // moves over the panel.
                isUnableToDrag = !isViewUnder(slideableView, (int) x, (int) y);
                // The down event is fed to the helper so it tracks the pointer for a capture on a
                // later move.
                dragHelper.shouldInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - initialMotionX;
                float dy = y - initialMotionY;
                // A drag starts only when vertical travel exceeds touchSlop and outweighs
                // horizontal travel; with an 8 px slop, dx 3 and dy 12 starts it, while dx 20 and
                // dy 12 leaves the gesture to the children.
                if (isUnableToDrag || Math.abs(dy) <= touchSlop || Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (isViewUnder(scrollableView, (int) initialMotionX, (int) initialMotionY)) {
                    // Expanded: the list scrolls up freely, and scrolls down until it is at its top.
                    if (panelState == PanelState.EXPANDED && (dy < 0
                            || scrollableViewHelper.getScrollOffset(scrollableView, true) > 0)) {
                        return false;
                    }
                }
                // captureChildView does not consult tryCaptureView, so the isUnableToDrag check
                // above is what guards this path; the following events go to onTouchEvent.
                dragHelper.captureChildView(slideableView, ev.getPointerId(0));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel during a drag is processed here, so the helper releases and
                // settles the panel.
                if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                    dragHelper.processTouchEvent(ev);
                    return true;
                }
                return false;
        }
        // Other actions, such as extra pointers, are left to the helper's own interception check.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Falls back to plain View handling when there is nothing to drag or the layout is
        // disabled.
        if (slideableView == null || panelState == PanelState.HIDDEN || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        try {
            dragHelper.processTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            // a pointer the helper has not seen; the next event starts over
        }
        // Claims the event while the panel is captured or when it lands on the panel, so later
        // events of that gesture keep coming here; touches on the content outside the panel are
        // not claimed.
        return dragHelper.getCapturedView() != null
                || isViewUnder(slideableView, (int) ev.getX(), (int) ev.getY());
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Applies to captures the helper starts by itself; only the panel may be taken,
            // outside HIDDEN and for a gesture that began on it.
            return child == slideableView && panelState != PanelState.HIDDEN && !isUnableToDrag;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onSettled();
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A new grab cancels any pending target, so a settle interrupted by a finger does not
            // end as that target.
            settleTarget = null;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The stored offset can dip below 0 near hiddenTop; only the value passed to the
            // listener is clamped.
            slideOffset = offsetForTop(top);
            // Only a finger drag sets DRAGGING; during a settle the current state stays until
            // onSettled.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                setPanelStateInternal(PanelState.DRAGGING);
            }
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(changedView, Math.max(0f, slideOffset));
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float offset = slideOffset;
            PanelState target;
            // A fling up goes to the anchor first when the panel is below it, otherwise to full
            // expansion, and a fling down mirrors this. With anchor 0.5: a fling up from 0.3
            // anchors and from 0.6 expands; a fling down from 0.6 anchors and from 0.4 collapses.
            if (yvel < 0) { // flung up
                target = anchorPoint < 1f && offset < anchorPoint ? PanelState.ANCHORED : PanelState.EXPANDED;
            } else if (yvel > 0) { // flung down
                target = anchorPoint < 1f && offset > anchorPoint ? PanelState.ANCHORED : PanelState.COLLAPSED;
            } else {
                // nearest resting point
                float toCollapsed = offset;
                // Without a fling the closest point wins, ties going to the anchor and then to
                // collapsing. With anchor 0.5, offset 0.7 is 0.2 from the anchor and 0.3 from
                // expanded, so it anchors, while 0.9 expands.
                float toExpanded = 1f - offset;
                float toAnchor = anchorPoint < 1f ? Math.abs(offset - anchorPoint) : Float.MAX_VALUE;
                if (toAnchor <= toCollapsed && toAnchor <= toExpanded) {
                    target = PanelState.ANCHORED;
                } else {
                    target = toExpanded < toCollapsed ? PanelState.EXPANDED : PanelState.COLLAPSED;
                }
            }
            settleTarget = target;
            // The helper animates to the target's top, and onSettled then derives the same state
            // from that final top.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTopFor(offsetFor(target)));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range tells the helper the panel can move vertically, and it also scales
            // settle durations.
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = panelTopFor(0f);
            int expandedTop = panelTopFor(1f);
            // Keeps a dragged panel between expanded and collapsed, so a finger can never take it
            // to hidden; with the numbers above, top 350 is clamped to 400.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left pins the panel horizontally.
            return child.getLeft();
        }
    }
}
