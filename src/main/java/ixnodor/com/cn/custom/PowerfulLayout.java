/*
 * Makes a frame pinch-zoomable and pannable. Touches with more than one finger go to a
 * ScaleGestureDetector, whose listener scales the whole layout and stores the new factor in
 * preScale when the pinch ends. Single-finger touches feed a ViewDragHelper. It may capture a
 * child only while preScale is above 1, and it clamps the child to the extra room the zoom
 * creates. The clamps read the size saved in onSizeChanged, so they depend on the layout having
 * been sized first.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.nineoldandroids.view.ViewHelper;

public class PowerfulLayout extends FrameLayout {

    private ScaleGestureDetector scaleDetector = null;
    /**
     * When true, this layout takes every touch from its children. When false, children get touches
     * first, and onTouchEvent sees only the gestures that no child consumes.
     */
    public boolean interceptTouch = false;
    private int viewWidth;
    private int viewHeight;
    /**
     * Scale factor saved when the last pinch ended; drag capture and both clamp ranges are
     * computed from it.
     */
    private float preScale = 1.0f;
    private float tempScale;
    private ViewDragHelper dragHelper;

    public PowerfulLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDetectors(context);
    }

    public PowerfulLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerfulLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initDetectors(Context context) {
        dragHelper = ViewDragHelper.create(this, dragCallback);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return interceptTouch;
    }

    /**
     * Position of the last single-finger DOWN, compared on UP to tell a tap from a drag.
     */
    float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        try {
            // Multi-touch goes to the scale detector, so a pinch scales the frame.
            if (event.getPointerCount() != 1) {
                return scaleDetector.onTouchEvent(event);
            }

            // DOWN and MOVE also reach the drag helper, so it can capture and move a child.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragHelper.processTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragHelper.processTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    //判断是点击事件还是移动事件
                    float upX = event.getX();
                    float upY = event.getY();
                    float moveSquare = (upX - downX) * (upX - downX) + (upY - downY) * (upY - downY);
                    // The squared distance avoids a square root; 30 is about 5.5 pixels. A lift 3
                    // px right and 4 px down (9 + 16 = 25) counts as a tap and goes to
                    // FrameLayout's normal handling.
                    if (moveSquare > 30) {
                        dragHelper.processTouchEvent(event);
                        scaleDetector.onTouchEvent(event);
                        return true;
                    }
                    super.onTouchEvent(event);
                    return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every other action, and any caught exception, still returns true so the layout keeps
        // receiving the rest of the gesture.
        return true;
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Children can be dragged only while zoomed in; at scale 1 or below nothing is
            // captured.
            return preScale > 1.0f;
        }


        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The allowed range is centred on 0 and spans half the width the zoom adds: width 1000
            // at scale 1.5 allows left from -250 to 250.
            if (left < (viewWidth - viewWidth * preScale) / 2) {
                left = (int) (viewWidth - viewWidth * preScale) / 2;
            }
            if (left > (viewWidth * preScale - viewWidth) / 2) {
                left = (int) (viewWidth * preScale - viewWidth) / 2;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (top < (viewHeight - viewHeight * preScale) / 2) {
                top = (int) (viewHeight - viewHeight * preScale) / 2;
            }
            if (top > (viewHeight * preScale - viewHeight) / 2) {
                top = (int) (viewHeight * preScale - viewHeight) / 2;
            }
            return top;
        }

    };

    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float preSpan = detector.getPreviousSpan();
            float currentSpan = detector.getCurrentSpan();
            if (currentSpan < preSpan) {
                // Both branches equal preScale + (currentSpan - preSpan) / 1000, so 1000 pixels of
                // finger spread change the scale by 1.
                tempScale = preScale - (preSpan - currentSpan) / 1000;
            } else {
                tempScale = preScale + (currentSpan - preSpan) / 1000;
            }

            if (tempScale > 0.5) {
                ViewHelper.setScaleX(PowerfulLayout.this, tempScale);
                ViewHelper.setScaleY(PowerfulLayout.this, tempScale);
            }
            // Returning false keeps the detector's previous span at the span where the pinch
            // began. The delta above is therefore the total change since onScaleBegin: start span
            // 400, current span 600 and preScale 1.0 give 1.2.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Saves the pinch result so the next pinch and the drag clamps start from it.
            preScale = tempScale;
        }
    }

    public float getPreScale() {
        return preScale;
    }
}
