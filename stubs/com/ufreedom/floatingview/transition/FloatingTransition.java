// Stand-in for FloatingView (com.ufreedom.floatingview): the animation a floating view plays.
package com.ufreedom.floatingview.transition;

public interface FloatingTransition {
    void applyFloating(YumFloating yumFloating);
}
