package ixnodor.com.cn.custom.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home screen's scroll view. snapEnabled is true only once the finger is lifted, so the home
 * screen snaps the settling scroll and never fights a drag; a snap turns it off again so that the
 * snap's own scrolling is not snapped once more.
 */
public class ObservableScrollView extends ixnodor.com.cn.custom.ObservableScrollView {

    public boolean snapEnabled;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(ScrollViewListener listener) {
        setScrollViewListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The flag is set before super runs, so scroll callbacks fired from inside
                // super.onTouchEvent already see it; after UP the fling started by super can be
                // snapped.
                snapEnabled = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snapEnabled = true;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void snapTo(int y) {
        // Turned off before scrolling, so the snap's own scroll callbacks do not start another
        // snap.
        snapEnabled = false;
        smoothScrollTo(0, y);
    }
}
