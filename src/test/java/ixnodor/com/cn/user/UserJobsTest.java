/*
 * Drives the Mine tab and the pages opened from it under Robolectric against the server of the
 * Backend rule, and checks both what the screens show and what the server's store holds
 * afterwards. Most tests log in through openMine, which calls LoginJobsTest.logIn, builds a
 * MainActivity, records its controller in the shared started list and switches to the Mine tab.
 * loggedOut runs before and after every test: closeAll lets in-flight HTTP calls finish and
 * destroys the recorded activities, then the UserManager login state is cleared. The helpers
 * withText, text and shown find views by exact text or id, and shown first waits until the view
 * exists and is visible.
 */
package ixnodor.com.cn.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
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
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.testing.Backend;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

/** U4-U6, U8, S5, S7, S8: the Mine tab of a user logged in through the backend stand-in, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * JUnit applies this rule around each test; the tests assert on backend.server, both its
     * recorded calls and its store.
     */
    @Rule
    public final Backend backend = new Backend();

    /** The session object outlives a test: start and leave each one logged out. */
    @Before
    @After
    public void loggedOut() {
        // The started activities are ended before the session is cleared, so no page from this
        // test is still alive when the login state goes away.
        closeAll();
        // Runs the main-looper tasks posted by the teardown before the session is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    /**
     * Static so that the static closeAll and openMine, which other test classes can call, share
     * one list of every controller built; closeAll empties it.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Ends the activities a test started, so their pages leave the (process-wide) event bus; first lets
     * the calls in flight answer to the pages that made them, and the calls that those answers make.
     */
    public static void closeAll() {
        // OkGo's OkHttp dispatcher counts the calls still running, and that count decides when the
        // pages may be closed.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // One wait is not enough, because a reply handled on the main thread can start another
        // call; the loop waits again while the count is still above zero.
        do {
            Backend.await(() -> calls.runningCallsCount() == 0);
        } while (calls.runningCallsCount() > 0);
        // setup left each activity resumed, so pause, stop and destroy are driven in the order
        // Android ends a resumed activity.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        // Cleared so the next test does not destroy the same controllers a second time.
        started.clear();
    }

    /** Logs in with the phone through the login pages (the SMS code the server printed), opens the Mine tab. */
    public static MainActivity openMine(Backend backend, String phone) {
        // The login runs first, so MainActivity is built with a session already in place; the
        // tests then read UserManager's sid and guide data for this phone.
        LoginJobsTest.logIn(backend, phone);
        // setup() drives the activity through create, start and resume, so its views exist at
        // once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity main = controller.get();
        main.findViewById(R.id.tvTabMine).performClick();
        // Idling runs the tasks posted by the tab click, so the Mine views are in place when the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Takes the first MineFragment among the child fragments of the fragment in flMainContainer;
     * get() throws NoSuchElementException if there is none.
     */
    static MineFragment mine(MainActivity main) {
        return (MineFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
    }

    /**
     * Depth-first search for the first TextView, subclasses such as EditText included, whose whole
     * text equals text. It returns null when nothing matches, so a caller that clicks the result
     * needs the text to be present.
     */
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

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * under root has it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The view seen during the wait is not kept, so it is looked up again once it is attached and
     * visible.
     */
    static View shown(Supplier<View> find) {
        Backend.await(() -> find.get() != null && find.get().isShown());
        return find.get();
    }

    @Test
    public void mineShowsTheGuideAndTheWallet() {
        // 13800000002 is the account whose Mine tab shows the guide data asserted below, including
        // the name, the intro and four works.
        MainActivity main = openMine(backend, "13800000002");
        View mine = main.getWindow().getDecorView();
        // The works count and coin balance are filled in once replies arrive, so the test waits
        // for both before reading the other fields.
        Backend.await(() -> "4".equals(text(mine, R.id.tvWorks)) && "500".equals(text(mine, R.id.tvAsCoin)));
        assertEquals("讲解员乙", text(mine, R.id.user_name));
        assertEquals("爱讲故事", text(mine, R.id.tvGuideIntro));
        assertEquals("2027-12-31", text(mine, R.id.tvExpireDate));
        // The account request must carry, as user_sid, the session id that UserManager holds.
        assertEquals(UserManager.getInstance().getSid(), backend.server.call("/account/user_account/interface/get").param("user_sid"));
    }

    @Test
    public void myWorksListsTheWorksAndDeletesARejectedOne() {
        MainActivity main = openMine(backend, "13800000002");
        // Waits until the guide record with its story_count has reached UserManager before My
        // works is opened.
        Backend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.llWorks).performClick();
        RecyclerView list = (RecyclerView) shown(() -> main.findViewById(R.id.recyclerview));
        // Four stories, the same figure as the 4 shown on Mine.
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        View root = main.getWindow().getDecorView();
        assertEquals("4个作品", text(root, R.id.tvWorksCount));
        assertEquals("齐白石的虾", text(list.getChildAt(0), R.id.tvTitle));
        // The rejected work is the fourth row. Scrolling and idling make the RecyclerView bind it,
        // so findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        View rejected = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("青花瓷瓶", text(rejected, R.id.tvTitle));
        assertEquals(main.getString(R.string.work_cert_block), text(rejected, R.id.tvStatus));

        // Tapping the status of a rejected work opens a dialog, and its negative button deletes
        // the work.
        rejected.findViewById(R.id.flStatus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("删除成功", LoginJobsTest.toastText());
        // st4 is the rejected story; after the delete, the server's stories no longer hold it.
        assertNull(backend.server.store.find("stories", "sid", "st4"));
    }


    @Test
    public void logoutFromSettingsEndsTheSession() {
        // 13800000001 is the viewer account (观众甲), which the nickname and withdrawal tests also
        // use.
        MainActivity main = openMine(backend, "13800000001");
        // Read before logout, so the server can be checked for this same session after it ends.
        String sid = UserManager.getInstance().getSid();
        main.findViewById(R.id.setting).performClick();
        shown(() -> main.findViewById(R.id.tvLogout)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The static UserManager.isLogin turning false marks that the logout was handled.
        Backend.await(() -> !UserManager.isLogin);
        assertEquals("退出成功", LoginJobsTest.toastText());
        assertNull(backend.server.store.user(sid));
        // The stored user JSON must no longer carry the viewer's nickname.
        assertFalse(UserManager.getInstance().getUserJson().contains("观众甲"));
        // Going back from settings returns to Mine, which must then show the login prompt where
        // the name was.
        main.onBackPressed();
        Backend.await(() -> "点击登录".equals(text(main.getWindow().getDecorView(), R.id.user_name)));
    }

    /** U6: Mine shows the new name once the edit is in. */
    @Test
    public void editedNicknameIsSubmittedAndShownOnMine() {
        MainActivity main = openMine(backend, "13800000001");
        main.findViewById(R.id.edit_user).performClick();
        shown(() -> main.findViewById(R.id.name_line)).performClick();
        // The nickname editor's field has the id etIntro and opens holding the current nickname.
        EditText alias = (EditText) shown(() -> main.findViewById(R.id.etIntro));
        assertEquals("观众甲", alias.getText().toString());
        alias.setText("小红");
        // Walks up from the field to the nearest ancestor that holds a toolbar, so the 完成 button
        // is taken from this page and not from another one in the window.
        View page = alias;
        while (page.findViewById(R.id.toolbar) == null) page = (View) page.getParent();
        withText(page.findViewById(R.id.toolbar), "完成").performClick();
        // The editor page counts as closed once its field is gone from the window.
        Backend.await(() -> main.findViewById(R.id.etIntro) == null);
        assertEquals("小红", text(main.getWindow().getDecorView(), R.id.textView9));
        // The gender is left unchanged by a nickname edit.
        assertEquals("男", text(main.getWindow().getDecorView(), R.id.textView11));

        // Advances the main looper's clock by two seconds, so tasks posted with a delay run before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        Backend.await(() -> "小红".equals(text(main.getWindow().getDecorView(), R.id.user_name)));
        assertEquals("提交成功", LoginJobsTest.toastText());
        // The user with id 1 is the viewer, and its stored nickname shows that the edit reached
        // the server.
        assertEquals("小红", backend.server.store.find("users", "id", "1").get("nickname").getAsString());
    }

    @Test
    public void withdrawalIsCheckedAgainstTheBalanceAndSentInFen() {
        MainActivity main = openMine(backend, "13800000001");
        // 123.45 yuan is the viewer's withdrawable income; the withdraw page is opened only once
        // Mine shows it.
        Backend.await(() -> "123.45".equals(text(main.getWindow().getDecorView(), R.id.tvIncome)));
        // Opens the withdraw page the way an H5 link would, through H5Router with the Mine
        // fragment as host.
        H5Router.route(mine(main), "https://museum.culture-app.example/native/user/get_money");
        EditText amount = (EditText) shown(() -> main.findViewById(R.id.etAmount));
        assertEquals("可提现金额：¥123.45", text(main.getWindow().getDecorView(), R.id.tvBalance));

        // 200 is more than the 123.45 balance, so the click is refused with the balance toast.
        amount.setText("200");
        main.findViewById(R.id.btnWithdraw).performClick();
        assertEquals("提现金额不能大于可提现金额", LoginJobsTest.toastText());
        // Withdraw-all fills in the whole balance, and rbWxWithdraw picks the channel that the
        // server records as cashout_to WX.
        main.findViewById(R.id.tvWithdrawAll).performClick();
        main.findViewById(R.id.rbWxWithdraw).performClick();
        main.findViewById(R.id.btnWithdraw).performClick();
        Backend.await(() -> main.findViewById(R.id.etAmount) == null);
        assertEquals("提现申请已提交", LoginJobsTest.toastText());
        JsonObject apply = backend.server.store.list("cashout_applies").get(0).getAsJsonObject();
        // 123.45 yuan times 100 gives 12345 fen, the unit the server stores.
        assertEquals(12345, apply.get("total_amount").getAsInt());
        assertEquals("WX", apply.get("cashout_to").getAsString());
        // Applying for the whole balance leaves the viewer's category_real_coin at zero.
        assertEquals(0, backend.server.store.find("users", "id", "1").get("category_real_coin").getAsInt());
    }

    // Withdraw job: an amount with cents reaches the server as the exact number of fen.
    @Test
    public void withdrawalWithCentsIsSentAsTheExactFen() {
        MainActivity main = openMine(backend, "13800000001");
        Backend.await(() -> "123.45".equals(text(main.getWindow().getDecorView(), R.id.tvIncome)));
        H5Router.route(mine(main), "https://museum.culture-app.example/native/user/get_money");
        ((EditText) shown(() -> main.findViewById(R.id.etAmount))).setText("1.15");
        main.findViewById(R.id.btnWithdraw).performClick();
        Backend.await(() -> main.findViewById(R.id.etAmount) == null);
        // 1.15 yuan must arrive as 115 fen; a double computation gives 1.15 * 100 =
        // 114.99999999999999, which would truncate to 114.
        assertEquals(115, backend.server.store.list("cashout_applies").get(0).getAsJsonObject().get("total_amount").getAsInt());
    }

    // Mine tab, logged out: a tap on the avatar opens the login screen once.
    @Test
    public void avatarTapLoggedOutStartsLoginOnce() {
        // Built without openMine, so the app is logged out, as loggedOut left it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity main = controller.get();
        main.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the intents started while the activity came up, so the list below holds only what
        // the avatar tap started.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        // Collects every intent started after the tap; the exact one-element list rules out a
        // second LoginActivity launch.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        assertEquals(List.of(LoginActivity.class.getName()), opened);
    }

    @Test
    public void selfIntroLoadsTheTextAndSendsItBack() {
        MainActivity main = openMine(backend, "13800000002");
        Backend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        // On the guide account, tapping the name opens the profile page that holds selfIntro and
        // personalIntro.
        main.findViewById(R.id.user_name).performClick();
        shown(() -> main.findViewById(R.id.selfIntro)).performClick();
        View complete = shown(() -> withText(main.getWindow().getDecorView(), main.getString(R.string.complete)));
        // Gives the editor 200 ms of main-looper time before waiting for the loaded text to
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Backend.await(() -> withText(main.getWindow().getDecorView(), "我爱讲故事") != null);

        complete.performClick();
        Backend.await(() -> "自我介绍提交成功".equals(LoginJobsTest.toastText()));
        // The intro was not edited, so it must be sent back exactly as it was loaded.
        assertEquals("我爱讲故事", backend.server.call("/app/guide_user/apply_update_detail_info").param("detail_info"));
        // The rich-text field etRich is gone once the submit has succeeded.
        assertEquals(null, main.findViewById(R.id.etRich));
    }

    @Test
    public void guideProfileSendsTheNewIntroWithItsLabels() {
        MainActivity main = openMine(backend, "13800000002");
        Backend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.user_name).performClick();
        shown(() -> main.findViewById(R.id.personalIntro)).performClick();
        EditText intro = (EditText) shown(() -> main.findViewById(R.id.etIntro));
        // The intro field opens with the guide's current short description.
        assertEquals("爱讲故事", intro.getText().toString());
        intro.setText("专讲书画");
        View page = intro;
        while (page.findViewById(R.id.toolbar) == null) page = (View) page.getParent();
        withText(page.findViewById(R.id.toolbar), "完成").performClick();
        // The intro editor has closed, and the profile shows the new text in tvIntro.
        Backend.await(() -> main.findViewById(R.id.etIntro) == null);
        assertEquals("专讲书画", text(main.getWindow().getDecorView(), R.id.tvIntro));
        View profile = main.findViewById(R.id.tvIntro);
        while (profile.findViewById(R.id.toolbar2) == null) profile = (View) profile.getParent();
        assertNotNull(withText(profile, "温柔"));

        // Lets delayed main-looper tasks run before back is pressed and the profile is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        Backend.await(() -> "提交成功".equals(LoginJobsTest.toastText()));
        // user_id 2 is the guide account; short_desc holds the intro, and label_list holds the
        // labels sent with it.
        JsonObject guide = backend.server.store.find("guide_users", "user_id", "2");
        assertEquals("专讲书画", guide.get("short_desc").getAsString());
        assertEquals("温柔", guide.getAsJsonArray("label_list").get(0).getAsJsonObject().get("name").getAsString());
    }
}
