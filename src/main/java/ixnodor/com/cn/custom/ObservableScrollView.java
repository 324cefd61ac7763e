/*
 * A ScrollView that passes each scroll-position change to a single optional listener.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带有监听滑动事件的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener listener = null; // 监听对象

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置监听事件
     *
     * @param scrollViewListener 监听器
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is kept: a new call replaces the previous one, and null stops the
        // callbacks.
        listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handles the change before the listener is told about it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (listener != null) { //判断是否注册了监听器
            // 监听事件触发
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * The view itself is passed along so that one listener can serve several scroll views.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
