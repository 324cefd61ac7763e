package ixnodor.com.cn.custom.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout of the home screen. It keeps the scroll distance at which the recommendation bar
 * reaches the fixed tab (the scroll-top value) and the two offsets the home scroll view snaps to:
 * scrolling down snaps to snapDownOffset (the scroll-top value), scrolling back up inside
 * snapUpOffset snaps to the top.
 */
public class HomeGestureRoot extends FrameLayout {

    /**
     * Static, so all instances share the offsets, and the last setScrollTopValue wins.
     */
    public static int snapDownOffset;
    public static int snapUpOffset;

    /** Used as a divisor by the home screen, so it never becomes 0. */
    private int scrollTopValue;

    public HomeGestureRoot(Context context) {
        this(context, null);
    }

    public HomeGestureRoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGestureRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until the home screen measures the real value, the first screen height is the distance.
        setScrollTopValue(getResources().getDisplayMetrics().heightPixels);
    }

    public int getScrollTopValue() {
        return scrollTopValue;
    }

    public void setScrollTopValue(int value) {
        // Values of 0 or below become 1, and snapDownOffset always follows the stored value.
        scrollTopValue = value > 0 ? value : 1;
        snapDownOffset = scrollTopValue;
    }
}
