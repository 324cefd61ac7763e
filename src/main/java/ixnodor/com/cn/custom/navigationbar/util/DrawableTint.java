package ixnodor.com.cn.custom.navigationbar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTint {

    /**
     * Load a drawable and apply the given tint to it
     *
     * @param context       The context the load the drawable from
     * @param drawableResId The resource id of the drawable you want to tint
     * @param color         The tint color to apply
     * @return The loaded drawable
     */
    public static Drawable getTintedDrawable(Context context, int drawableResId, int color) {
        // A null drawable passes through tintDrawable unchanged and is returned as null.
        Drawable drawable = loadDrawable(context, drawableResId);
        return tintDrawable(context, drawable, color);
    }

    /**
     * Tint the drawable of your choice.
     *
     * @param context  The context
     * @param drawable The drawable to tint
     * @param color    The color to apply
     * @return The tinted drawable, which may wrap the one that was passed in
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        // Null input is returned as is.
        if (drawable != null) {
            Drawable mutableDrawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(mutableDrawable, color);
            return mutableDrawable;
        }
        return drawable;
    }

    /**
     * Load a drawable resource.
     *
     * @param context       The context
     * @param drawableResId The drawable resource id you want to load
     * @return The loaded drawable
     */
    @SuppressLint("NewApi")
    public static Drawable loadDrawable(Context context, int drawableResId) {
        Drawable drawable;
        // SDK_INT above 20 means API 21 or later, where the two-argument getDrawable exists. The
        // NewApi lint warning is suppressed because this check guards that call.
        if (Build.VERSION.SDK_INT > 20) {
            //newer devices load it without a theme
            drawable = context.getResources().getDrawable(drawableResId, null);
        } else {
            //pre-lollipop
            drawable = context.getResources().getDrawable(drawableResId);
        }
        return drawable;
    }

}
