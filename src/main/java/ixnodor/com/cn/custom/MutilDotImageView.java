/*
 * Draws pulsing marker dots over the image this view displays. Each dot gives a box as fractions
 * of the displayed image's width and height, plus anchor fractions that pick a point inside that
 * box. onDraw turns those fractions into view pixels using the image matrix scale and an offset
 * that centres the image, then draws a filled inner circle and a fading outer ring. A Handler loop
 * that starts at construction grows the ring from the inner to the outer radius every 130ms and
 * wraps around, until the view is detached.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ixnodor.com.cn.model.Dot;

import java.util.ArrayList;
import java.util.List;

public class MutilDotImageView extends AppCompatImageView {

    Bitmap bitmap;

    /*
     * 控件的宽度和高度
     * */
    int viewHeight;
    int viewWidth;
    int drawableWidth, drawableHeight;
    //适配后的图片实宽高
    int realWidth;
    int realHeight;

    //图片的起点
    int startX;
    int startY;
    /**
     * 画笔
     */
    private Paint strokePaint, fillPaint;

    //标注点
    private List<Dot> dots;
    //标注点的半径
    int innerRadius = 10, outerRadius = 30;

    /**
     * Radius of the pulsing ring; it cycles from innerRadius up to outerRadius.
     */
    int currentRadius = 10;
    boolean isAnimating = false;
    int tempX = 0;
    int tempY = 0;
    int tempWidth = 0;
    int tempHeight = 0;
    /**
     * With the default radii, one pulse is 20 steps of 130ms, about 2.6 seconds.
     */
    private int refreshInterval = 130;
    /**
     * The handler re-sends its own message to itself, so once started the pulse runs without any
     * outside calls.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1911) {
                if (currentRadius >= outerRadius) {
                    currentRadius = innerRadius;
                }
                // Alpha fades as the ring grows: radius 10 gives 255, 20 gives 127 and 29 gives 12
                // with the default radii.
                strokePaint.setAlpha((int) ((outerRadius - currentRadius) * 255.0 / (outerRadius - innerRadius)));
                currentRadius++;
                invalidate();
                sendEmptyMessageDelayed(1911, refreshInterval);
            }
        }
    };

    public MutilDotImageView(Context context) {
        super(context);
        initPaints();
    }

    public MutilDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MutilDotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view size is read again on every draw, so the marker positions follow layout
        // changes.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        if (getDrawable() != null) {
            drawableWidth = getDrawable().getBounds().width();
            drawableHeight = getDrawable().getBounds().height();
            Matrix matrix = getImageMatrix();
            float[] values = new float[10];
            matrix.getValues(values);
            getDrawable().getIntrinsicWidth();
            // Only the scale entries of the matrix are used; the offset is computed by centring,
            // so positions match only when the scale type centres the image.
            float sx = values[Matrix.MSCALE_X];
            float sy = values[Matrix.MSCALE_Y];
            realWidth = (int) (drawableWidth * sx);
            realHeight = (int) (drawableHeight * sy);

            // Before the image has a size, the stored list is cleared and nothing is drawn; after
            // setData this is the caller's own list object.
            if (realWidth <= 0) {
                dots.clear();
                return;
            }
            //以图片中点对齐
            startX = (viewWidth - realWidth) / 2;
            startY = (viewHeight - realHeight) / 2;

            for (int index = 0; index < dots.size(); index++) {
                Dot dot = dots.get(index);

                float left_x = startX + dot.getX1() * realWidth;
                float right_x = startX + dot.getX2() * realWidth;
                float top_y = startY + dot.getY1() * realHeight;
                float buttom_y = startY + dot.getY2() * realHeight;
                float anchor_x = dot.getAnchor_x();
                float anchor_y = dot.getAnchor_y();
                //修正锚点坐标
                float mark_x = left_x * (1.0f - anchor_x) + right_x * anchor_x;
                float mark_y = top_y * (1.0f - anchor_y) + buttom_y * anchor_y;

                // The ring is drawn before the filled dot, so the dot sits on top of the ring.
                canvas.drawCircle(mark_x, mark_y, currentRadius, strokePaint);
                canvas.drawCircle(mark_x, mark_y, innerRadius, fillPaint);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        bitmap = null;
        // Clearing the handler's queue ends the pulse loop.
        animationHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void initPaints() {
        dots = new ArrayList<>();


        /**
         * 外画笔
         */
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The pulse starts here, at construction, before the view is attached.
        animationHandler.sendEmptyMessageDelayed(1911, refreshInterval);
    }

    /**
     * A null or empty list is ignored and the previous dots stay. A given radius also sets the
     * ring range to radius up to double it, for example 8 to 16; null keeps 10 to 30.
     */
    public void setData(List<Dot> list, Integer dotradius) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.dots = list;
        if (dotradius != null) {
            this.innerRadius = dotradius;
            this.currentRadius = dotradius;
            this.outerRadius = 2 * dotradius;
        }
        this.invalidate();
    }

    /**
     * Returns the stored list itself, which onDraw may clear.
     */
    public List<Dot> getList() {
        return dots;
    }

    /**
     * These values come from the last onDraw and stay 0 until the first draw with an image.
     */
    public int getRealWidth() {
        return realWidth;
    }

    public int getRealheight() {
        return realHeight;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

}
