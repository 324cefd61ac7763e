// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: the one player playing now, paused, resumed and released with the page.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Only one player plays at a time: starting one makes it the current one and stops the one before. */
public class GSYVideoManager {

    private static StandardGSYVideoPlayer current;

    /** Called by a player that starts playing. */
    public static void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player && !current.isWindowFullOf(player)) {
            current.release();
        }
        current = player;
    }

    public static void onPause() {
        if (current != null) current.onVideoPause();
    }

    public static void onResume() {
        if (current != null) current.onVideoResume();
    }

    /** Stops and releases the current player (and its full-screen copy). */
    public static void releaseAllVideos() {
        if (current != null) {
            StandardGSYVideoPlayer player = current;
            current = null;
            player.release();
        }
    }

    /**
     * Leaves full screen if a player of this activity is in it, going on in the small player from
     * the same position. True if it did.
     */
    public static boolean backFromWindowFull(Context context) {
        return StandardGSYVideoPlayer.backFromFull(context);
    }
}
