/*
 * Plays local recordings through one shared MediaPlayer, with isPlaying and isPaused mirroring its
 * state. init prepares a player, play loads and starts a file, pause and resume toggle it, and
 * stop releases it so that the next play builds a new one.
 */
package ixnodor.com.cn.helper.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 试听本地录音：one MediaPlayer for the recording screen's audition. The state flags are public
 * because the caller resets them when playback completes.
 */
public class AudioPlayManager {

    public static boolean isPlaying = false;
    public static boolean isPaused = false;

    private static MediaPlayer mediaPlayer;

    private AudioPlayManager() {
    }

    /**
     * Creates the player, or resets it for a new file.
     */
    public static void init(Context context) {
        // reset returns an existing player to its idle state, which setDataSource in play
        // requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        isPlaying = false;
        isPaused = false;
    }

    public static void play(String filePath, MediaPlayer.OnCompletionListener onComplete) {
        if (mediaPlayer == null) {
            // init never reads its context argument, so null is passed.
            init(null);
        }
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnCompletionListener(onComplete);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            isPaused = false;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            isPlaying = false;
            isPaused = false;
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            isPaused = true;
        }
    }

    public static void resume() {
        if (mediaPlayer != null && isPaused) {
            mediaPlayer.start();
            isPlaying = true;
            isPaused = false;
        }
    }

    /**
     * Stops and releases the player.
     */
    public static void stop() {
        if (mediaPlayer != null) {
            // MediaPlayer rejects stop in its idle and initialized states, so stop is called only
            // when playback was started.
            if (isPlaying || isPaused) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        isPaused = false;
    }
}
