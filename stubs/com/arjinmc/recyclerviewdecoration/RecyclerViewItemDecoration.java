// Stand-in for RecyclerViewDecoration (com.arjinmc.recyclerviewdecoration): grid lines of one colour and
// thickness between the cells of a GridLayoutManager list; each outer edge can be shown or not.
package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws grid lines in the Builder's colour around each cell. getItemOffsets reserves thickness on
 * every inner right and bottom edge, and on an outer edge only when its flag is set; onDraw fills
 * those same strips. A layout manager other than GridLayoutManager counts as one column. With 3
 * columns and 7 items, item 6 sits in column 0 of row 2, the last row.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int thickness;
    private final boolean leftVisible;
    private final boolean rightVisible;
    private final boolean topVisible;
    private final boolean bottomVisible;

    private RecyclerViewItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        thickness = builder.thickness;
        leftVisible = builder.gridLeftVisible;
        rightVisible = builder.gridRightVisible;
        topVisible = builder.gridTopVisible;
        bottomVisible = builder.gridBottomVisible;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int span = spanCount(parent);
        int count = state.getItemCount();
        int column = position % span;
        int row = position / span;
        int lastRow = (count - 1) / span;
        outRect.left = column == 0 && leftVisible ? thickness : 0;
        outRect.top = row == 0 && topVisible ? thickness : 0;
        outRect.right = column == span - 1 && !rightVisible ? 0 : thickness;
        outRect.bottom = row == lastRow && !bottomVisible ? 0 : thickness;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            if (offsets.left > 0) c.drawRect(l - offsets.left, t - offsets.top, l, b + offsets.bottom, paint);
            if (offsets.right > 0) c.drawRect(r, t - offsets.top, r + offsets.right, b + offsets.bottom, paint);
            if (offsets.top > 0) c.drawRect(l, t - offsets.top, r, t, paint);
            if (offsets.bottom > 0) c.drawRect(l, b, r, b + offsets.bottom, paint);
        }
    }

    public static class Builder {
        private int color = Color.TRANSPARENT;
        private int thickness = 1;
        private boolean gridLeftVisible = true;
        private boolean gridRightVisible = true;
        private boolean gridTopVisible = true;
        private boolean gridBottomVisible = true;

        public Builder(Context context) {
        }

        /** A colour such as "#f2f2f2". */
        public Builder color(String color) {
            this.color = Color.parseColor(color);
            return this;
        }

        /** Line thickness in px. */
        public Builder thickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        public Builder gridLeftVisible(boolean visible) {
            gridLeftVisible = visible;
            return this;
        }

        public Builder gridRightVisible(boolean visible) {
            gridRightVisible = visible;
            return this;
        }

        public Builder gridTopVisible(boolean visible) {
            gridTopVisible = visible;
            return this;
        }

        public Builder gridBottomVisible(boolean visible) {
            gridBottomVisible = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return new RecyclerViewItemDecoration(this);
        }
    }
}
