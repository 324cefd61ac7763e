/*
 * Plays story audio in a started service, either from a local recording file or by streaming a
 * remote URL through an OkDownload download that the player follows while the file grows.
 * onStartCommand picks a path from the "play_audio_type" extra: playLocalFile for local records,
 * playRecord or playWebAudio for web audio, or tearing down the player for "stop". The web paths
 * call download, whose listener posts each progress update through progressHandler, where the
 * player is prepared and seeked once enough new bytes exist. The player, position and duration
 * fields are shared by all these paths: position is the byte offset playback has reached and
 * duration the expected length in seconds.
 */
package ixnodor.com.cn.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import ixnodor.com.cn.audio2.AudioPlayer;
import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.AudioProgressBroadcaster;
import ixnodor.com.cn.utils.notification.NotificationHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.List;

public class AudioPlayServices extends Service {

    // player state: 0 idle, 1 playing, 2 paused, 3 complete
    AudioPlayer player;

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the service;
     * download progress is funneled here so every player call from the download path happens on
     * that one thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (player == null) {
                return;
            }

            DownloadMessage downloadMes = (DownloadMessage) msg.obj;

            Progress progress = downloadMes.progress;
            boolean finished = downloadMes.finished;
            String url = downloadMes.url;


            // lastSize is the bytes downloaded past position and lastOutSize the bytes left in the
            // file past position. Example: position 0, currentSize 500, totalSize 100000 gives 500
            // and 100000, so playback waits; at currentSize 2048 it starts. A whole file of 800
            // bytes gives 800 and 800, so it starts at once since the remainder is under 1024.
            long lastSize = progress.currentSize - position;
            long lastOutSize = progress.totalSize - position;
            IxnodorUtils.logNoop("  重新播放的at state " + player.getState());
            // start playing once enough new data has been downloaded while the player is idle
            if (!(lastSize <= 1024 && (lastOutSize >= 1024 || lastOutSize <= 0)) && player.getState() == 0) {
                player.setDurationSeconds(duration);

                player.setFilePath(AudioPathUtils.toFilePath(url));
                player.setTotalSize(progress.totalSize);
                player.prepare();

                player.seekAndPlay(position);
                // Moves position to the downloaded byte count, so the next idle check measures
                // only data that arrives after this point.
                position = progress.currentSize;
            } else if (player.getState() == 3) {
                position = 0;
                player.replay();
                player.prepare();
                player.seekAndPlay(position);
            }
        }
    };

    private long position = 0;

    private DownloadTask downloadTask;
    private DownloadListener currentListener;

    /**
     * The type string selects the branch in onStartCommand; the record is passed as a parcelable
     * extra.
     */
    public static void start3(RecordStory record, String type) {
        Intent intent = new Intent(App.getInstance(), AudioPlayServices.class);
        intent.putExtra("play_record_audio", record);
        intent.putExtra("play_audio_type", type);
        App.getInstance().startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps an existing player if the service object is reused.
        if (this.player == null) {
            this.player = new AudioPlayer();
        }

        audioReceiver = new AudioBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AUDIO_SUCCESS");

    }

    /**
     * Duration in seconds, taken from the record or story metadata and raised in onProgress when
     * the partly downloaded file reports a longer length.
     */
    int duration;
    Story currentStory;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String type = intent.getStringExtra("play_audio_type");
            if ("play_audio_type_local".equals(type)) {
                // The local path is used only if the file exists; otherwise the request is
                // ignored.
                RecordStory record = intent.getParcelableExtra("play_record_audio");
                File file = new File(record.getPath());
                if (file.exists()) {
                    playLocalFile(file, record);
                }
            } else if ("play_audio_type_web".equals(type)) {
                RecordStory record = intent.getParcelableExtra("play_record_audio");
                if (record != null) {
                    playRecord(record);

                } else {
                    // With no record, the story drives playback: a "play" or "pause" state always
                    // toggles, otherwise the "audio_state_change_from" extra decides, defaulting
                    // to true (toggle); false means load and download the story.
                    Story story = (Story) intent.getSerializableExtra("audio");
                    currentStory = story;

                    String state = intent.getStringExtra("state");

                    if ("play".equals(state) || "pause".equals(state)) {
                        NotificationHelper.showPlayingNotification(this);
                        playWebAudio(true);
                    } else if (intent != null) {
                        NotificationHelper.showPlayingNotification(this);
                        int intentStartState = intent.getIntExtra("audio_state", -1);

                        if (story != null) {
                            boolean isStateChange = intent.getBooleanExtra("audio_state_change_from", true);
                            playWebAudio(isStateChange);
                        }
                    }
                }
            } else if ("play_audio_type_stop".equals(type)) {
                // Stop destroys and drops the player, then stops the service, which runs
                // onDestroy.
                if (player != null) {
                    player.destroy();
                    player = null;
                    stopSelf();
                }


            }

        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * If the same file is loaded, a playing player is left alone and a paused one resumes;
     * anything else resets position and starts a fresh download of the record's URL.
     */
    private void playRecord(RecordStory record) {
        if (AudioPathUtils.toFileKey(record.getAudio_url()).equals(player.getFileKey())) {
            if (player.getState() == 1) {
                return;
            } else if (player.getState() == 2) {
                player.resume();
                return;
            }
        }

        position = 0;
        duration = record.getDuring();
        download(record.getAudio_url(), false);
    }

    /**
     * When idle with a different file, the whole local file is prepared and played from the start;
     * otherwise the call toggles pause and resume or replays after completion. An idle player
     * already holding this key matches no branch, so nothing happens.
     */
    private void playLocalFile(File file, RecordStory record) {
        final String fileKey = AudioPathUtils.toFileKey(record.getPath());
        if (player.getState() == 0 && !fileKey.equals(player.getFileKey())) {
            player.setDurationSeconds(record.getDuring());

            player.setFilePath(record.getPath());
            player.setTotalSize(file.length());
            player.prepare();
            player.play();
            return;
        }
        if (player.getState() == 1) {
            player.pause();
        } else if (player.getState() == 2) {
            player.resume();
        } else if (player.getState() == 3) {
            position = 0;
            player.replay();
            player.prepare();
            player.seekAndPlay(position);
        }
    }

    /**
     * true toggles whatever is loaded, regardless of currentStory, and a pause broadcasts progress
     * -1.0; false behaves like playRecord for currentStory.
     */
    private void playWebAudio(boolean isFromStateChange) {
        String path = AudioPathUtils.toFilePath(currentStory.getAudio_url());
        final String fileKey = AudioPathUtils.toFileKey(currentStory.getAudio_url());


        if (player != null && isFromStateChange) {
            if (player.getState() == 1) {
                player.pause();
                AudioProgressBroadcaster.sendAudioProgress(-1.0F);
            } else {
                player.resume();
            }
        } else {
            if (fileKey.equals(player.getFileKey())) {
                if (player.getState() == 1) {
                    return;
                } else if (player.getState() == 2) {
                    player.resume();
                    return;
                }
            }

            position = 0;
            duration = currentStory.getAudio_duration();
            download(currentStory.getAudio_url(), false);
        }


    }


    /**
     * Destroys the current player and detaches the previous listener so an older download stops
     * driving the handler. Tasks still downloading are restored from the OkGo database before the
     * task for this URL is reused or created.
     */
    private void download(String url, boolean finished) {
        player.destroy();
        if (downloadTask != null && currentListener != null) {
            downloadTask.unRegister(currentListener);
        }

        List<Progress> downloading = DownloadManager.getInstance().getDownloading();
        OkDownload.restore(downloading);
        DownloadListener downloadListener = new DownloadListener(url) {
            @Override
            public void onFinish(File file, Progress progress) {
                onFileReady(file, progress);
            }

            @Override
            public void onProgress(Progress progress) {
                IxnodorUtils.logNoop("下载进度 " + progress);
                if (progressHandler != null) {


                   // Reads the length in milliseconds from the partial file and keeps it only if
                   // not shorter: 95500 ms becomes 95 s, which replaces a duration of 90 but not
                   // 120.
                   Integer dur = IxnodorUtils.getAudioDuration(AudioPathUtils.toFilePath(url));
                    if (dur != null && dur > 0) {

                        int sec = dur / 1000;

                        if (sec >= duration) {
                            duration = sec;
                        }
                    }

                    IxnodorUtils.logNoop("故事总长度" + "  " + duration);

                    // The finished flag given to download is carried in every message.
                    DownloadMessage downloadMes = new DownloadMessage(url, progress, finished);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = downloadMes; //这里传值
                    progressHandler.sendMessage(msg);
                }
            }

            public void onFileReady(File file, Progress progress) {

            }

            @Override
            public void onError(Progress progress) {
            }

            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onRemove(Progress progress) {
            }

        };

        // An existing task for the same URL is reused; a new one is saved into
        // AudioPathUtils.folder under the URL's file key, the same name the player later opens via
        // toFilePath.
        DownloadTask task = OkDownload.getInstance().getTask(url);
        if (task != null) {
            task.register(downloadListener).start();
        } else {
            OkDownload.request(url, OkGo.get(url))
                    .folder(AudioPathUtils.folder)
                    .fileName(AudioPathUtils.toFileKey(url))
                    .priority(100)
                    .save()
                    .register(downloadListener).start();
        }
        // Fetched again so downloadTask points at the registered task in both branches, letting
        // the next download or onDestroy unregister it.
        downloadTask = OkDownload.getInstance().getTask(url);
        currentListener = downloadListener;
    }


    @Override
    public void onDestroy() {
        // Pending progress messages are dropped first so none reach the player after teardown; the
        // download is then paused, not removed, so a later restore can continue it.
        progressHandler.removeCallbacksAndMessages(null);
        if (downloadTask != null) {
            if (currentListener != null) {
                downloadTask.unRegister(currentListener);
            }
            downloadTask.pause();
            downloadTask = null;
            currentListener = null;
        }

        super.onDestroy();
        NotificationHelper.cancelNotifications();
        IxnodorUtils.logNoop("播放完毕 服务关闭");
    }

    AudioBroadcastReceiver audioReceiver;

    /**
     * On a non-empty "url" extra it calls playWebAudio(false), which acts on currentStory.
     */
    class AudioBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            IxnodorUtils.logNoop("收到 广波 onReceive");
            final String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {

                final String fileKey = AudioPathUtils.toFileKey(intent.getStringExtra("url"));
                Story story = new Story();
                story.setAudio_url(AudioPathUtils.toFilePath(fileKey));
                playWebAudio(false);
                return;
            }

        }
    }

    /**
     * Snapshot of one progress event, passed as Message.obj from the download listener to
     * progressHandler.
     */
    class DownloadMessage {

        public String url;
        public Progress progress;
        public boolean finished;

        public DownloadMessage(String url, Progress progress, boolean finished) {
            this.url = url;
            this.progress = progress;
            this.finished = finished;
        }
    }


    /**
     * Start-only service; binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
