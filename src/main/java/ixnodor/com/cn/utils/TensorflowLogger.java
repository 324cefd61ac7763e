package ixnodor.com.cn.utils;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * A simple logging wrapper for tensorflow code.
 */
public final class TensorflowLogger {

    private static final Set<String> IGNORED_CLASSES = new HashSet<String>(3);

    static {
        // These frames sit above the real caller in the stack trace, so they are skipped when
        // picking the prefix.
        IGNORED_CLASSES.add("dalvik.system.VMStack");
        IGNORED_CLASSES.add("java.lang.Thread");
        IGNORED_CLASSES.add(TensorflowLogger.class.getCanonicalName());
    }

    private int minLogLevel = Log.DEBUG;

    private final String tag;
    private final String prefix;

    /**
     * Creates a new tensorflow logger.
     *
     * @param tag    the logging tag
     * @param prefix the message prefix or {@code null} to use the caller class name
     */
    public TensorflowLogger(String tag, String prefix) {
        this.tag = tag;
        if (prefix == null) prefix = getCallerClassName();
        // Adds ": " only to a non-empty prefix, so "" means no prefix at all.
        this.prefix = (prefix.length() > 0) ? prefix + ": " : prefix;
    }

    /**
     * Creates a new tensorflow logger with the "tensorflow" tag.
     *
     * @param prefix the message prefix or {@code null} to use the caller class name
     */
    public TensorflowLogger(String prefix) {
        this("tensorflow", prefix);
    }

    /**
     * Creates a new tensorflow logger.  Uses the caller class name as message prefix.
     */
    public TensorflowLogger() {
        this("tensorflow", null);
    }

    /**
     * Check if the specified log level is loggable.
     *
     * @param level the log level to check
     * @return {@code true} if the log level is loggable, otherwise {@code false}
     */
    public boolean isLoggable(int level) {
        // Messages at DEBUG or above are always logged; lower levels only when the tag is enabled
        // through Log.isLoggable.
        return level >= minLogLevel || Log.isLoggable(tag, level);
    }

    private static String getCallerClassName() {
        StackTraceElement[] callStack = Thread.currentThread().getStackTrace();

        for (StackTraceElement caller : callStack) {
            String callerClassName = caller.getClassName();
            if (!IGNORED_CLASSES.contains(callerClassName)) {
                String[] classNameComponents = callerClassName.split("\\.");
                int componentLength = classNameComponents.length;
                // Keeps the simple name, e.g. "a.b.Foo" gives "Foo"; nested classes keep their
                // "Outer$Inner" form.
                return classNameComponents[componentLength - 1];
            }
        }

        return TensorflowLogger.class.getSimpleName();
    }

    private String formatMessage(String message, Object... params) {
        // Formatting only runs when params are given, so a message with a literal % and no params
        // is logged unchanged.
        if (params.length > 0) message = String.format(message, params);
        return prefix + message;
    }

    /**
     * Sends a debug message to the log.
     *
     * @param message the message text or message format
     * @param params  the parameters to format the message
     * @see String#format(String, Object...)
     */
    public void debug(String message, Object... params) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, formatMessage(message, params));
    }

    /**
     * Sends an information message to the log.
     *
     * @param message the message text or message format
     * @param params  the parameters to format the message
     * @see String#format(String, Object...)
     */
    public void info(String message, Object... params) {
        if (isLoggable(Log.INFO)) Log.i(tag, formatMessage(message, params));
    }

    /**
     * Sends a warning message to the log.
     *
     * @param message the message text or message format
     * @param params  the parameters to format the message
     * @see String#format(String, Object...)
     */
    public void warn(String message, Object... params) {
        if (isLoggable(Log.WARN)) Log.w(tag, formatMessage(message, params));
    }

    /**
     * Sends an error message to the log.
     *
     * @param message the message text or message format
     * @param params  the parameters to format the message
     * @see String#format(String, Object...)
     */
    public void error(String message, Object... params) {
        if (isLoggable(Log.ERROR)) Log.e(tag, formatMessage(message, params));
    }

    /**
     * Sends an error message to the log.
     *
     * @param t       the exception throw
     * @param message the message text or message format
     * @param params  the parameters to format the message
     * @see String#format(String, Object...)
     */
    public void error(Throwable t, String message, Object... params) {
        if (isLoggable(Log.ERROR))
            Log.e(tag, formatMessage(message, params), t);
    }
}
