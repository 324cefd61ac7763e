/*
 * Shows a full-screen bottom dialog for recording a voice comment into an MP3 file under the app's
 * external cache. setupRecorder makes sure the file and its folder exist, points the recorder at
 * that path and wires the record button: pressing starts recording, lifting or cancelling stops
 * it. While recording, each volume callback is pushed to the front of amplitudes and the whole
 * list is handed to voiceFlashView. onDestroyView detaches the recorder listener and stops an
 * ongoing recording before the views are unbound.
 */
package ixnodor.com.cn.audio.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BottomDialogFragment;
import ixnodor.com.cn.custom.speaker.VoiceFlashView;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.IxnodorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AddVoiceCommentFragment extends BottomDialogFragment {
    @BindView(R.id.cbCommentType)
    CheckBox cbCommentType;
    @BindView(R.id.llVoice)
    LinearLayout llVoice;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    @BindView(R.id.voiceFlashView)
    VoiceFlashView voiceFlashView;
    @BindView(R.id.btnRecord)
    Button btnBlue;

    Unbinder unbinder;
    /**
     * True between a button press and its release; onDestroyView reads it to decide whether a
     * recording still needs stopping.
     */
    boolean recording = false; //录音状态
    MP3Recorder recorder;

    /**
     * Raw screen position of the last press, used only in the release log line.
     */
    float lastX;
    float lastY;

    /**
     * Computed once per instance at construction; every recording targets this same path.
     */
    String tempFilePath = App.getInstance().getExternalCacheDir() +
            File.separator + "audio_comment" + File.separator + "temp.mp3";

    /**
     * Volume levels, newest first; cleared at each new press.
     */
    List<Integer> amplitudes;

    public static void show(AppCompatActivity activity) {
        AddVoiceCommentFragment fragment = new AddVoiceCommentFragment();
        fragment.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_comment_voice, null);
        setupDialogWindow(dialog, rootView);

        unbinder = ButterKnife.bind(this, dialog);
        setupRecorder();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置窗口的大小
        Window window = Objects.requireNonNull(getDialog().getWindow());
        // Applied on each resume: full screen width and match-parent height.
        window.setLayout(getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != recorder) {
            // The views are unbound below, so no later callback may reach them.
            recorder.setRecordListener(null);
            // Only a recording still in progress is stopped; one already ended by a release is
            // left alone.
            if (recording) {
                recording = false;
                recorder.stop(3);
            }
        }

        try {
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置录音控件
     */
    private void setupRecorder() {
        // Reuses an existing recorder, so a dialog recreated on the same fragment keeps one
        // instance.
        if (null == recorder) {
            recorder = new MP3Recorder();
        }

        //创建文件夹和文件
        File tempFile = new File(tempFilePath);
        File dir = tempFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The empty file is created ahead of time; a failure is only logged and setup continues.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        amplitudes = new ArrayList<>();
        recorder.setFilePath(tempFilePath).setRecordListener(new MP3Recorder.RecordListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            // Inserts the volume divided by 10 and truncated to int at index 0, so the view always
            // gets the newest level first; a volume of 57.9 is stored as 5.
            @Override
            public void onRecording(double time, double volume) {
                //监听音量的回调
                amplitudes.add(0, (int) (volume / 10));
                voiceFlashView.setDataList(amplitudes);
            }

            @Override
            public void onStop() {

            }
        });
        btnBlue.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        recording = true;

                        // Cleared before start so the waveform only shows levels from this press.
                        amplitudes.clear();
                        recorder.start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        IxnodorUtils.logNoop("--\nlastX = " + lastX + "   lastY = " + lastY + " \nupX  = " + event.getRawX() + "    upY  = " + event.getRawY());
                        recording = false;
                        recorder.stop(3);
                        break;
                }

                // Returning false lets the button's own touch handling run as well.
                return false;
            }
        });
    }
}
