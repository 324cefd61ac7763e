/*
 * Plays an MP3 file by decoding it to 16-bit stereo PCM through NativeMP3Decoder and streaming the
 * samples into an AudioTrack. Call setFilePath, setDurationSeconds and setTotalSize, then prepare,
 * then play; play starts a worker thread that loops in decodeLoop, pulling decoded blocks and
 * writing them to the track. A Timer ticks once a second while the track is playing and broadcasts
 * elapsed time as a fraction of durationMs. The fields decoding, state, seekPosition, readCount
 * and the static isPlaying are shared between the caller's thread, the decode thread and the timer
 * thread. pause, resume, stop, release and destroy move the track and these flags between states.
 */
package ixnodor.com.cn.audio2;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.utils.NativeMP3Decoder;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.AudioProgressBroadcaster;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 文件描述：封装音频播放的信息，
 * 负责从文件读取，并解码mp3为pcm格式，扔给audioTrack播放。
 */

public class AudioPlayer {

    /**
     * 是否再播放
     */
    public static boolean isPlaying = false;

    /**
     * 已播放的时间
     */
    long elapsedMs = 0;
    /**
     * 总时间
     */
    int durationMs;
    /**
     * Null until prepare succeeds and again after destroy; play and resume return early while it
     * is null.
     */
    private AudioTrack audioTrack;
    /**
     * 传入播放的音频文件地址
     */
    private String filePath;
    /**
     * buffer size
     */
    private int bufferSize;
    /**
     * 播放的位置
     */
    private long seekPosition = 0;
    /**
     * 解码线程是否继续运行
     */
    private boolean decoding;
    /**
     * Created lazily by prepare and kept for the player's lifetime; replay and stop rewind it, and
     * release closes its file.
     */
    private NativeMP3Decoder decoder;
    /**
     * Filled by the decoder on each pass of decodeLoop, then pushed to the track.
     */
    private short[] buffer;
    /**
     * 线程，解码音频文件并写入到audioTrack
     */
    private Thread decodeThread;
    /**
     * 当前状态
     */
    private int state; //0=播放完成
    /**
     * The value returned by the latest getAudioBuf call; 0 marks end of file in decodeLoop.
     */
    private int readCount = 0;
    /**
     * 已经播放的音频文件大小
     */
    private long totalSize = 0;

    public boolean prepare() { //准备
        try {
            File file = new File(filePath);
            if (!(file.exists() && file.isFile())) {
                ToastUtils.showShort("未发现语音");
                return false;
            }
            if (decoder == null) {
                decoder = new NativeMP3Decoder();
            }

            // seekPosition is narrowed to int here, and a return of -1 is the decoder's failure
            // signal.
            if (decoder.initAudioPlayer(filePath, (int) seekPosition) == -1) {
                ToastUtils.showShort("语音打开失败");
                return false;
            }

            // 自带配置
            int sampleRate = decoder.getAudioSamplerate() / 2;
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // 获得构建对象的最小缓冲区大小
            bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSize,
                    AudioTrack.MODE_STREAM);

            decoding = true;
            // One million shorts; each pass of decodeLoop fills and writes only the first
            // bufferSize entries of it.
            buffer = new short[1024 * 1024];

            isPlaying = false;
            return true;

        } catch (Exception e) {
            // Any exception leaves the player unprepared, and the caller sees false.
            return false;
        }
    }

    /*
     * 播放
     * */
    public void play() {


        // State 1 means already playing, so a repeated play does not start a second decode thread.
        if (state == 1 || audioTrack == null) //播放状态
            return;

        AudioProgressBroadcaster.sendAudioProgress(0.0f);

        createThread();
        state = 1;
        // A new track reports PLAYSTATE_STOPPED, so decodeLoop sleeps until audioTrack.play()
        // below takes effect.
        decodeThread.start();
        audioTrack.play();

        timer = new Timer();
        elapsedMs = 0;
        startProgressTimer();
        isPlaying = true;

        // The listener only logs the playback rate and does not change any state.
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                IxnodorUtils.logNoop("播放的位置2 " + track.getPlaybackRate());
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                IxnodorUtils.logNoop("播放的位置1 " + track.getPlaybackRate());
            }
        });
    }

    public void seekAndPlay(long position) {
        seekPosition = position;
        play();
    }

    /**
     * Resets the progress counters and rewinds the decoder without touching the track or the
     * decode thread.
     */
    public void replay() {
        seekPosition = 0;
        elapsedMs = 0;
        decoder.rePlayAudioFile();
        startProgressTimer();
    }

    private Timer timer;

    int timerPeriod = 1000;

    /**
     * 用于计时显示时间
     */
    private void startProgressTimer() {
        timer = new Timer();

        timer.schedule(new TimerTask() {

                           @Override
                           public void run() {
                               if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                   elapsedMs += timerPeriod;
                                   // Example: after setDurationSeconds(60), durationMs is 60000;
                                   // three ticks give elapsedMs 3000 and progress 0.05. If
                                   // durationMs is still 0, the float division gives Infinity
                                   // rather than throwing.
                                   float progress = elapsedMs * 1.0f / durationMs;
                                   IxnodorUtils.logNoop("当前进度播放进度 "+progress);
                                   AudioProgressBroadcaster.sendAudioProgress(progress);
                               }
                           }
                       }
                , 1 * 1000, timerPeriod);
    }

    /**
     * 暂停
     */
    public void pause() {
        // Only a playing track is paused; any other state leaves state, timer and isPlaying
        // unchanged.
        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause();
            state = 2;
            cancelTimer();
            isPlaying = false;
        }
    }

    private void cancelTimer() {
        // cancelTimer does nothing when no timer is running, so calling it twice is safe.
        if (timer == null) {
            return;
        }
        timer.purge();
        timer.cancel();
        timer = null;
    }

    /**
     * 继续播放
     */
    public void resume() {
        // Only a paused track resumes, and a fresh progress timer is started because pause
        // cancelled the old one.
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
            audioTrack.play();
            state = 1;
            isPlaying = true;
            startProgressTimer();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        int playState = audioTrack.getPlayState();

        // A playing track is paused before stop; a paused track is only stopped; a track in any
        // other state is not touched.
        if (playState == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause();
            audioTrack.stop();
        } else if (playState == AudioTrack.PLAYSTATE_PAUSED) {
            audioTrack.stop();
        }
        seekPosition = 0;
        readCount = 0;
        elapsedMs = 0;
        state = 3;

        // Clearing this ends decodeLoop at its next check.
        decoding = false;

        isPlaying = false;
        // Rewinds the decoder so a later play starts from the beginning of the file.
        decoder.rePlayAudioFile();
    }

    /**
     * 释放资源
     */
    public void release() {
        decoding = false;
        isPlaying = false;
        // After release the track cannot play again; prepare must build a new one.
        audioTrack.release();
        decoder.closeAudioFile();
    }


    /**
     * 删除播放
     */
    public void destroy() {
        // Does nothing unless play has run at least once, since decodeThread is only set there.
        if (decodeThread != null) {

            decoding = false;
            try {
                decodeThread.interrupt();
                cancelTimer();
                pause();
                stop();
                release();
                // Any exception in the shutdown steps is swallowed, so cleanup stops at the step
                // that failed, but the finally block still resets seekPosition and state.
                audioTrack = null;
            } catch (Exception e) {
            } finally {
                seekPosition = 0;
                state = 0;
            }
        }

    }

    private void createThread() {
        decodeThread = new Thread(() -> decodeLoop());
    }

    private void decodeLoop() {
        while (decoding) {
            // While paused or stopped, the loop polls every second instead of decoding.
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED || audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                readCount = decoder.getAudioBuf(buffer, bufferSize);

                if (readCount > 0 && readCount != totalSize) {
                    long l = elapsedMs;
                    int i = durationMs;
                }

                audioTrack.write(buffer, 0, bufferSize);  //向播放器推送数据
                if (readCount != 0) {// readCount = 0 是到了文件的结尾
                    // The last read count is kept in seekPosition so the end-of-file branch below
                    // can compare it with totalSize.
                    seekPosition = (long) readCount;
                } else {
                    cancelTimer();
                    // At end of file, a count below totalSize only marks state 0; otherwise the
                    // player stops and broadcasts full progress (1).
                    if (seekPosition < totalSize) {
                        state = 0;
                    } else {// 停止播放
                        stop();
                        AudioProgressBroadcaster.sendAudioProgress(1);
                    }
                    break;
                }
            }
        }
    }

    public void setDurationSeconds(int seconds) {
        this.durationMs = seconds * 1000;
    }

    public void setFilePath(String realPath) {
        filePath = realPath;
    }

    public String getFileKey() {
        // The key is whatever AudioPathUtils derives from the current file path.
        return AudioPathUtils.getKey(filePath);
    }

    public int getState() {
        return state;
    }

    public void setTotalSize(long totalSize) {
        // Compared with seekPosition when decodeLoop reaches the end of the file.
        this.totalSize = totalSize;
    }


}
