/*
 * dp values are scaled by the display's density, sp values by scaledDensity, which also follows
 * the user's font size setting. The other methods are plain aliases of dp2px and sp2px.
 */
package ixnodor.com.cn.utils;

import android.content.Context;

/**
 * dp / sp to pixel conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, e.g.
        // 10dp at density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dp2px, so 14sp at a scaledDensity of 3.0 gives 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return sp2px(context, spValue);
    }
}
