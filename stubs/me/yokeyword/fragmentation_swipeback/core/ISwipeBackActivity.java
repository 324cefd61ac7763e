// Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback.core): the
// interface of an activity that can be swiped away.
package me.yokeyword.fragmentation_swipeback.core;

import me.yokeyword.fragmentation.SwipeBackLayout;

public interface ISwipeBackActivity {
    SwipeBackLayout getSwipeBackLayout();

    /** True when the swipe closes the activity rather than popping one of its fragments. */
    boolean swipeBackPriority();
}
