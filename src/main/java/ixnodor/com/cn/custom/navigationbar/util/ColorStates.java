/*
 * Builds a two-entry ColorStateList that gives the pressed color while pressed and the normal
 * color otherwise.
 */
package ixnodor.com.cn.custom.navigationbar.util;

import android.content.res.ColorStateList;

public class ColorStates {

    public static ColorStateList createColorStateList(int normal, int pressed) {
        int[] colors = new int[]{
                pressed, //first state
                normal,  //second state
        };
        // Specs are matched in order and the empty default matches everything, so it must stay
        // last and line up with normal in colors.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, //pressed state
                new int[]{},                             //the "default" state
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

}
