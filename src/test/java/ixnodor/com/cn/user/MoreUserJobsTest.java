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
import ixnodor.com.cn.testing.FakeBackend;

/** U2, U3, U7, U9-U13: social login, phone binding, and the web pages and account binding reached from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MoreUserJobsTest {

    @Before
    @After
    public void loggedOut() {
        new UserJobsTest().loggedOut();
        LoginActivity.thirdPartyLoginInProgress = false;
    }

    /** The URLs last loaded by every web view on screen. */
    private static List<String> loadedUrls(View root) {
        List<String> urls = new ArrayList<>();
        if (root instanceof WebView) urls.add(shadowOf((WebView) root).getLastLoadedUrl());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) urls.addAll(loadedUrls(((ViewGroup) root).getChildAt(i)));
        }
        return urls;
    }

    /** Logs in, clicks a Mine entry and waits until a web page shows the URL. */
    private static void mineEntryOpens(int entry, String url) {
        MainActivity main = UserJobsTest.openMine(FakeBackend.install());
        main.findViewById(entry).performClick();
        FakeBackend.await(() -> loadedUrls(main.getWindow().getDecorView()).contains(url));
    }

    /** Clicks a Mine entry, waits for its web page, then goes back to Mine. */
    private static void opensInTurn(MainActivity main, int entry, String url) {
        main.findViewById(entry).performClick();
        FakeBackend.await(() -> loadedUrls(main.getWindow().getDecorView()).contains(url));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.onBackPressed();
        FakeBackend.await(() -> !loadedUrls(main.getWindow().getDecorView()).contains(url));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void socialLoginWithoutTheAppsStaysOnTheLoginPage() {
        FakeBackend backend = FakeBackend.install();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wx).performClick();
        login.findViewById(R.id.qq).performClick();
        login.findViewById(R.id.wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(backend.request("/app/user/login"));
        assertFalse(UserManager.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        FakeBackend backend = FakeBackend.install().reply("/app/login/message", "{\"status\":0,\"msg\":\"验证码已发送\"}")
                .reply("/app/user/bind", "{\"status\":0,\"msg\":\"绑定成功\",\"data\":\"tok-2\"}");
        MainActivity main = UserJobsTest.openMine(backend, "{\"nickname\":\"小明\"}");
        Intent intent = new Intent(main, GeneralFragmentActivity.class).putExtra("page", GeneralFragmentActivity.PAGE_BIND_PHONE);
        GeneralFragmentActivity page = Robolectric.buildActivity(GeneralFragmentActivity.class, intent).setup().get();
        EditText phone = page.findViewById(R.id.new_phone);
        phone.setText("13912345678");
        page.findViewById(R.id.btn_code).performClick();
        FakeBackend.await(() -> "验证码已发送".equals(LoginJobsTest.toastText()));
        assertTrue(backend.request("/app/login/message").contains("userMobile=13912345678&area_code=86"));

        ((EditText) page.findViewById(R.id.code)).setText("1234");
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("验证码输入有误", LoginJobsTest.toastText());
        backend.reply("/app/user/getinfo", "{\"status\":0,\"data\":{\"nickname\":\"小明\",\"phone\":\"13912345678\"}}");
        ((EditText) page.findViewById(R.id.code)).setText("123456");
        page.findViewById(R.id.btn_confirm).performClick();
        FakeBackend.await(() -> "13912345678".equals(UserManager.getInstance().getPhone()));
        String bind = backend.request("/app/user/bind");
        assertTrue(bind, bind.contains("type=0") && bind.contains("sid=u-1") && bind.contains("phone=13912345678")
                && bind.contains("code=123456") && bind.contains("area_code=86"));
    }

    @Test
    public void phoneBoundElsewhereIsMovedAfterConfirmingAndEndsTheSocialLogin() {
        FakeBackend backend = FakeBackend.install().reply("/app/user/bind", "{\"status\":90101,\"msg\":\"已绑定\"}")
                .reply("/app/user/bind/confirm", "{\"status\":0,\"msg\":\"绑定成功\",\"data\":\"u-2\"}");
        UserJobsTest.openMine(backend, "{\"nickname\":\"小明\"}");
        LoginActivity.thirdPartyLoginInProgress = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralFragmentActivity.class)
                .putExtra("page", GeneralFragmentActivity.PAGE_BIND_PHONE_AFTER_LOGIN);
        GeneralFragmentActivity page = Robolectric.buildActivity(GeneralFragmentActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.new_phone)).setText("13912345678");
        ((EditText) page.findViewById(R.id.code)).setText("123456");
        page.findViewById(R.id.btn_confirm).performClick();
        FakeBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeBackend.await(page::isFinishing);
        assertTrue(backend.request("/app/user/bind/confirm").contains("phone=13912345678"));
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("/app/user/getinfo") && r.contains("sid=u-2")));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(LoginActivity.thirdPartyLoginInProgress);
    }

    @Test
    public void walletNumbersOpenThePointsGoldAndIncomePages() {
        MainActivity main = UserJobsTest.openMine(FakeBackend.install());
        opensInTurn(main, R.id.llIntegration, UrlBuilder.getScoreUrl());
        opensInTurn(main, R.id.llAsCoin, UrlBuilder.getGoldUrl());
        opensInTurn(main, R.id.llIncome, UrlBuilder.getIncomeUrl());
    }

    @Test
    public void collectionOpensItsWebPage() {
        mineEntryOpens(R.id.myCollect, UrlBuilder.getCollectUrl());
    }

    @Test
    public void recognitionHistoryAndWebListsOpenFromMine() {
        MainActivity main = UserJobsTest.openMine(FakeBackend.install());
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
        FakeBackend backend = FakeBackend.install().reply("/app/user/unbind", "{\"status\":0,\"msg\":\"解绑成功\"}");
        MainActivity main = UserJobsTest.openMine(backend, "{\"nickname\":\"小明\",\"phone\":\"13812345678\","
                + "\"bind_list\":[{\"type\":2,\"app_id\":\"wx-1\",\"app_name\":\"微信小明\"}]}");
        main.findViewById(R.id.setting).performClick();
        UserJobsTest.shown(() -> main.findViewById(R.id.bind_line)).performClick();
        CompoundButton wechat = (CompoundButton) UserJobsTest.shown(() -> main.findViewById(R.id.sw_wechat));
        View root = main.getWindow().getDecorView();
        assertEquals("138****5678", UserJobsTest.text(root, R.id.tv_phone_info));
        assertEquals("微信小明", UserJobsTest.text(root, R.id.tv_wechat_info));
        assertTrue(wechat.isChecked());

        wechat.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeBackend.await(() -> "解绑成功".equals(LoginJobsTest.toastText()));
        String unbind = backend.request("/app/user/unbind");
        assertTrue(unbind, unbind.contains("type=2") && unbind.contains("appid=wx-1") && unbind.contains("sid=u-1"));
        assertEquals("", UserJobsTest.text(root, R.id.tv_wechat_info));
    }

    @Test
    public void bindingWeChatWithoutTheAppTurnsTheSwitchBackOff() {
        FakeBackend backend = FakeBackend.install();
        MainActivity main = UserJobsTest.openMine(backend, "{\"nickname\":\"小明\"}");
        main.findViewById(R.id.setting).performClick();
        UserJobsTest.shown(() -> main.findViewById(R.id.bind_line)).performClick();
        CompoundButton wechat = (CompoundButton) UserJobsTest.shown(() -> main.findViewById(R.id.sw_wechat));
        assertEquals("绑定手机号送金币", UserJobsTest.text(main.getWindow().getDecorView(), R.id.tv_phone_info));
        wechat.performClick();
        FakeBackend.await(() -> !wechat.isChecked());
        assertNull(backend.request("/app/user/bind"));
    }
}
