/*
 * Robolectric tests that drive the app's story and lecturer features through real screens against
 * the per-test Backend rule, whose server records every call and keeps a store the assertions read
 * back. Each test starts from MainActivity or a GeneralWebActivity built by the helpers. It acts
 * by clicks, touch events, activity results or bridge calls, then lets the main looper run and
 * waits with Backend.await until the screen, the recorded calls or the store show the outcome. The
 * reset method runs before and after every test, so login state, preferences, open pages and the
 * static dialog flag are shared between tests only through it. The nested Documents provider
 * answers content Uris from files in the app's files directory, which is how the picker tests feed
 * a chosen file into the app.
 */
package ixnodor.com.cn.storyspeaker;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import backend.Call;
import ixnodor.com.cn.detector.model.PaintResult;
import java.io.FileNotFoundException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import ixnodor.com.cn.base.BaseDialogFragment;
import ixnodor.com.cn.custom.PowerRefreshLayout;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.user.UserJobsTest;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.H5.UrlBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A4 (voice comment), A5 (story script), S1 (stories by label), S3 (local mp3 upload), S6 (lecturer application). */
@RunWith(RobolectricTestRunner.class)
public class MoreStoryJobsTest {

    /**
     * A rule field, so each test gets its own server, its list of recorded calls and its store;
     * assertions on calls and stored rows see only that test's traffic.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * The Robolectric application shared by the helpers for permissions, directories and login
     * state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        // Open pages are closed first and the looper is idled before preferences and login state
        // are wiped, so the closing work does not run against cleared state.
        UserJobsTest.closeAll();
        idle();
        // The true argument makes SPUtils commit the clearing at once instead of applying it
        // later, so the next test cannot read stale preferences.
        SPUtils.getInstance().clear(true);
        UserManager.getInstance().clearLoginState(app);
        // A sheet left open would keep the next one from showing (one dialog at a time, a static flag).
        BaseDialogFragment.isShowing = false;
    }

    /**
     * Robolectric's main looper is paused: posted work, including fragment transactions and UI
     * callbacks from network replies, runs only when it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start, resume and visible. The idle
        // afterwards runs what those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * The last fragment in the manager's list is the one added most recently. An empty list makes
     * the index -1 and throws.
     */
    private static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * The url extra is what the web activity loads. The cast assumes the flContainer holds a
     * GeneralWebFragment and returns null if nothing is there.
     */
    private static GeneralWebFragment webPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class).putExtra("url", url);
        GeneralWebActivity activity = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        idle();
        return (GeneralWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** Opens the voice comment sheet on Main and holds its record button from t until the waveform has samples. */
    private AddVoiceCommentFragment voiceSheetRecording(long t) {
        // The permission is granted first, so pressing the record button starts recording instead
        // of asking the user.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = main();
        AddVoiceCommentFragment.show(main);
        idle();
        AddVoiceCommentFragment sheet = (AddVoiceCommentFragment) main.getSupportFragmentManager().findFragmentByTag("");
        View wave = sheet.getDialog().findViewById(R.id.voiceFlashView);
        // Only ACTION_DOWN is sent, so the button stays held when this helper returns; the caller
        // decides whether to release it or to dismiss the sheet.
        sheet.getDialog().findViewById(R.id.btnRecord).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The waveform's private weightList is read by reflection. The helper waits until it has
        // entries, which shows that audio samples reached the view.
        Backend.await(() -> !((List<?>) ReflectionHelpers.getField(wave, "weightList")).isEmpty());
        return sheet;
    }

    @Test
    public void a4_holdingTheButtonRecordsAVoiceCommentWithAWaveform() throws IOException {
        // The same t is the down time of both events, so the release 500 ms later belongs to the
        // same press.
        long t = SystemClock.uptimeMillis();
        AddVoiceCommentFragment sheet = voiceSheetRecording(t);
        View record = sheet.getDialog().findViewById(R.id.btnRecord);
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        // The recording lands in the external cache under audio_comment/temp.mp3, whatever
        // container the recorder writes.
        File file = new File(app.getExternalCacheDir(), "audio_comment/temp.mp3");
        // A canonical RIFF/WAVE header is 44 bytes, so a longer file holds audio data as well as a
        // header.
        assertTrue(file.length() > 44);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[4];
            in.readFully(head);
            // The first four bytes are checked, not the file extension.
            assertEquals("RIFF", new String(head));
        }
    }

    @Test
    public void a4_closingTheVoiceCommentSheetWhileRecordingStopsTheRecorder() {
        // The voice comment sheet: dismissed in the middle of a recording, it lets go of the microphone.
        AddVoiceCommentFragment sheet = voiceSheetRecording(SystemClock.uptimeMillis());
        // Dismissed while the button is still held down, with no ACTION_UP ever sent.
        sheet.dismiss();
        idle();
        // The recorder and its recording flag are private, so both are read by reflection.
        assertFalse("still recording", ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(sheet, "recorder"), "recording"));
    }

    /** The script page of a story, opened from Main as the result page's story list opens it. */
    private static ActivityController<GeneralFragmentActivity> scriptPage() {
        MainActivity main = main();
        Story story = new Story();
        story.sid = "s1";
        story.title = "讲富春山居图";
        story.content = "黄公望晚年所作。";
        // start() is expected to put the story into an intent. Robolectric records started
        // activities but does not launch them, so the next line takes that intent and builds the
        // activity by hand.
        GeneralFragmentActivity.start(main, GeneralFragmentActivity.PAGE_STORY_TEXT, story);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<GeneralFragmentActivity> page = Robolectric.buildActivity(GeneralFragmentActivity.class, opened).setup();
        idle();
        // The controller is returned rather than the activity, so a caller can recreate the page.
        return page;
    }

    @Test
    public void a5_theScriptOfAStoryOpensOnAPageOfItsOwn() {
        GeneralFragmentActivity page = scriptPage().get();
        assertEquals("讲富春山居图", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("黄公望晚年所作。", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void a5_theScriptPageRecreatedByTheSystemStillShowsTheStory() {
        ActivityController<GeneralFragmentActivity> page = scriptPage();
        // recreate() destroys the activity and builds it again from its intent and saved state, as
        // the system does after a configuration change.
        page.recreate();
        idle();
        assertEquals("讲富春山居图", ((TextView) page.get().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("黄公望晚年所作。", ((TextView) page.get().findViewById(R.id.tvContent)).getText().toString());
    }

    /**
     * Counts only exact path matches among this test's recorded calls.
     */
    private long calls(String path) {
        return backend.server.calls.stream().filter(c -> c.path.equals(path)).count();
    }

    private static String firstTitle(CultureFragment culture) {
        // Reads the fragment's private result list; an empty list throws here.
        List<PaintResult> shown = ReflectionHelpers.getField(culture, "results");
        return shown.get(0).getTitle();
    }

    @Test
    public void s1_storiesAreListedByLabelLatestOrHotAndTheLabelsAreKept() {
        MainActivity main = main();
        main.findViewById(R.id.llCultureSay).performClick();
        // The list request is sent in the background after the click, so the test waits for it
        // before reading its parameters.
        Backend.await(() -> backend.server.call("/app/story/get_page_by_label") != null);
        CultureFragment culture = (CultureFragment) top(main);
        Call first = backend.server.call("/app/story/get_page_by_label");
        // The first request asks for label "1", ordered by latest.
        assertEquals("1", first.text("label_id"));
        assertEquals("latest", first.text("order_type"));
        // The seed's 书画 stories: 齐白石's 虾 was told last, 徐悲鸿's 奔马图 is listened to more.
        Backend.await(() -> ((PowerRefreshLayout) culture.getView().findViewById(R.id.powerLayout)).getRecyclerView().getAdapter().getItemCount() == 2);
        assertEquals("虾", firstTitle(culture));
        // The label tab bar shows three labels.
        assertEquals(3, ((RecyclerView) culture.getView().findViewById(R.id.tabView)).getAdapter().getItemCount());

        culture.getView().findViewById(R.id.rbHot).performClick();
        // Waits until the recorded list call carries order_type hot, which takes a new request
        // sent after the hot button was clicked.
        Backend.await(() -> "hot".equals(backend.server.call("/app/story/get_page_by_label").text("order_type")));
        Backend.await(() -> "奔马图".equals(firstTitle(culture)));

        // Opened again, the labels come from the kept copy, not the server.
        culture.pop();
        idle();
        long labelCalls = calls("/app/story/get_all_labels");
        long pageCalls = calls("/app/story/get_page_by_label");
        main.findViewById(R.id.llCultureSay).performClick();
        Backend.await(() -> calls("/app/story/get_page_by_label") > pageCalls);
        assertEquals(labelCalls, calls("/app/story/get_all_labels"));
        assertEquals(CultureFragment.class, top(main).getClass());
    }

    /** A documents provider, as the system picker answers: content:// Uris with a display name and no path. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picked audio file of this name and length, as the documents provider hands it over. */
    private static Intent picked(String name, String millis) throws IOException {
        // Three bytes are enough, because the duration comes from the metadata registered below,
        // not from decoding the file.
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
            out.write(new byte[]{1, 2, 3});
        }
        // The copy the app reads it from: the cache, under the name picked.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(new File(app.getCacheDir(), name).getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        // The file name is the Uri's last segment, which is what Documents uses both for the
        // display name and for the file it opens.
        return new Intent().setData(Uri.parse("content://picked.documents/document/" + name));
    }

    @Test
    public void s3_aPickedLocalMp3OfTheRightLengthOpensTheStoryEditor() throws IOException {
        // Registers Documents under the authority used by picked()'s Uris, so the app's content
        // resolver reaches it.
        Robolectric.setupContentProvider(Documents.class, "picked.documents");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserManager.getInstance().saveSid(app, "seed-user-2");
        // Only a lecturer can upload a story, so the test waits until the logged-in user is known
        // to be one.
        Backend.await(() -> UserManager.getInstance().isLecturer());
        GeneralWebFragment page = webPage("https://m.example/web-app/x");
        Activity activity = page.getActivity();
        // The route names the story and carries a percent-encoded title, which the editor is later
        // expected to show in its title field.
        H5Router.openStoryRecording(page, "native/story/recording?sid=aw5&title=%E5%A2%A8%E6%A2%85%E5%9B%BE");
        idle();
        // The sheet is found by its type among the page's fragments, not by a tag.
        ItemPickerDialog sheet = (ItemPickerDialog) page.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ItemPickerDialog).findFirst().get();
        RecyclerView items = sheet.getDialog().findViewById(R.id.rvValue);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The first item asks for a file through a chooser started for a result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Not an mp3, or too short: refused with a toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked("古琴.wav", "60000"));
        idle();
        assertEquals("只允许上传mp3格式音频", LoginJobsTest.toastText());
        // This result is handed to the fragment directly, with the same request code for every
        // later pick.
        page.onActivityResult(2024, Activity.RESULT_OK, picked("短.mp3", "20000"));
        idle();
        // 20000 ms is 20 s, below the 30 s lower bound, so this mp3 is refused for its length.
        assertEquals("录音时长30秒-300秒", LoginJobsTest.toastText());
        // After both refusals the story editor has not opened.
        assertNull(activity.findViewById(R.id.etStoryTitle));

        // 95000 ms is 95 s, inside 30-300 s, so this mp3 opens the editor with the title taken
        // from the route.
        page.onActivityResult(2024, Activity.RESULT_OK, picked("墨梅.mp3", "95000"));
        Backend.await(() -> activity.findViewById(R.id.etStoryTitle) != null);
        assertEquals("墨梅图", ((EditText) activity.findViewById(R.id.etStoryTitle)).getText().toString());
    }

    private static void bridge(GeneralWebFragment page, String method) throws Exception {
        // The page's WebView is private. Robolectric's shadow returns the object registered under
        // the _dsbridge name, which is the object the page's JavaScript would call.
        Object bridge = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(page, "webView")).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the reflective call go through even if the bridge's class is not
        // public.
        call.setAccessible(true);
        // The method name goes in as given, with a JSON argument whose data is null.
        call.invoke(bridge, method, "{\"data\":null}");
        idle();
    }

    @Test
    public void s6_theLecturerApplicationShowsUnderReviewThenRefreshesTheUserAndIsNotTakenTwice() throws Exception {
        // seed-user-1 applies. The test waits for the nickname, which shows the user info has
        // arrived.
        UserManager.getInstance().saveSid(app, "seed-user-1");
        Backend.await(() -> !UserManager.getInstance().getNickname().isEmpty());
        GeneralWebFragment page = webPage(UrlBuilder.getLecturerApplyUrl());

        bridge(page, "applyGuide");
        // DialogUtils keeps the progress dialog in a static field, read here by reflection.
        Dialog hud = ReflectionHelpers.getStaticField(DialogUtils.class, "dialog");
        assertEquals("审核中", ReflectionHelpers.getField(hud, "message"));
        Backend.await(() -> "提交成功".equals(LoginJobsTest.toastText()));
        assertEquals("seed-user-1", backend.server.call("/app/guide_user/interface/apply").text("user_sid"));
        // The server records the application for user 1 with apply_level -1, and locally the
        // guider's audit state becomes 1 while the dialog stays up.
        com.google.gson.JsonObject guide = backend.server.store.find("guide_users", "user_id", "1");
        assertEquals(-1, guide.get("apply_level").getAsInt());
        assertEquals(Integer.valueOf(1), UserManager.getCurrentUser().getGuider().getData_audit_state());
        assertTrue(hud.isShowing());

        // 10 s later the user is fetched again: now with the lecturer record in review.
        int before = backend.server.calls.size();
        // idleFor moves the looper clock 10 s ahead and runs the delayed refresh that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Backend.await(() -> backend.server.calls.stream().skip(before).anyMatch(c -> c.path.equals("/app/user/getinfo")));
        // Once the user is fetched again, the dialog is gone and the guider record shows
        // apply_level -1.
        assertFalse(hud.isShowing());
        assertEquals(Integer.valueOf(-1), UserManager.getInstance().getGuider().getApply_level());

        // Applying again is refused with the server's reason.
        bridge(page, "applyGuide");
        // The second application is refused with the reason the server gives.
        Backend.await(() -> "申请失败：已经提交过申请".equals(LoginJobsTest.toastText()));
        Dialog shown = ReflectionHelpers.getStaticField(DialogUtils.class, "dialog");
        // The field may be null if the dialog was never shown again, or may still hold a dialog
        // that is no longer showing.
        assertTrue(shown == null || !shown.isShowing());
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given one, or
     * null. The loop condition checks for a ViewGroup on every pass, so a leaf ends the loop at
     * once.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The seed's lecturer logged in, on his profile page (Mine -> his name). */
    private static MainActivity profileOfTheGuide() {
        // seed-user-2 is the lecturer. The wait for the story count shows the Mine tab has loaded
        // the guider record before the name is clicked.
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-2");
        Backend.await(() -> UserManager.getInstance().isLecturer());
        MainActivity main = main();
        main.findViewById(R.id.tvTabMine).performClick();
        Backend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        main.findViewById(R.id.user_name).performClick();
        // The profile counts as open only when the selfIntro row exists and is shown.
        Backend.await(() -> main.findViewById(R.id.selfIntro) != null && main.findViewById(R.id.selfIntro).isShown());
        return main;
    }

    @Test
    public void s7_aPictureFromTheAlbumGoesIntoTheSelfIntroductionAndIsSaved() throws IOException {
        Robolectric.setupContentProvider(Documents.class, "picked.documents");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = profileOfTheGuide();
        main.findViewById(R.id.selfIntro).performClick();
        // The 500 ms let the page's delayed work run before the text is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(() -> withText(main.getWindow().getDecorView(), "我爱讲故事") != null);

        // The album is asked for by the activity (request 23); its answer is a picked photo.
        main.findViewById(R.id.ivInsert).performClick();
        idle();
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        // A real 40 x 30 JPEG is written to the files directory so that Documents can serve it as
        // the picked photo.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "photo.jpg"))) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.documents/document/photo.jpg")));
        // The counter shows one picture of a possible three.
        Backend.await(() -> "1/3图".equals(((TextView) main.findViewById(R.id.tvImageCount)).getText().toString()));

        withText(main.getWindow().getDecorView(), main.getString(R.string.complete)).performClick();
        Backend.await(() -> "自我介绍提交成功".equals(LoginJobsTest.toastText()));
        String saved = backend.server.store.find("guide_users", "sid", "g2").get("detail_info").getAsString();
        // The saved introduction must hold the text, then the uploaded picture's address in double
        // braces, with a numbered file name under up.
        assertTrue(saved, saved.matches("(?s)我爱讲故事.*\\{\\{https://file\\.museapp\\.example/group1/M00/up\\d+\\.jpg}}.*"));
        // Opened again, the page downloads the picture from its address: the setting sends that file host to the
        // server, which serves the picture sent at that path.
        String path = saved.replaceAll("(?s).*\\{\\{https://file\\.museapp\\.example([^}]*)}}.*", "$1");
        main.findViewById(R.id.selfIntro).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(() -> backend.server.call(path) != null);
        // The download must go to the file host, and the bytes stored for that path must equal the
        // photo that was sent.
        assertEquals("file.museapp.example", backend.server.call(path).host);
        assertArrayEquals(Files.readAllBytes(new File(app.getFilesDir(), "photo.jpg").toPath()), backend.server.store.uploads.get(path));
    }

    @Test
    public void s8_theVoiceLabelsAreSavedInTheirFieldsOrder() {
        MainActivity main = profileOfTheGuide();
        main.findViewById(R.id.voiceLabel).performClick();
        Backend.await(() -> main.findViewById(R.id.etLabel3) != null);
        // The first two labels come from the seed. The third is typed into the last field.
        assertEquals("温柔", ((EditText) main.findViewById(R.id.etLabel1)).getText().toString());
        assertEquals("知性", ((EditText) main.findViewById(R.id.etLabel2)).getText().toString());
        ((EditText) main.findViewById(R.id.etLabel3)).setText("幽默");
        View page = main.findViewById(R.id.etLabel3);
        while (page.findViewById(R.id.toolbar) == null) page = (View) page.getParent();
        withText(page.findViewById(R.id.toolbar), "完成").performClick();
        Backend.await(() -> main.findViewById(R.id.etLabel3) == null);

        // Leaving the profile sends it; the server keeps the labels in the order typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        Backend.await(() -> backend.server.call("/app/guide_user/interface/apply_update_info") != null);
        // The labels go to the server comma-joined in field order, and the store keeps them as a
        // list in the same order.
        assertEquals("温柔,知性,幽默", backend.server.call("/app/guide_user/interface/apply_update_info").text("label"));
        Backend.await(() -> "[{\"name\":\"温柔\"},{\"name\":\"知性\"},{\"name\":\"幽默\"}]".equals(
                backend.server.store.find("guide_users", "sid", "g2").get("label_list").toString()));
    }
}
