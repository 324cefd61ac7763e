/*
 * Robolectric tests drive the audio guide through the app's screens against the Backend rule's
 * server, asserting on both the UI and the server's stored records and recorded calls. setUp
 * resets the shared play order to sequence and clears the audio cache singleton. It also makes
 * every MediaPlayer source 60 s long and binds a freshly built MediaPlayImpService, so the app's
 * bind requests get that instance. tearDown logs out, closes AudioPlayer and clears
 * MoneyPayDialog's static flag, because these singletons would otherwise carry into the next test.
 * Server round trips are waited for with Backend.await, and UI work is flushed by idling the main
 * looper.
 */
package ixnodor.com.cn.audio;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.AddCommentFragment;
import ixnodor.com.cn.audio.fragment.AudioPlayingListDialog;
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
import ixnodor.com.cn.services.AudioPlayServices;
import ixnodor.com.cn.detector.api.ResultHelper;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.utils.notification.TopAudioHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import com.google.gson.JsonElement;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Audio guide jobs through the stand-in server: playing a lecturer's works (A1), likes (A2), comments (A3),
 * the trial end and a bought story (S9), a web album of lessons, the floating mini player, the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {

    /**
     * server.store holds the data the app reads and writes. server.call(path) gives a recorded
     * request for that path, or null when the path was never called.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew for each test. It is the instance the player binds, so its isPlaying and isIdle
     * states show what the screens started.
     */
    private MediaPlayImpService service;

    /**
     * Runs the tasks already due on the main looper without moving the clock; delayed work needs
     * idleFor.
     */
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
        // The order singleton keeps its state between tests, and changeOrder steps through the
        // orders. Repeating it until ORDER_SEQUENCE gives every test sequential play, which the
        // "顺序播放(4)" label in a1 depends on.
        while (PlayOrderManager.getInstance().getOrder() != PlayOrderManager.ORDER_SEQUENCE) {
            PlayOrderManager.getInstance().changeOrder();
        }
        // The audio cache outlives a test: start with an empty one in this test's cache folder.
        org.robolectric.util.ReflectionHelpers.setStaticField(ixnodor.com.cn.audio.manager.AudioCacheProxy.class, "instance", null);
        // The device's decoder: every audio is 60 s long and prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The player service, handed to whoever binds it (the player screen, AudioPlayer).
        service = Robolectric.buildService(MediaPlayImpService.class).create().get();
        // From here, bindService for this component connects at once to the binder of the service
        // built above instead of creating another.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayImpService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearLoginState(app);
        AudioPlayer.getInstance().close();
        // A static flag, cleared so a pay dialog opened in s9 does not leave it set for later
        // tests.
        MoneyPayDialog.isShowing = false;
    }

    /** Logs in as the app does once it holds a session sid: the user is fetched. */
    private static void login(String sid) {
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), sid);
        // Saving the sid starts the user fetch. Waiting for a non-empty nickname lets the next
        // steps see a loaded profile.
        Backend.await(() -> !UserManager.getInstance().getNickname().isEmpty());
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume; the idle then runs the work
        // those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The stories of an artwork as the painting result loads them, played as its play button does. */
    private static AudioPlayActivity playStoryOf(MainActivity main, String artworkSid) {
        AtomicReference<List<Story>> stories = new AtomicReference<>();
        // The callback's list is untyped, hence the double cast. It is copied into a new ArrayList
        // before being stored for the wait below.
        ResultHelper.requestStories(artworkSid, list -> stories.set(new ArrayList<>((List<Story>) (List<?>) list)));
        Backend.await(() -> stories.get() != null);
        // This play call is expected to launch the player screen, which player() then checks and
        // builds.
        AudioPlayer.getInstance().play(0, PlayList.NATIVE_RESULT_STORY, stories.get(), main);
        return player(main);
    }

    private static AudioPlayActivity player(android.app.Activity from) {
        // Fails unless the next activity started from the given one is AudioPlayActivity. The
        // player is then built from that same intent, so it gets the extras the app put in.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), opened.getComponent().getClassName());
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, opened).setup().get();
        idle();
        return player;
    }

    private static File[] mp3s(File dir) {
        // listFiles returns null while the folder does not exist yet. It is mapped to an empty
        // array so waits can poll the length before the cache creates the folder.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp3"));
        return files == null ? new File[0] : files;
    }

    /** The like count of the player's bar (the comment rows have their own). */
    private static String zan(android.app.Activity player) {
        // Scoped to llZan because the comment rows have tvZanCount views of their own.
        return text(player.findViewById(R.id.llZan), R.id.tvZanCount);
    }

    private JsonElement comment(String content) {
        // Linear search of the stored comments by content. Null means no such comment, which a3
        // uses to confirm a deletion reached the server.
        for (JsonElement c : backend.server.store.list("comments")) {
            if (content.equals(c.getAsJsonObject().get("content").getAsString())) return c;
        }
        return null;
    }

    @Test
    public void a1_aLecturersWorkPlaysIsCountedAndItsAudioComesFromTheFileHost() throws java.io.IOException {
        login("seed-user-2");
        MainActivity main = main();
        main.findViewById(R.id.tvTabMine).performClick();
        // The Mine tab loads the guider profile; the works entry is clicked only once story_count
        // has arrived.
        Backend.await(() -> UserManager.getInstance().getGuider() != null && UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.llWorks).performClick();
        // The null check covers the moment before the list screen is shown; seed-user-2's works
        // list holds four items.
        Backend.await(() -> main.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 4);
        RecyclerView works = main.findViewById(R.id.recyclerview);
        // Without a layout pass the list binds no rows. Measuring it 1080 px wide and laying it
        // out by hand makes findViewHolderForAdapterPosition return holders.
        works.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        works.layout(0, 0, 1080, works.getMeasuredHeight());
        works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage).performClick();
        AudioPlayActivity player = player(main);

        assertEquals("齐白石的虾", text(player, R.id.tvTitle));
        assertTrue(service.isPlaying());
        // Waiting for the count to pass 12 and then asserting exactly 13 means the single play
        // adds one count and no more.
        Backend.await(() -> backend.server.store.find("stories", "sid", "st1").get("audio_click_count").getAsInt() > 12);
        assertEquals(13, backend.server.store.find("stories", "sid", "st1").get("audio_click_count").getAsInt());
        // The player's cache fetches the audio from the file host: the server's data file.
        File cached = new File(app.getCacheDir(), "audio-cache");
        // Both the recorded request and one cached .mp3 are awaited, since the file appears in the
        // cache only after the request is made.
        Backend.await(() -> backend.server.call("/audio/story.mp3") != null
                && mp3s(cached).length == 1);
        assertEquals("file.culture-app.example", backend.server.call("/audio/story.mp3").host);
        // Comparing the bytes shows the cache stores the body exactly as the server sent it.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/files/audio/story.mp3")),
                Files.readAllBytes(mp3s(cached)[0].toPath()));

        player.findViewById(R.id.playList).performClick();
        idle();
        AudioPlayingListDialog list = (AudioPlayingListDialog) player.getSupportFragmentManager().findFragmentByTag("AudioPlayingListDialog");
        // The label counts the playing list, which holds the four works the clicked row belongs
        // to, in sequence order.
        assertEquals("顺序播放(4)", ((TextView) list.getDialog().findViewById(R.id.tvOrder)).getText().toString());
    }

    @Test
    public void a3_commentsAreListedWrittenAndDeleted() {
        login("seed-user-1");
        AudioPlayActivity activity = playStoryOf(main(), "aw1");
        Backend.await(() -> "2条".equals(text(activity, R.id.tvCommentsCount)));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Write: the comment entry opens the input, the text goes to the server, the list reloads with it first.
        activity.findViewById(R.id.tvComment).performClick();
        // idleFor moves the clock one second so delayed work that shows the input dialog runs;
        // plain idle would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AddCommentFragment add = (AddCommentFragment) activity.getSupportFragmentManager().findFragmentByTag("addCommentFragment");
        ((EditText) add.getDialog().findViewById(R.id.etComment)).setText("很喜欢");
        add.getDialog().findViewById(R.id.tvSubmit).performClick();
        Backend.await(() -> "3条".equals(text(activity, R.id.tvCommentsCount)));
        // The new comment is stored under the logged-in user, id 1 for seed-user-1.
        assertEquals("1", comment("很喜欢").getAsJsonObject().get("user_id").getAsString());

        // Only one's own rows offer delete (the newest two are mine, the seed's oldest is user 2's).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("很喜欢", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.contentText));
        // Position 2 is the oldest comment, which belongs to another user, so its delete button is
        // hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvDel).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDel).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait also checks the store, so it ends only once the row is gone on the server as
        // well as in the label.
        Backend.await(() -> "2条".equals(text(activity, R.id.tvCommentsCount)) && comment("很喜欢") == null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void a2_likeNeedsLoginAndMovesTheCount() {
        AudioPlayActivity activity = playStoryOf(main(), "aw1");
        Backend.await(() -> "5".equals(zan(activity)));

        activity.findViewById(R.id.llZan).performClick();
        idle();
        // Logged out, the tap must not reach the like endpoint at all.
        assertNull(backend.server.call("/app/thumbsup/add"));

        login("seed-user-1");
        activity.findViewById(R.id.llZan).performClick();
        Backend.await(() -> "6".equals(zan(activity)));
        assertTrue(activity.findViewById(R.id.llZan).findViewById(R.id.ivZan).isSelected());

        // Opened again, the player gets the kept like from the server.
        AudioPlayer.getInstance().close();
        AudioPlayActivity again = playStoryOf(main(), "aw1");
        Backend.await(() -> "6".equals(zan(again)));
        assertTrue(again.findViewById(R.id.llZan).findViewById(R.id.ivZan).isSelected());
    }

    @Test
    public void s9_anUnpaidStoryStopsAtTrialEndAndOnceBoughtPlaysWholeFromTheBoughtList() {
        login("seed-user-2");
        MainActivity main = main();
        main.findViewById(R.id.tvTabMine).performClick();
        // The Mine tab caches the coin balance under "ascoin"; the wait ensures it is there before
        // the purchase.
        Backend.await(() -> "500".equals(SPUtils.getInstance().getString("ascoin")));
        AudioPlayActivity activity = playStoryOf(main, "aw1");
        assertTrue(service.isPlaying());
        // 32 s runs past the trial end but short of the 60 s every audio lasts in setUp, so an
        // idle service means the trial stop ended playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(service.isIdle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBuyNotice).getVisibility());
        assertEquals(activity.getString(R.string.trial_story_done), text(activity, R.id.tvNoticeWord));

        // Buying with gold coins makes an order; the billing stand-in leaves it unpaid, and the test pays it.
        activity.findViewById(R.id.tvBuy).performClick();
        idle();
        MoneyPayDialog pay = null;
        // The pay dialog is found by type among the fragments. If none were shown, pay stays null
        // and the next line fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoneyPayDialog) pay = (MoneyPayDialog) f;
        }
        pay.getDialog().findViewById(R.id.btnPay).performClick();
        BackendServer server = backend.server;
        Backend.await(() -> server.call("/account/pay/pay_with_virtual_coin_by_user_order") != null);
        // The test completes the first recorded order itself, since the server leaves it unpaid
        // after the coin request.
        server.lesson.markPaid(server.lesson.orders.get(0).get("sid").getAsString());
        activity.finish();

        // Mine -> 已购 lists it; played from there it goes past the trial end.
        main.findViewById(R.id.boughtStroy).performClick();
        Backend.await(() -> main.findViewById(R.id.tvStoryTitle) != null);
        View row = (View) main.findViewById(R.id.tvStoryTitle).getParent();
        while (row.findViewById(R.id.ivPlay) == null) row = (View) row.getParent();
        row.findViewById(R.id.ivPlay).performClick();
        AudioPlayActivity bought = player(main);
        assertEquals("齐白石的虾", text(bought, R.id.tvTitle));
        // 35 s is past the 32 s at which the unpaid copy had stopped, so still playing with no
        // notice shows the bought story plays whole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertTrue(service.isPlaying());
        assertEquals(View.GONE, bought.findViewById(R.id.llBuyNotice).getVisibility());
    }

    @Test
    public void aWebAlbumOfAnUnboughtCourseStopsAtTheTrialEnd() throws Exception {
        login("seed-user-1");
        MainActivity main = main();
        // What the course page hands the bridge: course k1 of the seed, unbought, and its second lesson.
        AudioPlayer.getInstance().play(new JSONObject("{\"sid\":\"k1\",\"name\":\"宋画十讲\",\"price\":990,\"is_buy\":0,"
                + "\"index\":0,\"page_info\":{\"page_num\":1,\"pages\":1},\"lesson_list\":[{\"sid\":\"l5\",\"name\":\"第二讲 山水\","
                + "\"content_url\":\"https://file.culture-app.example/audio/l5.mp3\",\"is_trial\":0,\"guide_user\":{\"nickname\":\"李老师\"}}]}"), null);
        idle();
        AudioPlayActivity player = player(main);
        // Waits for both the course purchase check and the lesson's play count reaching 9, which
        // means the play was counted.
        Backend.await(() -> backend.server.call("/app/cs_course/get_is_buy") != null
                && backend.server.store.find("lessons", "sid", "l5").get("play_count").getAsInt() == 9);
        assertEquals("k1", backend.server.call("/app/cs_course/get_is_buy").text("course_sid"));
        assertEquals("第二讲 山水", text(player, R.id.tvTitle));
        // The lesson's audio is the server's data file, fetched into the player's cache.
        File cached = new File(app.getCacheDir(), "audio-cache");
        Backend.await(() -> mp3s(cached).length == 1);
        assertEquals("file.culture-app.example", backend.server.call("/audio/l5.mp3").host);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/files/audio/l5.mp3")),
                Files.readAllBytes(mp3s(cached)[0].toPath()));

        // As in s9, 32 s ends playback. The notice uses the lesson wording rather than the story
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(service.isIdle());
        assertEquals(player.getString(R.string.trial_lesson_done), text(player, R.id.tvNoticeWord));
    }

    @Test
    public void miniPlayerFloatsOnlyWhileAudioIsOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // The floating player is looked up by view id 2020; before anything plays it is not in the
        // hierarchy.
        assertNull("nothing plays: no floating player", main.findViewById(2020));

        playStoryOf(main, "aw2");
        assertTrue(service.isPlaying());

        // Back on a screen: the bubble floats there and opens the player when tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pausing and resuming lets MainActivity show the bubble now that audio is active.
        controller.pause().resume();
        TopAudioView bubble = main.findViewById(2020);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Child 1 of the bubble is its button; a tap starts the player screen.
        bubble.getChildAt(1).performClick();
        assertEquals(AudioPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Dropped on the cancel area it closes the audio.
        TopAudioHelper.closeAudio(main);
        assertTrue(service.isIdle());
        assertNull(AudioPlayer2.getPlayService());
        assertEquals(View.GONE, bubble.getVisibility());
        assertFalse(TopAudioView.audioActive);
    }

    // The floating mini player: dragged onto the cancel corner, it closes the audio.
    @Test
    public void miniPlayerDroppedOnTheCancelCornerClosesTheAudio() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        playStoryOf(main, "aw2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().resume();
        // The extra 100 ms lets the bubble lay out, so the widths and heights read below are not
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TopAudioView bubble = main.findViewById(2020);
        View button = bubble.getChildAt(1);
        // Grabbed at (10, 10), then moved so that its centre lies 40 px inside the bottom-right corner.
        float x = bubble.getWidth() - 40 - button.getWidth() / 2f + 10, y = bubble.getHeight() - 40 - button.getHeight() / 2f + 10;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        // The clock moves a second before the up event, which is stamped 1100 ms after the down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("dropped on the cancel corner, the audio stops", service.isIdle());
        assertNull(AudioPlayer2.getPlayService());
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void aWebStoryStoppedWhileItsDownloadReportsProgressEndsQuietly() {
        // The story service: a web story is downloaded, stopped before any progress arrives, then the download finishes.
        Story story = new Story();
        story.setAudio_url("https://file.culture-app.example/audio/story.mp3");
        story.setAudio_duration(60);
        AudioPlayServices audio = Robolectric.buildService(AudioPlayServices.class).create().get();
        // The start ids 1 and 2 are those a system start would pass for the first and second
        // command.
        audio.onStartCommand(new Intent().putExtra("play_audio_type", "play_audio_type_web").putExtra("audio", (java.io.Serializable) story)
                .putExtra("audio_state_change_from", false), 0, 1);
        // The stop arrives before the download has reported any progress. The test then only
        // checks that the download still finishes and reached the server.
        audio.onStartCommand(new Intent().putExtra("play_audio_type", "play_audio_type_stop"), 0, 2);
        // OkDownload keys the task by the audio URL; the wait ends when its status is FINISH.
        Backend.await(() -> OkDownload.getInstance().getTask(story.getAudio_url()).progress.status == Progress.FINISH);
        assertNotNull(backend.server.call("/audio/story.mp3"));
    }

    @Test
    public void notificationShowsThePlayingItemAndItsButtonPauses() {
        // An item with no artwork: the notification is posted at once (with one, once its picture is in).
        Story story = new Story();
        story.title = "徐悲鸿的马";
        // A local path with no artwork, so the notification is posted without waiting for a
        // picture.
        story.audio_url = "/data/audio/s2.mp3";
        List<AudioModel> list = new ArrayList<>();
        list.add(story);
        PlayList.getInstance().setPlayingList(list);
        PlayList.getInstance().setPlayingPos(0);
        // Sets the service directly instead of through binding, so play() runs on the instance the
        // test inspects.
        AudioPlayer2.setPlayService(service);
        service.play();
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under the app's package name as tag and id 1234, then checked to be on the
        // "story" channel.
        Notification notification = shadowOf(manager).getNotification(app.getPackageName(), 1234);
        assertNotNull(notification);
        assertEquals("story", notification.getChannelId());
        // contentView is a RemoteViews; applying it inflates real views, so its text and click can
        // be checked.
        View content = notification.contentView.apply(app, null);
        assertEquals("徐悲鸿的马", text(content, R.id.title));

        // Its button sends the state to go to; playing, that is pause.
        content.findViewById(R.id.contentView).performClick();
        idle();
        assertTrue(service.isPaused());
    }
}
