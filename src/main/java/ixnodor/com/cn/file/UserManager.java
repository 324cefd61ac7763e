/*
 * Keeps the login session (sid, token) and the user's JSON record in one lazily built singleton.
 * It is loaded from a private SharedPreferences file on first use and written back on each change.
 * saveToken and saveSid store the sid, mark the user logged in and post the user-info request. A
 * good reply goes through saveUser, which replaces the record, guider and bound accounts and
 * persists them before any callback runs. Profile getters read fields straight from the stored
 * JSON. The public static booleans are process-wide flags shared with other screens, and
 * clearLoginState resets the session and broadcasts LOGOUT.
 */
package ixnodor.com.cn.file;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.BindAccount;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;

/**
 * 登录会话与当前用户信息（持久化在SharedPreferences），以及全局状态标记
 */
public class UserManager {

    // 登录状态：同一状态的几个名字，由setLoggedIn统一修改
    public static boolean isLogin = false;
    public static boolean isLoggedIn = false;
    public static boolean loggedIn = false;
    public static boolean hasLogin = false;

    // 定位状态，由LocationManager2维护
    public static boolean locationEnabled = false;
    public static boolean allowLocation = false;
    public static boolean locationReady = false;

    // 寻宝活动
    public static boolean treasureEnabled = false;
    public static boolean treasureHuntEnabled = false;
    public static boolean treasureShown = false;
    public static boolean insideTreasure = false;
    /**
     * Empty, not null, when no venue or activity is set.
     */
    public static String treasureVenueSid = "";
    public static String activitySid = "";

    /**
     * Set before BaseActivity.refreshUserState, which then fetches the user again.
     */
    public static boolean userStateChanged = false;
    public static boolean phoneBindRequired = false;

    /**
     * Name of the preferences file; clearLoginState empties all of it, flag_ keys included.
     */
    private static final String PREFS = "user_session";
    private static final String KEY_SID = "sid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_INFO = "user_info";
    private static final String KEY_GUIDER = "guider";
    /**
     * Prefix for markFlag keys: flag "newGuide" is stored as "flag_newGuide".
     */
    private static final String KEY_FLAG = "flag_";

    /**
     * volatile, so the double-checked getInstance below never hands out a manager before load has
     * finished.
     */
    private static volatile UserManager instance;

    private String sid = "";
    private String token = "";
    /**
     * Never null: parse and clearLoginState both fall back to an empty object, so str and the
     * other getters need no null check.
     */
    private JSONObject info = new JSONObject();
    private Guider guider;
    /**
     * Replaced on every load and saveUser; removeBindAccount changes only this in-memory list.
     */
    private List<BindAccount> bindAccounts;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    // The manager is loaded before it is published, so the first caller on any
                    // thread sees the stored session.
                    UserManager manager = new UserManager();
                    manager.load();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * The logged-in user's data; it is the same object as getInstance().
     */
    public static UserManager getCurrentUser() {
        return getInstance();
    }

    /**
     * Keeps the four login flags in step; every login change in this class goes through here.
     */
    private static void setLoggedIn(boolean value) {
        isLogin = value;
        isLoggedIn = value;
        loggedIn = value;
        hasLogin = value;
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the saved session. A stored guider JSON takes precedence; when it is absent or Gson
     * fails on it, the guider is rebuilt from the guide_user object of the user record.
     */
    private void load() {
        SharedPreferences sp = prefs();
        sid = sp.getString(KEY_SID, "");
        token = sp.getString(KEY_TOKEN, "");
        info = parse(sp.getString(KEY_INFO, ""));
        String guiderJson = sp.getString(KEY_GUIDER, "");
        if (!TextUtils.isEmpty(guiderJson)) {
            try {
                guider = new Gson().fromJson(guiderJson, Guider.class);
            } catch (Exception e) {
                guider = null;
            }
        }
        if (guider == null) {
            guider = guiderOf(info);
        }
        bindAccounts = bindAccountsOf(info);
    }

    /**
     * Restores the saved login at start (App.onCreate) and fetches the user again in the
     * background, so VIP and guider state are fresh.
     */
    public void restore(Context context) {
        // A saved non-empty sid alone counts as logged in until the refreshed reply arrives.
        setLoggedIn(!TextUtils.isEmpty(sid));
        if (isLogin) {
            refreshUserInfo(context, sid);
        }
    }

    /**
     * Empty or malformed text yields an empty object instead of throwing, so a corrupt preference
     * cannot stop loading.
     */
    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Guider guiderOf(JSONObject info) {
        JSONObject guideJson = info.optJSONObject("guide_user");
        return guideJson == null ? null : Guider.getInstance(guideJson);
    }

    private static List<BindAccount> bindAccountsOf(JSONObject info) {
        // A missing bind_list, a Gson failure or a null result all give an empty ArrayList.
        JSONArray array = info.optJSONArray("bind_list");
        if (array == null) {
            return new ArrayList<>();
        }
        try {
            List<BindAccount> list = new Gson().fromJson(array.toString(), new TypeToken<List<BindAccount>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * optString turns a JSON null into the text "null"; that value and missing keys both come back
     * as an empty string.
     */
    private String str(String key) {
        String value = info.optString(key, "");
        return "null".equals(value) ? "" : value;
    }

    // region ids

    public String getSid() {
        return sid;
    }

    public String getUserSid() {
        return sid;
    }

    /**
     * The user id sent as "uid" is the user's sid.
     */
    public String getUid() {
        return sid;
    }

    public String getDid() {
        // Computed by IxnodorUtils on every call; nothing is stored here.
        return IxnodorUtils.generateDeviceId();
    }

    public String getDeviceId() {
        return getDid();
    }

    /**
     * The user's lecturer (guider) sid, empty when the user is none.
     */
    public String getGuideId() {
        Guider g = getGuider();
        // Empty both when there is no guider and when its sid is null.
        return g == null || g.getSid() == null ? "" : g.getSid();
    }

    // endregion

    // region profile

    public UserManager getUserInfo() {
        return this;
    }

    public String getPhone() {
        return str("phone");
    }

    public String getUserPhone() {
        return getPhone();
    }

    public String getNickname() {
        return str("nickname");
    }

    public String getAvatarUrl() {
        return str("avatar_url");
    }

    /**
     * null when the user never set it, else an index into the sex names.
     */
    public Integer getSex() {
        // has alone would also accept a JSON null, so isNull is checked too. For example, "sex":1
        // gives 1, while "sex":null or a missing key gives null.
        return info.has("sex") && !info.isNull("sex") ? info.optInt("sex") : null;
    }

    public boolean isVip() {
        // Only the number 1 counts; a missing is_vip defaults to 0.
        return info.optInt("is_vip", 0) == 1;
    }

    public String getVipExpireDate() {
        return str("vip_expire_date");
    }

    public boolean isLogin() {
        return isLogin;
    }

    public Guider getGuider() {
        return guider;
    }

    public Guider getCurrentGuider() {
        return getGuider();
    }

    public void setGuider(Guider guider) {
        // Changes memory only; saveGuider also writes the guider to preferences.
        this.guider = guider;
    }

    public void saveGuider(Guider guider) {
        this.guider = guider;
        // A null guider is stored as an empty string, which load treats as absent and then
        // rebuilds from the record.
        prefs().edit().putString(KEY_GUIDER, guider == null ? "" : new Gson().toJson(guider)).apply();
    }

    /**
     * A user with a guider record (applied or approved).
     */
    public boolean isGuider() {
        return getGuider() != null;
    }

    /**
     * An approved lecturer.
     */
    public boolean isGuide() {
        Guider g = getGuider();
        return g != null && g.isGuide();
    }

    public boolean isLecturer() {
        return isGuide();
    }

    /**
     * Remembers a one-time mark on this user, e.g. "newGuide" after applying as a guider.
     */
    public void markFlag(String flag) {
        prefs().edit().putBoolean(KEY_FLAG + flag, true).apply();
    }

    public List<BindAccount> getBindAccounts() {
        return bindAccounts;
    }

    public void removeBindAccount(BindAccount bindAccount) {
        bindAccounts.remove(bindAccount);
    }

    // endregion

    // region JSON for the web pages

    public String getLoginInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("isLogin", isLogin);
            // uid is empty whenever isLogin is false, even if a sid is held.
            json.put("uid", isLogin ? sid : "");
            json.put("did", getDid());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public String getUserJson() {
        // Returns "{}" while logged out.
        return isLogin ? info.toString() : "{}";
    }

    // endregion

    // region session

    /**
     * Empty after a third-party login until a phone is bound (then LoginActivity opens the phone
     * binding page).
     */
    public String getToken() {
        // Falls back to the phone field when no token is stored.
        return !TextUtils.isEmpty(token) ? token : getPhone();
    }

    /**
     * Phone login: the token the code check returns is the session sid. The user is fetched and
     * LOGIN is broadcast once it has arrived.
     */
    public void saveToken(Context context, String token) {
        // A null token is stored as empty; saveSidWithCallback then returns early, so no request
        // is sent and LOGIN is not broadcast.
        this.token = token == null ? "" : token;
        prefs().edit().putString(KEY_TOKEN, this.token).apply();
        // The application context is captured for the broadcast because the reply may arrive after
        // the calling screen is gone.
        final Context app = context.getApplicationContext();
        saveSidWithCallback(context, this.token, new JsonResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                Intent intent = new Intent("LOGIN");
                intent.putExtra("status", 0);
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }
        });
    }

    /**
     * The reply "data" of the phone binding: the phone-bound session token.
     */
    public void saveData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        token = data;
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public void saveSid(Context context, String sid) {
        saveSidWithCallback(context, sid, null);
    }

    /**
     * Nothing happens for an empty sid. Otherwise the user counts as logged in at once, before the
     * server has answered; refreshUserInfo replaces the record only on a good reply.
     */
    public void saveSidWithCallback(Context context, String sid, JsonResponseCallback callback) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        this.sid = sid;
        prefs().edit().putString(KEY_SID, sid).apply();
        setLoggedIn(true);
        refreshUserInfo(context, sid, callback);
    }

    public void refreshUserInfo(Context context, String sid) {
        refreshUserInfo(context, sid, null);
    }

    public void refreshUserInfo1(Context context, String sid, JsonResponseCallback callback) {
        refreshUserInfo(context, sid, callback);
    }

    /**
     * Fetches the user of the sid and stores it as the logged-in user; the callback gets the
     * reply only when the server accepted the sid.
     */
    public void refreshUserInfo(Context context, final String sid, final JsonResponseCallback callback) {
        if (TextUtils.isEmpty(sid)) {
            return;
        }
        // Tagged with the class name so clearLoginState can cancel a request that is still in
        // flight.
        OkGo.<String>post(ApiUrls.getUserInfoUrl())
                .tag(UserManager.class.getSimpleName())
                .params("sid", sid)
                .params("user_sid", sid)
                .params("did", getDid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject root = parse(response.body());
                        JSONObject data = root.optJSONObject("data");
                        // A status other than 0, a missing status (read as -1), or no data object
                        // ends here: nothing is saved and the callback is not invoked.
                        if (root.optInt("status", -1) != 0 || data == null) {
                            return;
                        }
                        // Saved before the callback runs, so a callback that reads this manager
                        // sees the new user.
                        saveUser(sid, data);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
    }

    private void saveUser(String sid, JSONObject data) {
        this.sid = sid;
        info = data;
        guider = guiderOf(data);
        bindAccounts = bindAccountsOf(data);
        // sid, record and guider go into one apply, so their stored copies change together.
        prefs().edit()
                .putString(KEY_SID, sid)
                .putString(KEY_INFO, data.toString())
                .putString(KEY_GUIDER, guider == null ? "" : new Gson().toJson(guider))
                .apply();
        setLoggedIn(true);
    }

    /**
     * Logout: forgets the session and tells the pages (LOGOUT broadcast, status 0).
     */
    public void clearLoginState(Context context) {
        // Cancelling first keeps a pending user reply from reaching saveUser and logging the user
        // back in after the fields are cleared.
        OkGo.getInstance().cancelTag(UserManager.class.getSimpleName());
        sid = "";
        token = "";
        info = new JSONObject();
        guider = null;
        bindAccounts = new ArrayList<>();
        // clear wipes every key in the file, including markFlag marks.
        prefs().edit().clear().apply();
        setLoggedIn(false);
        userStateChanged = false;
        phoneBindRequired = false;
        Intent intent = new Intent("LOGOUT");
        intent.putExtra("status", 0);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    // endregion
}
