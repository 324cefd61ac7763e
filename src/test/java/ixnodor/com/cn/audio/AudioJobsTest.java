package ixnodor.com.cn.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.AddCommentFragment;
import ixnodor.com.cn.audio.manager.AudioPlayer2;
import ixnodor.com.cn.audio.manager.PlayOrderManager;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.audio.service.MediaPlayImpService;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.custom.TopAudioView;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.utils.notification.TopAudioHelper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Audio guide jobs: comments, likes, trial end and buying, the floating mini player, the notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MediaPlayImpService service;

    private static Story story(String sid, String path) {
        Story story = new Story();
        story.sid = sid;
        story.title = "故事" + sid;
        story.audio_url = path;
        story.audio_price = 100;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return story;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        while (PlayOrderManager.getInstance().getOrder() != PlayOrderManager.ORDER_SEQUENCE) {
            PlayOrderManager.getInstance().changeOrder();
        }
        List<AudioModel> list = new ArrayList<>();
        list.add(story("s1", "/data/audio/s1.mp3"));
        PlayList.getInstance().setPlayingList(list);
        PlayList.getInstance().setPlayingType(PlayList.NATIVE_RESULT_STORY);
        PlayList.getInstance().setPlayingPos(0);
        // The player service, handed to whoever binds it (the player screen, AudioPlayer).
        service = Robolectric.buildService(MediaPlayImpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayImpService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearLoginState(app);
        AudioPlayer.getInstance().close();
        MoneyPayDialog.isShowing = false;
    }

    private AudioPlayActivity openPlayer() {
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        idle();
        return activity;
    }

    private void login() {
        UserManager.getInstance().saveSid(app, "u1");
    }

    @Test
    public void commentsAreListedWrittenAndDeleted() {
        login();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/comment/list", "{\"status\":0,\"data\":{\"comment_list\":["
                        + "{\"sid\":\"c1\",\"content\":\"讲得好\",\"commentator\":{\"sid\":\"u1\",\"nickname\":\"我\"}},"
                        + "{\"sid\":\"c2\",\"content\":\"不错\",\"commentator\":{\"sid\":\"u2\",\"nickname\":\"他\"}}],"
                        + "\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":2}}}")
                .reply("/app/comment/add", "{\"status\":0,\"data\":{\"sid\":\"c3\"}}")
                .reply("/app/comment/delete", "{\"status\":0,\"data\":\"\"}");
        AudioPlayActivity activity = openPlayer();
        FakeBackend.await(() -> "2条".equals(text(activity, R.id.tvCommentsCount)));
        assertTrue(backend.request("/app/comment/list").contains("\"object_sid\":\"s1\""));
        assertTrue(backend.request("/app/comment/list").contains("\"object_table\":\"auction_story\""));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Write: the comment entry opens the input, the text goes to comment/add, the list reloads.
        activity.findViewById(R.id.tvComment).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AddCommentFragment add = (AddCommentFragment) activity.getSupportFragmentManager().findFragmentByTag("addCommentFragment");
        ((EditText) add.getDialog().findViewById(R.id.etComment)).setText("很喜欢");
        int before = backend.requests.size();
        add.getDialog().findViewById(R.id.tvSubmit).performClick();
        FakeBackend.await(() -> backend.request("/app/comment/add") != null && backend.requests.size() > before + 1);
        assertTrue(URLDecoder.decode(backend.request("/app/comment/add"), StandardCharsets.UTF_8).contains("content=很喜欢"));

        // Delete one's own comment: only its row offers it; confirming sends comment/delete.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View mine = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDel);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDel).getVisibility());
        mine.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeBackend.await(() -> "1条".equals(text(activity, R.id.tvCommentsCount)));
        assertTrue(backend.request("/app/comment/delete").contains("\"sid\":\"c1\""));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void likeNeedsLoginAndMovesTheCount() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/thumbsup/get", "{\"status\":0,\"data\":{\"agree_click_count\":5,\"is_agree\":0}}")
                .reply("/app/thumbsup/add", "{\"status\":0,\"data\":\"\"}");
        AudioPlayActivity activity = openPlayer();
        FakeBackend.await(() -> "5".equals(text(activity, R.id.tvZanCount)));

        activity.findViewById(R.id.llZan).performClick();
        idle();
        assertNull(backend.request("/app/thumbsup/add"));

        login();
        activity.findViewById(R.id.llZan).performClick();
        FakeBackend.await(() -> "6".equals(text(activity, R.id.tvZanCount)));
        assertTrue(activity.findViewById(R.id.ivZan).isSelected());
        assertTrue(backend.request("/app/thumbsup/add").contains("s1"));
    }

    @Test
    public void unpaidStoryStopsAtTrialEndAndPlaysOnOnceBought() {
        FakeBackend backend = FakeBackend.install()
                .reply("/account/user_order/interface/create", "{\"status\":0,\"data\":{\"sid\":\"o1\"}}")
                .reply("/account/pay/pay_with_virtual_coin_by_user_order", "{\"status\":0,\"data\":0}");
        AudioPlayActivity activity = openPlayer();
        activity.findViewById(R.id.cbPlay).performClick();
        idle();
        assertTrue(service.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(service.isIdle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBuyNotice).getVisibility());
        assertEquals(activity.getString(R.string.trial_story_done), text(activity, R.id.tvNoticeWord));
        assertEquals(activity.getString(R.string.one_buy_story), text(activity, R.id.tvBuy));

        // Buy with gold coins in the pay dialog the buy button opens.
        login();
        SPUtils.getInstance().put("ascoin", "500");
        activity.findViewById(R.id.tvBuy).performClick();
        idle();
        MoneyPayDialog pay = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoneyPayDialog) pay = (MoneyPayDialog) f;
        }
        assertNotNull(pay);
        pay.getDialog().findViewById(R.id.btnPay).performClick();
        FakeBackend.await(() -> activity.findViewById(R.id.llBuyNotice).getVisibility() == View.GONE);
        assertTrue(backend.request("/account/pay/pay_with_virtual_coin_by_user_order").contains("\"user_order_sid\":\"o1\""));

        // Played again, it goes past the trial end.
        activity.findViewById(R.id.cbPlay).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertTrue(service.isPlaying());
    }

    @Test
    public void webAlbumOfLessonsPlaysWholeOnceTheCourseIsBought() throws Exception {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/cs_course/get_is_buy", "{\"status\":0,\"data\":\"1\"}")
                .reply("/app/cs_lesson/update_play_count", "{\"status\":0,\"data\":\"\"}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/data/audio/l1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // What the web page hands the bridge: the course, unbought, and its lessons.
        AudioPlayer.getInstance().play(new JSONObject("{\"sid\":\"k1\",\"name\":\"宋画十讲\",\"price\":990,\"is_buy\":0,"
                + "\"index\":0,\"page_info\":{\"page_num\":1,\"pages\":1},\"lesson_list\":[{\"sid\":\"l1\",\"name\":\"第一讲\","
                + "\"content_url\":\"/data/audio/l1.mp3\",\"is_trial\":0,\"guide_user\":{\"nickname\":\"李老师\"}}]}"), null);
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), opened.getComponent().getClassName());
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, opened).setup().get();
        FakeBackend.await(() -> backend.request("/app/cs_course/get_is_buy") != null && backend.request("/app/cs_lesson/update_play_count") != null);
        assertTrue(backend.request("/app/cs_course/get_is_buy").contains("\"course_sid\":\"k1\""));
        assertTrue(backend.request("/app/cs_lesson/update_play_count").contains("\"lesson_sid\":\"l1\""));
        assertEquals("第一讲", text(player, R.id.tvTitle));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertTrue(service.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.llBuyNotice).getVisibility());
    }

    @Test
    public void miniPlayerFloatsOnlyWhileAudioIsOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        assertNull("nothing plays: no floating player", main.findViewById(2020));

        List<AudioModel> stories = new ArrayList<>(PlayList.getInstance().getPlayingList());
        AudioPlayer.getInstance().play(0, PlayList.NATIVE_RESULT_STORY, stories, main);
        idle();
        assertTrue(service.isPlaying());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), opened.getComponent().getClassName());

        // Back on a screen: the bubble floats there and opens the player when tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().resume();
        TopAudioView bubble = main.findViewById(2020);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.getChildAt(1).performClick();
        assertEquals(AudioPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Dropped on the cancel area it closes the audio.
        TopAudioHelper.closeAudio(main);
        assertTrue(service.isIdle());
        assertNull(AudioPlayer2.getPlayService());
        assertEquals(View.GONE, bubble.getVisibility());
        assertFalse(TopAudioView.audioActive);
    }

    @Test
    public void notificationShowsThePlayingItemAndItsButtonPauses() {
        AudioPlayer2.setPlayService(service);
        service.play();
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(app.getPackageName(), 1234);
        assertNotNull(notification);
        assertEquals("story", notification.getChannelId());
        View content = notification.contentView.apply(app, null);
        assertEquals("故事s1", text(content, R.id.title));

        // Its button sends the state to go to; playing, that is pause.
        content.findViewById(R.id.contentView).performClick();
        idle();
        assertTrue(service.isPaused());
    }
}
