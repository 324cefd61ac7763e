/*
 * Plays the current audio item through one MediaPlayer, filling in the playback hooks that
 * PlayService declares. startPlayback resets the player, routes the item's URL through the cache
 * proxy and prepares it asynchronously; onPrepared then starts it, and onPlayStarted moves the
 * shared playState to playing. Pause, stop and resume check playState before touching the player.
 * On completion the item is either replayed or the list advances, depending on the play mode. The
 * player is created in initPlayer, which PlayService.onCreate calls, and released in onDestroy.
 */
package ixnodor.com.cn.audio.service;

import android.media.AudioManager;
import android.media.MediaPlayer;

import ixnodor.com.cn.audio.manager.AudioCacheProxy;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.manager.PlayOrderManager;
import ixnodor.com.cn.utils.AudioProgressBroadcaster;
import ixnodor.com.cn.utils.IxnodorUtils;

import java.io.IOException;

public class MediaPlayImpService extends PlayService implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener
                                                              , MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mMediaPlayer;

    @Override
    public int getPosition() {
        // While preparing, the player has no usable position, so 0 is reported instead of asking
        // it.
        if(mMediaPlayer!=null && !isPreparing()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;

    }

    @Override
    protected void seekTo(int position) {
        if(isPlaying() || isPaused()){
            // position is a percentage of the duration: 25 on a 200000 ms track seeks to 25/100 *
            // 200000 = 50000 ms.
            mMediaPlayer.seekTo((int) (position*1f/100 *mMediaPlayer.getDuration()));
            notifyProgress(getPosition());
        }
    }

    @Override
    public long getDuration() {
        if(!isPreparing() && mMediaPlayer!=null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    protected void initPlayer() {

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    @Override
    protected void startPlayback(){
        if(currentAudio!=null) {
            try {
                // reset returns the player to the idle state, so setDataSource can be called again
                // after a previous item.
                mMediaPlayer.reset();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The player reads from the proxy's URL rather than audio_url directly, so the
                // cache proxy serves the stream.
                String agentUrl=AudioCacheProxy.getInstance(this).getProxyUrl(currentAudio.audio_url);

                IxnodorUtils.logNoop(" 缓存 "+currentAudio.title+"    audioUrl="+currentAudio.audio_url+" 代理后的地址是 "+agentUrl);

                mMediaPlayer.setDataSource(agentUrl);
                // prepareAsync returns at once; playback starts later, in onPrepared.
                mMediaPlayer.prepareAsync();
                if(progressListener!=null){
                    progressListener.onPrepare(currentAudio);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // play() sets currentAudio from the playlist just before this call, so null here means
            // the playlist had no playing item.
            throw new NullPointerException("music is null");
        }

    }

    @Override
    protected void pausePlayback() {
        if(!isPlaying()) return;
        mMediaPlayer.pause();
        onPaused();

    }

    @Override
    protected void stopPlayback() {
        if(isIdle()) return;

        // pause first takes a playing player to the paused state through onPaused; for a preparing
        // or paused player it does nothing. Either way, reset follows.
        pause();

        mMediaPlayer.reset();
        onStopped();
    }

    @Override
    protected void resumePlayback() {
        if(isPaused()){
            mMediaPlayer.start();
        }
        onPlayStarted();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        notifyBuffering(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // stop resets the player and sets playState to idle, so the play() below loads the item
        // afresh instead of resuming it.
        stop();
        // 模式2时重播当前条目，否则播放下一条
        if( PlayOrderManager.getInstance().getPlayMode()==2){
            play();
        }else {
            playNext();
        }

        // Sent after the next item has been set going; that item's onPlayStarted later sends 0.0f.
        AudioProgressBroadcaster.sendAudioProgress(1.0f);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        IxnodorUtils.logNoop("出错了");
        // Returning false makes MediaPlayer call onCompletion next, so an error moves on the same
        // way as the end of a track.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only a prepare that startPlayback began while playState is still preparing is started;
        // if the state changed meanwhile, the prepared player is left unstarted.
        if (isPreparing()) {
            if (isPreparing() || isPaused()) {
                mp.start();
                onPlayStarted();
            }
        }
    }

    @Override
    public void onDestroy() {
        // This service owns the player, so it is released here. AudioPlayer2 then drops its
        // reference to the service before the base class stops the progress loop.
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        AudioPlayer2.setPlayService(null);
        super.onDestroy();
    }
}
