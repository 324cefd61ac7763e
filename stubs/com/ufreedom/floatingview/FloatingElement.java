// Stand-in for FloatingView (com.ufreedom.floatingview): one floating view: what floats, over which
// anchor, offset by how much, and with which animation.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;

public class FloatingElement {
    final View anchorView;
    final View targetView;
    final int offsetX;
    final int offsetY;
    final FloatingTransition floatingTransition;

    FloatingElement(View anchorView, View targetView, int offsetX, int offsetY, FloatingTransition floatingTransition) {
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.floatingTransition = floatingTransition;
    }
}
