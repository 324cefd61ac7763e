/*
 * Item decoration that adds spacing around RecyclerView items, with a strategy picked from the
 * layout manager. onDraw and getItemOffsets both build the DividerDecoration lazily from the
 * parent's layout manager and then forward to it. The choice is made once and kept, so it follows
 * the layout manager present at the first call. The one-argument constructor uses the same spacing
 * for both directions.
 */
package ixnodor.com.cn.custom.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private DividerDecoration decoration;
    /**
     * Passed unchanged to the strategy; while it stays at its default of 0, no divider drawable is
     * created and only spacing applies.
     */
    private int dividerColor;
    private int verticalSpacing;
    private int horizontalSpacing;

    public SpaceItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    public SpaceItemDecoration(int spacing) {
        this(spacing, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (decoration == null) {
            decoration = createGridDecoration(parent.getLayoutManager());
        }

        decoration.onDraw(c, parent, state);
        // The base ItemDecoration hook runs after the strategy has drawn.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (decoration == null) {
            decoration = createGridDecoration(parent.getLayoutManager());
        }

        decoration.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * GridLayoutManager gets the grid strategy; any other layout manager (linear, staggered) gets
     * equal half-spacing on every side of each item.
     */
    private DividerDecoration createGridDecoration(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return new GridDividerDecoration(verticalSpacing, horizontalSpacing, dividerColor);
        }
        return new DividerDecoration(verticalSpacing, horizontalSpacing, dividerColor) {
            @Override
            void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            }

            @Override
            void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // e.g. spacing 20 and 10 gives each item 10 left and right and 5 above and below,
                // so neighbours end up 20 and 10 apart while the outer edges get half that.
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2);
            }
        };
    }
}
