/*
 * Tints one drawable with one of two colors depending on whether the pressed state is present.
 * onStateChange swaps the color filter before the parent picks its child, and isStateful forces
 * state changes to be delivered.
 */
package ixnodor.com.cn.custom.navigationbar.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class TintStateDrawable extends StateListDrawable {

    private int normalColor;
    private int pressedColor;

    public TintStateDrawable(Drawable drawable, int normalColor, int pressedColor) {
        //save the colors
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        //establish the states
        addState(new int[]{android.R.attr.state_pressed}, drawable);
        // An empty state set matches any state, so it must come after the pressed entry to act as
        // the fallback.
        addState(new int[]{}, drawable);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean stateful = false;
        for (int state : states) {
            //loop through the states
            if (state == android.R.attr.state_pressed) {
                stateful = true;
            }
        }
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the filter color.
        if (stateful) {
            //state changed and we are pressed
            super.setColorFilter(pressedColor, PorterDuff.Mode.SRC_IN);
        } else {
            //state changed and we are not pressed
            super.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        }
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

}
