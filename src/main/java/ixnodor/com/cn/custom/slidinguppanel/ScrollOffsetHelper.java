/*
 * Measures, in pixels, how far a ScrollView, ListView or RecyclerView is from its top edge or its
 * bottom edge. The list offsets are estimates that assume every row is as tall as one visible
 * child.
 */
package ixnodor.com.cn.custom.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

//滑动控制类
public class ScrollOffsetHelper {
    /**
     * Returns the distance already scrolled from the top when scrollToTop is true, and otherwise
     * the distance left to the bottom. A null view, an unknown view type, an empty list or a list
     * without an adapter gives 0.
     */
    public int getScrollOffset(View view, boolean scrollToTop) {
        if (view == null)
            return 0;
        if (view instanceof ScrollView) {
            if (scrollToTop) {
                return view.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) view;
                // The ScrollView must have a child. Example: child bottom 2000, height 800 and
                // scrollY 500 give 2000 - 1300 = 700 left.
                return scrollView.getChildAt(0).getBottom() - (view.getHeight() + view.getScrollY());
            }
        } else {
            if (view instanceof ListView && ((ListView) view).getChildCount() > 0) {
                ListView listView = (ListView) view;
                if (listView.getAdapter() == null)
                    return 0;
                if (scrollToTop) {
                    View topChild = listView.getChildAt(0);
                    // Rows above the first visible one are counted at the top child's height.
                    // Example: position 3, height 100 and top -40 give 300 + 40 = 340.
                    return listView.getFirstVisiblePosition() * topChild.getHeight() - topChild.getTop();
                } else {
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Example: 20 items, last visible position 9, last child height 100 and bottom
                    // 950, and list bottom 900 give 10 * 100 + 950 - 900 = 1050.
                    return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight() + lastChild.getBottom() - listView.getBottom();
                }
            }
            if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
                if (((RecyclerView) view).getAdapter() == null)
                    return 0;
                if (scrollToTop) {
                    View topChild = ((RecyclerView) view).getChildAt(0);
                    int firstVisiblePosition = ((RecyclerView) view).getChildLayoutPosition(topChild);
                    // Decorated sizes include item decorations, so the spacing between rows counts
                    // toward the offset.
                    return firstVisiblePosition * layoutManager.getDecoratedMeasuredHeight(topChild) - layoutManager.getDecoratedTop(topChild);
                } else {
                    View lastChild = ((RecyclerView) view).getChildAt(((RecyclerView) view).getChildCount() - 1);
                    int count = ((RecyclerView) view).getAdapter().getItemCount();
                    int lastVisiblePosition = ((RecyclerView) view).getChildLayoutPosition(lastChild);
                    // This uses only the rows after the last visible child, like the ListView
                    // branch.
                    return (count - lastVisiblePosition - 1) * layoutManager.getDecoratedMeasuredHeight(lastChild) + layoutManager.getDecoratedBottom(lastChild) - ((RecyclerView) view).getBottom();
                }
            }
        }
        return 0;
    }
}
