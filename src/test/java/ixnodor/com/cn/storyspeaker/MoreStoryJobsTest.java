package ixnodor.com.cn.storyspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.H5Router;
import ixnodor.com.cn.H5.v3.CultureFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.AddVoiceCommentFragment;
import ixnodor.com.cn.custom.PowerRefreshLayout;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.user.UserJobsTest;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.H5.UrlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A4 (voice comment), A5 (story script), S1 (stories by label), S3 (local mp3 upload), S6 (lecturer application). */
@RunWith(RobolectricTestRunner.class)
public class MoreStoryJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        UserJobsTest.closeAll();
        idle();
        SPUtils.getInstance().clear(true);
        UserManager.getInstance().clearLoginState(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static GeneralWebFragment webPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class).putExtra("url", url);
        GeneralWebActivity activity = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        idle();
        return (GeneralWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void a4_holdingTheButtonRecordsAVoiceCommentWithAWaveform() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = main();
        AddVoiceCommentFragment.show(main);
        idle();
        AddVoiceCommentFragment sheet = (AddVoiceCommentFragment) main.getSupportFragmentManager().findFragmentByTag("");
        View record = sheet.getDialog().findViewById(R.id.btnRecord);
        View wave = sheet.getDialog().findViewById(R.id.voiceFlashView);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        FakeBackend.await(() -> !((List<?>) ReflectionHelpers.getField(wave, "weightList")).isEmpty());
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        File file = new File(app.getExternalCacheDir(), "audio_comment/temp.mp3");
        assertTrue(file.length() > 44);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[4];
            in.readFully(head);
            assertEquals("RIFF", new String(head));
        }
    }

    @Test
    public void a5_theScriptOfAStoryOpensOnAPageOfItsOwn() {
        MainActivity main = main();
        Story story = new Story();
        story.sid = "s1";
        story.title = "讲富春山居图";
        story.content = "黄公望晚年所作。";
        GeneralFragmentActivity.start(main, GeneralFragmentActivity.PAGE_STORY_TEXT, story);
        Intent opened = shadowOf(main).getNextStartedActivity();
        GeneralFragmentActivity page = Robolectric.buildActivity(GeneralFragmentActivity.class, opened).setup().get();
        idle();
        assertEquals("讲富春山居图", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("黄公望晚年所作。", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void s1_storiesAreListedByLabelLatestOrHotAndTheLabelsAreKept() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/story/get_all_labels", "{\"status\":0,\"data\":[{\"id\":7,\"name\":\"书画\"},{\"id\":8,\"name\":\"青铜\"}]}")
                .reply("/app/story/get_page_by_label", "{\"status\":0,\"data\":{\"artwork_list\":["
                        + "{\"sid\":\"a1\",\"title\":\"富春山居图\"},{\"sid\":\"a2\",\"title\":\"溪山行旅图\"}],"
                        + "\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":2}}}");
        MainActivity main = main();
        main.findViewById(R.id.llCultureSay).performClick();
        FakeBackend.await(() -> backend.request("/app/story/get_page_by_label") != null);
        CultureFragment culture = (CultureFragment) top(main);
        String first = backend.request("/app/story/get_page_by_label");
        for (String part : new String[]{"\"label_id\":7", "\"order_type\":\"latest\"", "\"page_size\":10", "\"page_num\":1"}) {
            assertTrue(part + " in " + first, first.contains(part));
        }
        assertEquals(2, ((PowerRefreshLayout) culture.getView().findViewById(R.id.powerLayout)).getRecyclerView().getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) culture.getView().findViewById(R.id.tabView)).getAdapter().getItemCount());

        culture.getView().findViewById(R.id.rbHot).performClick();
        FakeBackend.await(() -> backend.requests.stream().anyMatch(r -> r.contains("get_page_by_label") && r.contains("\"order_type\":\"hot\"")));

        // Opened again, the labels come from the kept copy, not the server.
        culture.pop();
        idle();
        int labelCalls = (int) backend.requests.stream().filter(r -> r.contains("get_all_labels")).count();
        int pageCalls = (int) backend.requests.stream().filter(r -> r.contains("get_page_by_label")).count();
        main.findViewById(R.id.llCultureSay).performClick();
        FakeBackend.await(() -> backend.requests.stream().filter(r -> r.contains("get_page_by_label")).count() > pageCalls);
        assertEquals(labelCalls, backend.requests.stream().filter(r -> r.contains("get_all_labels")).count());
        assertEquals(CultureFragment.class, top(main).getClass());
    }

    private static File mp3(String name, String millis) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return file;
    }

    @Test
    public void s3_aLocalMp3OfTheRightLengthOpensTheStoryEditor() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeBackend backend = FakeBackend.install();
        UserJobsTest.openMine(backend);
        FakeBackend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        GeneralWebFragment page = webPage("https://m.example/web-app/x");
        Activity activity = page.getActivity();
        H5Router.openStoryRecording(page, "native/story/recording?sid=a-7&title=%E6%B8%85%E6%98%8E");
        idle();
        ItemPickerDialog sheet = (ItemPickerDialog) page.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ItemPickerDialog).findFirst().get();
        RecyclerView items = sheet.getDialog().findViewById(R.id.rvValue);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Not an mp3, or too short: refused with a toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3("a.wav", "60000"))));
        idle();
        assertEquals("只允许上传mp3格式音频", LoginJobsTest.toastText());
        page.onActivityResult(2024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3("b.mp3", "20000"))));
        idle();
        assertEquals("录音时长30秒-300秒", LoginJobsTest.toastText());
        assertNull(activity.findViewById(R.id.etStoryTitle));

        page.onActivityResult(2024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3("c.mp3", "95000"))));
        FakeBackend.await(() -> activity.findViewById(R.id.etStoryTitle) != null);
        assertEquals("清明", ((EditText) activity.findViewById(R.id.etStoryTitle)).getText().toString());
    }

    private static void bridge(GeneralWebFragment page, String method) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(page, "webView")).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, method, "{\"data\":null}");
        idle();
    }

    @Test
    public void s6_theLecturerApplicationShowsUnderReviewThenRefreshesTheUser() throws Exception {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/guide_user/interface/apply", "{\"status\":\"1\",\"msg\":\"资料不全\"}");
        UserManager.getInstance().saveSid(app, "u-9");
        idle();
        GeneralWebFragment page = webPage(UrlBuilder.getLecturerApplyUrl());

        bridge(page, "applyGuide");
        FakeBackend.await(() -> backend.request("/app/guide_user/interface/apply") != null
                && "申请失败：资料不全".equals(LoginJobsTest.toastText()));
        Dialog shown = ReflectionHelpers.getStaticField(DialogUtils.class, "dialog");
        assertTrue(shown == null || !shown.isShowing());

        backend.reply("/app/guide_user/interface/apply", "{\"status\":\"0\"}")
                .reply("/app/user/getinfo", "{\"status\":0,\"data\":{\"nickname\":\"小明\"}}");
        backend.requests.clear();
        bridge(page, "applyGuide");
        Dialog hud = ReflectionHelpers.getStaticField(DialogUtils.class, "dialog");
        assertEquals("审核中", ReflectionHelpers.getField(hud, "message"));
        FakeBackend.await(() -> "提交成功".equals(LoginJobsTest.toastText()));
        String apply = backend.request("/app/guide_user/interface/apply");
        assertTrue(apply, apply.contains("user_sid=u-9") && apply.contains("apply_level=0"));
        assertEquals(Integer.valueOf(1), UserManager.getCurrentUser().getGuider().getData_audit_state());
        assertTrue(hud.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        FakeBackend.await(() -> backend.request("/app/user/getinfo") != null);
        assertFalse(hud.isShowing());
    }
}
