/*
 * Builds a vertical, centred layout that holds an elapsed-time label above a RecorderProgressView,
 * and turns touches on that view into a press-to-record gesture. A press starts the progress
 * animation, shows the label and launches a thread that asks the handler to refresh the label
 * every 100 ms. Releasing, cancelling or dragging above the view ends the recording. The optional
 * listener is told when recording starts and stops. The recording flag and startTime are shared
 * between the touch handling, the timer thread and the handler.
 */
package com.nordavik.mp3recorderlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecorderView extends LinearLayout {
    private RecorderProgressView progressView;
    private long startTime = 0;
    private boolean recording;
    private TextView timeView;
    private Handler handler;
    private Runnable recordTimer;
    private RecorderListener listener;

    public RecorderView(Context context) {
        this(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setRecorderViewListener(RecorderListener listener) {
        this.listener = listener;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // A Handler built without a Looper uses the constructing thread's looper, so the label is
        // updated on the UI thread instead of on the timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Elapsed milliseconds since the press are narrowed to int before TimeFormatUtil
                // formats them.
                long duration = System.currentTimeMillis() - startTime;
                int d = (int) duration;
                String text = TimeFormatUtil.formatTime(d);
                timeView.setText(text);
            }
        };

        recordTimer = new Runnable() {
            @Override
            public void run() {
                // The loop ends on the first check after stopRecording clears the flag, up to 100
                // ms later.
                while (recording) {
                    try {
                        handler.sendEmptyMessage(0);
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };


        timeView = new TextView(getContext());
        timeView.setTextColor(Color.argb(255, 230, 85, 35));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(timeView, layoutParams);


        progressView = new RecorderProgressView(getContext());
        addView(progressView, layoutParams);

        // 触摸
        progressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true for ACTION_DOWN is what makes Android deliver the following
                    // MOVE, UP and CANCEL events to this listener.
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        // 手指移出上边缘时停止
                        if (y < 0) {
                            stopRecording();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        return true;
                }
                return false;
            }
        });
    }

    private void startRecording() {
        // The guard stops a repeated DOWN from starting a second timer thread or firing
        // onRecordStart again.
        if (!recording) {
            recording = true;
            startTime = System.currentTimeMillis();
            progressView.start();

            timeView.setVisibility(VISIBLE);
            new Thread(recordTimer).start();
            if (listener != null) listener.onRecordStart();
        }
    }

    /**
     * Guarded: it runs on every ACTION_UP, ACTION_CANCEL and on each move above the edge, but only
     * stops and fires onRecordStop once per press.
     */
    private void stopRecording() {
        if (!recording) return;
        recording = false;
        startTime = 0;
        progressView.stop();
        timeView.setVisibility(GONE);
        if (listener != null) listener.onRecordStop();
    }

    public interface RecorderListener {
        void onRecordStart();

        void onRecordStop();
    }
}
