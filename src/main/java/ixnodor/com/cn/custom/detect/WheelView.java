/*
 * Lays the items on a horizontal strip where item i's centre is at getWidth() / 2 + i * itemWidth,
 * so scrollX = i * itemWidth puts item i in the middle. scrollXOf and indexAtScroll convert
 * between index and scroll position. A drag moves scrollX directly; a release, tap or
 * smoothSelectIndex starts a 300 ms OverScroller run. computeScroll steps that run, and
 * updateSelection turns each new scrollX into the selected index and fires onWheelItemChanged.
 * When the scroller finishes while settling is set, settle fires onWheelItemSelected. Every item
 * shares one width, measured at the selected text size in setItems.
 */
package ixnodor.com.cn.custom.detect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal text wheel: the items sit side by side and the one in the middle is the selected
 * one, drawn larger and highlighted. It is dragged and flung sideways and always settles with an
 * item in the middle; tapping an item scrolls it to the middle. The listener hears
 * onWheelItemChanged each time another item reaches the middle, and onWheelItemSelected once the
 * wheel comes to rest.
 */
public class WheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemChanged(WheelView wheelView, int position);

        void onWheelItemSelected(WheelView wheelView, int position);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#B3FFFFFF");
    private static final int SELECTED_COLOR = Color.parseColor("#FFD64F");

    /**
     * The wheel's own list; getItems hands out this list itself.
     */
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float normalTextSize;
    private final float selectedTextSize;
    private final float itemSpacing;
    /**
     * Stays 0 until setItems runs; while it is 0, indexAtScroll always answers 0.
     */
    private float itemWidth;

    private int selectedPosition;
    private OnWheelItemSelectedListener listener;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Set by smoothSelectIndex and cleared by settle or a new touch, so onWheelItemSelected fires
     * once per finished scroll and not after one cut short by a finger.
     */
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setItems(List<String> items) {
        // A copy: callers refill and pass the same list again.
        List<String> copy = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(copy);
        paint.setTextSize(selectedTextSize);
        float widest = 0;
        for (String item : this.items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        // Example: the widest text is 90 px and the 24 dp spacing is 72 px at density 3, so
        // itemWidth is 162 and item 2 sits at scrollX 324.
        itemWidth = widest + itemSpacing;
        // Keeps the old selection when it is still in range; for an empty list min gives -1 and
        // max lifts it to 0.
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.items.size() - 1));
        // Realigns the scroll because itemWidth may have changed; no listener is called here.
        scrollTo(scrollXOf(selectedPosition), 0);
        requestLayout();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Jumps straight to the item. */
    public void selectIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        index = clampIndex(index);
        // Stops any running fling or scroll so computeScroll does not move the wheel away again.
        scroller.forceFinished(true);
        scrollTo(scrollXOf(index), 0);
        // Both callbacks fire at once here: onWheelItemChanged if the index changed, then
        // onWheelItemSelected.
        updateSelection();
        settle();
    }

    /** Scrolls to the item. */
    public void smoothSelectIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        index = clampIndex(index);
        scroller.forceFinished(true);
        // settling is set so that computeScroll calls settle once this run ends.
        scroller.startScroll(getScrollX(), 0, scrollXOf(index) - getScrollX(), 0, 300);
        settling = true;
        postInvalidateOnAnimation();
    }

    private int clampIndex(int index) {
        // Callers check for an empty list first; with no items this would give 0, which is not a
        // valid index.
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    private int scrollXOf(int index) {
        return Math.round(index * itemWidth);
    }

    private int indexAtScroll(int scrollX) {
        // Rounds to the nearest item: with itemWidth 162, scrollX 250 gives 1.54, which rounds to
        // item 2.
        return itemWidth <= 0 ? 0 : clampIndex(Math.round(scrollX / itemWidth));
    }

    private void updateSelection() {
        int index = indexAtScroll(getScrollX());
        if (index != selectedPosition) {
            selectedPosition = index;
            if (listener != null) {
                listener.onWheelItemChanged(this, index);
            }
        }
        invalidate();
    }

    private void settle() {
        settling = false;
        if (listener != null) {
            listener.onWheelItemSelected(this, selectedPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(selectedTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is one line of selected-size text plus vertical padding and half the item
        // spacing; width is taken from the parent's spec.
        int desiredHeight = (int) (fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom()
                + (int) (itemSpacing / 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // This is in content coordinates, because the canvas is already shifted by the scroll.
        float centerX = getScrollX() + getWidth() / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float x = getWidth() / 2f + i * itemWidth;
            // Skips items more than one item width outside the visible range.
            if (x < getScrollX() - itemWidth || x > getScrollX() + getWidth() + itemWidth) {
                continue;
            }
            boolean selected = i == selectedPosition;
            paint.setTextSize(selected ? selectedTextSize : normalTextSize);
            paint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            paint.setFakeBoldText(selected);
            // Items fade as they move away from the middle.
            float distance = Math.abs(x - centerX) / Math.max(1f, getWidth() / 2f);
            // setColor above resets alpha for each item, so the fade does not build up. An item
            // halfway to the edge keeps 70% of its colour's alpha, and the floor of 30% is reached
            // at about 1.17 half-widths away.
            paint.setAlpha((int) (Color.alpha(paint.getColor()) * Math.max(0.3f, 1f - distance * 0.6f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the glyphs vertically on centerY, the same way WaveProgress does.
            canvas.drawText(items.get(i), x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                downX = lastX = event.getX();
                dragging = false;
                // Stops a scrolling parent from taking the gesture away during a sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // A drag starts only past the touch slop, so small jitter still counts as a tap.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger right lowers scrollX. The result is clamped between the
                    // first item and the last item's scroll position.
                    int target = (int) (getScrollX() + lastX - x);
                    target = Math.max(0, Math.min(scrollXOf(items.size() - 1), target));
                    scrollTo(target, 0);
                    updateSelection();
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system's fling maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    int target = getScrollX();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The fling only works out where a fling would end: velocity is negated
                        // because scrolling runs opposite to the finger, and the run is stopped at
                        // once. The visible motion is the 300 ms scroll to the item nearest that
                        // end point.
                        scroller.fling(getScrollX(), 0, (int) -velocity, 0, 0, scrollXOf(items.size() - 1), 0, 0);
                        target = scroller.getFinalX();
                        scroller.forceFinished(true);
                    }
                    smoothSelectIndex(indexAtScroll(target));
                } else {
                    // A tap picks the item under the finger.
                    float offset = event.getX() - getWidth() / 2f;
                    // The finger's distance from the view centre plus scrollX gives i * itemWidth
                    // for the item under it.
                    smoothSelectIndex(indexAtScroll((int) (getScrollX() + offset)));
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest item and still fires
                // onWheelItemSelected when it arrives.
                smoothSelectIndex(indexAtScroll(getScrollX()));
                recycleTracker();
                return true;
        }
        // Other actions, such as a second pointer, get the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves and reselects. The first call after it
        // finishes with settling set does a last update and then settles.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            updateSelection();
            postInvalidateOnAnimation();
        } else if (settling) {
            updateSelection();
            settle();
        }
    }
}
