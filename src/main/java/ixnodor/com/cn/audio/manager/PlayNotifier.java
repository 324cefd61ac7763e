/*
 * Owned by one PlayService and created with it. The constructor builds the media session and
 * registers the notification receiver. activate runs when playback starts, refresh pushes the
 * current item and state to the system, and release undoes the constructor's work. Each control
 * path, whether session callbacks, the notification receiver or focus changes, ends in a call on
 * the service, so the service stays the only place that changes playback.
 */
package ixnodor.com.cn.audio.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;

import ixnodor.com.cn.audio.service.PlayService;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PlayList;

/**
 * The system side of playback for PlayService: audio focus (another app's sound or a call pauses
 * the audio, and a short interruption resumes it) and a media session, so headset buttons and
 * the lock screen see what is playing and can control it; and the play / pause button of the
 * playing notification, whose broadcast (action: the package name) carries the "state" to go to.
 */
public class PlayNotifier implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The service that every control ends in, and the context used for system services and
     * receiver registration.
     */
    private final PlayService service;
    private final AudioManager audioManager;
    /**
     * Set to null by release, and each method checks it, so calls after release do nothing to the
     * session.
     */
    private MediaSession mediaSession;

    /**
     * Set when focus was lost for a moment while playing, so that its return resumes.
     */
    private boolean pausedByFocusLoss;

    /**
     * Registered for the action equal to the package name. "play" is acted on only when PlayList
     * has an item to play, and any other state is ignored.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            if ("pause".equals(state)) {
                service.pause();
            } else if ("play".equals(state) && PlayList.getInstance().getPlayingItem() != null) {
                service.play();
            }
        }
    };

    public PlayNotifier(PlayService service) {
        this.service = service;
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        mediaSession = new MediaSession(service, "PlayNotifier");
        // Lets media buttons and transport controls, such as headset keys and the lock screen,
        // reach the callback below.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                PlayNotifier.this.service.play();
            }

            @Override
            public void onPause() {
                PlayNotifier.this.service.pause();
            }

            @Override
            public void onSkipToNext() {
                PlayNotifier.this.service.playNext();
            }

            @Override
            public void onSkipToPrevious() {
                PlayNotifier.this.service.playPrevious();
            }

            @Override
            public void onStop() {
                PlayNotifier.this.service.stop();
            }
        });
        IntentFilter filter = new IntentFilter(service.getPackageName());
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            service.registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(notificationReceiver, filter);
        }
    }

    /**
     * 开始播放时：取得音频焦点，激活媒体会话
     */
    public void activate() {
        if (audioManager != null) {
            // AUDIOFOCUS_GAIN asks for focus with no end time, so other apps' transient requests
            // arrive here as transient losses.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (mediaSession != null) {
            mediaSession.setActive(true);
        }
    }

    /**
     * Shows the playing item and the play state to the system.
     */
    public void refresh() {
        if (mediaSession == null) {
            return;
        }
        AudioModel item = PlayList.getInstance().getPlayingItem();
        if (item != null) {
            // The artist is added only when the item has a guider. The duration is read from the
            // service at each refresh.
            MediaMetadata.Builder metadata = new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, item.title)
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, service.getDuration());
            if (item.guider != null) {
                metadata.putString(MediaMetadata.METADATA_KEY_ARTIST, item.guider.getNickname());
            }
            mediaSession.setMetadata(metadata.build());
        }
        // Playing wins over paused, and anything else is shown as stopped. The position and a
        // speed of 1.0 let the system move its progress bar on its own.
        int state = service.isPlaying() ? PlaybackState.STATE_PLAYING
                : service.isPaused() ? PlaybackState.STATE_PAUSED : PlaybackState.STATE_STOPPED;
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_STOP)
                .setState(state, service.getPosition(), 1.0f)
                .build());
    }

    public void release() {
        // Pairs with the registration in the constructor, so release is meant to run once per
        // instance.
        service.unregisterReceiver(notificationReceiver);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss clears the flag, so a later regain of focus does not resume on
                // its own.
                pausedByFocusLoss = false;
                service.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only a pause of playing audio sets the flag, so audio the user had already
                // paused stays paused when focus returns.
                if (service.isPlaying()) {
                    pausedByFocusLoss = true;
                    service.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // Example: a call arrives while playing (transient loss, flag set, paused). When
                // it ends, the gain finds the flag set and the service paused, so play resumes.
                if (pausedByFocusLoss && service.isPaused()) {
                    service.play();
                }
                pausedByFocusLoss = false;
                break;
            default:
                break;
        }
    }
}
