/*
 * Shows the user's phone number and linked WeChat, QQ, Weibo and Ali accounts, and lets each
 * switch link or unlink one through the server. A Switch tap flips the switch first, and then its
 * click handler reads the matching bound flag to choose between bind and unbind. Those flags are
 * seeded from UserManager's account list whenever the screen becomes visible, and every success or
 * failure path updates them through updateSwitch. Binding fetches a social profile through
 * SocialManager (Weibo first needs SsoHandler authorisation, with the result forwarded from
 * onActivityResult), posts it to the bind URL and stores the sid that comes back. Callback code
 * checks getView before touching views because a reply can arrive after onDestroyView.
 */
package ixnodor.com.cn.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.BindAccount;
import ixnodor.com.cn.model.SocialModel;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountFragment extends BaseToolbarFragment {

    /**
     * Type codes sent as the "type" request parameter and matched against BindAccount.getType();
     * updateSwitch, onUnbindSuccess, onBindSuccess and updateAccountViews all branch on them.
     */
    private static final int BIND_TYPE_QQ = 1;
    private static final int BIND_TYPE_WECHAT = 2;
    private static final int BIND_TYPE_WEIBO = 3;
    private static final int BIND_TYPE_ALI = 4;

    @BindView(R.id.toolbar)
    MyToolBar toolbar;

    @BindView(R.id.tv_phone_info)
    TextView tvPhoneInfo;

    @BindView(R.id.phone_line)
    ConstraintLayout phoneLine;

    @BindView(R.id.tv_wechat_info)
    TextView tvWechatInfo;

    @BindView(R.id.sw_wechat)
    Switch swWechat;

    @BindView(R.id.wechat_line)
    ConstraintLayout wechatLine;

    @BindView(R.id.tv_qq_info)
    TextView tvQqInfo;

    @BindView(R.id.sw_qq)
    Switch swQq;

    @BindView(R.id.QQ_line)
    ConstraintLayout QQLine;

    @BindView(R.id.tv_weibo_info)
    TextView tvWeiboInfo;

    @BindView(R.id.sw_weibo)
    Switch swWeibo;

    @BindView(R.id.weibo_line)
    ConstraintLayout weiboLine;

    @BindView(R.id.tv_ali_info)
    TextView tvAliInfo;

    @BindView(R.id.sw_ali)
    Switch swAli;


    Unbinder binding;

    /**
     * Created on the first Weibo bind and then kept, so onActivityResult can hand the
     * authorisation result back to the same handler.
     */
    private SsoHandler ssoHandler;
    /**
     * True while the account is linked on the server; the click handlers read these flags to pick
     * bind or unbind, and updateSwitch, onUnbindSuccess and updateAccountViews write them.
     */
    private boolean wechatBound = false;
    private boolean weiboBound = false;
    private boolean qqBound = false;
    private boolean aliBound = false;

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static BindAccountFragment newInstance() {
        Bundle args = new Bundle();
        BindAccountFragment fragment = new BindAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_account, container, false);
        binding = ButterKnife.bind(this, view);
        // initViews uses the bound fields, so it has to run after ButterKnife.bind.
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. Network callbacks that finish after this point leave the views
        // alone.
        binding.unbind();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-reads the stored phone and account list each time the screen is shown, so the labels
        // refresh after returning from the phone screens.
        updateBindStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler stays null until a Weibo bind starts; the forwarded result reaches the
        // WbAuthListener that bindAccount passed to authorize.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // region initViews

    private void initViews() {
        toolbar.setTitle("账号绑定");
        initToolbar(toolbar);
        bindSwitchListeners();
        phoneLine.setOnClickListener(this::onPhoneLineClick);
    }

    private void onPhoneLineClick(View view) {
        String phone = UserManager.getInstance().getPhone();
        // A non-empty stored phone opens the update screen; a null or empty one opens the add
        // screen.
        if (phone != null && phone.length() > 0) {
            getRootFragment().startFragment(UpdatePhoneFragment.newInstance());
        } else {
            getRootFragment().startFragment(AddPhoneFragment.newInstance());
        }
    }

    /**
     * Click listeners are used rather than checked-change listeners, so setChecked calls made from
     * code never start a bind or unbind.
     */
    private void bindSwitchListeners() {
        // WeChat
        swWechat.setOnClickListener(this::onWechatSwitchClick);

        // QQ
        swQq.setOnClickListener(this::onQqSwitchClick);

        // Weibo
        swWeibo.setOnClickListener(this::onWeiboSwitchClick);

        // Ali
        swAli.setOnClickListener(this::onAliSwitchClick);
    }

    /**
     * A Switch flips its checked state before its click listener runs, so the switch already shows
     * the new state here. An unbound account starts binding, and a bound one asks for confirmation
     * first.
     */
    private void onWechatSwitchClick(View v) {
        if (!wechatBound) {
            bindAccount(BIND_TYPE_WECHAT);
        } else {
            DialogUtils.showUnbindDialog(getActivity(),
                    this::onWechatUnbindConfirm, this::onWechatUnbindCancel);
        }
    }

    /**
     * Confirming leaves the switch off and lets the server reply settle the flag.
     */
    private void onWechatUnbindConfirm(DialogInterface dialog, int which) {
        unbindAccount(BIND_TYPE_WECHAT);
    }

    /**
     * Cancelling restores the checked state that the tap removed; wechatBound stays true.
     */
    private void onWechatUnbindCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        swWechat.setChecked(true);
    }

    /**
     * QQ unbinds right away, without the confirmation dialog that the other three switches show.
     */
    private void onQqSwitchClick(View v) {
        if (!qqBound) {
            bindAccount(BIND_TYPE_QQ);
        } else {
            unbindAccount(BIND_TYPE_QQ);
        }
    }

    private void onWeiboSwitchClick(View v) {
        if (!weiboBound) {
            bindAccount(BIND_TYPE_WEIBO);
        } else {
            DialogUtils.showUnbindDialog(getActivity(),
                    this::onWeiboUnbindConfirm, this::onWeiboUnbindCancel);
        }
    }

    private void onWeiboUnbindConfirm(DialogInterface dialog, int which) {
        unbindAccount(BIND_TYPE_WEIBO);
    }

    private void onWeiboUnbindCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        swWeibo.setChecked(true);
    }

    private void onAliSwitchClick(View v) {
        if (!aliBound) {
            bindAccount(BIND_TYPE_ALI);
        } else {
            DialogUtils.showUnbindDialog(getActivity(),
                    this::onAliUnbindConfirm, this::onAliUnbindCancel);
        }
    }

    private void onAliUnbindConfirm(DialogInterface dialog, int which) {
        unbindAccount(BIND_TYPE_ALI);
    }

    private void onAliUnbindCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        swAli.setChecked(true);
    }

    // endregion

    // region Unbind account

    private void unbindAccount(final Integer type) {
        // Sends one unbind request for each stored account whose type matches, taking the appid
        // from that entry. If no stored entry has this type, nothing is sent and the switch stays
        // as tapped.
        List<BindAccount> bindAccounts = UserManager.getInstance().getBindAccounts();
        for (final BindAccount bindAccount : bindAccounts) {
            if (type.equals(bindAccount.getType())) {
                final String sid = UserManager.getInstance().getSid();
                final String appID = bindAccount.getAppId();
                OkGo.<String>post(ApiUrls.getUnbindUrl())
                        .params("sid", sid)
                        .params("type", type)
                        .params("appid", appID)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                try {
                                    JSONObject j = new JSONObject(body);
                                    int status = j.getInt("status");
                                    String msg = j.getString("msg");
                                    // Status 0 means success; any other status turns the switch
                                    // and flag off. A JSON error only prints the stack trace.
                                    if (status == 0) {
                                        onUnbindSuccess(type, bindAccount, sid, msg);
                                    } else {
                                        Log.e("unBind ERROR", String.valueOf(status));
                                        Log.e("unBind ERROR", j.getString("msg"));
                                        updateSwitch(type, false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    private void onUnbindSuccess(Integer type, BindAccount bindAccount,
                                 String sid, String msg) {
        // Removes the account locally, saves the same sid that was sent, and shows the server's
        // message.
        UserManager.getInstance().removeBindAccount(bindAccount);
        UserManager.getInstance().saveSid(getContext(), sid);
        ToastHelper.showToast(msg);
        // After onDestroyView the label fields are null, so only the flag is cleared; updateSwitch
        // skips the view when getView is null.
        if (getView() == null) {
            updateSwitch(type, false);
            return;
        }
        // The switch already shows off from the user's tap, so only the label and flag change
        // here.
        switch (type) {
            case BIND_TYPE_QQ:
                tvQqInfo.setVisibility(View.GONE);
                tvQqInfo.setText("");
                qqBound = false;
                break;
            case BIND_TYPE_WECHAT:
                tvWechatInfo.setVisibility(View.GONE);
                tvWechatInfo.setText("");
                wechatBound = false;
                break;
            case BIND_TYPE_WEIBO:
                tvWeiboInfo.setVisibility(View.GONE);
                tvWeiboInfo.setText("");
                weiboBound = false;
                break;
            case BIND_TYPE_ALI:
                tvAliInfo.setVisibility(View.GONE);
                tvAliInfo.setText("");
                aliBound = false;
                break;
        }
    }

    // endregion

    // region Bind account

    private void bindAccount(final Integer type) {
        // WeChat and Ali go straight to the profile request, while Weibo first needs an OAuth
        // token from SsoHandler.
        switch (type) {
            case BIND_TYPE_WECHAT:
                // 获取用户信息。并且绑定
                requestSocialUserInfo("SocialWeChat", type);
                break;
            case BIND_TYPE_WEIBO:
                if (ssoHandler == null) {
                    ssoHandler = new SsoHandler(getActivity());
                }
                // Only onSuccess continues the bind; cancel and onFailure just log, which leaves
                // the switch as tapped and the flag false.
                ssoHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                        // 获取用户信息
                        requestSocialUserInfo("SocialWeibo", type, oauth2AccessToken);
                    }

                    @Override
                    public void cancel() {
                        IxnodorUtils.log((Object) "微博登陆cancel ");
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                        IxnodorUtils.log((Object) ("微博登陆onFailure " + wbConnectErrorMessage.toString()));
                    }
                });
                break;
            case BIND_TYPE_ALI:
                // 获取用户信息。并且绑定
                requestSocialUserInfo("SocialAli", type);
                break;
        }
    }

    /**
     * The token varargs is empty for WeChat and Ali and holds the Weibo token otherwise;
     * SocialManager's callback passes the profile on to postBindAccount.
     */
    private void requestSocialUserInfo(String platform, final Integer type,
                                       Oauth2AccessToken... oauth2AccessToken) {
        SocialManager.shared().getUserInfo(platform, (model, status) -> {
            postBindAccount(type, model, status);
        }, oauth2AccessToken);
    }

    private void postBindAccount(Integer type, SocialModel model, int status) {
        // A null profile means no user info came back, so the switch the user turned on is turned
        // back off.
        if (model == null) {
            updateSwitch(type, false);
            return;
        }

        String did = UserManager.getInstance().getDid();
        final String sid = UserManager.getInstance().getSid();
        // Sends the profile fields together with the current sid, device id and address. The reply
        // carries status and msg, and on success it also carries a new sid in data.
        OkGo.<String>post(ApiUrls.getBindUrl())
                .params("type", type)
                .params("sid", sid)
                .params("address", LocationManager2.getInstance().getAddress())
                .params("appid", model.appID)
                .params("did", did)
                .params("nickname", model.nickname)
                .params("avatarUrl", model.avatarUrl)
                .params("openid", model.openID)
                .params("version", "V2")
                .params("sex", model.sex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            IxnodorUtils.log((Object) ("BindAccountFragment" + body));
                            JSONObject j = new JSONObject(body);
                            String message = j.getString("msg");
                            int status = j.getInt("status");
                            // On status 0 the data field holds the new sid, which onBindSuccess
                            // stores before the label shows the profile nickname.
                            if (status == 0) {
                                String sid = j.getString("data");
                                onBindSuccess(type, sid, model.nickname);
                                updateSwitch(type, true);
                            } else if (status >= 90000) {
                                updateSwitch(type, false);
                                if (status == 90101) { // 重新绑定账号
                                    DialogUtils.showRebindDialog(
                                            BindAccountFragment.this.getActivity(), new DialogUtils.AbstractClickListener() {
                                                @Override
                                                public void onConfirm(DialogInterface dialog, int which) {
                                                    // Uses the sid that was sent with the bind request,
                                                    // together with the profile's appID.
                                                    OkGo.<String>post(ApiUrls.getBindConfirmUrl())
                                                            .params("sid", sid)
                                                            .params("type", type)
                                                            .params("appid", model.appID)
                                                            .execute(new StringCallback() {
                                                                @Override
                                                                public void onSuccess(Response<String> response) {
                                                                    String body = response.body();
                                                                    try {
                                                                        JSONObject j = new JSONObject(body);
                                                                        int status = j.getInt("status");
                                                                        final String sid = j.getString("data");
                                                                        String msg = j.getString("msg");
                                                                        if (status == 0) {
                                                                            ToastHelper.showToast("绑定成功");
                                                                            // The switch and label wait for this save's
                                                                            // callback, so nothing changes on screen unless that
                                                                            // callback reports success.
                                                                            UserManager.getInstance().saveSidWithCallback(BindAccountFragment.this.getContext(),
                                                                                    sid, new JsonResponseCallback(String.class) {
                                                                                        @Override
                                                                                        public void onSuccess(Response response) {
                                                                                            updateSwitch(type, true);
                                                                                            showBoundAccountName(type, sid);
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
                                    ToastUtils.showShort(message);
                                }
                            } else {
                                // Other non-zero statuses below 90000 log the message and turn the
                                // switch back off.
                                Log.e("bindAccount", message);
                                updateSwitch(type, false);
                            }
                        } catch (JSONException e) {
                            // A malformed body leaves the switch in the state the user tapped it
                            // to.
                            e.printStackTrace();
                            Log.e("bindAccount", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Keeps each switch in step with its flag. Example: updateSwitch(3, true) checks swWeibo and
     * sets weiboBound to true. The flag is written even when the view is gone.
     */
    private void updateSwitch(Integer type, boolean on) {
        switch (type) {
            case BIND_TYPE_QQ:
                setSwitchChecked(swQq, on);
                qqBound = on;
                break;
            case BIND_TYPE_WECHAT:
                setSwitchChecked(swWechat, on);
                wechatBound = on;
                break;
            case BIND_TYPE_WEIBO:
                setSwitchChecked(swWeibo, on);
                weiboBound = on;
                break;
            case BIND_TYPE_ALI:
                setSwitchChecked(swAli, on);
                aliBound = on;
                break;
        }
    }

    /**
     * The view check covers callbacks that arrive after onDestroyView has nulled the fields.
     */
    private void setSwitchChecked(Switch sw, boolean on) {
        if (sw != null && getView() != null) {
            sw.setChecked(on);
        }
    }

    /**
     * Saves the sid from the bind reply and shows the given name under the account; only the QQ,
     * WeChat and Weibo labels are set here.
     */
    private void onBindSuccess(Integer type, String sid, String name) {
        UserManager.getInstance().saveSid(getContext(), sid);
        ToastHelper.showToast("绑定成功");
        if (getView() == null) {
            return;
        }
        switch (type) {
            case BIND_TYPE_QQ:
                tvQqInfo.setVisibility(View.VISIBLE);
                tvQqInfo.setText(name);
                break;
            case BIND_TYPE_WECHAT:
                tvWechatInfo.setVisibility(View.VISIBLE);
                tvWechatInfo.setText(name);
                break;
            case BIND_TYPE_WEIBO:
                tvWeiboInfo.setVisibility(View.VISIBLE);
                tvWeiboInfo.setText(name);
                break;
        }
    }

    /**
     * Runs after a confirmed rebind: it saves the sid again and shows the name taken from
     * UserManager's stored account list, not from the social profile.
     */
    private void showBoundAccountName(Integer type, String sid) {
        UserManager.getInstance().saveSid(getContext(), sid);
        List<BindAccount> bindAccounts = UserManager.getInstance().getBindAccounts();
        String appName = null;
        if (bindAccounts != null) {
            for (final BindAccount bindAccount : bindAccounts) {
                // The loop has no break, so the last matching entry's name wins; with no match,
                // appName stays null and the label is left empty.
                if (bindAccount.getType() == type) {
                    appName = bindAccount.getAppName();
                }
            }
        }

        if (getView() == null) {
            return;
        }
        switch (type) {
            case BIND_TYPE_QQ:
                tvQqInfo.setVisibility(View.VISIBLE);
                tvQqInfo.setText(appName);
                break;
            case BIND_TYPE_WECHAT:
                tvWechatInfo.setVisibility(View.VISIBLE);
                tvWechatInfo.setText(appName);
                break;
            case BIND_TYPE_WEIBO:
                tvWeiboInfo.setVisibility(View.VISIBLE);
                tvWeiboInfo.setText(appName);
                break;
        }
    }

    // endregion

    // region Update bind status

    private void updateBindStatus() {

        // Called from onSupportVisible each time the screen is shown.
        List<BindAccount> bindAccounts = UserManager.getInstance().getBindAccounts();

        // Bind Phone
        String phone = UserManager.getInstance().getPhone();
        // Masks the middle digits: "12345678901" becomes "123" + "****" + "8901".
        if (phone != null && !phone.isEmpty()) {
            String s1 = phone.substring(0, 3);
            String s2 = phone.substring(7);
            phone = s1 + "****" + s2;
            tvPhoneInfo.setText(phone);
        } else {
            tvPhoneInfo.setText("绑定手机号送金币");
        }

        // A null or empty list leaves every switch unchanged.
        if (bindAccounts != null && bindAccounts.size() > 0) {
            // Bind account list
            updateAccountViews(bindAccounts);
        }
    }

    /**
     * Only turns switches on, so a type missing from the list keeps whatever switch state and flag
     * it had before. Each label shows its entry's app name.
     */
    private void updateAccountViews(List<BindAccount> bindAccounts) {
        for (final BindAccount bindAccount : bindAccounts) {
            switch (bindAccount.getType()) {
                case BIND_TYPE_QQ:
                    swQq.setChecked(true);
                    qqBound = true;
                    tvQqInfo.setText(bindAccount.getAppName());
                    tvQqInfo.setVisibility(View.VISIBLE);
                    break;
                case BIND_TYPE_WECHAT:
                    swWechat.setChecked(true);
                    wechatBound = true;
                    tvWechatInfo.setText(bindAccount.getAppName());
                    tvWechatInfo.setVisibility(View.VISIBLE);
                    break;
                case BIND_TYPE_WEIBO:
                    swWeibo.setChecked(true);
                    weiboBound = true;
                    tvWeiboInfo.setText(bindAccount.getAppName());
                    tvWeiboInfo.setVisibility(View.VISIBLE);
                    break;
                case BIND_TYPE_ALI:
                    swAli.setChecked(true);
                    aliBound = true;
                    tvAliInfo.setText(bindAccount.getAppName());
                    tvAliInfo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // endregion
}
