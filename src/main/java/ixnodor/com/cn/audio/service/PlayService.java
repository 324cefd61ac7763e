/*
 * Keeps the playback state machine shared by player implementations. Subclasses do the media work
 * through the abstract hooks, while this class decides which item plays and reacts to state
 * changes. play either resumes a paused item or takes the playlist's playing item and starts
 * preparing it; playNext and playPrevious move through PlayList first. Subclasses call
 * onPlayStarted, onPaused and onStopped to move playState and update the listener, the
 * notification and the progress broadcasts. While playing, a handler loop reports progress once a
 * second and stops unbought items after their trial.
 */
package ixnodor.com.cn.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import ixnodor.com.cn.audio.enums.PlayState;
import ixnodor.com.cn.audio.listener.PlayStateListener;
import ixnodor.com.cn.audio.manager.AudioPageManager;
import ixnodor.com.cn.audio.manager.PlayNotifier;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.AudioLesson;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.AudioProgressBroadcaster;
import ixnodor.com.cn.utils.notification.NotificationHelper;

public abstract class PlayService extends Service {

    /**
     * Starts idle. Subclasses check it through isPlaying, isPaused, isIdle and isPreparing before
     * touching their player.
     */
    protected PlayState playState = PlayState.STATE_IDLE;

    protected PlayStateListener progressListener;

    private PlayNotifier notifier;

    protected AudioModel currentAudio; //当前正在播放的实体

    protected Handler handler;

    /**
     * When true, the progress loop skips listener updates but still broadcasts. It is static,
     * shared by all instances, and reset to false in onDestroy.
     */
    public static boolean seeking = false;

    public abstract int getPosition();

    protected abstract void seekTo(int position);

    public abstract long getDuration();

    protected abstract void initPlayer();

    protected abstract void startPlayback();

    protected abstract void pausePlayback();

    protected abstract void stopPlayback();

    protected abstract void resumePlayback();

    public void play() {
        // A paused item is resumed in place. Any other state, including preparing or playing,
        // reloads the playlist's current item from the start.
        if (!isPaused()) {
            currentAudio = PlayList.getInstance().getPlayingItem();
            playState = PlayState.STATE_PREPARING;

            startPlayback();

            // Called on each fresh start, not on resume.
            ApiClient.recordAudioPlay(currentAudio);

            // Only Story items are posted on the event bus here.
            if (currentAudio!=null && currentAudio instanceof Story) {
                EventBusHelper.post(currentAudio);
            }
        } else {
            resumePlayback();
        }
    }

    public void pause(){
        pausePlayback();
    }

    public void stop(){
        stopPlayback();
    }

    public void seek(int position){
        seekTo(position);
    }

    public void playNext() {
        // When getNext yields null, the list position goes back to 0, a close event is posted and
        // nothing plays.
        currentAudio = PlayList.getInstance().getNext();
        if (currentAudio == null) {
            EventBusHelper.post("close_quanquan");
            PlayList.getInstance().setPlayingPos(0);
            return;
        }
        EventBusHelper.post("refresh_quanquan");
        // Forcing idle makes play() start the new item instead of resuming a paused one.
        playState = PlayState.STATE_IDLE;
        play();
    }

    public void playPrevious() {
        currentAudio = PlayList.getInstance().getPrev();
        if (currentAudio == null) {
            return;
        }
        playState = PlayState.STATE_IDLE;
        play();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created on the thread running onCreate, and progressRunnable runs on it.
        handler = new Handler();

        notifier = new PlayNotifier(this);
        initPlayer();

    }

    @Override
    public void onDestroy() {
        seeking = false;
        // Stops the once-a-second loop before the subclass releases its player.
        handler.removeCallbacks(progressRunnable);
        notifier.release();
        super.onDestroy();
    }


    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    public void setProgressListener(PlayStateListener listener) {
        this.progressListener = listener;
    }

    public boolean isPlaying() {
        return playState == PlayState.STATE_PLAYING;
    }

    public boolean isPaused() {
        return playState == PlayState.STATE_PAUSE;
    }

    public boolean isIdle() {
        return playState == PlayState.STATE_IDLE;
    }

    public boolean isPreparing() {
        return playState == PlayState.STATE_PREPARING;
    }

    protected void notifyBuffering(int percent){
        if(progressListener!=null){
            progressListener.onBufferingUpdate(percent);
        }
    }

    protected void onPlayStarted() {
        playState = PlayState.STATE_PLAYING;
        // Removing before posting keeps a single progress loop when playback starts again while a
        // run is still queued.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        if(progressListener!=null) progressListener.onPlay();
        notifier.activate();
        notifier.refresh();
        AudioProgressBroadcaster.sendAudioProgress(0.0f);
        NotificationHelper.showPlayingNotification(this);

        // This reads the playlist's playing item, not currentAudio, and needs it to be non-null.
        EventBusHelper.post(new MessageEvent("audioPlayDidSwitch", PlayList.getInstance().getPlayingItem().sid));
    }

    protected void onPaused() {
        playState = PlayState.STATE_PAUSE;
        handler.removeCallbacks(progressRunnable);
        if(progressListener!=null) progressListener.onPause();
        notifier.refresh();
        // -1.0f is the value sent on pause, beside 0.0f on start and 1.0f on completion.
        AudioProgressBroadcaster.sendAudioProgress(-1.0f);
        NotificationHelper.showPlayingNotification(this);
    }

    protected void onStopped() {
        playState = PlayState.STATE_IDLE;
        NotificationHelper.cancelNotifications();
    }

    protected void notifyProgress(int position) {
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
    }

    /**
     * Reschedules itself every 1000 ms until onPaused, onPlayStarted or onDestroy removes it.
     * After a trial stop, the return skips the repost, and stop's own onPaused has already removed
     * any queued run.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // 未购买的内容只能试听前30秒，超时后停止播放
            if(currentAudio instanceof AudioLesson){
                // The trial limit is 31000 ms: an unbought trial-only lesson at, say, 31200 ms is
                // stopped, and the trial-done event is posted.
                if (!AudioPageManager.getInstance().getCurrentCourse().haveBought && currentAudio.onlyTrial30s() && getPosition()>=31000){
                    stop();
                    EventBusHelper.post("trial_time_done");
                    return;
                }
            }else if(currentAudio instanceof Story){
                Story story = (Story)currentAudio;
                if (story.getAudio_bought()==0 && story.getAudio_is_free()==0 && getPosition()>=31000){
                    stop();
                    EventBusHelper.post("trial_time_done");
                    return;
                }
            }

            // Listener updates need the playing state and no seek in progress; the broadcast below
            // runs regardless.
            if (isPlaying() && progressListener != null && !seeking) {
                progressListener.onProgress(getPosition());
            }

            if(getDuration()!=0) {
                // Fraction of the track played: 45000 ms of 180000 ms sends 0.25. A zero duration,
                // as while preparing, sends nothing.
                float percent = getPosition() * 1.0f / getDuration();
                AudioProgressBroadcaster.sendAudioProgress(percent);
            }

            handler.postDelayed(this, 1000);
        }
    };
}
