/*
 * Shows a row of vertical bars that rise and fall like a spectrum meter while the view is attached
 * to a window. Attributes set the bar colour, count, width and delay. onLayout rebuilds the bars
 * with random starting heights and computes their shared baseline and spacing. A worker loop on a
 * single-thread executor gives each bar a sine-shaped height, sleeps speed milliseconds and then
 * sends a message to the handler, which calls invalidate. onDraw paints the bars left to right
 * from the bar list and baseline that the other methods fill in.
 */
package com.nordavik.mp3recorderlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpectrumView extends View {
    private String tag = getClass().getSimpleName();
    private List<Bar> bars;
    private float barWidth; // 矩形宽度 px
    private float barX; // 矩形的左上x px
    private float barSpacing; // 矩形间隔 px
    private float baseline; // 基准线

    private int barColor = Color.RED; // 默认红色
    private int barCount; // 矩形数目
    /**
     * Milliseconds the worker sleeps between frames.
     */
    private int speed;
    private Paint paint;
    private ExecutorService executor;
    private Runnable animator;
    /**
     * Volatile so the worker thread sees the change made in onDetachedFromWindow.
     */
    private volatile boolean animating;

    public SpectrumView(Context context) {
        // This constructor skips readAttributes, so barCount stays 0 and onLayout creates no bars.
        super(context);
        init();
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public SpectrumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
        barColor = typedArray.getColor(R.styleable.SpectrumView_rectangle_color, Color.RED);
        // The defaults are 4 bars, each 5 px wide, with a 40 ms delay (1000 / 25, about 25 frames
        // per second).
        barCount = typedArray.getInt(R.styleable.SpectrumView_rectangle_num, 4);
        barWidth = typedArray.getDimension(R.styleable.SpectrumView_rectangle_width, 5);
        speed = typedArray.getInt(R.styleable.SpectrumView_rectangle_speed, 1000 / 25);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // init runs after readAttributes, so the paint takes the colour from the attribute.
        paint.setColor(barColor);

        bars = new ArrayList<>();

        executor = Executors.newSingleThreadExecutor();

        animator = new Runnable() {
            @Override
            public void run() {
                float i = 0;
                while (animating) {
                    try {
                        for (int j = 0; j < bars.size(); j++) {
                            // Each bar is one radian ahead of the previous one, so the bars move
                            // as a travelling wave. At i = 0, bar 0 has a height of 0 and bar 1
                            // about 0.84 of the full height.
                            float angle = (float) Math.abs(Math.sin(i + j));
                            Log.d(tag, "run: i:" + i);
                            // The height is scaled to the content height between the top padding
                            // and the baseline.
                            bars.get(j).setHeight(((baseline - getPaddingTop()) * angle));
                        }

                        Thread.sleep(speed);
                        redrawHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The phase advances by 0.1 radian per frame, including frames where the sleep
                    // was interrupted.
                    i += 0.1;
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animating = true;
        executor.submit(animator);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The worker finishes its current frame and sleep before it sees the cleared flag.
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The baseline is the bottom edge of the content area, and bars grow upward from it.
        baseline = getHeight() - getPaddingBottom();

        Random random = new Random();
        if (bars != null) {
            bars.clear();
        }

        for (int j = 0; j < barCount; j++) {
            // nextInt(10) + 1 gives 1 to 10, so each bar starts at 10% to 100% of the content
            // height.
            double boost = (random.nextInt(10) + 1) * 0.1;
            bars.add(new Bar((float) (boost * (getHeight() - getPaddingBottom() - getPaddingTop()))));
        }

        // The width left after the bars is split into barCount - 1 gaps, so the last bar ends at
        // the right padding. Example: 100 px wide with no padding and 4 bars of 5 px gives gaps of
        // 80 / 3 ≈ 26.7 px. With one bar the float division yields a non-finite value, which is
        // only added after that bar has been drawn.
        barSpacing = (getWidth() - getPaddingLeft() - getPaddingRight() - barWidth * barCount) / (barCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // barX is reset every frame before the bars are laid out from the left padding.
        barX = 0 + getPaddingLeft();
        for (int j = 0; j < bars.size(); j++) {
            Bar bar = bars.get(j);
            canvas.drawRect(barX, baseline - bar.getHeight2(), barX + barWidth, baseline, paint);
            barX += barSpacing + barWidth;
        }
    }

    public class Bar {
        private float height;

        public Bar(float height) {
            this.height = height;
        }

        public float getHeight2() {
            return height;
        }

        public void setHeight(float height2) {
            this.height = height2;
        }

    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * view, and invalidate runs there.
     */
    private Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
}
