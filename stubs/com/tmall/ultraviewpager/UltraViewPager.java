// Stand-in for UltraViewPager (com.tmall.ultraviewpager; the served build is made for the old support
// library): a RelativeLayout around an androidx ViewPager that can turn its pages by itself every few
// seconds. With the infinite loop on, the automatic turn goes from the last page back to the first.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {
    public enum ScrollMode {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private boolean touching;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1 && !touching) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    // Only this automatic turn wraps round; a swipe still stops at either end,
                    // while the library's infinite loop lets the user swipe on past the last page.
                    if (infiniteLoop) viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            if (autoScrollInterval > 0) handler.postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A finger on the pager holds the automatic turning until it lifts.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                touching = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
    }

    /** Only horizontal paging is used. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    /** This pager draws no page indicator of its own. */
    public void disableIndicator() {
    }

    /** Turns to the next page every intervalInMillis ms. */
    public void setAutoScroll(int intervalInMillis) {
        disableAutoScroll();
        autoScrollInterval = intervalInMillis;
        if (intervalInMillis > 0) handler.postDelayed(autoScrollTask, intervalInMillis);
    }

    public void disableAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        autoScrollInterval = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollInterval > 0) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }
}
