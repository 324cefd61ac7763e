// Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback.core): marks a
// fragment that owns a SwipeBackFragmentDelegate.
package me.yokeyword.fragmentation_swipeback.core;

public interface ISwipeBackFragment {
}
