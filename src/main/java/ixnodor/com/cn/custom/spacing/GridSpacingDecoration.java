/*
 * Insets every item by the same padding on all four sides, whatever the layout manager or
 * position. Neighbours therefore end up 2*padding apart and the outer edges get a single padding;
 * e.g. 8 gives 16 between items and 8 at the edges.
 */
package ixnodor.com.cn.custom.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public GridSpacingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = padding;
        outRect.right = padding;
        outRect.bottom = padding;
        outRect.top = padding;
    }
}
