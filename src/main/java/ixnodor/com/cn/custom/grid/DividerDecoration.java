/*
 * Base for the spacing strategies chosen by SpaceItemDecoration. It holds the vertical and
 * horizontal spacing in pixels and an optional solid-colour drawable. It declares package-private
 * onDraw and getItemOffsets with the same signatures as RecyclerView.ItemDecoration, so the
 * wrapper can forward its calls.
 */
package ixnodor.com.cn.custom.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DividerDecoration {

    protected Drawable divider;
    protected int horizontalSpacing;
    protected int verticalSpacing;

    public DividerDecoration(int verticalSpacing, int horizontalSpacing, int dividerColor) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;

        // A colour of 0, which is fully transparent, leaves divider null; the grid strategy then
        // skips drawing.
        if (dividerColor != 0) {
            divider = new ColorDrawable(dividerColor);
        }
    }

    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
}
