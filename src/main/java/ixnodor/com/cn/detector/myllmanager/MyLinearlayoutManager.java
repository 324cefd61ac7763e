/*
 * Measures a linear RecyclerView itself whenever either measure spec is not EXACTLY. It fetches
 * adapter items one by one from the Recycler, measures each with its margins and decorations, and
 * recycles it again. Sizes along the scroll axis are summed, the first item's cross size is used
 * for the other axis, and padding is added. Each measured item's size lands in cachedSizes, which
 * updateCachedSizes seeds when it is all zero and setOrientation clears when the orientation
 * changes. Setting the layout-params flag goes through reflection, and a static switch turns it
 * off for every instance after the first failure.
 */
package ixnodor.com.cn.detector.myllmanager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class MyLinearlayoutManager extends LinearLayoutManager {

    /**
     * Builds a spec with size 0 and mode UNSPECIFIED; it is passed for the scroll axis so each
     * child can take its natural size along that axis.
     */
    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private RecyclerView recyclerView;
    private int orientation;

    /**
     * Fallback size of the items depending on orientation.
     */
    private int fallbackSize;
    /**
     * Sizes of the child views, measured so far.
     */
    private int[] cachedSizes = new int[2];

    /**
     * Temporary object for measuring items.
     */
    private Rect tempRect = new Rect();
    /**
     * When set, the children are not measured.
     */
    private boolean skipMeasure;

    /**
     * Static, so it is shared by all instances. Once it is false, markInsetsDirty returns at once
     * for the rest of the process.
     */
    private static boolean reflectionEnabled = true;
    /**
     * Cached result of the reflective lookup, shared by all instances, so getDeclaredField runs at
     * most once while it succeeds.
     */
    private static Field insetsDirtyField;

    /**
     * Protected, so it can only be reached from subclasses or from code in this package.
     */
    protected MyLinearlayoutManager() {
        super(null);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // exactWidth and exactHeight are also true for AT_MOST, meaning the spec gives an upper
        // bound. shrinkWidth and shrinkHeight are true only for EXACTLY.
        boolean exactWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean exactHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean shrinkWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean shrinkHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecifiedSpec = unspecifiedSpec();

        // With both sizes fixed nothing needs measuring here, so the default LinearLayoutManager
        // measuring is used.
        if (shrinkWidth && shrinkHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = (getOrientation() == VERTICAL);
        // Seeds cachedSizes only when it is all zero, so sizes left over from an earlier pass act
        // as the starting values.
        updateCachedSizes(widthSize, heightSize, vertical);

        // Empties the recycler's scrap before items are fetched and recycled one by one below.
        recycler.clear();

        // The loop runs over the adapter item count, so items are measured even before any
        // children are attached.
        int estimatedSize = 0, maxSecondary = 0, itemCount = state.getItemCount(),
                childCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            if (vertical) {
                if (!skipMeasure) {
                    if (i < itemCount) {
                        // Passes the available width and an unspecified height, and writes the
                        // result into cachedSizes. If the item cannot be fetched, cachedSizes
                        // keeps the previous values and they are counted again.
                        measureChild(recycler, i, widthSize, unspecifiedSpec, cachedSizes);
                    } else {
                        ignoreItem(i);
                    }
                }

                // Example: an AT_MOST height of 500 with items 200 tall gives sums of 200, 400 and
                // 600. The loop stops at 600, and the height is later capped to 500.
                estimatedSize += cachedSizes[1];
                if (i == 0) {
                    // Only item 0's width is used for the cross axis; later items do not widen it.
                    maxSecondary = cachedSizes[0];
                }
                // Stops measuring once the bounded height is reached, so long lists are not
                // measured beyond the visible space.
                if (exactHeight && estimatedSize >= heightSize) {
                    break;
                }
            } else {
                if (!skipMeasure) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecifiedSpec, heightSize, cachedSizes);
                    } else {
                        ignoreItem(i);
                    }
                }

                // Horizontal case: widths are summed along the axis and item 0's height becomes
                // the cross size.
                estimatedSize += cachedSizes[0];
                if (i == 0) {
                    maxSecondary = cachedSizes[1];
                }
                if (exactWidth && estimatedSize >= widthSize) {
                    break;
                }
            }
        }

        int width, height;
        // An EXACTLY width is used as given. Otherwise the content size plus padding is used,
        // capped to the bound when the mode is AT_MOST.
        if (shrinkWidth) {
            width = widthSize;
        } else {
            int paddingX = getPaddingLeft() + getPaddingRight();
            width = vertical ? maxSecondary : estimatedSize;
            width += paddingX;
            if (exactWidth) {
                width = Math.min(width, widthSize);
            }
        }
        if (shrinkHeight) {
            height = heightSize;
        } else {
            int paddingY = getPaddingTop() + getPaddingBottom();
            height = vertical ? estimatedSize : maxSecondary;
            height += paddingY;
            if (exactHeight) {
                height = Math.min(height, heightSize);
            }
        }

        // onMeasure must end with setMeasuredDimension; it is called in both the shrink and the
        // estimated branches.
        setMeasuredDimension(width, height);
        // The orientation field is checked here, not getOrientation(), so overscroll is only changed when this
        // field is VERTICAL.
        if (recyclerView != null && orientation == LinearLayoutManager.VERTICAL) {
            // Overscroll is turned off while the items do not fill the available space.
            boolean notFilled = (vertical && (!exactHeight || height < heightSize))
                    || (!vertical && (!exactWidth || width < widthSize));
            ViewCompat.setOverScrollMode(recyclerView, notFilled
                    ? View.OVER_SCROLL_NEVER
                    : View.OVER_SCROLL_ALWAYS);
        }
    }

    /**
     * Fills the cache array with estimated sizes.
     *
     * @param optimalWidth  Available width
     * @param optimalHeight Available height
     * @param vertical      Vertical or horizontal orientation
     */
    private void updateCachedSizes(int optimalWidth, int optimalHeight, boolean vertical) {
        // Vertical seeds the available width plus fallbackSize as height; horizontal seeds
        // fallbackSize as width plus the available height.
        if (cachedSizes[0] == 0 && cachedSizes[1] == 0) {
            if (vertical) {
                cachedSizes[0] = optimalWidth;
                cachedSizes[1] = fallbackSize;
            } else {
                cachedSizes[0] = fallbackSize;
                cachedSizes[1] = optimalHeight;
            }
        }
    }

    /**
     * Set the orientation to vertical or horizontal. Resets the cached sizes.
     *
     * @param orientation {@link #VERTICAL} or {@link #HORIZONTAL}
     */
    @Override
    public void setOrientation(int orientation) {
        // Reset the cached sizes only when the orientation changes
        if ((cachedSizes != null) && (getOrientation() != orientation)) {
            // The null check covers calls made before field initializers have run, such as from a
            // superclass constructor. Clearing the cache makes the next onMeasure reseed it for
            // the new axis.
            cachedSizes[0] = 0;
            cachedSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position,
                              int widthSize, int heightSize, int[] measuredDimension) {
        final View child;
        try {
            // An out-of-range position returns without writing measuredDimension, leaving the
            // caller's array unchanged.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        // The flag is set before decorations are calculated and again after measuring, so the
        // insets RecyclerView keeps for this view are marked as stale on both sides of the pass.
        markInsetsDirty(p);
        calculateItemDecorationsForChild(child, tempRect);
        final int hDecoration = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        final int hUsed = hPadding + hMargin + hDecoration;
        final int vUsed = vPadding + vMargin + vDecoration;

        final int usedHeight;
        final int usedWidth;
        // getChildMeasureSpec subtracts padding, margins and decorations from the given size.
        // Along the scrollable axis it honours the unspecified spec, so the child can wrap its
        // content.
        final int childWidthSpec = getChildMeasureSpec(widthSize, hUsed, p.width, canScrollHorizontally());
        final int childHeightSpec = getChildMeasureSpec(heightSize, vUsed, p.height, canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);

        usedWidth = getDecoratedMeasuredWidth(child);
        usedHeight = getDecoratedMeasuredHeight(child);

        // Decorated sizes already include the decorations, so only the margins are added; for
        // example, a decorated width of 300 with margins of 8 and 8 stores 316.
        measuredDimension[0] = p.leftMargin + usedWidth + p.rightMargin;
        measuredDimension[1] = p.bottomMargin + usedHeight + p.topMargin;

        markInsetsDirty(p);
        // Returns the view to the recycler so later positions, or the real layout pass, can reuse
        // it.
        recycler.recycleView(child);
    }

    /**
     * Sets the hidden flag field mInsetsDirty of the given layout params through reflection.
     * Reflection is turned off after the first failure.
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams p) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            // Looks up the field only once and makes it accessible before the first set.
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(p, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Either exception switches reflection off globally, so the lookup is not retried on
            // every child.
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    private void ignoreItem(int position) {
    }
}
