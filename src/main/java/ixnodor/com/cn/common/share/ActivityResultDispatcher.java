/*
 * Holds one pending listener in a static field. dispatch() clears the field before invoking it, so
 * a result that arrives with no listener set is dropped, and a listener registered later replaces
 * any earlier one.
 */
package ixnodor.com.cn.common.share;

import android.content.Intent;

/**
 * 把分享 SDK（如微博客户端）以请求码 1 返回的结果交给发起这次分享的一方。
 * 发起分享时 {@link #setListener} 登记，收到结果后只派发一次。
 */
public class ActivityResultDispatcher {

    public interface ResultListener {
        void onShareResult(Intent data);
    }

    private static ResultListener listener;

    public static void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    public static void dispatch(Intent data) {
        ResultListener current = listener;
        listener = null;
        if (current != null) {
            current.onShareResult(data);
        }
    }
}
