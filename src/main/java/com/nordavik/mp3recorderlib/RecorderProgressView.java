/*
 * Draws an animated recording indicator centred in the view: a rotating arc that fades around the
 * circle, a dot at the arc's head, a filled disc with a microphone icon, and two thin outer rings
 * that grow outward while fading. start() submits a loop to a single-thread executor that calls
 * postInvalidate about every 10 ms while running is true, and stop() clears the flag and cancels
 * the loop. Each onDraw advances the shared angle and ring radii, so the speed of the animation
 * follows the frame rate. All sizes are fractions of radius, half the smaller side, which is
 * recomputed every frame.
 */
package com.nordavik.mp3recorderlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class RecorderProgressView extends View {

    private Paint paint = new Paint();
    private float width, height;
    /**
     * With no positions given, SweepGradient spreads these three stops evenly around the circle,
     * so the arc is opaque at its 0° start and faint for the remaining two thirds.
     */
    private static int[] GRADIENT_COLORS = {Color.argb(255, 230, 85, 35),
            Color.argb(30, 230, 85, 35),
            Color.argb(30, 230, 85, 35)};

    // 画布中心为坐标系原点画圆形的半径
    private float radius;
    // 逆时针旋转角度
    private float angle = 0;
    // 外部圆环半径
    private float ringRadius1, ringRadius2;
    private boolean running;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Handle of the running redraw loop; start() checks it so a repeated call does not queue a
     * second loop while one is still active.
     */
    private Future task;

    public RecorderProgressView(Context context) {
        super(context);
        init();
    }

    public RecorderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecorderProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }


    public void start() {
        if (!running) {
            running = true;
        }
        if (task == null || task.isDone()) {
            // The single-thread executor runs loops one after another, so this only submits when
            // no loop is pending or running.
            task = executor.submit(redrawTask);
        }
    }

    public void stop() {
        running = false;
        // cancel(true) interrupts the sleeping worker; the loop catches the interruption, posts
        // one more redraw and then exits because running is already false.
        task.cancel(true);
    }

    private void updateSize() {
        width = getWidth();
        height = getHeight();
        radius = Math.min(width, height) / 2;
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateSize();
        // Every coordinate below is relative to the view centre.
        canvas.translate(width / 2, height / 2);

        // Angle grows by 2 degrees per frame and is brought back below 360 once it reaches it.
        if (angle >= 360) {
            angle -= 360;
        } else {
            angle += 2;
        }

        // 逆时针
        canvas.save();
        // Only the arc and its dot are rotated; the restore below keeps the disc, icon and rings
        // upright.
        canvas.rotate(-angle, 0, 0);


        // Example: a 400x400 view gives radius 200, a 24 px stroke and an arc centreline at 130
        // px.
        float progressStringWidth = radius * 0.12f;
        float radius2 = radius * 0.65f;

        // 圆环范围
        RectF oval = new RectF(-radius2, -radius2, radius2, radius2);

        // 红色弧
        resetPaint();
        paint.setStrokeWidth(progressStringWidth);
        paint.setStyle(Paint.Style.STROKE);
        // 角度渐变
        paint.setShader(new SweepGradient(0, 0, GRADIENT_COLORS, null));
        canvas.drawArc(oval, 0, 360, false, paint);

        // 绘制小圆点
        resetPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 230, 85, 35));
        // The dot sits at the arc's 0° point, where the gradient is opaque, and its diameter
        // equals the stroke width.
        canvas.drawCircle(radius * 0.65f, 0, progressStringWidth / 2, paint);

        canvas.restore();
        // 绘制圆形
        resetPaint();
        paint.setColor(Color.argb(255, 230, 85, 35));
        paint.setAntiAlias(true);
        // The filled disc reaches the arc centreline, so it covers the inner half of the stroke.
        canvas.drawCircle(0, 0, radius * 0.65f, paint);

        // 绘制麦克风
        resetPaint();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mic_white);
        if (bitmap != null)
            canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2, -bitmap.getHeight() / 2, paint);

        //绘制外部两圈圆环
        resetPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

        // 从半径0.65 + 环形半径0.12 / 2 到半径0.9 设置渐变透明度
        // 1. 半径小于0.65 + 0.12 / 2 时设置为0.65 + 0.12 / 2
        ringRadius1 = adjustRingRadius(ringRadius1);
        // The second ring trails 0.19 of radius outside the first and wraps through the same
        // adjustment, so the two rings stay spaced while they expand.
        ringRadius2 = adjustRingRadius(ringRadius1 + radius * 0.25f - radius * 0.12f / 2);

        paint.setColor(Color.argb(ringAlpha(ringRadius1), 230, 85, 35));
        canvas.drawCircle(0, 0, ringRadius1, paint);

        resetPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.argb(ringAlpha(ringRadius2), 230, 85, 35));
        canvas.drawCircle(0, 0, ringRadius2, paint);
    }

    /**
     * Keeps a ring radius between 0.71 and 1.09 of radius and moves it outward by 0.6 px per call.
     * Below the range it is raised to 0.71r. Above it, 0.38r is subtracted to wrap it back toward
     * the start. With radius 200 the range is 142 to 218, and a value of 219 becomes 143 before
     * the added 0.6.
     */
    private float adjustRingRadius(float ringRadiusOri) {
        float ringRadius = ringRadiusOri;

        if (ringRadius < radius * 0.65f + radius * 0.12f / 2) {
            ringRadius = radius * 0.65f + radius * 0.12f / 2;
        }

        // 大于0.9 + 0.25 - 0.12 / 2 时从0.65 + 0.12 / 2 重新开始
        if (ringRadius > radius * 0.9f + radius * 0.25f - radius * 0.12f / 2) {
            ringRadius -= (radius * 0.9f + radius * 0.25f - radius * 0.12f / 2) - (radius * 0.65f + radius * 0.12f / 2);
        }

        return ringRadius + 0.6f;
    }

    /**
     * 环形对应的alpha
     */
    private int ringAlpha(float radius) {
        // The ratio is 0 at 0.71r and reaches 1 at the full radius. With radius 200, a ring at 171
        // gives a ratio of 29/58 = 0.5 and an alpha of 15. Rings beyond the radius get alpha 0.
        float ratio = (radius - (this.radius * 0.65f) - this.radius * 0.12f / 2) / (this.radius - this.radius * 0.65f - this.radius * 0.12f / 2);
        if (ratio >= 1) return 0;
        return (int) (30 * (1 - ratio));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(widthMeasureSpec);
        int heightSize = measureSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY keeps the given size. AT_MOST caps it at 400 px, and any other mode uses 400 px.
     */
    private int measureSize(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int result = size;
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(400, size);
            } else {
                result = 400;
            }
        }
        return result;
    }

    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            // running is only read here and is set from start() and stop().
            while (RecorderProgressView.this.running) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                postInvalidate();
            }
        }
    };
}
