// Stand-in for FloatingView (com.ufreedom.floatingview): what a transition may change on the floating
// view. When it has faded out completely (alpha 0), the view leaves the screen.
package com.ufreedom.floatingview.transition;

import android.view.View;
import android.view.ViewGroup;

public class YumFloating {
    private final View targetView;

    public YumFloating(View targetView) {
        this.targetView = targetView;
    }

    public void setAlpha(float alpha) {
        targetView.setAlpha(alpha);
        if (alpha <= 0f && targetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetView.getParent();
            parent.post(() -> parent.removeView(targetView));
        }
    }

    public void setScaleX(float scaleX) {
        targetView.setScaleX(scaleX);
    }

    public void setScaleY(float scaleY) {
        targetView.setScaleY(scaleY);
    }

    public void setTranslationY(float translationY) {
        targetView.setTranslationY(translationY);
    }
}
