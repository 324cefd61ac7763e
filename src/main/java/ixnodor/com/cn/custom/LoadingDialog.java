/*
 * Shows a modal loading dialog with a spinning ring and a wave progress view, and closes it on its
 * own 90 seconds after show(). show() applies the stored message once the layout exists and starts
 * a one-shot Timer. dismiss() and the dismiss listener both tear that Timer down, so a later
 * show() schedules a fresh timeout.
 */
package ixnodor.com.cn.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 展示加载框的Dialog
 */

public class LoadingDialog extends Dialog {
    /**
     * Null until onCreate runs, which happens inside the first super.show().
     */
    private TextView messageView;
    private ImageView ivCircle;
    private WaveProgress waveProgress;
    private String message;
    private boolean autoDismiss = true;
    /**
     * Non-null only while a timeout is pending; show() checks it so it does not schedule a second
     * timeout.
     */
    private Timer timer;
    private TimerTask timeoutTask;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.loading);
    }

    /**
     * Only stored here; the text reaches the view on the next show(), so calling this while the
     * dialog is already showing does not change the visible text.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);

        Window window=getWindow();
        window.setFlags(1024,1024);

        this.setContentView(R.layout.dialog_loading);
        this.messageView = this.findViewById(R.id.tv_loading);
        waveProgress=findViewById(R.id.ivLoading);
        ivCircle=findViewById(R.id.ivCircle);
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        animation.setInterpolator(lin);
        ivCircle.setAnimation(animation);
        animation.startNow();

        //初始化loading要显示的进度值并进行加载
        waveProgress.setCurrent(40,"");
        waveProgress.setMaxProgress(100);
        waveProgress.setText("#FFFF00",40);
        waveProgress.setWaveColor("#378FFF");
        waveProgress.setWave(15,40);
        waveProgress.setmWaveSpeed(21);

        WindowManager.LayoutParams layoutParams=this.getWindow().getAttributes();
        //背景半透明
        layoutParams.dimAmount=0.2f;
        this.getWindow().setAttributes(layoutParams);

        // Touches outside do not close the dialog; only the timeout or an explicit dismiss() does.
        this.setCanceledOnTouchOutside(false);
        // Makes every dismissal path release the timer; because cancelTimers nulls its fields, the
        // repeated call coming from dismiss() does nothing the second time.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoadingDialog.this.cancelTimers();
            }
        });
    }

    /**
     * Stops the pending timeout and sets both references to null, so timer == null again and the
     * next show() can schedule a new one.
     */
    private void cancelTimers() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.cancelTimers();
    }

    @Override
    public void show() {
        // An exception from super.show() is swallowed, and the timeout below is still scheduled
        // afterwards.
        try {
            super.show();
            // super.show() runs onCreate on first use, so messageView is set by this point; a null
            // or empty message leaves the layout's own text in place.
            if (this.messageView != null && !TextUtils.isEmpty(this.message)) {
                this.messageView.setText(this.message);
            }
        } catch (Exception ignored) {
        }

        // Repeated show() calls while a timeout is pending keep the original 90-second deadline
        // instead of restarting it.
        if (this.timer == null) {
            this.timer = new Timer();
            //超时后自动关闭
            this.timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not the thread that called show().
                    LoadingDialog.this.dismiss();
                }
            };
            this.timer.schedule(this.timeoutTask, 90000L);//时长为90s
        }

    }
}
