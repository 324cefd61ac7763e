/*
 * Lets the user bind a phone number to the signed-in account. The user picks a country code, types
 * a number, requests an SMS code, enters the six-digit code and confirms. Text watchers keep
 * phoneValid and codeValid current, and onClick checks them before it sends a code or calls
 * bindPhone. bindPhone posts the number and code with the stored session values. On success it
 * refreshes the user info and then leaves, either by finishing the activity or through goBack.
 * When the server reports the number as already bound, it offers a confirm request that rebinds
 * it.
 */
package ixnodor.com.cn.setting.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.ChooseCountryActivity;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.login.activity.LoginApi;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加绑定的手机号
 */
public class AddPhoneFragment extends BaseToolbarFragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.new_phone)
    EditText etPhone;
    @BindView(R.id.code)
    EditText etCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tvCode)
    TextView tvCode;

    /**
     * Both flags start false, so both buttons refuse until the user has typed into each field.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;

    /**
     * The field is static, so any class can read or set it. The constructor resets it to +86 on
     * every new instance, and onSupportVisible copies it into tvCode.
     */
    public static String countryCode = "+86";

    private CodeTimer codeTimer;
    Unbinder unbinder;

    /**
     * True leaves through the base goBack, and false pops back to BindAccountFragment.
     */
    private boolean isNew = true;

    public AddPhoneFragment() {
        countryCode = "+86";
    }

    /**
     * This factory stores an empty Bundle. onCreateView then finds arguments but no isNew key, and
     * Bundle.getBoolean returns false, so this factory gives isNew false, not the field's default
     * of true.
     */
    public static AddPhoneFragment newInstance() {
        Bundle args = new Bundle();
        AddPhoneFragment fragment = new AddPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AddPhoneFragment newInstance(boolean isNew) {
        Bundle args = new Bundle();
        args.putBoolean("isNew", isNew);
        AddPhoneFragment fragment = new AddPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_phone, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The field's default of true survives only when no arguments were set at all.
        if (getArguments() != null) {
            isNew = getArguments().getBoolean("isNew");
        }
        initViews();
        return view;
    }

    private void initViews() {
        toolbar.setTitleText("绑定手机号");
        // Passes the base class's toolbar field rather than the bound toolbar field, whose title was just set.
        initToolbar(super.toolbar);
        btnCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        etPhone.addTextChangedListener(phoneWatcher);
        etCode.addTextChangedListener(codeWatcher);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs each time the fragment becomes visible again, so the label follows the latest
        // countryCode, for example after returning from ChooseCountryActivity.
        tvCode.setText(countryCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops the countdown once the views are released. onTick also checks btnCode for null,
        // because unbind sets that field to null.
        cancelCountDown();
    }

    /**
     * The watchers only record validity and never enable or disable a button, so the checks happen
     * at click time in onClick.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // phoneValid is recomputed only when the phone text is edited, so a country changed
            // after typing takes effect at the next keystroke. For +86, an entry of 10 or 12
            // characters leaves it false.
            int num = s.toString().length();
            // A +86 number has exactly 11 characters; other country codes take any number that is
            // not empty, as the login screen does.
            phoneValid = "+86".equals(countryCode) ? num == 11 : num > 0;
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int num = s.toString().length();
            // The code must be exactly six characters: for example, five or seven typed characters
            // leave codeValid false, and the confirm button then shows an error.
            codeValid = num == 6;
        }
    };

    /**
     * 发送验证码的网络请求的回调
     */
    private StringCallback sendCodeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            String res = response.body();
            try {
                JSONObject jsonRoot = new JSONObject(res);
                // getInt and getString throw JSONException when a key is missing. That lands in
                // the catch, which only prints the stack trace.
                int status = jsonRoot.getInt("status");
                String msg = jsonRoot.getString("msg");
                // Status 0 and any status of 90000 or above both show the server message, and any
                // other status is only logged.
                if (status == 0) {//正常
                    ToastHelper.showToast(msg);
                } else if (status >= 90000) {//异常
                    ToastHelper.showToast(msg);
                } else {
                    Log.e("Exception: ", msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code://验证码
                if (phoneValid) {
                    // The countdown starts before the request, so the button stays disabled even
                    // if the request later fails.
                    startCountDown();
                    // The country code is sent without its plus sign, so "+86" becomes "86".
                    LoginApi.getInstance().requestSmsCode(etPhone.getText().toString(), countryCode.replace("+", ""), sendCodeCallback);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.btn_confirm://点击确定的事件
                if (codeValid) {
                    bindPhone(etPhone.getText().toString(), etCode.getText().toString());
                } else {
                    ToastUtils.showShort("验证码输入有误");
                    // An invalid code is cleared, and codeWatcher then sets codeValid false for
                    // the empty text.
                    etCode.setText("");
                }
                break;
            case R.id.tvCode:
                IntentUtils.startActivityWithBundle(getActivity(), ChooseCountryActivity.class, null);
                break;
            default:
        }
    }

    private void bindPhone(String phone, String vcode) {
        // sid is captured here and reused below by the rebind confirm request.
        final String sid = UserManager.getInstance().getSid();
        final String uid = UserManager.getInstance().getDid();
        OkGo.<String>post(ApiUrls.getBindUrl())
                .params("type", 0)
                .params("sid", sid)
                .params("did", uid)
                .params("phone", phone)
                .params("code", vcode)
                .params("area_code", countryCode.replace("+", ""))
                .params("version", "V2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseData = response.body();
                        try {
                            JSONObject jsonRoot = new JSONObject(responseData);
                            String msg = jsonRoot.getString("msg");
                            int status = jsonRoot.getInt("status");
                            // The data field is saved through UserManager before the status is
                            // checked, so it is stored on every response that parses, not only on
                            // success.
                            String data = JsonUtils.getStringOrEmpty(jsonRoot, "data");
                            UserManager.getInstance().saveData(data);
                            if (status == 0) {//如果status=0则成功
                                // sid is read again after saveData instead of reusing the captured
                                // one, so the refresh uses whatever UserManager holds at this
                                // point.
                                final String currentSid = UserManager.getInstance().getSid();
                                // The flag is read once and cleared before the asynchronous
                                // refresh, so the callback acts on the value as it was at the
                                // moment of success.
                                final boolean thirdParty = LoginActivity.thirdPartyLoginInProgress;
                                LoginActivity.thirdPartyLoginInProgress = false;
                                UserManager.getInstance().refreshUserInfo(getContext(), currentSid, new JsonResponseCallback(String.class) {
                                    @Override
                                    public void onSuccess(Response response) {
                                        // The screen may have been left while the refresh ran.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if (thirdParty) {
                                            // -1 is Activity.RESULT_OK, and it is handed back to
                                            // the activity that started this one.
                                            getActivity().setResult(-1);
                                            getActivity().finish();
                                        } else {
                                            goBack();
                                        }
                                    }
                                });
                            } else if (status >= 90000) {
                                // 90101 means the number is already bound, and any other status of
                                // 90000 or above only shows the message.
                                if (status == 90101) {//如果已被绑定，就弹出确认重新绑定的对话框
                                    DialogUtils.showRebindDialog(getActivity(), new DialogUtils.AbstractClickListener() {
                                        @Override
                                        public void onConfirm(DialogInterface dialog, int which) {
                                            // The rebind request reads the phone from the field
                                            // again, so any edit made while the dialog was open is
                                            // what gets sent. This request carries no SMS code.
                                            OkGo.<String>post(ApiUrls.getBindConfirmUrl())
                                                    .params("sid", sid)
                                                    .params("type", 0)
                                                    .params("phone", etPhone.getText().toString())
                                                    .params("version", "V2")
                                                    .params("area_code", countryCode.replace("+", ""))
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            String responseData = response.body();
                                                            try {
                                                                JSONObject jsonRoot = new JSONObject(responseData);
                                                                int status = jsonRoot.getInt("status");
                                                                // Here data is passed to refreshUserInfo in the sid
                                                                // position. A missing data key throws JSONException,
                                                                // and the refresh is skipped.
                                                                String data = jsonRoot.getString("data");
                                                                String msg = jsonRoot.getString("msg");
                                                                // A rebind response with a non-zero status shows
                                                                // nothing.
                                                                if (status == 0) {
                                                                    ToastHelper.showToast(msg);
                                                                    final boolean thirdParty = LoginActivity.thirdPartyLoginInProgress;
                                                                    LoginActivity.thirdPartyLoginInProgress = false;
                                                                    UserManager.getInstance().refreshUserInfo(getContext(), data, new JsonResponseCallback(String.class) {
                                                                        @Override
                                                                        public void onSuccess(Response response) {
                                                                            if (getActivity() == null) {
                                                                                return;
                                                                            }
                                                                            if (thirdParty) {
                                                                                getActivity().setResult(-1);
                                                                                getActivity().finish();
                                                                            } else {
                                                                                goBack();
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    });

                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(msg);//否则就就直接弹出信息
                                }
                            } else {
                                // Any status other than 0 that is below 90000 only reaches the
                                // log.
                                Log.e("bindAccount", msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("bindAccount", e.getMessage());
                        }
                    }
                });

    }

    @Override
    public void goBack() {
        if (isNew) {
            super.goBack();
        } else {
            // Passing false leaves BindAccountFragment itself on the stack and pops only the
            // fragments above it.
            getRootFragment().popTo(BindAccountFragment.class, false);
        }
    }

    /**
     * 开始验证码计时
     */
    private void startCountDown() {
        // 60 seconds, ticking once per second; an earlier timer is cancelled first, and the
        // button stays disabled until the countdown finishes.
        cancelCountDown();
        btnCode.setEnabled(false);
        // The countdown lasts 60000 ms with a tick every 1000 ms, and each tick's label shows the
        // whole seconds left.
        codeTimer = new CodeTimer(60000, 1000);
        codeTimer.start();
    }

    /**
     * 取消验证码计时
     */
    private void cancelCountDown() {
        if (codeTimer != null) {
            // This does nothing before the first countdown, and a cancelled timer calls neither
            // onTick nor onFinish.
            codeTimer.cancel();
        }
    }

    /**
     * CodeTimer is an inner class, so each tick and the finish act on this fragment's current
     * btnCode and etCode fields.
     */
    private class CodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btnCode != null) {
                // Integer division truncates the time left, so 59400 ms shows "59秒后可重新获取".
                btnCode.setText((millisUntilFinished / 1000) + "秒后可重新获取");
            }
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取");
            btnCode.setEnabled(true);
            // Clearing the entered code makes codeWatcher set codeValid false.
            etCode.setText(null);
            // From here on, the button's clicks go to resendCode instead of onClick, so later
            // requests skip the phoneValid check.
            btnCode.setOnClickListener(CodeTimer.this::resendCode);

        }

        private void resendCode(View view) {
            // Restarts the same sixty-second cycle, then sends the number as the field reads now,
            // with the current country code.
            startCountDown();
            LoginApi.getInstance().requestSmsCode(etPhone.getText().toString(), countryCode.replace("+", ""), sendCodeCallback);

        }
    }
}
