/*
 * A vertical layout holding a text view and a toggle label that clips long HTML text to a maximum
 * line count and animates between the clipped and full heights. setText sets needsMeasure, and the
 * next onMeasure counts lines without a limit. If there are more than maxLines, it records the
 * full text height, the clipped height and the extra space below the text, then shows the toggle.
 * toggle flips collapsed and runs a HeightAnimation between those heights, changing both the
 * layout height and the text's max height on each frame. Touches to children are blocked while it
 * runs.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

public class ExpandableTextView extends LinearLayout {

    TextView contentView;
    TextView expandView;

    int maxLines = 0;
    int animDuration = 0;
    boolean needsMeasure = false;
    int fullHeight = 0;
    boolean collapsed = true;
    int expandedHeight = 0;
    int bottomPadding = 0;
    boolean animating = false;
    private boolean overflow = false;
    OnExpandListener listener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * 初始化控件
     * @param context ctx
     * @param attrs attribute set
     */
    private void init(Context context, AttributeSet attrs) {

        setOrientation(VERTICAL);

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        // Styleable index 1 is the line limit (default 10) and index 0 is the duration in ms
        // (default 500).
        maxLines = attributeArray.getInteger(1, 10);
        animDuration = attributeArray.getInteger(0, 500);
        attributeArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must exist among the inflated children; expandView is used without a null
        // check.
        contentView = findViewById(R.id.id_source_textview);
        expandView = findViewById(R.id.id_expand_textview);

        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * 切换控件高度
     */
    public void toggle() {
        // The state after the flip: true means the view is collapsing and shrinks to the clipped
        // height.
        boolean changeCollapsed = !collapsed;

        collapsed ^= true;
        final HeightAnimation mAnimation;
        if (changeCollapsed) {
            expandView.setText("展开");
            if (listener != null) {
                listener.onExpandChanged(true);
            }
            mAnimation = new HeightAnimation(getHeight(), expandedHeight);
        } else {
            expandView.setText("收起");
            if (listener != null) {
                listener.onExpandChanged(false);
            }
            // Expanding targets the full text height plus the space below the text, which is
            // measured in onMeasure.
            mAnimation = new HeightAnimation(getHeight(), fullHeight + bottomPadding);
        }

        //设置动画直接停到最后一帧
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clearAnimation();
        startAnimation(mAnimation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children receive no touches while a height animation is running.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Work is done only after setText; other passes keep the last measured heights.
        if (getVisibility() == View.GONE || !needsMeasure){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        expandView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text leaves the toggle GONE, so the view never offers expand or collapse.
        if (contentView.getLineCount() <= maxLines){
            overflow = false;
            return;
        }
        overflow = true;

        fullHeight = measureTextHeight(contentView);
        contentView.setMaxLines(maxLines);
        expandView.setVisibility(VISIBLE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // While collapsed, the real heights exist only after layout, so the padding and clipped
        // height are read in a posted runnable.
        if (collapsed) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    bottomPadding = getHeight() - contentView.getHeight();
                    expandedHeight = getMeasuredHeight();
                }
            });
        } else {
            // When expanded, the clipped measure is recorded, then the lines are unclamped and the
            // view is remeasured at full height.
            bottomPadding = getMeasuredHeight() - contentView.getMeasuredHeight();
            expandedHeight = getMeasuredHeight();
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int measureTextHeight(TextView textView){
        Layout mLayout = textView.getLayout();
        // The top of the line one past the last equals the bottom of the text; for example, 12
        // lines of 40 px give 480 px plus the top and bottom compound padding.
        int lastLineBottom = mLayout.getLineTop(textView.getLineCount());

        return lastLineBottom + textView.getCompoundPaddingBottom() + textView.getCompoundPaddingTop();
    }

    public void setText(String text){
        needsMeasure = true;
        contentView.setText(Html.fromHtml(text));
        contentView.invalidate();
    }

    public void setText(String text, boolean needCollapsed) {
        collapsed = needCollapsed;
        if (collapsed) {
            expandView.setText("展开");
        } else {
            expandView.setText("收起");
        }

        clearAnimation();
        setText(text);
        // Clears any fixed height left by an earlier HeightAnimation so the new text can measure
        // itself; this needs layout params, so the view must already have them.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;

        invalidate();
    }

    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    //动画
    private class HeightAnimation extends Animation {
        int startHeight = 0;
        int endHeight = 0;

        public HeightAnimation(int startHeight, int endHeight) {
            setDuration(animDuration);
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);

            // Linear step: from 200 to 500 at time 0.5 gives 350 px, and the text may use 350
            // minus bottomPadding.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            //设置TextView控件展开收缩的最大高度
            contentView.setMaxHeight(newHeight - bottomPadding);
//          设置布局的高度
            getLayoutParams().height = newHeight;

//          重新布局
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


    public interface OnExpandListener {
        /**
         * toggle passes true when the view collapses and false when it expands.
         */
        void onExpandChanged(boolean collapsed);
    }
}
