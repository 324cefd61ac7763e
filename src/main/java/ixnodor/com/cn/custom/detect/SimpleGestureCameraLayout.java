/*
 * RelativeLayout that turns horizontal flings into swipe-left and swipe-right callbacks on the
 * listener set through setCameraGestureImp. Every touch event reaching the layout goes to a
 * GestureDetector that uses the layout itself as its listener. onDown returns true so the detector
 * keeps receiving the rest of the gesture, and onFling compares the start and end X positions to
 * choose the callback.
 */
package ixnodor.com.cn.custom.detect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SimpleGestureCameraLayout extends RelativeLayout implements GestureDetector.OnGestureListener {
    private boolean gestureBlocked = false;
    GestureDetector gestureDetector = new GestureDetector(this);
    private CameraGestureListener cameraGestureListener;
    public interface CameraGestureListener{
        void onSwipeRight();
        void onSwipeLeft();
    }

    private void initGesture(){

    }
    public SimpleGestureCameraLayout(Context context) {
        super(context);
        initGesture();
    }

    public SimpleGestureCameraLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initGesture();
    }

    public SimpleGestureCameraLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initGesture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's answer becomes the touch result; because onDown returns true, the layout
        // consumes ACTION_DOWN and receives the later move and up events.
        return gestureDetector.onTouchEvent(event);
    }

    public void setCameraGestureImp(CameraGestureListener cameraGestureListener){
        this.cameraGestureListener = cameraGestureListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Distances are in pixels, so a fling must travel more than 120 px horizontally. With a
     * velocity threshold of 0, any fling with nonzero horizontal velocity passes the speed check.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 0;
    private static final int SWIPE_MAX_OFF_PATH = 20;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(gestureBlocked)
            return false;

        //左右滑动
        final float distance_1_x = e1.getX();
        final float distance_2_x = e2.getX();
        final float distance_1_y = e1.getY();
        final float distance_2_y = e2.getY();

        try {
            // e.g. moving from x=100 to x=300 is +200, more than 120, so onSwipeRight fires; 300
            // to 100 fires onSwipeLeft; a move of 80 either way fires neither. Vertical travel is
            // not checked here.
            if ((distance_2_x - distance_1_x) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                cameraGestureListener.onSwipeRight();
            } else if ((distance_1_x - distance_2_x) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                cameraGestureListener.onSwipeLeft();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //下滑
        if (e2.getY() - e1.getY() > SWIPE_MAX_OFF_PATH
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        }
        // Returns false, reporting the fling as not consumed.
        return false;
    }

}
