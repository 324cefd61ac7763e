/*
 * Draws three filled blue bars whose tops jump to random heights, as a simple audio-level
 * animation. onMeasure derives the bar width and a height unit from the measured size. While
 * animating is true, each onDraw schedules a one-shot Timer that picks new random levels after 600
 * ms and posts a message to refreshHandler. The handler invalidates the view, so onDraw runs again
 * and repeats the cycle. startAnimation and stopAnimation only set the flag and redraw.
 */
package ixnodor.com.cn.custom.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AudioColumnView extends View {
    private Paint paint;
    private RectF columnRect1, columnRect2, columnRect3;
    private int barCount = 3;
    private double columnWidth;
    private int viewWidth;
    private int viewHeight;

    private Random random;

    private int barLevel1, barLevel2, barLevel3;
    private int levelHeight;
    private boolean animating = true;

    public AudioColumnView(Context context) {
        this(context, null);
    }

    public AudioColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width is split into 2*barCount+1 equal slots so bars and gaps alternate, with a gap
        // at each edge; e.g. 140 px gives 7 slots of 20 px, and bars at 20-40, 60-80 and 100-120.
        // Integer division runs before the conversion to double, so any remainder is dropped.
        columnWidth = viewWidth / (barCount * 2 + 1);

        // levelHeight is the exclusive bound for the random levels, and onDraw multiplies a level
        // by 5, so a bar top can land from 1 px down to about the full height. Random.nextInt
        // throws when this is 0, i.e. for a view under 5 px tall.
        levelHeight = viewHeight / 5;
    }

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0x1234) {
                invalidate();
            }
        }
    };

    private void initView() {
        random = new Random();
        paint = new Paint();
        paint.setColor(Color.parseColor("#36AFDF"));
        paint.setStyle(Paint.Style.FILL);
        columnRect1 = new RectF();
        columnRect2 = new RectF();
        columnRect3 = new RectF();
    }
   
    public void startAnimation() {
        animating = true;
        invalidate();
    }
  
    /**
     * The last random levels stay drawn, but a Timer already scheduled still fires once and causes
     * one more redraw with new levels; that redraw schedules nothing further.
     */
    public void stopAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating) {
            // Each frame drawn while animating creates its own Timer that fires once after 600 ms
            // and then cancels itself, giving roughly one new frame every 600 ms.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {  
                    // Levels are written on the Timer thread; the message is sent only after all
                    // three are set, so the redraw it triggers reads the new values.
                    barLevel1 = random.nextInt(levelHeight);
                    barLevel2 = random.nextInt(levelHeight);
                    barLevel3 = random.nextInt(levelHeight);

                    refreshHandler.sendEmptyMessage(0x1234);
                    timer.cancel();
                }
            }, 600);
        }

        // The top is barLevel*5+1 and the bottom is fixed at 90% of the height; e.g. at height
        // 100, levelHeight is 20, and a level of 12 gives a bar from 61 down to 90.
        columnRect1.set((float) columnWidth, barLevel1 * 5 + 1,
                (float) (columnWidth * 2), (float) (viewHeight * 0.9));

        columnRect2.set((float) (columnWidth * 3), barLevel2 * 5 + 1,
                (float) (columnWidth * 4), (float) (viewHeight * 0.9));

        columnRect3.set((float) (columnWidth * 5), barLevel3 * 5 + 1,
                (float) (columnWidth * 6), (float) (viewHeight * 0.9));

        canvas.drawRect(columnRect1, paint);
        canvas.drawRect(columnRect2, paint);
        canvas.drawRect(columnRect3, paint);
    }
}
