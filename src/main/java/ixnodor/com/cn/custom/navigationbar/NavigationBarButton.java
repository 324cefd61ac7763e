package ixnodor.com.cn.custom.navigationbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import ixnodor.com.cn.custom.navigationbar.drawable.TintStateDrawable;

/**
 * An icon menu button of the NavigationBar. Its view id and its tag are both the Integer menu id,
 * and its title is kept as the content description. The icon darkens while pressed.
 */
public class NavigationBarButton extends AppCompatImageView {

    /**
     * 0x66 alpha is 40 % black.
     */
    private static final int PRESSED_TINT = 0x66000000;

    private int menuId;
    private String title;

    public NavigationBarButton(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * padding is in pixels; NavigationBar converts it from dp before calling.
     */
    public NavigationBarButton(Context context, int menuId, String title, Drawable icon, int padding) {
        this(context);
        this.menuId = menuId;
        this.title = title;
        // The id goes in the tag as well, so the bar's click handler can read it from the tag and
        // findViewById can still find the button.
        setId(menuId);
        setTag(menuId);
        setContentDescription(title);
        setPadding(padding, 0, padding, 0);
        setImageDrawable(icon);
    }

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Wraps the icon so that it keeps its own colours and only gets a dark overlay when pressed.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Null clears the image. A drawable that is already a TintStateDrawable is not wrapped a
        // second time.
        if (drawable == null || drawable instanceof TintStateDrawable) {
            super.setImageDrawable(drawable);
            return;
        }
        // mutate() keeps this button's colour filter off other drawables loaded from the same
        // resource.
        super.setImageDrawable(new PressedDrawable(drawable.mutate()));
    }

    /** Pressed: the TintStateDrawable colour filter; otherwise the icon's own colours. */
    private static class PressedDrawable extends TintStateDrawable {
        PressedDrawable(Drawable drawable) {
            super(drawable, 0, PRESSED_TINT);
        }

        @Override
        protected boolean onStateChange(int[] states) {
            // If the new state set has no pressed state, the colour filter is removed so the icon
            // draws in its own colours.
            boolean changed = super.onStateChange(states);
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    return changed;
                }
            }
            clearColorFilter();
            return changed;
        }
    }
}
