package ixnodor.com.cn.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread for an activity; a task whose activity has finished by then
 * is dropped.
 */
public class DelayedHandler {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The main-thread handler to post on. */
    public static Handler get(Activity activity) {
        // The activity is not used; every caller gets the same main-thread handler.
        return MAIN;
    }

    public static void postDelayedTask(final Activity activity, final Runnable task, long delayMillis) {
        MAIN.postDelayed(() -> {
            // Checked when the task is due, not when it is posted; a null activity drops the task
            // too.
            if (activity != null && !activity.isFinishing()) {
                task.run();
            }
        }, delayMillis);
    }

    public static void postTask(Activity activity, Runnable task) {
        // Even with no delay the task runs later, after the message the main thread is handling
        // now.
        postDelayedTask(activity, task, 0);
    }
}
