// Stand-in for FloatingView (com.ufreedom.floatingview): builds a FloatingElement.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;

/**
 * Collects anchor, target, offsets and transition through chained setters; build() throws
 * IllegalStateException unless anchor and target are set.
 */
public class FloatingBuilder {
    private View anchorView;
    private View targetView;
    private int offsetX;
    private int offsetY;
    private FloatingTransition floatingTransition;

    public FloatingBuilder anchorView(View view) {
        anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(View view) {
        targetView = view;
        return this;
    }

    public FloatingBuilder offsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public FloatingBuilder offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition transition) {
        floatingTransition = transition;
        return this;
    }

    public FloatingElement build() {
        if (anchorView == null || targetView == null) {
            throw new IllegalStateException("anchorView and targetView are required");
        }
        return new FloatingElement(anchorView, targetView, offsetX, offsetY, floatingTransition);
    }
}
