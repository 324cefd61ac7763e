/*
 * Shows text cut to a fixed number of lines, with a toggle label below it that animates the text's
 * height between the clipped size and the full size. applyContent applies color, pixel size and
 * text, fixes the height to line height times the line limit, and after layout shows the toggle
 * only if the text has more lines than the limit. The click listener keeps its own expanded flag
 * and swaps the arrow icon and the label on each toggle. The XML constructor reads the styleable
 * attributes by index: 0 is max lines, 1 text, 2 color, 3 size.
 */
package ixnodor.com.cn.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

public class MoreTextView extends LinearLayout {

    protected TextView contentView;
    protected TextView expandButton;
    protected int textColor;
    protected float textSize;
    protected int maxLines;
    protected String text;
    /**
     * Read at construction from the color resource; used when no color attribute is given.
     */
    public int defaultTextColor = getResources().getColor(R.color.content);
    /**
     * 12sp in pixels; for example, at a density of 2 with font scale 1 this is 24px.
     */
    public int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
            getResources().getDisplayMetrics());
    public int defaultMaxLines = 3;

    public MoreTextView(Context context) {
        super(context);

        // initViews has to run first because applyContent writes to contentView; text is still
        // null here, so the content starts empty.
        initViews();
        setupExpandListener();
        maxLines = defaultMaxLines;
        applyContent(defaultTextColor, defaultTextSize, defaultMaxLines, text);

    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must come before readAttributes, since readAttributes calls applyContent,
        // which needs the child views.
        initViews();
        readAttributes(context, attrs);
        setupExpandListener();
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);


        contentView = new TextView(getContext());
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        expandButton = new TextView(getContext());
        expandButton.setText("展开");
        expandButton.setTextSize(14);
        expandButton.setTextColor(0xFF333333);
        expandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_arrow_down_xml),
                null, null, null);
        expandButton.setCompoundDrawablePadding(5);
        expandButton.setPadding(0, 20, 0, 0);

        addView(expandButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    }

    @SuppressLint("CustomViewStyleable")
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position, so the indices below must match the order in which the
        // styleable declares them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreTextViewStyle);
        textColor = a.getColor(2, defaultTextColor);
        // The default is 12 sp converted to pixels, because applyContent sets the size in px
        // units.
        textSize = a.getDimensionPixelSize(3, defaultTextSize);
        maxLines = a.getInt(0, defaultMaxLines);
        text = a.getString(1);
        // The parsed values are also stored in fields; maxLines is read again later by the
        // collapse animation and setText.
        applyContent(textColor, textSize, maxLines, text);
        a.recycle();
    }

    protected void applyContent(final int textColor, final float textSize, final int textMaxLines, final String text) {
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setText(text);

        // The height is fixed rather than a line limit set, which leaves room for the expand
        // animation to resize it; for example, a 32px line height with 3 lines gives 96px.
        contentView.setHeight(contentView.getLineHeight() * textMaxLines);
        // Posting waits until the text has been laid out, because before layout getLineCount
        // reports 0 and the toggle would always be hidden.
        post(() -> updateExpandVisibility(textMaxLines));
    }

    private void updateExpandVisibility(int textMaxLines) {
        // For example, 5 laid-out lines with a limit of 3 show the toggle; 3 or fewer hide it.
        expandButton.setVisibility(contentView.getLineCount() > textMaxLines ? VISIBLE : GONE);
    }

    private void setupExpandListener() {
        expandButton.setOnClickListener(new OnClickListener() {
            // Per-listener state that starts collapsed; setText and applyContent do not reset it.
            boolean expanded = false;

            @Override
            public void onClick(View v) {
                //中止contentView的动画
                contentView.clearAnimation();

                //获取当前contentView的高度
                final int deltaValue;
                final int startValue = contentView.getHeight();

                if (expanded) {
                    // Collapsing animates back to the maxLines field, not to the textMaxLines
                    // value passed to applyContent. In code-only construction maxLines is set to
                    // defaultMaxLines.
                    deltaValue = contentView.getLineHeight() * maxLines - startValue;
                    expandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_arrow_down_xml),
                            null, null, null);
                    expandButton.setText("展开");
                } else {
                    // For example, a 32px line height, 7 lines and a start height of 96px give a
                    // delta of 128, so the view grows to 224px.
                    deltaValue = contentView.getLineHeight() * contentView.getLineCount() - startValue;
                    expandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_arrow_up_xml),
                            null, null, null);
                    expandButton.setText("收起");
                }

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // interpolatedTime{0 1}
                        int newHeight = (int) (startValue + deltaValue * interpolatedTime);
                        contentView.setHeight(newHeight);
                    }
                };
                animation.setDuration(350);
                contentView.startAnimation(animation);
                // The flag flips as soon as the animation starts, not when it ends.
                expanded = !expanded;//记录operation的状态

            }
        });
    }

    /**
     * Text set directly on the returned view does not rerun the overflow check that decides
     * whether the toggle shows.
     */
    public TextView getTextView() {
        return contentView;
    }

    /**
     * Re-runs the overflow check after layout, so the toggle's visibility follows the text.
     */
    public void setText(CharSequence text) {
        // Only the text changes; the current height and the expanded flag stay as they are.
        contentView.setText(text);
        post(() -> updateExpandVisibility(maxLines));
    }
}
