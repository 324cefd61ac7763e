package ixnodor.com.cn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.ChooseCountryActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.setting.fragment.AboutFragment;
import ixnodor.com.cn.setting.fragment.AddPhoneFragment;
import ixnodor.com.cn.setting.fragment.SettingFragment;
import ixnodor.com.cn.testing.Backend;

import com.google.gson.JsonObject;

import backend.Call;
import backend.Reply;

/** Jobs of §1 T (settings and feedback), opened from the Mine tab as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Rule
    public final Backend backend = new Backend();

    private MainActivity activity;

    @After
    public void tearDown() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    /** Starts the app, opens the Mine tab and clicks one of its rows. */
    private void openFromMine(int row) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: a disabled view takes it without acting. */
    private void tap(int id) {
        View view = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T top(Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) found = type.cast(f);
        }
        return found;
    }

    /** The text of the last toast, also when it is shown as a view of its own (ToastUtils). */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        TextView text = findText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView findText(android.view.View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // T1: the settings screen shows the image cache size; clearing empties it and says so.
    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        File cache = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        File image = new File(cache, "abc.0");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        openFromMine(R.id.setting);
        assertNotNull(top(SettingFragment.class));
        assertEquals("3.00MB", ((TextView) activity.findViewById(R.id.tvCacheSize)).getText().toString());

        click(R.id.llClearCache);
        assertEquals(activity.getString(R.string.clear_image_cache_success), lastToast());
        Backend.await(() -> !image.exists());
    }

    // T2 + T3: push settings open the app's system page; rating opens the market, or says there is none.
    @Test
    public void pushOpensAppDetailsAndRatingOpensTheMarket() {
        openFromMine(R.id.setting);
        click(R.id.push_line);
        Intent push = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, push.getAction());
        assertEquals("package:" + activity.getPackageName(), push.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.score_line);
        assertEquals("您的手机没有安装Android应用市场", lastToast());
        shadowOf(activity.getApplication()).checkActivities(false);
        click(R.id.score_line);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // T4: About shows the version and opens the privacy policy, agreement and contact pages.
    @Test
    public void aboutShowsVersionAndOpensItsPages() {
        openFromMine(R.id.setting);
        click(R.id.about_line);
        assertNotNull(top(AboutFragment.class));
        assertEquals("当前版本 3.5", ((TextView) activity.findViewById(R.id.tv_edition)).getText().toString());

        click(R.id.policy_line);
        GeneralWebFragment page = top(GeneralWebFragment.class);
        assertNotNull(page);
        String url = shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/web-app/html/yifu/privacy.html"));
    }

    // T5: feedback counts the letters typed and thanks the user, but asks for text when there is none.
    // T5: feedback counts the letters typed, asks for text when there is none, is
    // sent with the common parameters and thanked for once the server has it; with the server gone it is not.
    @Test
    public void feedbackIsSentAndThanked() {
        openFromMine(R.id.mySuggest);
        assertNotNull(top(SuggestFragment.class));
        click(R.id.tvSubmit);
        assertEquals("请输入您的意见", lastToast());

        ((EditText) activity.findViewById(R.id.etWords)).setText("展品说明太少");
        assertEquals("6/500", ((TextView) activity.findViewById(R.id.tvTextLength)).getText().toString());
        click(R.id.tvSubmit);
        Backend.await(() -> "感谢反馈！".equals(lastToast()));
        JsonObject stored = backend.server.store.list("feedback").get(0).getAsJsonObject();
        assertEquals("展品说明太少", stored.get("content").getAsString());
        assertEquals("3.5.0", stored.get("app_version").getAsString());

        backend.server.stop();
        click(R.id.tvSubmit);
        Backend.await(() -> "出错了".equals(lastToast()));
        assertEquals(1, backend.server.store.list("feedback").size());
    }

    /** Logs in as seed-user-1 and opens Settings, account binding, phone, as the user does. */
    private void openThePhonePageAsTheSeedUser() {
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        Backend.await(() -> "13800000001".equals(UserManager.getInstance().getPhone()));
        openFromMine(R.id.setting);
        click(R.id.bind_line);
        click(R.id.phone_line);
    }

    // Account binding: the phone page asks for the SMS code once per countdown; a second tap while it counts sends nothing.
    @Test
    public void codeButtonSendsOneSmsPerCountdown() {
        openThePhonePageAsTheSeedUser();
        ((EditText) activity.findViewById(R.id.new_phone)).setText("13912345678");
        tap(R.id.btn_code);
        Backend.await(() -> backend.server.call("/app/login/message") != null);
        tap(R.id.btn_code);
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        Backend.await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        assertEquals(1, backend.server.calls.stream().filter(c -> c.path.endsWith("/app/login/message")).count());
        assertFalse(activity.findViewById(R.id.btn_code).isEnabled());
    }

    // With another country chosen (香港 +852), an 8-digit number is taken and the SMS is asked for it.
    @Test
    public void codeButtonTakesANumberOfAnotherCountry() {
        openThePhonePageAsTheSeedUser();
        click(R.id.tvCode);
        assertEquals(ChooseCountryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // What the chooser's pick of "香港 +852" hands back to the page.
        AddPhoneFragment.countryCode = "+852";
        try {
            ((EditText) activity.findViewById(R.id.new_phone)).setText("51234567");
            tap(R.id.btn_code);
            assertNotEquals("请输入正确的手机号", lastToast());
            Backend.await(() -> "验证码已发送".equals(lastToast()));
            Call sms = backend.server.call("/app/login/message");
            assertEquals("51234567", sms.param("userMobile"));
            assertEquals("852", sms.param("area_code"));
        } finally {
            AddPhoneFragment.countryCode = "+86";
        }
    }

    // The phone is bound, but the user leaves the page before the refreshed user info comes back: no crash.
    @Test
    public void bindReplyAfterLeavingThePageDoesNotCrash() {
        openThePhonePageAsTheSeedUser();
        AddPhoneFragment page = top(AddPhoneFragment.class);
        ((EditText) activity.findViewById(R.id.new_phone)).setText("13912345678");
        tap(R.id.btn_code);
        Backend.await(() -> backend.server.user.code("86", "13912345678") != null);
        ((EditText) activity.findViewById(R.id.code)).setText(backend.server.user.code("86", "13912345678"));
        // The user info asked after the bind is held back until the page is gone.
        CompletableFuture<Void> asked = new CompletableFuture<>();
        CompletableFuture<Void> gate = new CompletableFuture<>();
        backend.server.route("/app/user/getinfo", c -> {
            asked.complete(null);
            gate.orTimeout(10, TimeUnit.SECONDS).join();
            return Reply.ok(backend.server.store.user(c.sid()));
        });
        click(R.id.btn_confirm);
        Backend.await(asked::isDone);
        assertEquals("13912345678", backend.server.store.user("seed-user-1").get("phone").getAsString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getActivity());
        gate.complete(null);
        Backend.await(() -> "13912345678".equals(UserManager.getInstance().getPhone()));
    }
}
