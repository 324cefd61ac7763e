/*
 * Keeps a DetectSign box and draws it as a rounded-rectangle path on a PathMaskDrawable that wraps
 * the layout's original background. Each onDraw scales the box by the sign's rate, pads it by 13
 * px per side with 6 dp corners, and hands the path to the drawable. The caller sets the box
 * through setSign.
 */
package ixnodor.com.cn.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ixnodor.com.cn.detector.model.DetectSign;
import ixnodor.com.cn.utils.TensorflowLogger;

public class CustomLayout extends FrameLayout {
    private static final TensorflowLogger helper = new TensorflowLogger();

    private DetectSign sign;

    private PathMaskDrawable pathBackground;

    private Context context;

    public DetectSign getSign() {
        return sign;
    }

    public void setSign(DetectSign sign) {
        this.sign = sign;
    }

    public CustomLayout(Context context) {
        super(context);

        this.context = context;

        initBackground(context, null, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initBackground(context, attrs, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initBackground(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void initBackground(Context context, AttributeSet attrs, int defStyle) {
        //包装当前的背景
        pathBackground = new PathMaskDrawable(getBackground());
        // A non-null background also lets this FrameLayout run onDraw, which drives updateOutline.
        setBackground(pathBackground);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateOutline();
    }

    @SuppressLint("NewApi")
    private void updateOutline() {

        Path path = null;
        if (sign != null) {
            path = new Path();
            float rate = sign.getRate();
            // Example: x1 = 100 at rate 0.5 gives a left edge of 50 - 13 = 37 px; the other edges
            // grow outward by 13 px in the same way.
            path.addRoundRect((float) (sign.getX1() * rate - 13), (float) (sign.getY1() * rate - 13),
                    (float) (sign.getX2() * rate + 13), (float) (sign.getY2() * rate + 13), dpToPx(context, 6), dpToPx(context, 6), Path.Direction.CW);
        }

        if (path != null) {
            pathBackground.setPath(path);
            // With no sign set, the path is left unchanged and no redraw is requested.
            postInvalidate();
        }
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6 dp at density 2.75 gives 16.5 + 0.5 = 17.
        return (int) (dp * density + 0.5f);
    }

}
