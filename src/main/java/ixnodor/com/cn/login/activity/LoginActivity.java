/*
 * Login screen for phone numbers and third-party accounts. For area code +86 the number is grouped
 * as "xxx xxxx xxxx" while typing, and Next is enabled only at 13 characters; for other area codes
 * it is enabled by any text. Next requests an SMS code. On status 0, CheckCodeActivity opens with
 * request 2019, and its success finishes this screen with RESULT_OK. The wx, qq and wb buttons
 * call LoginApi.loginWithSocial with types 2, 1 and 3 (wb after Weibo SSO authorization), and all
 * three share loginCallback, which either opens a page or marks the user logged in and finishes.
 */
package ixnodor.com.cn.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackActivity;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.TensorflowLogger;
import ixnodor.com.cn.utils.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.Map;
import java.util.Objects;

public class LoginActivity extends BaseBackActivity {

    private static final int REQUEST_SET_NEW_PHONE = 2020;
    /**
     * Also the request code startLogin hands to the caller's startActivityForResult.
     */
    private static final int REQUEST_COUNTRY = 2018;
    private static final TensorflowLogger LOGGER = new TensorflowLogger();

    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.login_totast)
    TextView loginTotast;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.phone)
    ClearEditText phone;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.cut_line1)
    TextView cutLine1;
    @BindView(R.id.other_login)
    TextView otherLogin;
    @BindView(R.id.cut_line2)
    TextView cutLine2;
    @BindView(R.id.wx)
    ImageButton wx;
    @BindView(R.id.cut_line3)
    TextView cutLine3;
    @BindView(R.id.qq)
    ImageButton qq;
    @BindView(R.id.wb)
    ImageButton wb;
    /**
     * The phone grouping rules apply only while this equals "+86"; requests send it without the
     * "+".
     */
    private String areaCode = "+86";
    /**
     * For +86 this holds only the digits of a complete 13-character entry; for other codes it
     * holds the raw text. It stays null until such input exists.
     */
    private String phoneNum;
    /**
     * Written by sendCodeCallback and applied to Next by updateNextButtonTask.
     */
    private boolean nextEnabled = false;
    private String rawPhone;
    private SsoHandler ssoHandler;
    /**
     * Static, so it is visible outside this instance; the wx and wb buttons set it, qq does not,
     * and onDestroy clears it.
     */
    public static boolean thirdPartyLoginInProgress = false;
    /**
     * Set by a long press so the next afterTextChanged treats the text as pasted input.
     */
    private boolean pasting = false;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LoginActivity in the task
     * instead of stacking a new one.
     */
    public static void startLogin(Activity from) {
        Intent intent = new Intent(from, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        from.startActivityForResult(intent, REQUEST_COUNTRY);
        from.overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_exit);

    }

    /**
     * Lets the request callback change the Next button on the UI thread.
     */
    private final Runnable updateNextButtonTask = new Runnable() {
        @Override
        public void run() {
            next.setEnabled(nextEnabled);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing the field on return runs the watcher, which disables Next for +86.
        phone.setText(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2019 is the CheckCodeActivity request; this screen finishes whatever the result and
        // passes RESULT_OK on only on success.
        if (requestCode == 2019) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (requestCode == REQUEST_COUNTRY) {
            if (resultCode == RESULT_OK) {
                // data is assumed non-null whenever the result is RESULT_OK.
                areaCode = data.getStringExtra("code");
                tvCode.setText(areaCode);
            }
        } else if (requestCode == REQUEST_SET_NEW_PHONE) {
            if (UserManager.loggedIn) {
                UserManager.phoneBindRequired = true;

                setResult(RESULT_OK);

                finish();
            } else {
                ToastUtils.showShort("首次登录，请绑定手机号");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Weibo SSO handler once it exists, after the branches
        // above.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdPartyLoginInProgress = false;
        // Cancels outstanding OkGo requests tagged with the login message URL.
        OkGo.getInstance().cancelTag(ApiUrls.getLoginMessageUrl());
    }

    @OnClick
    public void onImageButtonClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.next:
                // The "+" is stripped, so "+86" is sent as "86".
                LoginApi.getInstance()
                        .requestSmsCodeTagged(phoneNum, areaCode.replace("+", ""), sendCodeCallback);
                // Next stays disabled until sendCodeCallback re-enables it after a failure or the
                // text changes.
                next.setEnabled(false);
                break;
            case R.id.wx:
                thirdPartyLoginInProgress = true;
                LoginApi.getInstance().loginWithSocial(2, loginCallback);
                break;
            case R.id.qq:
                LoginApi.getInstance().loginWithSocial(1, loginCallback);
                break;
            case R.id.wb:
                // Created once and kept, because onActivityResult must forward results to the same
                // handler.
                if (ssoHandler == null) {
                    ssoHandler = new SsoHandler(this);
                }
                thirdPartyLoginInProgress = true;
                ssoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {

                        // The Weibo access token is passed on with social type 3.
                        LoginApi.getInstance().loginWithSocial(3,
                                loginCallback, oauth2AccessToken);
                    }

                    @Override
                    public void cancel() {
                        IxnodorUtils.logNoop("微博登陆cancel ");
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                        IxnodorUtils.logNoop(("微博登陆onFailure "+ wbConnectErrorMessage.toString()));
                    }
                });
                break;
            case R.id.tvCode:
                IntentUtils.startActivityWithBundle(this,ChooseCountryActivity.class,null);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the agreement or privacy page in the in-app web activity.
     */
    @OnClick({R.id.tvUserAgreement, R.id.tvPrivatePolicy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvUserAgreement:
                GeneralWebActivity.startWithUrl(this, UrlBuilder.getAgreementUrl());
                break;
            case R.id.tvPrivatePolicy:
                GeneralWebActivity.startWithUrl(this, UrlBuilder.getPrivacyUrl());
                break;
        }
    }

    private StringCallback sendCodeCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            // Numbers in the parsed map are Double, hence the casts below.
            Map<String, Object> result = GsonUtils.fromJson(
                    response.body(),
                    new TypeToken<Map<String, Object>>() {
                    }.getType()
            );
            if (result == null) {
                LOGGER.error("未返回结果或者结果没有解析成功");
                return;
            }

            // Phone digits and the stripped area code go to CheckCodeActivity, whose result comes
            // back under request 2019.
            if ((double) result.get("status") == 0.0) {
                Intent intent = new Intent(LoginActivity.this, CheckCodeActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("areaCode", areaCode.replace("+", ""));
                startActivityForResult(intent, 2019);
            } else {
                // Status 90000 or above shows the server's msg to the user; any other non-zero
                // status is only logged. Both paths re-enable Next.
                if (result.get("status") != null && (double) result.get("status") >= 90000) {
                    ToastHelper.showToast(String.valueOf(result.get("msg")));
                    nextEnabled = true;
                    runOnUiThread(updateNextButtonTask);
                } else {
                    LOGGER.error("Exception: " + result.get("msg"));
                    nextEnabled = true;
                    runOnUiThread(updateNextButtonTask);
                }
            }
        }

    };

    private JsonResponseCallback loginCallback = new JsonResponseCallback<String>(String.class) {
        @Override
        public void onSuccess(Response<String> response) {
            // Success is judged by the token UserManager already holds: with none stored,
            // GeneralFragmentActivity opens at page 5 and this screen stays open.
            if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                GeneralFragmentActivity.startWithPage(LoginActivity.this, 5);
            } else {
                UserManager.loggedIn = true;
                UserManager.phoneBindRequired = true;
                Intent intent=new Intent();
                intent.setAction("LOGIN");
                intent.putExtra("status",0);
                // Tells in-app local receivers that a login happened, with action "LOGIN" and
                // status 0.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);

                ApiClient.refreshUserData(null);
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            ToastUtils.showShort("登录失败");
        }
    };

    private void initViews() {
        if (com.blankj.utilcode.util.BarUtils.isStatusBarVisible(this)) {
            com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this,false);
        }
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Inserts or removes the grouping spaces as the user types. Each setText here runs
                // the watcher again, which is harmless because the new length is no longer 4 or 9.
                if ("+86".equals(areaCode)) {
                    int length = s.toString().length();
                    // count 0 is a deletion. Backspacing "123 4" leaves "123 ", length 4, which is
                    // cut to "123"; length 9 drops the second space the same way.
                    if (count == 0) {
                        if (length == 4) {
                            phone.setText(s.subSequence(0, 3));
                        }

                        if (length == 9) {
                            phone.setText(s.subSequence(0, 8));
                        }
                    }
                    // A single typed character at length 4 or 9 gets a space before it: "1234"
                    // becomes "123 4" and "123 45678" becomes "123 4567 8".
                    if (count == 1) {
                        if (length == 4) {
                            String pre = s.subSequence(0, 3).toString();
                            String next = s.subSequence(3, length).toString();
                            phone.setText(String.format("%s %s", pre, next));
                        }

                        if (length == 9) {
                            String pre = s.subSequence(0, 8).toString();
                            String next = s.subSequence(8, length).toString();
                            phone.setText(String.format("%s %s", pre, next));
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText resets the cursor, so for +86 it is moved back to the end on every
                // change.
                int length = Objects.requireNonNull(phone.getText()).toString().length();
                // only +86 numbers are grouped as "xxx xxxx xxxx"
                if ("+86".equals(areaCode)) {
                    phone.setSelection(length);
                    // Pasted text is normalised by removing "+", spaces and a leading "86": "+86
                    // 12345678901" becomes "12345678901". An 11-digit result is reformatted, and
                    // that setText runs this watcher again with the grouped text.
                    if (pasting && s != null) {
                        pasting = false;
                        String str = s.toString();
                        if (TextUtils.isEmpty(str)) {
                            return;
                        }
                        str = str.trim();
                        str = str.replace("+", "");
                        str = str.replace(" ", "");
                        if (str.startsWith("86")) {
                            str = str.substring(2);
                        }
                        if (str.length() == 11) {
                            phone.setText(FormatUtils.formatPhoneNumber(str));
                            return;
                        }
                    }

                    // 13 characters is 11 digits plus two spaces; longer text is cut to 13,
                    // exactly 13 enables Next and stores the digits, and anything shorter disables
                    // it.
                    if (length > 13) {
                        String str = s.toString().substring(0, 13);
                        phone.setText(str);
                    } else if (length == 13) {
                        next.setEnabled(true);
                        rawPhone = phone.getText().toString();
                        phoneNum = FormatUtils.stripNonDigits(rawPhone);
                    } else {
                        next.setEnabled(false);
                    }
                } else {
                    // Other area codes get no grouping or length rule; any non-empty text enables
                    // Next.
                    next.setEnabled(length > 0);
                    phoneNum = s.toString();
                }
            }
        });

        phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false keeps the default long-press behaviour, such as the paste menu.
                pasting = true;
                return false;
            }
        });

        // Shows the default area code until the country picker returns another.
        tvCode.setText(areaCode);
    }

}
