package ixnodor.com.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.R;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.testing.Backend;


/** U2, U3, U7, U9-U13: social login, phone binding, and the web pages and account binding reached from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MoreUserJobsTest {

    /**
     * A fresh server per test: its store and its call log are what the assertions read.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs both before and after each test, so a login or a raised social-login flag left by one
     * test never reaches the next.
     */
    @Before
    @After
    public void loggedOut() {
        new UserJobsTest().loggedOut();
        // A test that raises the flag would otherwise leave it set in static state.
        LoginActivity.thirdPartyLoginInProgress = false;
    }

    /** The URLs last loaded by every web view on screen. */
    private static List<String> loadedUrls(View root) {
        // Depth-first walk: each WebView found anywhere under the root adds the last URL it was
        // asked to load.
        List<String> urls = new ArrayList<>();
        if (root instanceof WebView) urls.add(shadowOf((WebView) root).getLastLoadedUrl());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) urls.addAll(loadedUrls(((ViewGroup) root).getChildAt(i)));
        }
        return urls;
    }

    /** Logs in, clicks a Mine entry and waits until a web page shows the URL. */
    private MainActivity mineEntryOpens(int entry, String url) {
        MainActivity main = UserJobsTest.openMine(backend, "13800000001");
        main.findViewById(entry).performClick();
        // Waits rather than asserting at once, since the page's URL is only loaded after the
        // click's work runs on the looper.
        Backend.await(() -> loadedUrls(main.getWindow().getDecorView()).contains(url));
        return main;
    }

    /** Clicks a Mine entry, waits for its web page, then goes back to Mine. */
    private static void opensInTurn(MainActivity main, int entry, String url) {
        main.findViewById(entry).performClick();
        Backend.await(() -> loadedUrls(main.getWindow().getDecorView()).contains(url));
        // Advances the main looper's clock by a second, so the one-tap-a-second throttle that
        // Backend resets does not drop the next click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.onBackPressed();
        // Waits until the page has left the view tree, so the next entry's check cannot match a
        // page still on screen.
        Backend.await(() -> !loadedUrls(main.getWindow().getDecorView()).contains(url));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void socialLoginWithoutTheAppsStaysOnTheLoginPage() {
        // No social app is installed under Robolectric, so none of the three clicks may log in or
        // leave the page.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wx).performClick();
        login.findViewById(R.id.qq).performClick();
        login.findViewById(R.id.wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(backend.server.call("/app/user/login"));
        assertFalse(UserManager.isLogin);
        assertFalse(login.isFinishing());
    }

    /** Opens the bind-phone page (as the web page's showBindPhone does) and asks the SMS code for the number. */
    private GeneralFragmentActivity bindPage(int page, String phone) {
        // The "page" extra picks which page GeneralFragmentActivity shows, as the web page's
        // showBindPhone would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralFragmentActivity.class).putExtra("page", page);
        GeneralFragmentActivity activity = Robolectric.buildActivity(GeneralFragmentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.new_phone)).setText(phone);
        activity.findViewById(R.id.btn_code).performClick();
        // The toast comes only after the server answers the SMS request, so the code exists once
        // this returns.
        Backend.await(() -> "验证码已发送".equals(LoginJobsTest.toastText()));
        return activity;
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        UserJobsTest.openMine(backend, "13800000001");
        GeneralFragmentActivity page = bindPage(GeneralFragmentActivity.PAGE_BIND_PHONE, "13912345678");
        String code = backend.server.user.code("86", "13912345678");
        EditText field = page.findViewById(R.id.code);
        // A four-digit code is turned away on the device, so its toast is checked without waiting
        // for the server.
        field.setText("1234");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码输入有误", LoginJobsTest.toastText());
        // Derived wrong code with six digits: "000123" becomes "000124" and "999999" wraps to
        // "000000". It always differs from the real code, so it passes the local check and only
        // the server rejects it.
        field.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        page.findViewById(R.id.btn_confirm).performClick();
        Backend.await(() -> "验证码错误".equals(LoginJobsTest.toastText()));
        field.setText(code);
        page.findViewById(R.id.btn_confirm).performClick();
        Backend.await(() -> "13912345678".equals(UserManager.getInstance().getPhone()));
        // User id 1 is the account logged in with 13800000001, so its stored phone shows the bind
        // reached the server.
        assertEquals("13912345678", backend.server.store.find("users", "id", "1").get("phone").getAsString());
    }

    @Test
    public void phoneBoundElsewhereIsMovedAfterConfirmingAndEndsTheSocialLogin() {
        UserJobsTest.openMine(backend, "13800000001");
        // Set as if a social login were still under way; the test asserts the move ends it.
        LoginActivity.thirdPartyLoginInProgress = true;
        // 13800000002 already belongs to user 2, so binding it raises a confirmation dialog before
        // the number is moved.
        GeneralFragmentActivity page = bindPage(GeneralFragmentActivity.PAGE_BIND_PHONE_AFTER_LOGIN, "13800000002");
        ((EditText) page.findViewById(R.id.code)).setText(backend.server.user.code("86", "13800000002"));
        page.findViewById(R.id.btn_confirm).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(page::isFinishing);
        assertEquals("换绑成功", LoginJobsTest.toastText());
        assertEquals("13800000002", UserManager.getInstance().getPhone());
        // The number is moved, not copied: user 2 is left with an empty phone.
        assertEquals("", backend.server.store.find("users", "id", "2").get("phone").getAsString());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(LoginActivity.thirdPartyLoginInProgress);
    }

    @Test
    public void walletNumbersOpenThePointsGoldAndIncomePages() {
        MainActivity main = UserJobsTest.openMine(backend, "13800000001");
        // Each page is checked on the same activity, going back to Mine in between.
        opensInTurn(main, R.id.llIntegration, UrlBuilder.getScoreUrl());
        opensInTurn(main, R.id.llAsCoin, UrlBuilder.getGoldUrl());
        opensInTurn(main, R.id.llIncome, UrlBuilder.getIncomeUrl());
    }

    /** U9: the collection page's web content fills the page under its header. */
    @Test
    public void collectionOpensItsWebPage() {
        MainActivity main = mineEntryOpens(R.id.myCollect, UrlBuilder.getCollectUrl());
        View web = main.findViewById(R.id.webContent);
        // Height is zero until layout has run, so the comparison with the header waits for it.
        Backend.await(() -> web.getHeight() > 0);
        assertTrue(web.getHeight() > main.findViewById(R.id.llHeader).getHeight());
    }

    @Test
    public void recognitionHistoryAndWebListsOpenFromMine() {
        MainActivity main = UserJobsTest.openMine(backend, "13800000001");
        opensInTurn(main, R.id.myRecog, UrlBuilder.getRecognizeUrl());
        opensInTurn(main, R.id.artists, UrlBuilder.getArtistListUrl());
        opensInTurn(main, R.id.exhibition, UrlBuilder.getExhibitionListUrl());
        opensInTurn(main, R.id.auction, UrlBuilder.getAuctionListUrl());
    }

    @Test
    public void inviteOpensTheInvitationPage() {
        mineEntryOpens(R.id.inviteFriend, UrlBuilder.getInvitationUrl());
    }

    @Test
    public void vipEntryOpensTheVipPage() {
        mineEntryOpens(R.id.vipRight, UrlBuilder.getVipUrl());
    }

    @Test
    public void boundAccountsAreShownAndWeChatIsUnbound() {
        MainActivity main = UserJobsTest.openMine(backend, "13800000001");
        main.findViewById(R.id.setting).performClick();
        UserJobsTest.shown(() -> main.findViewById(R.id.bind_line)).performClick();
        CompoundButton wechat = (CompoundButton) UserJobsTest.shown(() -> main.findViewById(R.id.sw_wechat));
        View root = main.getWindow().getDecorView();
        // The phone is shown masked, with its middle four digits hidden.
        assertEquals("138****0001", UserJobsTest.text(root, R.id.tv_phone_info));
        assertEquals("微信观众甲", UserJobsTest.text(root, R.id.tv_wechat_info));
        assertTrue(wechat.isChecked());

        // Turning the switch off asks first; the dialog's positive button does the unbinding.
        wechat.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "解绑成功".equals(LoginJobsTest.toastText()));
        assertEquals("", UserJobsTest.text(root, R.id.tv_wechat_info));
        // Unbinding WeChat empties the seed user's bind list on the server.
        assertEquals(0, backend.server.store.find("users", "id", "1").getAsJsonArray("bind_list").size());
    }

    @Test
    public void bindingWeChatWithoutTheAppTurnsTheSwitchBackOff() {
        MainActivity main = UserJobsTest.openMine(backend, "13800000002");
        main.findViewById(R.id.setting).performClick();
        UserJobsTest.shown(() -> main.findViewById(R.id.bind_line)).performClick();
        CompoundButton wechat = (CompoundButton) UserJobsTest.shown(() -> main.findViewById(R.id.sw_wechat));
        // User 2 starts with WeChat unbound, so the switch starts off.
        assertFalse(wechat.isChecked());
        wechat.performClick();
        // With no WeChat app the switch turns back off by itself, and no bind request is ever
        // sent.
        Backend.await(() -> !wechat.isChecked());
        assertNull(backend.server.call("/app/user/bind"));
    }
}
