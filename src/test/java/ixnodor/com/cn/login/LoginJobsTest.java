/*
 * Drives phone-and-code login through the real screens under Robolectric. typePhone opens
 * LoginActivity and types digits one key at a time. A click on next sends the code request, and
 * the code page is built from the intent the login screen started. The code the Backend rule's
 * server issued is then typed into it. Backend.await polls each condition until the asynchronous
 * requests have been handled. The UserManager singleton is reset before and after every test.
 * logIn and toastText are public and static so that other test classes can reuse the whole flow.
 */
package ixnodor.com.cn.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.junit.Rule;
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
import ixnodor.com.cn.testing.Backend;

import backend.Call;

/** U1: phone number and SMS code login, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public final Backend backend = new Backend();

    /** The session object outlives a test: start and leave each one logged out. */
    @Before
    @After
    public void loggedOut() {
        // Pending main-looper tasks run first, so work posted by the previous test runs before the
        // reset rather than after it.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity typePhone(String digits) {
        // Appending one character at a time, rather than setText, gives any text watcher on the
        // field every keystroke. The first test relies on this to see the number spaced as 138
        // 0000 0001.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone);
        for (char c : digits.toCharArray()) phone.getText().append(c);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The latest toast's text; the app's toasts may carry their own view. */
    public static String toastText() {
        // Returns null when no toast has been shown yet.
        if (ShadowToast.getLatestToast() == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // A breadth-first search of the toast's custom view: it takes from the front of the list
        // and adds children at the back. So the shallowest TextView wins, and among equal depths
        // the earliest child wins.
        List<View> views = new ArrayList<>(List.of(ShadowToast.getLatestToast().getView()));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    /** Logs in with the phone through the login and code pages, typing the code the server printed. */
    public static CheckCodeActivity logIn(Backend backend, String phone) {
        LoginActivity login = typePhone(phone);
        // Same steps as the first test, without its checks, for tests that only need a logged-in
        // user.
        login.findViewById(R.id.next).performClick();
        // The code page opens only after the server replies, so the test waits for a queued
        // intent. peek leaves that intent in place for the next line to take.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) check.findViewById(R.id.txt_pin_entry)).setText(backend.server.user.code("86", phone));
        // A non-empty nickname is taken as the sign that the login reply has been applied.
        Backend.await(() -> !UserManager.getInstance().getNickname().isEmpty());
        return check;
    }

    @Test
    public void phoneAndSmsCodeLogTheUserIn() {
        List<Integer> logins = new ArrayList<>();
        // Records the status extra of every LOGIN local broadcast, with -1 when the extra is
        // absent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins.add(intent.getIntExtra("status", -1));
            }
        }, new IntentFilter("LOGIN"));

        LoginActivity login = typePhone("13800000001");
        assertEquals("138 0000 0001", ((TextView) login.findViewById(R.id.phone)).getText().toString());
        login.findViewById(R.id.next).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The server records each request. The code request must carry the bare digits, the
        // default area code 86 and the app version.
        Call sent = backend.server.call("/app/login/message");
        assertEquals("13800000001", sent.param("userMobile"));
        assertEquals("86", sent.param("area_code"));
        assertEquals("3.5.0", sent.param("app_version"));

        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", ((TextView) check.findViewById(R.id.phone_num)).getText().toString());
        String code = backend.server.user.code("86", "13800000001");
        EditText pin = check.findViewById(R.id.txt_pin_entry);
        // Builds a code that can never be right: it adds one, wraps at a million and pads to six
        // digits. For example, 012345 becomes 012346 and 999999 becomes 000000. This assumes the
        // issued code is numeric.
        pin.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        // The code page empties the field after a rejected code. An empty field therefore shows
        // that the reply was handled and the error toast shown.
        Backend.await(() -> pin.getText().length() == 0);
        assertEquals("验证码错误", toastText());
        assertFalse(UserManager.isLogin);

        pin.setText(code);
        // This time it waits for the LOGIN broadcast, which arrives only on success.
        Backend.await(() -> !logins.isEmpty());
        assertEquals(code, backend.server.call("/app/user/login").param("code"));
        // The session id the app stored must be known to the server and map to user "1".
        assertEquals("1", backend.server.store.sessions.get(UserManager.getInstance().getSid()));
        assertEquals(Integer.valueOf(0), logins.get(0));
        assertEquals("观众甲", UserManager.getInstance().getNickname());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(check.isFinishing());
    }

    @Test
    public void aNumberTheServerRefusesKeepsTheUserOut() {
        LoginActivity login = typePhone("12345678901");
        login.findViewById(R.id.next).performClick();
        // next is disabled while the request is in flight and enabled again once the refusal
        // arrives.
        assertFalse(login.findViewById(R.id.next).isEnabled());
        Backend.await(() -> login.findViewById(R.id.next).isEnabled());
        assertEquals("手机号码格式不正确", toastText());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The server issued no code, so no message went out for the refused number.
        assertNull(backend.server.user.code("86", "12345678901"));
    }

    @Test
    public void anotherCountryCodeIsChosenAndSentWithoutThePlus() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the area code opens the country list. Its intent is kept so the result can be
        // routed back.
        login.findViewById(R.id.tvCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toCountries = shadowOf(login).getNextStartedActivity();
        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class, toCountries).setup().get();
        RecyclerView list = choose.findViewById(R.id.mRecyclerView);
        assertEquals("阿根廷", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The seventh row on screen is picked; the next assertion shows it is +853.
        list.getChildAt(6).findViewById(R.id.rlItem).performClick();
        assertTrue(choose.isFinishing());
        // Hands the list's result back to the login screen, as the framework would after the list
        // finishes.
        shadowOf(login).receiveResult(toCountries, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("+853", ((TextView) login.findViewById(R.id.tvCode)).getText().toString());

        EditText phone = login.findViewById(R.id.phone);
        for (char c : "6612345".toCharArray()) phone.getText().append(c);
        // With this area code the digits stay unspaced.
        assertEquals("6612345", phone.getText().toString());
        login.findViewById(R.id.next).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(backend.server.user.code("853", "6612345"));
        // Both the server call and the code page receive the area code without the plus sign.
        assertEquals("853", shadowOf(login).getNextStartedActivity().getStringExtra("areaCode"));
    }
}
