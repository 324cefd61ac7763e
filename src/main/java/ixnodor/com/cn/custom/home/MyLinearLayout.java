package ixnodor.com.cn.custom.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The fixed tab bar that the home screen shows over the scroll view once the page has scrolled far
 * enough. While it is shown it takes the touches that land on it, so they do not reach the scroll
 * view below.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of super is ignored: returning true claims every gesture that starts here,
        // even where the bar is not clickable.
        super.onTouchEvent(event);
        return true;
    }
}
