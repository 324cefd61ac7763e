package ixnodor.com.cn.custom.detect;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card gallery: each card is as wide as the list less a page
 * padding and the visible edge of the neighbouring card on both sides, and the first and last
 * cards get the extra margin that lets them sit in the centre too.
 */
public class FaceDetectHelper {

    /** Gap between two cards, in px. */
    private int pagePadding;
    /** How much of the neighbouring card stays visible, in px. */
    private int showLeftCardWidth;

    public FaceDetectHelper() {
        this(0, 0);
    }

    public FaceDetectHelper(int pagePadding, int showLeftCardWidth) {
        this.pagePadding = pagePadding;
        this.showLeftCardWidth = showLeftCardWidth;
    }

    public void setPagePadding(int pagePadding) {
        this.pagePadding = pagePadding;
    }

    public void setShowLeftCardWidth(int showLeftCardWidth) {
        this.showLeftCardWidth = showLeftCardWidth;
    }

    public void onCreateItem(ViewGroup parent, View itemView) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Parent 1080 px, padding 20, visible edge 40: card width = 1080 - 2 * 60 = 960.
        lp.width = parent.getWidth() - 2 * (pagePadding + showLeftCardWidth);
        itemView.setLayoutParams(lp);
    }

    public void onBindItem(View itemView, int position, int itemCount) {
        int padding = pagePadding;
        itemView.setPadding(padding, 0, padding, 0);
        // Only the first and last cards get the outer margin; with a single item it gets both.
        int leftMargin = position == 0 ? padding + showLeftCardWidth : 0;
        int rightMargin = position == itemCount - 1 ? padding + showLeftCardWidth : 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // setLayoutParams requests a layout, so it runs only when the margins really change.
        if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            itemView.setLayoutParams(lp);
        }
    }
}
