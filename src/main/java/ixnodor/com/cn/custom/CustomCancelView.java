/*
 * Draws a filled quarter-circle in the view's bottom-right corner that slides in and out
 * diagonally. The view starts GONE; animateShowWithCallback parks it off-screen by its own
 * measured size on first use, then animates translation to zero (show) or back to the off-screen
 * offset (hide) after a 500 ms delay. animationState records whether an animation is idle or
 * running and which direction it last took, so repeated requests in the same direction are
 * dropped. onMeasure sets the radius from the measured size, and onDraw uses it.
 */
package ixnodor.com.cn.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;

public class CustomCancelView extends View {
    private Paint paint;

    /**
     * High nibble: 0x1000 means idle, 0x2000 means running; low bits: 0x1 means show, 0x2 means
     * hide. The initial value carries neither direction bit, so the first show or hide is never
     * skipped.
     */
    private int animationState = 0x1000;

    private float radius;
    /** The default size to use for this view. */
    private int defaultSizeDp = 150;

    private float pressedRadiusDelta = 20;
    private boolean expanded = false;
    private boolean firstLayout = true;

    public CustomCancelView(Context context) {
        this(context, null);
    }

    public CustomCancelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCancelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomCancelView, defStyle, 0);
        int color = ta.getColor(0, Color.RED);
        // Only a starting value: onMeasure replaces radius on every measure pass.
        radius = ta.getDimension(1, 0);
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(color);

        // Hidden until the first show animation starts; onAnimationStart makes it VISIBLE.
        this.setVisibility(View.GONE);
    }

    public void animateShow(boolean show) {
        animateShowWithCallback(show, null);
    }

    public void animateShowWithCallback(final boolean show, final Callback<Void> showCallback) {

        // Measured size is only known after a layout, so the off-screen offset is applied here
        // rather than in the constructor.
        if (firstLayout) {
            setTranslationX(getMeasuredWidth());
            setTranslationY(getMeasuredHeight());
            firstLayout = false;
        }

        // Skips a show while a show is running or finished, and likewise a hide, so the listener
        // state stays consistent.
        if (show && (animationState & 0x1) != 0) return;

        if (!show && (animationState & 0x2) != 0) return;

        animate().
                translationX(show ? 0 : this.getMeasuredWidth()).
                translationY(show ? 0 : this.getMeasuredHeight()).
                setDuration( 300).
                setInterpolator(new DecelerateInterpolator()).
                setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (show && getVisibility() != View.VISIBLE)
                            setVisibility(View.VISIBLE);
                        animationState = 0x2000 | (show ? 0x1 : 0x2);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The callback fires only after a hide completes; it is not called after a
                        // show.
                        if (!show && showCallback != null)
                            showCallback.onCall(null);

                        animationState = 0x1000 | (show ? 0x1 : 0x2);
                    }

                }).setStartDelay(500).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the bottom-right corner, so only the quarter of the circle inside
        // the view is drawn.
        canvas.translate(getWidth(), getHeight());
        canvas.drawCircle(0, 0, radius + ((expanded)?pressedRadiusDelta:0), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth, finalHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = widthSize;
        } else {
            // Fall back to the default size
            finalWidth = DensityUtils.dp2px(App.getInstance(), defaultSizeDp);
        }


        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = heightSize;
        } else {
            finalHeight = DensityUtils.dp2px(App.getInstance(), defaultSizeDp);
        }

        this.setMeasuredDimension(finalWidth, finalHeight);
        // Example: a 150 dp default at density 2 gives 300 px, so radius is 300 - 20 = 280 and the
        // arc nearly fills the square.
        radius = Math.min(finalWidth, finalHeight) - pressedRadiusDelta;
    }

    public interface Callback<T> {
        void onCall(T value);
    }
}
