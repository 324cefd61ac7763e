// Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback.core): wraps an
// activity's content in a SwipeBackLayout so that a swipe from the edge finishes it.
package me.yokeyword.fragmentation_swipeback.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackActivityDelegate {
    private final FragmentActivity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityDelegate(ISwipeBackActivity swipeBackActivity) {
        if (!(swipeBackActivity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Must extend FragmentActivity/AppCompatActivity");
        }
        activity = (FragmentActivity) swipeBackActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The window shows through while the content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        swipeBackLayout.attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** The activity is swiped away only when it has no started fragment left to pop. */
    public boolean swipeBackPriority() {
        return activity.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }
}
