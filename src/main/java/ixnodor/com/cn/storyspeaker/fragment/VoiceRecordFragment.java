/*
 * Records a story's voice as an MP3 of up to 300 seconds, with pause, resume and playback, then
 * opens the edit page or saves a draft. A Timer counts recordedSeconds once per second off the
 * main thread and posts numbered messages to uiHandler. The handler updates the time text, shows
 * the playback and save controls from second 31 and stops the recorder at 300. recordState moves
 * between the four STATE_ constants and decides what the record, playback and back actions do. The
 * story lives in the static currentStory, which EditStoryFragment reads; the static storySaved
 * flag, set by that page after an upload, makes this page pop itself when it is shown again.
 */
package ixnodor.com.cn.storyspeaker.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.service.PlayService;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.helper.audio.AudioPlayManager;
import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.storyspeaker.StoryStore;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.Mp3RecorderUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音页面
 */
public class VoiceRecordFragment extends BaseFragment {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.storyName)
    TextView storyName;
    @BindView(R.id.labels)
    TagContainerLayout labels;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivAudition)
    ImageView ivAudition;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.recordTime)
    TextView recordTime;
    @BindView(R.id.progress)
    AppCompatSeekBar progress;
    @BindView(R.id.tvRecord)
    TextView tvRecord;
    @BindView(R.id.tvAudition)
    TextView tvAudition;
    @BindView(R.id.tvSave)
    TextView tvSave;
    Unbinder unbinder;
    int[] blueColors;
    int[] purpleColors;
    int[] yellowColors;
    int[] greenColors;
    int[][] labelColorPalettes;
    /**
     * Static, so each newInstance call replaces it; EditStoryFragment.newInstance(boolean) reads
     * it directly.
     */
    public static RecordStory currentStory;   // 当前的 story
    private boolean hasArtwork; // 是否有artwork(从美术馆开始的录音流程)
    private PaintResult artwork;    // 该录音绑定的artwork
    private String audioPath; // 录音文件路径
    /**
     * Holds one of the STATE_ constants below. STATE_NONE and STATE_STOP both make toggleRecording
     * start a new recording.
     */
    private int recordState;

    /** 尚未开始录音 */
    private static final int STATE_NONE = 0;
    /** 正在录音 */
    private static final int STATE_RECORDING = 1;
    /** 暂停录音  */
    private static final int STATE_RECODE_PAUSE = 2;

    /** 录音已经结束 */
    private static final int STATE_STOP = 3;
    /**
     * A new recorder is created for each recording in toggleRecording. It stays null until the
     * first start, which the null checks in saveAndEdit and onDestroyView rely on.
     */
    private MP3Recorder recorder;
    private Timer timer;    // 用于录音计时
    private int recordedSeconds;   // 已录时长
    public static boolean storySaved = false;    // 上传成功后置为true，页面再次可见时自动关闭当前的fragment
    /**
     * 新建录音页面
     */
    public static VoiceRecordFragment newInstance(PaintResult artwork, RecordStory story, Boolean hasArtwork) {
        VoiceRecordFragment fragment = new VoiceRecordFragment();
        // Assigned before any view exists. hasArtwork must not be null, because unboxing it into
        // the boolean field would throw.
        currentStory = story;
        fragment.artwork = artwork;
        fragment.hasArtwork = hasArtwork;
        // Cleared so that a flag left by an earlier upload does not make the new page pop itself
        // at once.
        storySaved = false;
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message except the stop message resets the record label, including the
            // per-second update.
            if (msg.what != 2) {
                tvRecord.setText("正在录音");
            }
            switch (msg.what) {
                /** 录音时长小于31秒 */
                case 0:
                    tvRecord.setText("正在录音");
                    setControlsVisibility(View.INVISIBLE);
                    break;
                /** 录音时长达到31秒  */
                case 1:
                    tvRecord.setText("正在录音");
                    setControlsVisibility(View.VISIBLE);
                    break;
                /** 录音时长大于等于5分钟 */
                case 2:
                    recordState = STATE_STOP;
                    updateRecordButton(false);
                    // Message 2 arrives when the count reaches 300. Recording ends here, and the
                    // record button is made unclickable, so toggleRecording cannot start a new
                    // recording on this page.
                    recorder.stop(3);
                    stopTimer();
                    ivRecord.setClickable(false);
                    break;
                /** 以秒为单位更新已录时长 */
                case 3:
                    recordTime.setText(formatTime(recordedSeconds));
                    // The bar's max is 300, so one progress step equals one recorded second.
                    progress.setProgress(recordedSeconds);
                    break;
            }
        }
    };

    public VoiceRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_voice_record, container, false);
        }
        unbinder = ButterKnife.bind(this, inflatedView);
        initViews();
        initColors();
        stopPlayService();
        return inflatedView;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (storySaved) {
            pop();
        }
    }

    private void initViews() {
        setupBackToolbar(toolbar);

        progress.setMax(300);   // 默认最大时间为5分钟
        // The bar only displays progress: consumeTouch returns true for every event, so the user
        // cannot drag it.
        progress.setOnTouchListener((View v, MotionEvent event) -> consumeTouch(v, event));
    }

    private void initColors() {
        blueColors = new int[]{
                getColorCompat(R.color.label_blue_bg),
                getColorCompat(R.id.Translate),
                getColorCompat(R.color.label_blue),
                getColorCompat(R.color.label_blue_bg)
        };
        greenColors = new int[]{
                getColorCompat(R.color.label_green_bg),
                getColorCompat(R.id.Translate),
                getColorCompat(R.color.label_green),
                getColorCompat(R.color.label_green_bg)
        };
        purpleColors = new int[]{
                getColorCompat(R.color.label_purple_bg),
                getColorCompat(R.id.Translate),
                getColorCompat(R.color.label_purple),
                getColorCompat(R.color.label_purple_bg)
        };
        yellowColors = new int[]{
                getColorCompat(R.color.label_yellow_bg),
                getColorCompat(R.id.Translate),
                getColorCompat(R.color.label_yellow),
                getColorCompat(R.color.label_yellow_bg)
        };
        labelColorPalettes = new int[][]{
                purpleColors,
                purpleColors,
                greenColors,
                blueColors,
                yellowColors,
                purpleColors,
                blueColors
        };

        // The permission callback leads to prepareStory whether or not permission was granted, so
        // the story is prepared either way.
        PermissionUtils.requestPermissions(getActivity(), true, getString(R.string.record_audio_need_permissions), this::onPermissionResult,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO"});
        recordTime.setText(formatTime(0));
    }

    private void onPermissionResult(boolean granted) {
        prepareStory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer stops first so no more ticks are queued. A recording that is still running or
        // paused is stopped before the views are unbound.
        stopTimer();
        if (recorder != null && (recordState == STATE_RECORDING || recordState == STATE_RECODE_PAUSE)) {
            recorder.stop(3);
            recordState = STATE_STOP;
        }
        unbinder.unbind();
        try {
            AudioPlayManager.stop(); // 录音页面销毁后，需要停止播放录音
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops queued tick messages, which would otherwise reach the view fields that unbind has
        // just set to null.
        uiHandler.removeCallbacksAndMessages(null);
        // Reset so that a later VoiceRecordFragment is not popped by a flag left by this one.
        storySaved = false;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Consumes the back press, so every exit by back goes through confirmExit.
        confirmExit();
        return true;
    }

    @OnClick({R.id.ivRecord, R.id.ivAudition, R.id.ivSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRecord:
                requestRecordPermission();
                break;
            case R.id.ivAudition:
                togglePlayback();
                break;
            case R.id.ivSave:
                saveAndEdit();
                break;

        }
    }

    private void saveAndEdit() {
        try {
            // Playback is paused before the edit page opens. Any exception from the player is
            // swallowed so it cannot block the save.
            AudioPlayManager.pause();
        } catch (Exception e) {
        }
        if (recorder != null) {
            stopTimer();
            recorder.stop(3);
            recordState = STATE_STOP;
            // Stored in seconds. EditStoryFragment receives this same object through currentStory.
            currentStory.setDuring(recordedSeconds);
            updateRecordButton(false);
        }
        // hasArtwork becomes the edit page's editMode, so recordings started from an artwork are
        // uploaded through uploadStoryWithGuide.
        getRootFragment().start(EditStoryFragment.newInstance(hasArtwork));
    }

    private void togglePlayback() {
        // Starting playback first turns an ongoing recording into a pause, which the record button
        // can later resume.
        if (recordState == STATE_RECORDING) {
            recordState = STATE_RECODE_PAUSE;
            updateRecordButton(false);
            recorder.pause();
            stopTimer();
        }
          // The player's static isPlaying and isPaused flags choose between pause, resume and a
          // fresh start. onPlaybackComplete clears both, so the next tap plays from the beginning.
          if (AudioPlayManager.isPlaying) {
            AudioPlayManager.pause();
            ToastUtils.showShort("播放暂停");
          } else if (AudioPlayManager.isPaused) {
            AudioPlayManager.resume();
            ToastUtils.showShort("开始播放");
          } else {
            AudioPlayManager.init(getActivity());
              AudioPlayManager.play(audioPath, VoiceRecordFragment::onPlaybackComplete);
            ToastUtils.showShort("开始播放");
          }
    }

    private static void onPlaybackComplete(MediaPlayer mp) {
        AudioPlayManager.isPlaying = false;
        AudioPlayManager.isPaused = false;
    }

    private void requestRecordPermission() {
        // The request's callback is toggleRecording, so every record tap goes through the
        // permission request, including pause and resume.
        PermissionUtils.requestPermissions(getActivity(), true, getResources().getString(R.string.record_audio_need_permissions),
                this::toggleRecording,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO"});
    }

    /**
     * Runs after the permission request. A new recording starts only when permission is granted.
     */
    private void toggleRecording(boolean granted) {
        IxnodorUtils.logNoop(" recordState  " + recordState);

        // Pause and resume run whatever the permission result is.
        switch (recordState) {
            case STATE_RECORDING:
                IxnodorUtils.logNoop("暂停，");
                recordState = STATE_RECODE_PAUSE;
                recorder.pause();
                stopTimer();
                updateRecordButton(false);
                break;
            case STATE_RECODE_PAUSE:
                recordState = STATE_RECORDING;
                recorder.resume();
                startTimer();
                updateRecordButton(true);
                break;
            case STATE_NONE:
            case STATE_STOP:
            default:
                if (!granted) {
                    return;
                }
                recordState = STATE_RECORDING;
                AudioManager audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                Mp3RecorderUtil.init(App.getInstance(), false);
                recorder = new MP3Recorder();
                // All listener callbacks are empty, so the page learns elapsed time only from its
                // own timer.
                recorder.setFilePath(audioPath).setMaxDuration(300).setRecordListener(new MP3Recorder.RecordListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onRecording(double db, double fako) {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onError(int state) {
                    }
                });
                recorder.start();
                // Reset after start, so each new recording counts from zero. The file at audioPath
                // is reused, not replaced by a new name.
                recordedSeconds = 0;
                startTimer();
                updateRecordButton(true);
        }
    }

    private void confirmExit() {
        // Up to 31 seconds counts as too short to keep. For example, at 20 seconds back stops the
        // recording and closes the page at once; at 45 seconds it pauses and asks.
        if (recordedSeconds <= 31) {
            if (recordState == STATE_RECORDING || recordState == STATE_RECODE_PAUSE) {
                try {
                    if (recordState == STATE_RECORDING) {
                        recorder.pause();
                    }
                    recorder.stop(3);
                    // Set to null so onDestroyView, which still sees a recording or paused state,
                    // does not stop it a second time.
                    recorder = null;
                } catch (Exception e) {
                }
                stopTimer();
            }
            pop();
        } else {
            // Longer recordings are paused, not stopped, so the user can carry on later with the
            // record button.
            if (recordState == STATE_RECORDING && recorder != null) {
                recorder.pause();
                recordState = STATE_RECODE_PAUSE;
            }
            stopTimer();
            updateRecordButton(false);
            // onContinueRecordingClick leaves the page open with the recording paused;
            // onSaveAndExitClick stops the recording, stores a draft and leaves.
            DialogUtils.showAlert(getActivity(), "提示", "您的录音尚未保存，确认返回吗？", "确认返回", "继续录制", this::onContinueRecordingClick, this::onSaveAndExitClick, false);
        }
    }

    private void onContinueRecordingClick(DialogInterface dialog, int which) {
        if (recordState == STATE_RECODE_PAUSE) {
            ToastUtils.showShort("录音已暂停");
        }
    }

    /**
     * Saves the draft, named after the artwork title when there is an artwork.
     */
    private void onSaveAndExitClick(DialogInterface dialog, int which) {
        if (recorder != null && (recordState == STATE_RECORDING || recordState == STATE_RECODE_PAUSE)) {
            recorder.stop(3);
            recordState = STATE_STOP;
        }
        // The draft keeps its path and duration, so loadStory can restore both when the draft is
        // reopened through onConfirmClick.
        currentStory.setPath(audioPath);
        currentStory.setDuring(recordedSeconds);
        currentStory.setStory_name(artwork != null ? artwork.getTitle() : currentStory.getStory_name());
        StoryStore.getInstance().save(currentStory);
        pop();
    }

    /**
     * 计时func
     */
    private void startTimer() {
        // 1.创建Timer 定时为每秒
        if (timer == null) {
            // Created on the first start and again after each stopTimer, because a cancelled Timer
            // cannot accept new tasks.
            timer = new Timer();
        }
        // The first tick comes after one second and then once a second, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recordedSeconds++;
                IxnodorUtils.logNoop("已经录制的时间 " + recordedSeconds);
                uiHandler.sendEmptyMessage(3);
                // Example: tick 30 sends 3 and 0, and tick 31 sends 3 and 1, so the controls
                // appear. Ticks 32 to 299 send only 3, and tick 300 sends 3 and 2, which stops the
                // recording.
                if (recordedSeconds < 31) {
                    uiHandler.sendEmptyMessage(0);
                } else {
                    if (recordedSeconds == 31) {
                        uiHandler.sendEmptyMessage(1);
                    }
                    if (recordedSeconds >= 300) {
                        uiHandler.sendEmptyMessage(2);
                    }
                }

            }
        }, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            // cancel stops the timer from running any more tasks; since it cannot be reused, the
            // field is cleared below.
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }

    private void setControlsVisibility(int visibility) {
        // The playback and save controls are hidden for the first 30 seconds and shown from second
        // 31, or as soon as a draft is loaded.
        ivAudition.setVisibility(visibility);
        tvAudition.setVisibility(visibility);
        ivSave.setVisibility(visibility);
        tvSave.setVisibility(visibility);
    }

    private int getColorCompat(int id) {
        return getResources().getColor(id);
    }

    private void prepareStory() {
        // From an artwork, the caller's story is kept and given a fresh file. Otherwise the first
        // stored draft, if there is one, is offered before a new story is made.
        if (hasArtwork) {
            createAudioFile();
            currentStory.setPath(audioPath);
            bindStory(currentStory);
        } else {
            // 从我的页面开始
            List<RecordStory> unsavedStories = StoryStore.getInstance().loadAll();
            if (unsavedStories != null && unsavedStories.size() != 0) {
                // Only the list's first entry is offered. onCancelClick deletes it and starts a
                // new story; onConfirmClick reopens it in EditStoryFragment with editMode false.
                DialogUtils.showAlert(getActivity(), unsavedStories.get(0).getStory_name(), "检测到您有一条录制未上传", "编辑上传", "确认放弃", (dialog1, which1) -> onCancelClick(unsavedStories, dialog1, which1), (dialog1, which1) -> onConfirmClick(unsavedStories, dialog1, which1), false);
            } else {
                currentStory = createNewStory();
            }
        }
    }

    private void onCancelClick(List<RecordStory> unsavedStories, DialogInterface dialog, int which) {
        StoryStore.getInstance().delete2(unsavedStories.get(0));
        currentStory = createNewStory();
    }

    private void onConfirmClick(List<RecordStory> unsavedStories, DialogInterface dialog, int which) {
        currentStory = unsavedStories.get(0);
        loadStory(currentStory);
        startRootFragment(EditStoryFragment.newInstance(currentStory, false));
    }

    private void loadStory(RecordStory story) {
        // Reuses the draft's file, so a new recording on this page writes to that same path.
        audioPath = story.getPath();
        recordTime.setText(formatTime(story.getDuring()));
        progress.setMax(300);   // 最大录音时长
        progress.setProgress(story.getDuring() / 1000);
        bindStory(currentStory);
        // Shown at once because the draft already has audio.
        setControlsVisibility(View.VISIBLE);
    }

    public String formatTime(long time) {
        // time is cast to int before formatting, and the fixed suffix matches the 300-second cap.
        return FormatUtils.formatDuration((int) time) + "/5:00";
    }

    private void bindStory(RecordStory story) {
        // In the artwork flow the story name is shown first, then replaced by the artwork title
        // whenever an artwork is present.
        GlideUtils.loadImageFromFragment(this, IxnodorUtils.getFullImageUrl(story.getImage_url()), ivImage, 2);
        if (hasArtwork) {
            storyName.setText(story.getStory_name());
        }
        try {
            if (artwork != null) {
                storyName.setText(artwork.getTitle());
                PaintResult.setTags(labels, artwork);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecordStory createNewStory() {
        RecordStory story = new RecordStory();
        story.setCreate_time(new Date());
        // Starts with an empty name; the edit page asks for a title before upload.
        story.setStory_name("");
        if (artwork != null) {
            story.setArtwork_sid(artwork.getSid());
            story.setImage_url(artwork.getMedium_url());
        }
        // Each new story gets its own file, created now so the path exists before recording
        // starts.
        createAudioFile();
        story.setPath(audioPath);
        bindStory(story);
        return story;
    }

    private void createAudioFile() {
        long time = IxnodorUtils.currentTimeSeconds(); // 秒
        File dir = new File(AudioPathUtils.RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in seconds, as RECORD_DIR/<seconds>.mp3. Two calls within the
        // same second give the same path, and an existing file is left as it is.
        audioPath = AudioPathUtils.RECORD_DIR + File.separator + time + ".mp3";

        File file = new File(audioPath);
        if (!file.exists()) {
            try {
                // A failure is only logged; audioPath is set either way.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateRecordButton(boolean isRecording) {
        // true shows the recording image and text, false the start-recording ones.
        ivRecord.setImageResource(isRecording ? R.drawable.button_start : R.drawable.button_luyin);
        tvRecord.setText(isRecording ? R.string.recording : R.string.start_recording);
    }

    private void stopPlayService() {
        // Pauses playback in the shared PlayService when the view is built; nothing happens when
        // no service exists.
        PlayService service = AudioPlayer2.getPlayService();
        if (service != null) {
            service.pause();
        }
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }
}
