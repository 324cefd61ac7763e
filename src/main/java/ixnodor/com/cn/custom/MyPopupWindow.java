package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow for drop-downs under an anchor. From Android 7 a MATCH_PARENT popup shown with
 * showAsDropDown covers the whole screen, anchor included; here such a popup is given the height
 * between the anchor's bottom and the bottom of the screen instead.
 */
public class MyPopupWindow extends PopupWindow {

    private boolean matchParentHeight;

    public MyPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setHeight(int height) {
        // Only a MATCH_PARENT height is remembered. fitBelow sets the height through super, so the
        // flag survives it.
        matchParentHeight = height == ViewGroup.LayoutParams.MATCH_PARENT;
        super.setHeight(height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fitBelow(View anchor) {
        // Below API 24 the popup is left as it is.
        if (!matchParentHeight || Build.VERSION.SDK_INT < 24) {
            return;
        }
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // This is the space under the anchor. For example, a screen height of 1920 with the anchor
        // bottom at 300 gives 1620.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        super.setHeight(height);
    }
}
