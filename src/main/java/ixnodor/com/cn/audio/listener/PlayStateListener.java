package ixnodor.com.cn.audio.listener;

import ixnodor.com.cn.model.AudioModel;

/**
 * What PlayService reports to the screen that shows the playing item.
 */
public interface PlayStateListener {

    /**
     * A new item starts loading.
     */
    void onPrepare(AudioModel audio);

    /**
     * Playback started or resumed.
     */
    void onPlay();

    /**
     * Playback paused. This is not the activity lifecycle method.
     */
    void onPause();

    /**
     * @param position the playing position in ms, about once a second
     */
    void onProgress(int position);

    /**
     * @param percent 0..100 of the stream buffered
     */
    void onBufferingUpdate(int percent);
}
