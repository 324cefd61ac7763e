package ixnodor.com.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import ixnodor.com.cn.H5.H5Router;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.testing.FakeBackend;

/** U4, U5, S5, S9: the Mine tab of a logged-in user and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    static final String USER = "{\"nickname\":\"小明\",\"phone\":\"13812345678\","
            + "\"guide_user\":{\"sid\":\"g-1\",\"nickname\":\"讲解员小明\",\"apply_level\":0}}";
    static final String GUIDER = "{\"status\":0,\"data\":{\"sid\":\"g-1\",\"nickname\":\"讲解员小明\",\"apply_level\":0,"
            + "\"short_desc\":\"爱讲故事\",\"story_count\":2,\"click_count\":15000,\"label_list\":[{\"name\":\"温柔\"}]}}";

    /** The session object outlives a test: start and leave each one logged out. */
    @Before
    @After
    public void loggedOut() {
        closeAll();
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the activities a test started, so their pages leave the (process-wide) event bus. */
    public static void closeAll() {
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        started.clear();
    }

    /** Logs in as the app's social login does (a sid, then the user is fetched), opens the Mine tab. */
    public static MainActivity openMine(FakeBackend backend) {
        return openMine(backend, USER);
    }

    static MainActivity openMine(FakeBackend backend, String user) {
        backend.reply("/app/user/getinfo", "{\"status\":0,\"data\":" + user + "}")
                .reply("/app/guide_user/interface/get_by_create", GUIDER);
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "u-1");
        FakeBackend.await(() -> !UserManager.getInstance().getNickname().isEmpty());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity main = controller.get();
        main.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MineFragment mine(MainActivity main) {
        return (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View shown(Supplier<View> find) {
        FakeBackend.await(() -> find.get() != null && find.get().isShown());
        return find.get();
    }

    @Test
    public void mineShowsTheGuideAndTheWallet() {
        FakeBackend backend = FakeBackend.install().reply("/account/user_account/interface/get",
                "{\"status\":0,\"data\":{\"category_virtual_coin\":30,\"category_point\":120,\"category_real_coin\":12345}}");
        MainActivity main = openMine(backend);
        FakeBackend.await(() -> "123.45".equals(text(main.getWindow().getDecorView(), R.id.tvIncome)));
        View mine = main.getWindow().getDecorView();
        assertEquals("30", text(mine, R.id.tvAsCoin));
        assertEquals("120", text(mine, R.id.tvIntegration));
        assertEquals("讲解员小明", text(mine, R.id.user_name));
        assertEquals("2", text(mine, R.id.tvWorks));
        assertEquals("爱讲故事", text(mine, R.id.tvGuideIntro));
        assertTrue(backend.request("/account/user_account/interface/get").contains("\"user_sid\":\"u-1\""));
    }

    @Test
    public void myWorksListsTheWorksAndDeletesARejectedOne() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/story/interface/get_page_by_guide_user_create", "{\"status\":0,\"data\":{\"story_list\":["
                        + "{\"sid\":\"w-1\",\"title\":\"兰亭序\",\"org_name\":\"故宫\",\"audio_duration\":95,\"audio_click_count\":12,"
                        + "\"publish_state\":1,\"production_type\":1},"
                        + "{\"sid\":\"w-2\",\"title\":\"清明上河图\",\"audio_duration\":40,\"operation_apply_audit_state\":3,"
                        + "\"operation_apply_reject_reason_text\":\"文稿有误\"}],"
                        + "\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":2}}}")
                .reply("/app/story/interface/delete", "{\"status\":0}");
        MainActivity main = openMine(backend);
        FakeBackend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.llWorks).performClick();
        RecyclerView list = (RecyclerView) shown(() -> main.findViewById(R.id.recyclerview));
        FakeBackend.await(() -> list.getChildCount() == 2);
        View root = main.getWindow().getDecorView();
        assertEquals("2个作品", text(root, R.id.tvWorksCount));
        assertEquals("总收听1.5w", text(root, R.id.tvWorksListens));
        assertEquals("兰亭序", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("清明上河图", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals(main.getString(R.string.work_cert_block), text(list.getChildAt(1), R.id.tvStatus));

        list.getChildAt(1).findViewById(R.id.flStatus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FakeBackend.await(() -> list.getChildCount() == 1);
        assertTrue(backend.request("/app/story/interface/delete").contains("\"story_sid\":\"w-2\""));
        assertEquals("删除成功", LoginJobsTest.toastText());
        assertEquals("兰亭序", text(list.getChildAt(0), R.id.tvTitle));
    }

    @Test
    public void boughtStoriesAreListed() {
        FakeBackend backend = FakeBackend.install().reply("/app/story/get_page_for_is_buy",
                "{\"status\":0,\"data\":{\"auction_story_list\":[{\"sid\":\"s-1\",\"title\":\"蒙娜丽莎的微笑\","
                        + "\"guide_user\":{\"nickname\":\"老王\",\"apply_level\":1},\"work_info\":{\"small_url\":\"a.jpg\"},"
                        + "\"user_order\":{\"gmt_create_long\":1600000000000}}],"
                        + "\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":1}}}");
        MainActivity main = openMine(backend);
        main.findViewById(R.id.boughtStroy).performClick();
        FakeBackend.await(() -> main.findViewById(R.id.tvStoryTitle) != null);
        View row = (View) main.findViewById(R.id.tvStoryTitle).getParent();
        assertEquals("蒙娜丽莎的微笑", text(row, R.id.tvStoryTitle));
        assertTrue(text(row, R.id.tvGuide).endsWith("老王"));
        assertEquals(main.getString(R.string.bought_date) + "2020-09-13", text(row, R.id.tvBoughtDate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivProGuideSign).getVisibility());
        assertTrue(backend.request("/app/story/get_page_for_is_buy").contains("\"page_num\":1"));
    }

    @Test
    public void logoutFromSettingsForgetsTheUser() {
        FakeBackend backend = FakeBackend.install().reply("/app/user/exit", "{\"status\":0,\"msg\":\"退出成功\"}");
        MainActivity main = openMine(backend);
        main.findViewById(R.id.setting).performClick();
        shown(() -> main.findViewById(R.id.tvLogout)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeBackend.await(() -> !UserManager.isLogin);
        assertTrue(backend.request("/app/user/exit").contains("userSid=u-1"));
        assertEquals("退出成功", LoginJobsTest.toastText());
        assertFalse(UserManager.getInstance().getUserJson().contains("小明"));
        main.onBackPressed();
        FakeBackend.await(() -> "点击登录".equals(text(main.getWindow().getDecorView(), R.id.user_name)));
    }

    @Test
    public void editedNicknameIsSubmittedOnLeavingTheProfile() {
        FakeBackend backend = FakeBackend.install().reply("/app/user/userinfo/edit", "{\"status\":0}");
        MainActivity main = openMine(backend, "{\"nickname\":\"小明\",\"sex\":1}");
        main.findViewById(R.id.edit_user).performClick();
        shown(() -> main.findViewById(R.id.name_line)).performClick();
        EditText alias = (EditText) shown(() -> main.findViewById(R.id.etIntro));
        assertEquals("小明", alias.getText().toString());
        alias.setText("小红");
        View page = alias;
        while (page.findViewById(R.id.toolbar) == null) page = (View) page.getParent();
        withText(page.findViewById(R.id.toolbar), "完成").performClick();
        FakeBackend.await(() -> main.findViewById(R.id.etIntro) == null);
        assertEquals("小红", text(main.getWindow().getDecorView(), R.id.textView9));
        assertEquals("男", text(main.getWindow().getDecorView(), R.id.textView11));

        backend.reply("/app/user/getinfo", "{\"status\":0,\"data\":{\"nickname\":\"小红\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        FakeBackend.await(() -> "小红".equals(UserManager.getInstance().getNickname()));
        String edit = backend.request("/app/user/userinfo/edit");
        assertTrue(edit, edit.contains("nickname=%E5%B0%8F%E7%BA%A2") && edit.contains("sid=u-1"));
        assertEquals("提交成功", LoginJobsTest.toastText());
    }

    @Test
    public void withdrawalIsCheckedAgainstTheBalanceAndSentInFen() {
        FakeBackend backend = FakeBackend.install()
                .reply("/account/user_account/interface/get", "{\"status\":0,\"data\":{\"category_real_coin\":12345}}")
                .reply("/account/user_cashout_apply/apply", "{\"status\":0,\"data\":{}}");
        MainActivity main = openMine(backend);
        FakeBackend.await(() -> "123.45".equals(text(main.getWindow().getDecorView(), R.id.tvIncome)));
        H5Router.route(mine(main), "https://museum.culture-app.example/native/user/get_money");
        EditText amount = (EditText) shown(() -> main.findViewById(R.id.etAmount));
        assertEquals("可提现金额：¥123.45", text(main.getWindow().getDecorView(), R.id.tvBalance));

        amount.setText("200");
        main.findViewById(R.id.btnWithdraw).performClick();
        assertEquals("提现金额不能大于可提现金额", LoginJobsTest.toastText());
        main.findViewById(R.id.tvWithdrawAll).performClick();
        main.findViewById(R.id.rbWxWithdraw).performClick();
        main.findViewById(R.id.btnWithdraw).performClick();
        FakeBackend.await(() -> main.findViewById(R.id.etAmount) == null);
        String apply = backend.request("/account/user_cashout_apply/apply");
        assertTrue(apply, apply.contains("\"total_amount\":12345") && apply.contains("\"cashout_to\":\"WX\""));
        assertEquals("提现申请已提交", LoginJobsTest.toastText());
    }

    @Test
    public void selfIntroLoadsTextAndImagesAndSendsThemBack() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/guide_user/get_detail_info_for_update",
                        "{\"status\":0,\"data\":{\"detail_info\":\"我爱讲故事{{https://file.museapp.example/group1/M00/a1.jpg}}欢迎收听\"}}")
                .reply("/app/guide_user/apply_update_detail_info", "{\"status\":0,\"data\":12}");
        MainActivity main = openMine(backend);
        FakeBackend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.user_name).performClick();
        shown(() -> main.findViewById(R.id.selfIntro)).performClick();
        View complete = shown(() -> withText(main.getWindow().getDecorView(), main.getString(R.string.complete)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        FakeBackend.await(() -> withText(main.getWindow().getDecorView(), "欢迎收听") != null);
        assertNotNull(withText(main.getWindow().getDecorView(), "我爱讲故事"));

        complete.performClick();
        FakeBackend.await(() -> "自我介绍提交成功".equals(LoginJobsTest.toastText()));
        String save = backend.request("/app/guide_user/apply_update_detail_info");
        assertTrue(save, save.contains("name=\"image0\"") && save.contains("我爱讲故事{{a1.jpg}}欢迎收听"));
        assertEquals(null, main.findViewById(R.id.etRich));
    }

    @Test
    public void guideProfileSendsTheNewIntroWithItsLabels() {
        FakeBackend backend = FakeBackend.install().reply("/app/guide_user/interface/apply_update_info", "{\"status\":0}");
        MainActivity main = openMine(backend);
        FakeBackend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.user_name).performClick();
        shown(() -> main.findViewById(R.id.personalIntro)).performClick();
        EditText intro = (EditText) shown(() -> main.findViewById(R.id.etIntro));
        assertEquals("爱讲故事", intro.getText().toString());
        intro.setText("专讲书画");
        View page = intro;
        while (page.findViewById(R.id.toolbar) == null) page = (View) page.getParent();
        withText(page.findViewById(R.id.toolbar), "完成").performClick();
        FakeBackend.await(() -> main.findViewById(R.id.etIntro) == null);
        assertEquals("专讲书画", text(main.getWindow().getDecorView(), R.id.tvIntro));
        View profile = main.findViewById(R.id.tvIntro);
        while (profile.findViewById(R.id.toolbar2) == null) profile = (View) profile.getParent();
        assertNotNull(withText(profile, "温柔"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        FakeBackend.await(() -> backend.request("/app/guide_user/interface/apply_update_info") != null);
        String update = java.net.URLDecoder.decode(backend.request("/app/guide_user/interface/apply_update_info"),
                java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(update, update.contains("short_desc=专讲书画") && update.contains("label=温柔")
                && update.contains("user_sid=u-1"));
        FakeBackend.await(() -> "提交成功".equals(LoginJobsTest.toastText()));
    }
}
