package ixnodor.com.cn.custom.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing between RecyclerView items and picks the divider strategy from the parent's layout
 * manager on first use.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private DividerDecoration decoration;
    private int dividerColor;
    private int verticalSpacing;
    private int horizontalSpacing;

    public SpaceItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void a(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Created lazily because the layout manager is only reachable through the parent passed to
        // these callbacks.
        if (decoration == null) {
            decoration = createGridDecoration(parent.getLayoutManager());
        }

        decoration.onDraw(c, parent, state);
        super.a(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (decoration == null) {
            decoration = createGridDecoration(parent.getLayoutManager());
        }

        decoration.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Only GridLayoutManager is handled; any other layout manager yields null.
     */
    private DividerDecoration createGridDecoration(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return new GridDividerDecoration(verticalSpacing, horizontalSpacing, dividerColor);
        } 
        return null;
    }
}
