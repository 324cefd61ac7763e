/*
 * Spacing strategy for a GridLayoutManager. getItemOffsets reserves space so that a row of n spans
 * shares n+1 equal gaps, and onDraw paints the divider colour into the gaps between items. Both
 * methods read each item's span index, span size and span group (row in vertical grids, column in
 * horizontal ones) and branch on orientation, swapping the axes. onDraw finds the gaps by reading
 * back the offsets through the layout manager's decoration widths and heights.
 */
package ixnodor.com.cn.custom.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends DividerDecoration {

    public GridDividerDecoration(int verticalSpacing, int horizontalSpacing, int dividerColor) {
        super(verticalSpacing, horizontalSpacing, dividerColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();

        // 没有分割线或者列表为空
        if (divider == null || layoutManager.getItemCount() == 0) {
            return;
        }

        // 总列数
        int totalSpanSize = layoutManager.getSpanCount();
        // 子元素个数
        int childCount = parent.getChildCount();

        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // 竖向的分割线
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // For items narrower than the row, the left and right offsets set by
                // getItemOffsets sum to about horizontalSpacing*(n+1)/n, so this term is about 1
                // and is halved at 475. e.g. n=3, spacing 30: offsets 30+10=40, 40*3/4+1-30=1,
                // then 0.5, which nudges the vertical line just past the child's right edge.
                float topMargin = (float) (layoutManager.getLeftDecorationWidth(child) + layoutManager.getRightDecorationWidth(child))
                        * totalSpanSize / (totalSpanSize + 1) + 1
                        - horizontalSpacing;
                // When the bottom offset equals verticalSpacing, as getItemOffsets sets it, this
                // is 1/2, and integer division makes it 0 before the conversion to float.
                float bottomMargin = (layoutManager.getBottomDecorationHeight(child) + 1 - verticalSpacing) / 2;
                topMargin /= 2;

                int adapterPosition = parent.getChildAdapterPosition(child);
                // 定位子元素的位置
                int lookupPosition = spanSizeLookup.getSpanSize(adapterPosition);
                int groupIndex = spanSizeLookup.getSpanIndex(adapterPosition, layoutManager.getSpanCount());

                // itemSpanSize holds the row number from getSpanGroupIndex; 0 marks the first row.
                int itemSpanSize = layoutManager.getSpanSizeLookup().getSpanGroupIndex(adapterPosition, totalSpanSize);
                // 是否位于第一行
                boolean isFirstItemRow = (itemSpanSize == 0);

                // 不在第一行且位于行首时，画上方的横向分割线
                if (!isFirstItemRow && groupIndex == 0) {
                    int left = layoutManager.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    int top = (int) (child.getTop() - bottomMargin) - verticalSpacing;
                    int bottom = top + verticalSpacing;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                // An item ends its row when its start span plus its span size reaches the span
                // count; e.g. with 3 spans, an item at span 1 with size 2 is last, so no vertical
                // line follows it.
                boolean isLastSpanItem = (groupIndex + lookupPosition) == totalSpanSize;

                // 不是行内最后一个时，画右侧的竖向分割线
                if (!isLastSpanItem) {
                    // The vertical line starts just right of the child and is horizontalSpacing
                    // wide. It extends above the child by bottomMargin except in the first row,
                    // and below it by bottomMargin.
                    int left = (int) (child.getRight() + topMargin);
                    int right = left + horizontalSpacing;
                    int top = child.getTop();
                    if (!isFirstItemRow) {
                        top = (int) (top - bottomMargin);
                    }
                    int bottom = (int) (child.getBottom() + bottomMargin);
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

            }
        } else {//横向的分割线
            // In a horizontal grid the same steps run with the axes swapped: the span-0 item of
            // each column after the first draws a vertical line in the gap to its left, and items
            // not at the end of their column draw a line below themselves.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                // The right offset equals horizontalSpacing, so this is 1/2, which integer
                // division makes 0.
                float topMargin = (layoutManager.getRightDecorationWidth(child) + 1 - horizontalSpacing) / 2;
                float bottomMargin = (float) (layoutManager.getTopDecorationHeight(child) + layoutManager.getBottomDecorationHeight(child))
                        * totalSpanSize / (totalSpanSize + 1)
                        - verticalSpacing;

                bottomMargin /= 2;
                int adapterPosition = parent.getChildAdapterPosition(child);
                int lookupPosition = spanSizeLookup.getSpanSize(adapterPosition);
                int groupIndex = spanSizeLookup.getSpanIndex(adapterPosition, layoutManager.getSpanCount());
                int itemSpanSize = layoutManager.getSpanSizeLookup().getSpanGroupIndex(adapterPosition, totalSpanSize);
                boolean isFirstItemRow = (itemSpanSize == 0);


                //画列与列之间的分割线
                if (!isFirstItemRow && groupIndex == 0) {
                    int left = (int) (child.getLeft() - topMargin) - horizontalSpacing;
                    int right = left + horizontalSpacing;
                    int top = layoutManager.getRightDecorationWidth(child);

                    divider.setBounds(left, top, right, parent.getHeight() - layoutManager.getTopDecorationHeight(child));
                    divider.draw(c);
                }
                boolean isLastSpanItem = (groupIndex + lookupPosition) == totalSpanSize;

                //画行与行之间的分割线
                if (!isLastSpanItem) {
                    int left = child.getLeft();
                    if (!isFirstItemRow) {
                        left = (int) (left - topMargin);
                    }
                    int right = (int) (child.getRight() + bottomMargin);
                    int top = (int) (child.getBottom() + topMargin);
                    int bottom = top + horizontalSpacing;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        // 在父控件中的位置
        int adapterPosition = parent.getChildAdapterPosition(view);
         // 列数
        int totalSpanSize = layoutManager.getSpanCount();
        // 该子元素占的格数
        int itemSpanSize = lp.getSpanSize();
        // Span size and span index come from the layout params that GridLayoutManager fills in
        // when it assigns spans.
        int groupSpanSize = lp.getSpanIndex();

        // 竖向的GridView
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // 第一行的顶部有分割线
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(adapterPosition, totalSpanSize) == 0) {
                outRect.top = verticalSpacing;
            }
            // Only the first row gets top spacing and every row gets bottom spacing, so each gap
            // between rows is one verticalSpacing. Left and right are split so that n+1 equal gaps
            // span the row; e.g. n=3, spacing 30: span indexes 0, 1, 2 get left 30, 20, 10 and
            // right 10, 20, 30, giving 30 at both edges and 10+20=30 between items.
            outRect.bottom = verticalSpacing;

            // 如果占满列，左右都加分割线
            if (itemSpanSize == totalSpanSize) {
                // 左边宽度
                outRect.left = horizontalSpacing;
                // 右边宽度
                outRect.right = horizontalSpacing;
            } else {
                //将宽平均，总宽分为n+1份,左边宽度
                outRect.left = (int) (((float) (totalSpanSize - groupSpanSize) / totalSpanSize) * horizontalSpacing);
                //右边宽度
                outRect.right = (int) ((float) horizontalSpacing * (totalSpanSize + 1) / totalSpanSize - outRect.left);
            }
        } else {
             // 第一列的左侧有分割线
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(adapterPosition, totalSpanSize) == 0) {
                outRect.left = horizontalSpacing;
            }
            outRect.right = horizontalSpacing;

            // The same n+1 split is applied vertically to items sharing a column, while the first
            // column gets left spacing and every column gets right spacing.
            if (itemSpanSize == totalSpanSize) {
                 // 上下的分割线等宽
                outRect.top = verticalSpacing;
                 // 底部宽度
                outRect.bottom = verticalSpacing;
            } else {
                 // 均分，共高n+1份
                outRect.top = (int) (((float) (totalSpanSize - groupSpanSize) / totalSpanSize) * verticalSpacing);
                outRect.bottom = (int) ((float) verticalSpacing * (totalSpanSize + 1) / totalSpanSize - outRect.top);

            }
        }
    }
}
