/*
 * Reports whether a RecyclerView's vertical scroll has reached its end.
 */
package ixnodor.com.cn.utils;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        // For example, an offset of 900 plus an extent of 100 against a range of 1000 gives true.
        // Content shorter than the view also counts as the bottom.
        return offset + extent >= range;
    }
}
