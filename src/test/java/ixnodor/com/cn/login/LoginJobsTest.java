package ixnodor.com.cn.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.CheckCodeActivity;
import ixnodor.com.cn.login.activity.ChooseCountryActivity;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.testing.FakeBackend;

/** U1: phone number and SMS code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The session object outlives a test: start and leave each one logged out. */
    @Before
    @After
    public void loggedOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity typePhone(String digits) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone);
        for (char c : digits.toCharArray()) phone.getText().append(c);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The latest toast's text; the app's toasts may carry their own view. */
    public static String toastText() {
        if (ShadowToast.getLatestToast() == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        List<View> views = new ArrayList<>(List.of(ShadowToast.getLatestToast().getView()));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    @Test
    public void phoneAndSmsCodeLogTheUserIn() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/login/message", "{\"status\":0}")
                .reply("/app/user/login", "{\"status\":0,\"data\":\"tok-9\"}")
                .reply("/app/user/getinfo", "{\"status\":0,\"data\":{\"nickname\":\"小明\",\"phone\":\"13812345678\"}}");
        List<Integer> logins = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins.add(intent.getIntExtra("status", -1));
            }
        }, new IntentFilter("LOGIN"));

        LoginActivity login = typePhone("13812345678");
        assertEquals("138 1234 5678", ((TextView) login.findViewById(R.id.phone)).getText().toString());
        assertTrue(login.findViewById(R.id.next).isEnabled());
        login.findViewById(R.id.next).performClick();
        FakeBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        String sent = backend.request("/app/login/message");
        assertTrue(sent, sent.contains("userMobile=13812345678") && sent.contains("area_code=86")
                && sent.contains("platform=Android"));

        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), toCode.getComponent().getClassName());
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, toCode).setup().get();
        assertEquals("13812345678", ((TextView) check.findViewById(R.id.phone_num)).getText().toString());
        ((EditText) check.findViewById(R.id.txt_pin_entry)).setText("1234");
        FakeBackend.await(() -> !logins.isEmpty());

        String loginRequest = backend.request("/app/user/login");
        assertTrue(loginRequest, loginRequest.contains("phone=13812345678") && loginRequest.contains("code=1234")
                && loginRequest.contains("type=0"));
        assertTrue(backend.request("/app/user/getinfo").contains("sid=tok-9"));
        assertEquals(Integer.valueOf(0), logins.get(0));
        assertTrue(UserManager.isLogin);
        assertEquals("小明", UserManager.getInstance().getNickname());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());
    }

    @Test
    public void refusedNumberAndWrongCodeKeepTheUserOut() {
        FakeBackend.install()
                .reply("/app/login/message", "{\"status\":90003,\"msg\":\"号码无效\"}")
                .reply("/app/user/login", "{\"status\":0,\"data\":\"\"}");
        LoginActivity login = typePhone("13800000000");
        login.findViewById(R.id.next).performClick();
        assertFalse(login.findViewById(R.id.next).isEnabled());
        FakeBackend.await(() -> login.findViewById(R.id.next).isEnabled());
        assertEquals("号码无效", toastText());
        assertNull(shadowOf(login).getNextStartedActivity());

        Intent toCode = new Intent(login, CheckCodeActivity.class).putExtra("phoneNum", "13800000000").putExtra("areaCode", "86");
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, toCode).setup().get();
        EditText pin = check.findViewById(R.id.txt_pin_entry);
        pin.setText("9999");
        FakeBackend.await(() -> pin.getText().length() == 0);
        assertFalse(check.isFinishing());
        assertFalse(UserManager.isLogin);
    }

    @Test
    public void anotherCountryCodeIsChosenAndSentWithoutThePlus() {
        FakeBackend backend = FakeBackend.install().reply("/app/login/message", "{\"status\":0}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCountries = shadowOf(login).getNextStartedActivity();
        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class, toCountries).setup().get();
        RecyclerView list = choose.findViewById(R.id.mRecyclerView);
        assertEquals("阿根廷", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(6).findViewById(R.id.rlItem).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(login).receiveResult(toCountries, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("+853", ((TextView) login.findViewById(R.id.tvCode)).getText().toString());

        EditText phone = login.findViewById(R.id.phone);
        for (char c : "6612345".toCharArray()) phone.getText().append(c);
        assertEquals("6612345", phone.getText().toString());
        assertTrue(login.findViewById(R.id.next).isEnabled());
        login.findViewById(R.id.next).performClick();
        FakeBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(backend.request("/app/login/message").contains("userMobile=6612345&area_code=853"));
        assertEquals("853", shadowOf(login).getNextStartedActivity().getStringExtra("areaCode"));
    }
}
