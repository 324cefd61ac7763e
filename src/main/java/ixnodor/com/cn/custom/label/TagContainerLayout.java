/*
 * Builds the child views and lays them out in two passes. setTags removes every child and adds one
 * TextView per tag, with a background that has a normal and a selected state built from the tag's
 * palette. onMeasure runs a line-breaking pass to find the needed width and height. onLayout
 * repeats the same wrapping test in pixel positions to place each child, so both passes break
 * lines at the same tags for the measured width. Children that are GONE take no space in either
 * pass.
 */
package ixnodor.com.cn.custom.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A tag cloud: each tag is a small rounded label, and the labels flow left to right, wrapping onto
 * new lines. Each tag's colours come as an int[] of {background, border, text, selected
 * background}; without one a tag is grey.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * Palette order is background, border, text, selected background; the default border and
     * selected fill are transparent.
     */
    private static final int[] DEFAULT_COLORS = {
            Color.parseColor("#F2F2F2"), Color.TRANSPARENT, Color.parseColor("#666666"), Color.TRANSPARENT};

    /**
     * Both gaps are 6 dp, cut down to whole pixels.
     */
    private final int horizontalInterval;
    private final int verticalInterval;
    private final float density;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        horizontalInterval = (int) (6 * density);
        verticalInterval = (int) (6 * density);
    }

    /**
     * Replaces the tags. colors holds one palette per tag (a raw List is accepted too); missing
     * entries fall back to grey.
     */
    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllTags();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // A palette that is null or has fewer than four entries falls back to grey, so
            // createTag can read indices 0 to 3.
            int[] palette = colors != null && i < colors.size() && colors.get(i) != null
                    && colors.get(i).length >= 4 ? colors.get(i) : DEFAULT_COLORS;
            addView(createTag(tags.get(i), palette));
        }
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    public void clearTags() {
        removeAllTags();
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public int size() {
        return getChildCount();
    }

    private TextView createTag(String text, int[] palette) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setSingleLine(true);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tag.setTextColor(palette[2]);
        int padH = (int) (7 * density);
        int padV = (int) (2 * density);
        tag.setPadding(padH, padV, padH, padV);

        StateListDrawable background = new StateListDrawable();
        // The selected state must be added before the empty state set: StateListDrawable uses the
        // first match, and an empty set matches everything.
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(palette[3], palette[1]));
        background.addState(new int[]{}, roundRect(palette[0], palette[1]));
        tag.setBackground(background);
        return tag;
    }

    private GradientDrawable roundRect(int fill, int border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(3 * density);
        drawable.setColor(fill);
        // The border is at least 1 px: density 1 gives 0.5, truncated to 0 and raised to 1;
        // density 3 gives 1.
        drawable.setStroke(Math.max(1, (int) (0.5f * density)), border);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so every tag goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // AT_MOST narrows a tag wider than a whole line to the line width; height is
            // unconstrained.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first tag never wraps, so each line holds at least one tag. Example: with a 300
            // px limit, an 18 px gap and a 250 px line, a 40 px tag needs 308 px, so it starts a
            // new line and totalHeight grows by lineHeight + 18.
            if (!first && lineWidth + horizontalInterval + w > maxLineWidth) {
                totalHeight += lineHeight + verticalInterval;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (first ? 0 : horizontalInterval) + w;
                lineHeight = Math.max(lineHeight, h);
            }
            first = false;
        }
        // Adds the last open line; with no visible children both totals stay 0 and the height is
        // just the padding.
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);

        // An exact width is kept; otherwise the widest line plus padding is used, capped by an
        // AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the gap after the previous tag, and x > paddingLeft means this is
            // not the first tag on the line.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalInterval;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalInterval;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
