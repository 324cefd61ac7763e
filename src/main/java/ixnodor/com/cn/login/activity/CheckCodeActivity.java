/*
 * Verifies a phone login with an SMS code. The phone number and area code arrive as intent extras,
 * and a 60-second resend countdown starts at once. When the pin entry is full, the number, code
 * and area code go to LoginApi.loginByPhone. A non-empty token in the reply is saved through
 * UserManager and the screen finishes with RESULT_OK; an empty reply clears the pin. When the
 * countdown ends, the time label becomes a clickable retry that requests a new code and restarts
 * the timer. The timer is cancelled in onDestroy.
 */
package ixnodor.com.cn.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackActivity;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.TensorflowLogger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;
import java.util.Objects;

public class CheckCodeActivity extends BaseBackActivity implements PinEntryEditText.OnPinEnteredListener {

    private static final TensorflowLogger LOGGER = new TensorflowLogger();
    @BindView(R.id.back_login)
    ImageButton mBackLogin;
    @BindView(R.id.phone_num)
    TextView mPhoneNum;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.time_rtext)
    TextView timeRtext;
    private PinEntryEditText pinEntry;
    /**
     * The countdown now running; startCountDown replaces it with a new instance and
     * cancelCountDown stops it.
     */
    private ResendTimer countDownTimer;
    /**
     * Read once from the intent and sent with both the resend request and the login request;
     * getStringExtra returns null if the extra is absent.
     */
    private String areaCode;
    /**
     * The reply body is taken as the token string itself.
     */
    private com.lzy.okgo.callback.Callback verifyCallback = new JsonResponseCallback<String>(String.class) {
        @Override
        public void onSuccess(Response<String> response) {
            String token = response.body();
            // Clearing the pin lets the user type the code again, and the listener fires once more
            // when the entry is full.
            if (token == null || token.isEmpty()) {
                pinEntry.setText(null);
            } else {
                UserManager.getInstance().saveToken(getApplicationContext(), token);

                // LoginActivity starts this screen with request 2019 and, on RESULT_OK, finishes
                // itself with RESULT_OK too.
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Shows the remaining seconds in mTime while counting, then turns mTime into the resend
     * trigger.
     */
    private class ResendTimer extends CountDownTimer {
        private com.lzy.okgo.callback.Callback resendCallback = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson turns JSON numbers in an untyped Map into Double, which is why status is
                // cast to double below.
                Map<String, Object> map = GsonUtils.fromJson(response.body(), new TypeToken<Map<String, Object>>() {
                }.getType());

                if (map == null) {
                    LOGGER.error("未返回结果或者结果没有解析成功");
                    return;
                }
                // Status 0 means the code was sent; any other status shows nothing to the user.
                if ((double) map.get("status") == 0.0) {
                    ToastUtils.showShort("发送成功");
                }
            }
        };

         public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

         @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so a tick at 42 500 ms shows "42".
            mTime.setText(String.valueOf(millisUntilFinished / 1000));
        }

         @Override
        public void onFinish() {
            // The label is enabled and given the resend listener only here, so a resend cannot be
            // triggered while the countdown runs.
            mTime.setText("重新获取");
            mTime.setEnabled(true);
             timeRtext.setText(null);
            mTime.setOnClickListener(this::resendCode);
        }

        /**
         * Disables the label until the next onFinish, restarts the countdown and asks for a new
         * code for the number shown in mPhoneNum.
         */
        private void resendCode(View view) {
            mTime.setEnabled(false);
            // Cancelling first means no earlier timer keeps writing to the labels next to the new
            // one.
            cancelCountDown();
            startCountDown();
             timeRtext.setText("秒后可重新获取");
            LoginApi.getInstance().requestSmsCodeTagged(mPhoneNum.getText().toString(), areaCode, resendCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * pinEntry is focused each time the window gains focus; the null check covers a layout without
     * the pin view.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // get focus so keyboard will show
        if (hasFocus && pinEntry != null) {
            pinEntry.focus();
        }
    }

     @Override
    protected void onPause() {
        super.onPause();
    }

     @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating views after the activity is destroyed.
        cancelCountDown();
    }

    /**
     * CheckCodeActivity_ViewBinding wires only back_login to this method.
     */
    @OnClick
    public void onButtonClick(View view) {
        int clickedId = view.getId();

        if (clickedId == R.id.back_login) {
            finish();
        }
    }

     private void initViews() {
         // The status bar is hidden only when it is showing.
         if (com.blankj.utilcode.util.BarUtils.isStatusBarVisible(this)) {
             com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false);
         }

        Intent intent = getIntent();
        String phoneNum = intent.getStringExtra("phoneNum");
        areaCode = intent.getStringExtra("areaCode");
        mPhoneNum.setText(phoneNum);
        new Handler(this::handleMessage);
        // The countdown starts as the screen opens, since the first code is sent before this
        // activity starts.
        startCountDown();
        // Looked up with findViewById rather than @BindView, so it can be null; the listener is
        // attached only when the view exists.
        pinEntry = findViewById(R.id.txt_pin_entry);
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(this);
        }
    }

     private boolean handleMessage(Message message) {
         if (message.what == 0) {
            pinEntry.setText(null);
        }
        return false;
    }

     private void startCountDown() {
        // 60 000 ms in total with a tick every 1 000 ms.
        countDownTimer = new ResendTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

     private void cancelCountDown() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

     @SuppressLint("MissingPermission")
    @Override
    public void onPinEntered(CharSequence str) {
        // requireNonNull throws if the pin entry reports null text.
        LoginApi.getInstance().loginByPhone(mPhoneNum.getText().toString(), Objects.requireNonNull(pinEntry.getText()).toString(), areaCode, verifyCallback);

    }
}
