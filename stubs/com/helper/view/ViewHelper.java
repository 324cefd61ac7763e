// Stand-in for com.helper.view.ViewHelper (a NineOldAndroids-style view helper): sets a view's scale.
package com.helper.view;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {}

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
