package ixnodor.com.cn.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ixnodor.com.cn.custom.TopAudioView;
import ixnodor.com.cn.main.App;

/**
 * Passes the playing progress to the floating audio view of the current page (the TopAudioView
 * that TopAudioHelper attaches with id 2020).
 */
public class AudioProgressBroadcaster {

    private static final int TOP_AUDIO_VIEW_ID = 2020;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param progress 0..1 of the audio played, 1 when it has finished, below 0 when it was
     *                 stopped
     */
    public static void sendAudioProgress(final float progress) {
        // Posted to the main thread because views may only be touched there, whatever thread
        // reports the progress.
        MAIN.post(() -> {
            // The page is the one current when the post runs, not when it was sent.
            Activity activity = App.getCurrentActivity();
            if (activity == null) {
                return;
            }
            View view = activity.findViewById(TOP_AUDIO_VIEW_ID);
            // Pages without the floating audio view ignore the progress.
            if (view instanceof TopAudioView) {
                if (progress < 0) {
                    ((TopAudioView) view).resetProgress();
                } else {
                    ((TopAudioView) view).onProgressUpdate(progress);
                }
            }
        });
    }
}
