package com.nordavik.mp3recorderlib;

import java.util.Locale;

/**
 * Formats the recording time shown over the record button.
 */
public class TimeFormatUtil {

    /** Elapsed milliseconds as minutes, seconds and tenths, e.g. 65300 gives "01:05.3". */
    public static String formatTime(int millis) {
        // Milliseconds below a tenth are dropped, not rounded: 65399 also gives "01:05.3".
        int tenths = millis / 100;
        // Minutes have no upper cap, so 100 minutes or more prints three digits.
        return String.format(Locale.US, "%02d:%02d.%d", tenths / 600, tenths / 10 % 60, tenths % 10);
    }
}
