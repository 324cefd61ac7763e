// Stand-in for FloatingView (com.ufreedom.floatingview): shows a view floating over the activity,
// centred on its anchor (plus the offsets), in a layer on the window's decor view, and plays the
// element's transition on it.
package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ufreedom.floatingview.transition.YumFloating;

public class Floating {
    private final ViewGroup layer;

    public Floating(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout found = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (FloatingLayer.class.isInstance(decor.getChildAt(i))) found = (FrameLayout) decor.getChildAt(i);
        }
        if (found == null) {
            found = new FloatingLayer(activity);
            decor.addView(found, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layer = found;
    }

    public void startFloating(FloatingElement element) {
        View target = element.targetView;
        target.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2];
        int[] origin = new int[2];
        element.anchorView.getLocationInWindow(anchor);
        layer.getLocationInWindow(origin);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(target.getMeasuredWidth(), target.getMeasuredHeight());
        lp.leftMargin = anchor[0] - origin[0] + (element.anchorView.getWidth() - target.getMeasuredWidth()) / 2 + element.offsetX;
        lp.topMargin = anchor[1] - origin[1] + (element.anchorView.getHeight() - target.getMeasuredHeight()) / 2 + element.offsetY;
        if (target.getParent() instanceof ViewGroup) ((ViewGroup) target.getParent()).removeView(target);
        layer.addView(target, lp);
        if (element.floatingTransition != null) {
            element.floatingTransition.applyFloating(new YumFloating(target));
        }
    }

    /** The layer floating views are shown in; it lets touches through. */
    private static class FloatingLayer extends FrameLayout {
        FloatingLayer(Activity activity) {
            super(activity);
            setClickable(false);
        }
    }
}
