// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils: turns the activity with the phone while a player shows.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Follows the sensor between portrait and landscape until releaseListener(). */
public class OrientationUtils {

    private OrientationEventListener listener;

    /**
     * The player argument is not used in this stub. The library's OrientationUtils does use the
     * player it is given, for example to know whether that player is in full screen.
     */
    public OrientationUtils(final Activity activity, StandardGSYVideoPlayer player) {
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) return;
                if (degrees >= 60 && degrees <= 120) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (degrees >= 240 && degrees <= 300) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (degrees <= 30 || degrees >= 330) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        listener.enable();
    }

    /** Stops following the sensor. */
    public void releaseListener() {
        if (listener != null) {
            listener.disable();
            listener = null;
        }
    }
}
