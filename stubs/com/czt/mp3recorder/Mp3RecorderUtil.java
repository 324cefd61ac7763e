// Stand-in for the set-up helper of the builder-style MP3 recorder fork (com.czt.mp3recorder); the code named it by the obfuscated letter f.
package com.czt.mp3recorder;

import android.content.Context;

public class Mp3RecorderUtil {

    static Context appContext;
    static boolean showLog;

    /** Keeps the application context, and whether the recorder logs what it does. */
    public static void init(Context context, boolean showLog) {
        appContext = context.getApplicationContext();
        Mp3RecorderUtil.showLog = showLog;
    }
}
