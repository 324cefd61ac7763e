package ixnodor.com.cn.utils;

import android.content.Context;

/**
 * Reports of what went wrong, kept in the app log.
 */
public class ErrorReporter {

    public static void log(String msg) {
        // Only written to the log; nothing is sent anywhere.
        IxnodorUtils.log(msg);
    }

    /** A caught exception, written to the log file with its tag. */
    public static void report(String tag, Exception e) {
        IxnodorUtils.logException(tag, e);
    }

    /** Marks that a page was opened from the context; only logged. */
    public static void report(Context context) {
        // A null context is ignored; otherwise only the page's class name is logged.
        if (context != null) {
            IxnodorUtils.log("report " + context.getClass().getSimpleName());
        }
    }
}
