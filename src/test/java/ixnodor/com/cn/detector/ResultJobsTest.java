/*
 * Tests drive the result page that the camera opens, using a photo of a seed picture, and check
 * what the user sees and what the server is asked. shot() builds the photo and intent and holds
 * every HTTP reply until the scan animation has started, then lets the page's timers run.
 * painting(), sheet(), row() and text() reach into the views that follow. tap(), touch() and
 * fullScreen() drive the full-screen picture page. OkGo's client and the login state are shared
 * singletons, so the shot helpers replace the client and the teardown restores it and logs out
 * after each test.
 */
package ixnodor.com.cn.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.UriUtils;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import backend.Reply;
import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.AudioPlayActivity;
import ixnodor.com.cn.custom.MutilDotImageView;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.detector.activity.StampCompareActivity;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.detector.fragment.PaintDetecteResultFragment1;
import ixnodor.com.cn.detector.fragment.StampDetectResultFragment1;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.utils.ImageUtils;

/**
 * R3 (painting result sheet, its stories and "讲一讲"), R4 (stamp result), R6 (recommendations), R7 (collect),
 * and R9 (result pictures full screen, hotspots), from the photo that the camera hands over, through the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

    /**
     * Supplies the server that every request in these tests reaches; the tests read its recorded
     * calls and stored data through backend.server.
     */
    @Rule
    public final Backend backend = new Backend();

    /** FileProvider keeps its roots in a static map; each test has a new data dir. */
    @Before
    public void forgetTheLastTestsFileRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /**
     * Captured when the test instance is built, before shot() swaps in a client with the waiting
     * interceptor, so logOut() can put the plain client back on the OkGo singleton that later
     * tests share.
     */
    private final OkHttpClient client = OkGo.getInstance().getOkHttpClient();

    /**
     * Runs after each test so that a user sid saved by one test, such as the collect test, and the
     * swapped HTTP client do not carry over into the next test.
     */
    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(OkGo.getInstance(), "okHttpClient", client);
    }

    /**
     * Runs every task already queued on the main looper without advancing the clock, so clicks and
     * posted UI updates take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result page of a shot of a seed picture (stubs/backend/data/files), as the camera (R1, its own tests)
     * hands it over: the photo saved as a file, its Uri, and the mode's type and photo_type.
     */
    private static AnimationActivity shot(String picture, int type, String photoType) throws IOException {
        // Takes no action during the scan, so the page only runs through to its result.
        return shot(picture, type, photoType, page -> { });
    }

    /** The same, with what the user does on the page while its photo is still being scanned. */
    private static AnimationActivity shot(String picture, int type, String photoType, Consumer<AnimationActivity> scanning)
            throws IOException {
        // The photo is 100 by 100 and holds a single colour, the one at the seed picture's
        // top-left pixel, rather than the picture itself.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(ImageIO.read(new File("stubs/backend/data/files", picture)).getRGB(0, 0));
        // A random name gives each shot its own file, so a second scan in the same test does not
        // reuse the first one's file.
        File file = ImageUtils.saveBitmapToFile(RuntimeEnvironment.getApplication(), photo, UUID.randomUUID() + ".jpg");
        // The extras are those the camera passes. In these tests, type 0 with photo_type
        // "painting" gives the painting sheet and type 2 with "stamp" gives the stamp sheet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimationActivity.class)
                .setData(UriUtils.file2Uri(file)).putExtra("file_path", file.getAbsolutePath()).putExtra("file_name", file.getName())
                .putExtra("model_id", "auto").putExtra("model_name", "").putExtra("provide_method", 1)
                .putExtra("type", type).putExtra("photo_type", photoType);
        // The replies wait for the page's scan animation to start (its timer ticks at once), as on a device
        // where the upload takes longer than the first tick.
        CountDownLatch started = new CountDownLatch(1);
        // Every request through OkGo now blocks in this interceptor until the latch is released.
        // The wait is capped at 10 s, and the await result is ignored, so a page whose animation
        // never starts still gets its replies after the cap.
        ReflectionHelpers.setField(OkGo.getInstance(), "okHttpClient", OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    try {
                        started.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // An interrupt is wrapped as IOException so the request fails through
                        // OkHttp's normal error path instead of escaping the interceptor.
                        throw new IOException(e);
                    }
                    return chain.proceed(chain.request());
                }).build());
        // setup() takes the activity through create, start and resume, so the upload has been sent
        // and is now waiting in the interceptor.
        AnimationActivity result = Robolectric.buildActivity(AnimationActivity.class, intent).setup().get();
        // The callback runs while the replies are still held, which is how a test acts before the
        // result arrives.
        scanning.accept(result);
        View scan = result.findViewById(R.id.point_anim_view);
        // The point view's animatorSet field becomes non-null once its animation has been built,
        // which is the moment the latch waits for.
        Backend.await(() -> ReflectionHelpers.getField(scan, "animatorSet") != null);
        started.countDown();
        // The detected box is drawn, and the selected one 1.3 s later, when the results are asked for.
        android.widget.ImageView boxes = result.findViewById(R.id.label_view);
        // The label view's drawable is set once the detected box has been drawn from the reply.
        Backend.await(() -> boxes.getDrawable() != null);
        // Moving the looper clock on by 1.5 s passes the 1.3 s delay, so the selected box is drawn
        // and the results request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return result;
    }

    /** The result page of a painting's picture, once its sheet shows the title. */
    private static AnimationActivity painting(String picture, String title) throws IOException {
        AnimationActivity result = shot(picture, 0, "painting");
        // The null check is needed because the sheet's fragment view, and with it the name view,
        // may not be inflated yet when polling starts.
        Backend.await(() -> result.findViewById(R.id.tv_paint_name) != null && title.equals(text(result, R.id.tv_paint_name)));
        return result;
    }

    private static PaintDetecteResultFragment1 sheet(AnimationActivity result) {
        // The cast holds only for painting results; on a stamp page this fragment is a
        // StampDetectResultFragment1 and the cast throws.
        return (PaintDetecteResultFragment1) result.getSupportFragmentManager().findFragmentById(R.id.mResultContainer);
    }

    private static View row(RecyclerView list, int position) {
        // Measure spec 0 is UNSPECIFIED. The fixed layout of 1080 by 2000 makes the RecyclerView
        // bind its rows, because without a layout pass findViewHolderForAdapterPosition returns
        // null and itemView would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRecognizedPaintingThatTheServerNoLongerListsLeavesTheSheetEmpty() throws IOException {
        // Its sid no longer matches, so the server answers an empty list.
        backend.server.store.find("artworks", "sid", "aw1").addProperty("sid", "aw1 ");
        // The trailing space added to the stored sid above means get_by_sids finds no artwork for
        // "aw1", so the sheet opens with nothing to show.
        AnimationActivity result = shot("aw1.png", 0, "painting");
        Backend.await(() -> sheet(result) != null && sheet(result).getView() != null);
        // An empty list keeps the page open with a blank name, unlike the failed scan in the later
        // test, which closes it.
        assertFalse(result.isFinishing());
        assertEquals("", text(result, R.id.tv_paint_name));
    }

    @Test
    public void aPaintingIsShownUnderTheLoginCoverAndItsStoryPlaysInThePlayer() throws IOException {
        AnimationActivity result = painting("aw1.png", "虾");
        // The recorded request shows the recognised sid was sent in the sids parameter.
        assertEquals("aw1", backend.server.call("/app/artwork/interface/get_by_sids").text("sids"));
        // The photo is the seed's picture: its match is high, so no low-match note.
        assertEquals(View.GONE, result.findViewById(R.id.lowNotice).getVisibility());
        // The cover over the result stays visible because no user is logged in.
        assertEquals(View.VISIBLE, result.findViewById(R.id.rlResultCover).getVisibility());
        RecyclerView stories = result.findViewById(R.id.rvAudioList);
        Backend.await(() -> stories.getAdapter().getItemCount() == 1);
        assertEquals("aw1", backend.server.call("/app/story/interface/get_by_artwork").text("sid"));

        // "展开更多讲解" with the one story loaded keeps it, and its play button plays it.
        result.findViewById(R.id.tvToggle).performClick();
        // Lets the toggle's posted work finish so the item count is checked after it.
        idle();
        assertEquals(1, stories.getAdapter().getItemCount());
        row(stories, 0).findViewById(R.id.ivPlay).performClick();
        // Tapping play both starts the player activity and makes this story the playing item of
        // the PlayList singleton.
        assertEquals(AudioPlayActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals("齐白石的虾", PlayList.getInstance().getPlayingItem().title);
        assertEquals("https://file.culture-app.example/img/aw1.png", PlayList.getInstance().getPlayingItem().artWorkUrl);
    }

    private static File mp3(String name, String millis) throws IOException {
        // The cache dir belongs to this test's fresh app data, so the file does not outlive the
        // test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three arbitrary bytes are enough here: the length comes only from the metadata
            // registered below, not from the file's content.
            out.write(new byte[] {1, 2, 3});
        }
        // The shadow retriever returns millis as the duration for this path. For example, "20000"
        // is 20 s, below the 30 s minimum named in the toast, and "95000" is 95 s, inside the 30
        // to 300 s range.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return file;
    }

    @Test
    public void speakingAboutThePaintingUploadsALocalMp3IntoTheStoryEditor() throws IOException {
        // With the read permission already granted, choosing a local upload goes straight to the
        // file chooser instead of asking for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AnimationActivity result = painting("aw2.png", "奔马图");
        PaintDetecteResultFragment1 sheet = sheet(result);
        result.findViewById(R.id.tvSpeakMyself).performClick();
        idle();
        // The picker is shown as a child fragment of the sheet, so it is looked up there, not in
        // the activity's fragment manager.
        ItemPickerDialog chooser = (ItemPickerDialog) sheet.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ItemPickerDialog).findFirst().get();
        RecyclerView rows = chooser.getDialog().findViewById(R.id.rvValue);
        assertEquals("本地上传", text(row(rows, 0), R.id.tv));
        assertEquals("录音", text(row(rows, 1), R.id.tv));
        row(rows, 0).performClick();
        idle();
        Intent picker = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        // This result is delivered straight to the fragment with the request code written here.
        // The 20 s file is refused with the duration toast and no editor is started.
        sheet.onActivityResult(2024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3("short.mp3", "20000"))));
        idle();
        assertEquals("录音时长30秒-300秒", LoginJobsTest.toastText());
        // This result goes through the activity to the request that started the chooser. The 95 s
        // file is accepted and the story editor is started for a result.
        shadowOf(result).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3("horse.mp3", "95000"))));
        Intent editor = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(GeneralFragmentActivity.class.getName(), editor.getComponent().getClassName());
        RecordStory story = editor.getParcelableExtra("data");
        assertEquals("aw2", story.getArtwork_sid());
        // The editor is built from the intent as the app would start it, to check that the
        // parcelled story fills in the title from the painting.
        Activity page = Robolectric.buildActivity(GeneralFragmentActivity.class, editor).setup().get();
        Backend.await(() -> page.findViewById(R.id.etStoryTitle) != null);
        assertEquals("奔马图", ((TextView) page.findViewById(R.id.etStoryTitle)).getText().toString());
    }

    @Test
    public void aStampPhotoShowsItsMatchAndAllWrongIsReported() throws IOException {
        AnimationActivity result = shot("st3.png", 2, "stamp");
        // The sheet is ready once it is the stamp fragment and its seal rows have been added.
        Backend.await(() -> result.getSupportFragmentManager().findFragmentById(R.id.mResultContainer) instanceof StampDetectResultFragment1
                && result.findViewById(R.id.llSealDetail) != null
                && ((android.view.ViewGroup) result.findViewById(R.id.llSealDetail)).getChildCount() > 0);
        View sheet = result.getSupportFragmentManager().findFragmentById(R.id.mResultContainer).getView();
        assertEquals("1/1", text(sheet, R.id.tvNo));
        android.view.ViewGroup seal = sheet.findViewById(R.id.llSealDetail);
        assertEquals("印文", text(seal.getChildAt(0), R.id.tvKey));
        assertEquals("悲鸿", text(seal.getChildAt(0), R.id.tvValue));

        // Flushes the tasks posted while the sheet was filled, so the click lands on a settled
        // view.
        idle();
        sheet.findViewById(R.id.btnAllWrong).performClick();
        Backend.await(() -> "收到，小艺将火速禀告老板！".equals(LoginJobsTest.toastText()));
        JsonObject report = backend.server.result.wrongReports.get(0).getAsJsonObject();
        // The report names the scan by the img_id that the page sent to the stamp recognition
        // call, and uses scan_idx "1" for the only match, shown as "1/1".
        assertEquals(backend.server.call("/app/stamp/recog").text("img_id"), report.get("scan_id").getAsString());
        assertEquals("1", report.get("scan_idx").getAsString());
    }

    @Test
    public void compareTappedBeforeTheStampResultWaitsForItThenOpensWithTheStamp() throws IOException {
        AnimationActivity result = shot("st3.png", 2, "stamp", page -> {
            // The tap happens while the replies are still held by shot(). No activity starts then,
            // and the later tap below is the one that opens the compare page.
            page.findViewById(R.id.ivCompare).performClick();
            assertNull(shadowOf(page).getNextStartedActivity());
        });
        Backend.await(() -> result.getSupportFragmentManager().findFragmentById(R.id.mResultContainer) instanceof StampDetectResultFragment1
                && result.findViewById(R.id.llSealDetail) != null
                && ((android.view.ViewGroup) result.findViewById(R.id.llSealDetail)).getChildCount() > 0);
        result.findViewById(R.id.ivCompare).performClick();
        idle();
        Intent compare = shadowOf(result).getNextStartedActivity();
        assertEquals(StampCompareActivity.class.getName(), compare.getComponent().getClassName());
        // The compare page is titled with the seal text that the sheet showed.
        assertEquals("悲鸿", compare.getStringExtra("title"));
    }

    @Test
    public void aPhotoTheServerCannotScanClosesThePageAndItsScanAnimationStops() throws Exception {
        // The scan fails: the user sees "没有识别结果", the page closes, and its point animation no longer replays.
        backend.server.route("/app/artwork/detect", c -> Reply.notFound());
        // This photo is a blank bitmap and the intent carries fewer extras than shot() sets.
        // shot() is not used, so no interceptor delays the failing reply.
        File file = ImageUtils.saveBitmapToFile(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), UUID.randomUUID() + ".jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimationActivity.class).setData(UriUtils.file2Uri(file))
                .putExtra("file_path", file.getAbsolutePath()).putExtra("model_id", "auto").putExtra("type", 0).putExtra("photo_type", "painting");
        // Snapshot of the live threads, so the timer thread that the page starts can be told apart
        // from those already running.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ActivityController<AnimationActivity> page = Robolectric.buildActivity(AnimationActivity.class, intent).setup();
        // The thread of the timer that replays the point animation every second.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !running.contains(t) && t.getClass().getName().equals("java.util.TimerThread")).findFirst().get();
        Backend.await(() -> page.get().isFinishing());
        assertEquals("没有识别结果", LoginJobsTest.toastText());
        // Tearing the page down has to end the timer. join waits up to 1.5 s for the thread to
        // exit before the assertion.
        page.pause().stop().destroy();
        timer.join(1500);
        assertFalse("the point animation's timer still runs", timer.isAlive());
    }

    @Test
    public void theHeartCollectsThePaintingWhichShowsCollectedAtTheNextScan() throws IOException {
        // Saving a sid logs a user in, which collecting needs. logOut() clears it after the test.
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        AnimationActivity result = painting("aw5.png", "墨梅图");
        android.widget.ImageView heart = result.findViewById(R.id.ivLike);
        // getCreatedFromResId tells which drawable resource the heart shows: ic_collection_no
        // before the tap, ic_collection_yes after.
        assertEquals(R.drawable.ic_collection_no, shadowOf(heart.getDrawable()).getCreatedFromResId());
        result.findViewById(R.id.llLike).performClick();
        Backend.await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_yes);

        // A second scan of the same picture learns the collected state from the server, not from
        // the first page.
        AnimationActivity again = painting("aw5.png", "墨梅图");
        android.widget.ImageView heart2 = again.findViewById(R.id.ivLike);
        Backend.await(() -> shadowOf(heart2.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_yes);
        // The second scan's collected state came from the user operations query sent with type
        // "22".
        assertEquals("22", backend.server.call("/app/user_operation/interface/get_by_type_for_interface").text("type"));
        // Flushes pending work before the second tap so the click acts on the settled heart.
        idle();
        again.findViewById(R.id.llLike).performClick();
        Backend.await(() -> shadowOf(heart2.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_no);
        // The tap that un-collects sends is_collect "0"; the check reads the collection record at
        // index 0.
        assertEquals("0", backend.server.result.collections.get(0).getAsJsonObject().get("is_collect").getAsString());
    }

    @Test
    public void underThePaintingAreItsPaintersWorksAndRecommendationsAskedOnceWithTheNextBatchOnChange() throws IOException {
        AnimationActivity result = painting("aw2.png", "奔马图");
        // Painter's works and recommendations sit in a child fragment of the sheet in flContainer.
        // Both blocks must be visible before their lists are read.
        Fragment recommend = sheet(result).getChildFragmentManager().findFragmentById(R.id.flContainer);
        Backend.await(() -> recommend.getView() != null
                && recommend.getView().findViewById(R.id.llMore).getVisibility() == View.VISIBLE
                && recommend.getView().findViewById(R.id.llRecommand).getVisibility() == View.VISIBLE);
        RecyclerView more = recommend.getView().findViewById(R.id.mMoreResultRv1);
        RecyclerView recs = recommend.getView().findViewById(R.id.mRecommandRv1);
        assertEquals(1, more.getAdapter().getItemCount());
        assertEquals("油画", text(row(more, 0), R.id.tvAICat));
        // The recommendations are asked for exactly once when the sheet opens, starting at page 1.
        assertEquals(1, backend.server.calls.stream().filter(c -> c.path.endsWith("/app/result/recom")).count());
        assertEquals("1", backend.server.call("/app/result/recom").text("page_index"));
        assertEquals(3, recs.getAdapter().getItemCount());
        assertEquals("奔马图丝巾", text(row(recs, 0), R.id.tvShowName));

        recommend.getView().findViewById(R.id.llChange).performClick();
        // Change asks for page_index 2 with the painting's sid as recommend_id, and the first row
        // is replaced by that batch's first item.
        Backend.await(() -> "2".equals(backend.server.call("/app/result/recom").text("page_index"))
                && "齐白石《墨虾》立轴".equals(text(row(recs, 0), R.id.tvShowName)));
        assertEquals("aw2", backend.server.call("/app/result/recom").text("recommend_id"));
    }

    /**
     * Taps the page at (fx, fy) of its picture. Glide can't fetch the picture here: the dots' layer gets
     * one of the size it would and is drawn, which places the dots as on a device.
     */
    private static void tap(View page, float fx, float fy) {
        MutilDotImageView dots = page.findViewById(R.id.dotImg);
        // A 200 by 100 bitmap is set only when no picture has loaded, so a real drawable is never
        // replaced.
        if (dots.getDrawable() == null) dots.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ALPHA_8));
        dots.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        dots.layout(0, 0, 200, 100);
        // Drawing onto a throwaway canvas lets the dot layer work out where the picture sits.
        // getStartX, getStartY and the real sizes used next depend on that pass.
        dots.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // fx and fy are fractions of the drawn picture. For example, fx 0.3 with a drawn width of
        // 200 and a start of 0 gives x = 60.
        float x = dots.getStartX() + fx * dots.getRealWidth(), y = dots.getStartY() + fy * dots.getRealheight();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap, delivered through the
        // page so its touch handling decides what the tap hits.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int listed(ViewBigPictureActivity pictures) {
        // Counts the works listed by the result fragment that a hotspot tap opens on the
        // full-screen page.
        return ((RecyclerView) pictures.getSupportFragmentManager().findFragmentById(R.id.mResultContainer)
                .getView().findViewById(R.id.list)).getAdapter().getItemCount();
    }

    /** The full-screen pictures that a tap on the result sheet's banner opens. */
    private static ViewBigPictureActivity fullScreen(AnimationActivity result) {
        ViewPager banner = ((cn.ymex.widget.banner.Banner) result.findViewById(R.id.mBannerResult)).getPageView();
        // Clicking the banner's first page starts the full-screen activity for a result. Its
        // intent is then used to build that activity here.
        banner.getChildAt(0).performClick();
        Intent intent = shadowOf(result).getNextStartedActivityForResult().intent;
        ViewBigPictureActivity pictures = Robolectric.buildActivity(ViewBigPictureActivity.class, intent).setup().get();
        idle();
        return pictures;
    }

    @Test
    public void theResultPictureOpensFullScreenAndEachHotspotListsTheWorksContainingItsObject() throws IOException {
        ViewBigPictureActivity pictures = fullScreen(painting("aw3.png", "田横五百士"));
        View page = ((ViewPager) pictures.findViewById(R.id.mBigViewPager)).getChildAt(0);

        // 人物 (centred at 0.3, 0.6) is also in 庐山图 and 真赏斋图; 马 (at 0.75, 0.6) only in 奔马图, a 国画.
        tap(page, 0.3f, 0.6f);
        // The list of works appears as a fragment in the full-screen page's result container after
        // the first hotspot tap.
        Backend.await(() -> pictures.getSupportFragmentManager().findFragmentById(R.id.mResultContainer) != null);
        assertEquals("人物", backend.server.call("/app/paint/contains_object").text("type"));
        assertEquals("aw3", backend.server.call("/app/paint/contains_object").text("artwork_id"));
        assertEquals(2, listed(pictures));
        tap(page, 0.75f, 0.6f);
        // A second hotspot asks again with type "马" and replaces the list with its single work.
        Backend.await(() -> "马".equals(backend.server.call("/app/paint/contains_object").text("type")) && listed(pictures) == 1);
        pictures.findViewById(R.id.rbChinesePaint).performClick();
        idle();
        // The tab fragments are read from the activity's fragments field; index 2 is the list that
        // the rbChinesePaint tab shows.
        Fragment[] tabs = ReflectionHelpers.getField(pictures, "fragments");
        RecyclerView chinese = tabs[2].getView().findViewById(R.id.list);
        row(chinese, 0).findViewById(R.id.item_img).performClick();
        Intent web = shadowOf(pictures).getNextStartedActivity();
        // Tapping the work's image opens a page whose url extra holds the detail path for aw2, the
        // painting that contains 马.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/app/paint/paintDetail?paintId=aw2"));

        // A tap off the dots closes the page.
        tap(page, 0.01f, 0.98f);
        assertTrue(pictures.isFinishing());
    }

    /** One event of the fingers at these points (x, y of each in turn), all put down at the time down. */
    private static void touch(View page, long down, int action, float... points) {
        // Points come in x, y pairs, so an odd trailing value is ignored. Finger ids run from 0 to
        // n - 1, matching each pair's index.
        int n = points.length / 2;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = points[2 * i];
            at[i].y = points[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        // Waits 20 ms so each event's time comes after the last one's.
        SystemClock.sleep(20);
        // The full obtain form is used so several pointers can be sent in one event. metaState,
        // buttonState, deviceId, edgeFlags, source and flags are 0, and the precisions are 1.
        page.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private static int[] onScreen(View page, int id) {
        // Filled with the view's x and y on screen, so the picture and the dot layer can be
        // compared before and after a drag.
        int[] at = new int[2];
        page.findViewById(id).getLocationOnScreen(at);
        return at;
    }

    @Test
    public void aFullScreenPictureZoomsWithTwoFingersAndIsThenDraggedWithItsDotsByOne() throws IOException {
        ViewBigPictureActivity pictures = fullScreen(painting("aw3.png", "田横五百士"));
        View page = ((ViewPager) pictures.findViewById(R.id.mBigViewPager)).getChildAt(0);
        // On the 320 by 470 page, two fingers spread from 57 px apart to 500, then one drags from the middle.
        long down = SystemClock.uptimeMillis();
        // Encodes pointer index 1 in the action, so the POINTER_DOWN and POINTER_UP below refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The pinch starts at (140, 215) and (180, 255), which are 40 and 40 apart, or about 57
        // px. It ends at (10, 35) and (310, 435), which are 300 and 400 apart, or 500 px. Its
        // midpoint stays at (160, 235), the middle of the page.
        touch(page, down, MotionEvent.ACTION_DOWN, 140, 215);
        touch(page, down, MotionEvent.ACTION_POINTER_DOWN | second, 140, 215, 180, 255);
        touch(page, down, MotionEvent.ACTION_MOVE, 100, 175, 220, 295);
        touch(page, down, MotionEvent.ACTION_MOVE, 60, 135, 260, 335);
        touch(page, down, MotionEvent.ACTION_MOVE, 10, 35, 310, 435);
        touch(page, down, MotionEvent.ACTION_POINTER_UP | second, 10, 35, 310, 435);
        touch(page, down, MotionEvent.ACTION_UP, 10, 35);
        // A spread of about 57 to 500 px must zoom the page by more than 1.1, and equally in both
        // directions.
        assertTrue(String.valueOf(page.getScaleX()), page.getScaleX() > 1.1f);
        assertEquals(page.getScaleX(), page.getScaleY(), 0);

        int[] picture = onScreen(page, R.id.img_view), dots = onScreen(page, R.id.dotImg);
        down = SystemClock.uptimeMillis();
        // The one-finger drag starts at the middle (160, 235) and ends at (200, 265), a move of 40
        // by 30. The picture must move more than 30 by 20, and the dot layer must move the same
        // amount within 1 px so the hotspots stay on their objects.
        touch(page, down, MotionEvent.ACTION_DOWN, 160, 235);
        touch(page, down, MotionEvent.ACTION_MOVE, 180, 250);
        touch(page, down, MotionEvent.ACTION_MOVE, 200, 265);
        touch(page, down, MotionEvent.ACTION_UP, 200, 265);
        int[] moved = onScreen(page, R.id.img_view), dotsMoved = onScreen(page, R.id.dotImg);
        int dx = moved[0] - picture[0], dy = moved[1] - picture[1];
        assertTrue(dx + ", " + dy, dx > 30 && dy > 20);
        assertEquals(dx, dotsMoved[0] - dots[0], 1);
        assertEquals(dy, dotsMoved[1] - dots[1], 1);
        // A drag is not a tap off the dots, so the page stays open.
        assertFalse(pictures.isFinishing());
    }
}
