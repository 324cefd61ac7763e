package ixnodor.com.cn.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.UriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.detector.fragment.PaintDetecteResultFragment1;
import ixnodor.com.cn.detector.fragment.StampDetectResultFragment1;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.utils.ImageUtils;

/** R3 (painting result), R4 (stamp result) and R7 (collect) through AnimationActivity, as R1 opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

    private static final String PAINTS = "{\"status\":0,\"data\":["
            + "{\"sid\":\"a1\",\"id\":11,\"title\":\"富春山居图\",\"artist_name\":\"黄公望\",\"match_percent\":0.9,\"is_collect\":0,\"label\":[\"山水\"]},"
            + "{\"sid\":\"a2\",\"id\":12,\"title\":\"溪山行旅图\",\"artist_name\":\"范宽\",\"match_percent\":0.6,\"is_collect\":0}]}";

    /** FileProvider keeps its roots in a static map; each test has a new data dir. */
    @org.junit.Before
    public void forgetTheLastTestsFileRoots() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    private java.util.concurrent.CountDownLatch gate;

    /**
     * Holds the replies until the page's scan animation has started (its timer ticks at once), as on
     * a device where the upload takes longer than the first tick. Install before FakeBackend.
     */
    private void holdRepliesUntilTheAnimationRuns() {
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        gate = latch;
        okhttp3.OkHttpClient client = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    try {
                        latch.await(10, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new java.io.IOException(e);
                    }
                    return chain.proceed(chain.request());
                }).build();
        org.robolectric.util.ReflectionHelpers.setField(com.lzy.okgo.OkGo.getInstance(), "okHttpClient", client);
    }

    /** The photo as ClassifierActivity hands it over: a saved UUID.jpg, its file Uri and the extras. */
    private AnimationActivity openResult(int type, String photoType) {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        File file = ImageUtils.saveBitmapToFile(RuntimeEnvironment.getApplication(), photo, "photo.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimationActivity.class);
        intent.setData(UriUtils.file2Uri(file));
        intent.putExtra("file_path", file.getAbsolutePath());
        intent.putExtra("file_name", file.getName());
        intent.putExtra("model_id", "auto");
        intent.putExtra("model_name", "");
        intent.putExtra("provide_method", 1);
        intent.putExtra("type", type);
        intent.putExtra("photo_type", photoType);
        AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class, intent).setup().get();
        View scan = activity.findViewById(R.id.point_anim_view);
        FakeBackend.await(() -> org.robolectric.util.ReflectionHelpers.getField(scan, "animatorSet") != null);
        gate.countDown();
        return activity;
    }

    /** Waits for the detected boxes to be drawn on the photo, then for the selected one (1.3 s later). */
    private static void waitForBoxes(AnimationActivity activity) {
        android.widget.ImageView labels = activity.findViewById(R.id.label_view);
        FakeBackend.await(() -> labels.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast, also when ToastUtils shows it as a view of its own. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(toast.getView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    private static <T extends Fragment> T shownResult(AnimationActivity activity, Class<T> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.mResultContainer);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    @Test
    public void aPaintingPhotoIsDetectedRecognisedAndShownUnderTheLoginCover() {
        holdRepliesUntilTheAnimationRuns();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/artwork/detect", "{\"status\":0,\"data\":{\"img_id\":\"img1\",\"img_url\":\"u\",\"objects\":["
                        + "{\"x1\":20,\"y1\":20,\"x2\":50,\"y2\":50},{\"x1\":10,\"y1\":15,\"x2\":90,\"y2\":85}]}}")
                .reply("/ai/artwork/recog", "{\"data\":[{\"artwork_sid\":\"a1\",\"score\":0.9},{\"artwork_sid\":\"a2\",\"score\":0.5}]}")
                .reply("/app/artwork/interface/get_by_sids", PAINTS)
                .reply("/app/story/interface/get_by_artwork", "{\"status\":0,\"data\":[{\"sid\":\"s1\",\"title\":\"讲富春山居图\",\"artwork_sid\":\"a1\"}]}");
        AnimationActivity activity = openResult(0, "painting");
        waitForBoxes(activity);
        assertTrue(backend.request("/app/artwork/detect").contains("name=\"photo_type\""));
        FakeBackend.await(() -> shownResult(activity, PaintDetecteResultFragment1.class) != null
                && backend.request("/app/story/interface/get_by_artwork") != null);

        String recog = backend.request("/ai/artwork/recog");
        assertTrue(recog, recog.contains("\"img_id\":\"img1\"") && recog.contains("\"obj_idx\":1"));
        assertTrue(backend.request("/app/artwork/interface/get_by_sids").contains("\"sids\":\"a1,a2\""));
        assertTrue(backend.request("/app/story/interface/get_by_artwork").contains("\"sid\":\"a1\""));
        View sheet = shownResult(activity, PaintDetecteResultFragment1.class).getView();
        assertEquals("富春山居图", ((TextView) sheet.findViewById(R.id.tv_paint_name)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.lowNotice).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llSpeakTitle).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rlResultCover).getVisibility());
        // Only the largest box is kept, and it is the one cropped for the search.
        assertEquals(80, AnimationActivity.croppedBitmap.getWidth());
    }

    @Test
    public void noMatchClosesWithAToastAndNoBoxShowsTheNoObjectDialog() {
        holdRepliesUntilTheAnimationRuns();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/artwork/detect", "{\"status\":0,\"data\":{\"img_id\":\"img1\",\"objects\":[{\"x1\":10,\"y1\":15,\"x2\":90,\"y2\":85}]}}")
                .reply("/ai/artwork/recog", "{\"data\":[]}");
        AnimationActivity activity = openResult(0, "painting");
        waitForBoxes(activity);
        FakeBackend.await(activity::isFinishing);
        assertEquals("没有识别结果", lastToast());

        holdRepliesUntilTheAnimationRuns();
        FakeBackend.install().reply("/app/artwork/detect", "{\"status\":0,\"data\":{\"img_id\":\"img2\",\"objects\":[]}}");
        AnimationActivity second = openResult(0, "painting");
        FakeBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("没有检测到对象", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aStampPhotoShowsTheCandidatesAndAllWrongIsReported() {
        holdRepliesUntilTheAnimationRuns();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/stamp/detect", "{\"status\":0,\"data\":{\"img_id\":\"st1\",\"objects\":["
                        + "{\"x1\":1,\"y1\":1,\"x2\":40,\"y2\":40},{\"x1\":30,\"y1\":30,\"x2\":90,\"y2\":90}]}}")
                .reply("/app/stamp/recog", "{\"data_groups\":[{\"data_key\":[\"content\",\"artist\"]},{\"data_key\":[\"zihao\"]}],"
                        + "\"lang\":{\"zh_CN\":{\"content\":\"印文\",\"artist\":\"印主\",\"zihao\":\"字号\"}},"
                        + "\"result\":[],\"similar\":[{\"sid\":\"p1\",\"id\":1,\"content\":\"乾隆御览之宝\",\"artist\":\"乾隆\",\"zihao\":\"长春居士\",\"match_percent\":0.8},"
                        + "{\"sid\":\"p2\",\"id\":2,\"content\":\"石渠宝笈\",\"artist\":\"佚名\",\"match_percent\":0.4}]}")
                .reply("/app/report/wrong_recog", "{\"status\":0}");
        AnimationActivity activity = openResult(2, "stamp");
        waitForBoxes(activity);
        FakeBackend.await(() -> shownResult(activity, StampDetectResultFragment1.class) != null
                && shownResult(activity, StampDetectResultFragment1.class).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The box touching the edge is dropped, so the stamp asked for is the one at index 0 of the rest... sent 1-based.
        assertTrue(backend.request("/app/stamp/recog").contains("\"stamp_idx\":\"1\""));
        View sheet = shownResult(activity, StampDetectResultFragment1.class).getView();
        assertEquals("1/2", ((TextView) sheet.findViewById(R.id.tvNo)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCompare).getVisibility());
        android.widget.LinearLayout seal = sheet.findViewById(R.id.llSealDetail);
        assertEquals("印文", ((TextView) seal.getChildAt(0).findViewById(R.id.tvKey)).getText().toString());
        assertEquals("乾隆御览之宝", ((TextView) seal.getChildAt(0).findViewById(R.id.tvValue)).getText().toString());

        activity.findViewById(R.id.ivCompare).performClick();
        Intent compare = shadowOf(activity).getNextStartedActivity();
        assertEquals(ixnodor.com.cn.detector.activity.StampCompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("乾隆御览之宝", compare.getStringExtra("title"));
        assertEquals("乾隆", compare.getStringExtra("artist"));
        assertEquals("p1", compare.getStringExtra("stamp_sid"));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        sheet.findViewById(R.id.btnAllWrong).performClick();
        FakeBackend.await(() -> "收到，小艺将火速禀告老板！".equals(lastToast()));
        assertTrue(backend.request("/app/report/wrong_recog").contains("\"scan_id\":\"st1\""));
    }
    @Test
    public void theHeartCollectsTheShownPaintingAndASecondTapUncollectsIt() {
        holdRepliesUntilTheAnimationRuns();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/artwork/detect", "{\"status\":0,\"data\":{\"img_id\":\"img1\",\"objects\":[{\"x1\":10,\"y1\":15,\"x2\":90,\"y2\":85}]}}")
                .reply("/ai/artwork/recog", "{\"data\":[{\"artwork_sid\":\"a1\",\"score\":0.9}]}")
                .reply("/app/artwork/interface/get_by_sids", PAINTS)
                .reply("/app/log/adduseroperation", "{\"status\":0,\"data\":\"ok\"}");
        AnimationActivity activity = openResult(0, "painting");
        waitForBoxes(activity);
        FakeBackend.await(() -> shownResult(activity, PaintDetecteResultFragment1.class) != null);
        View sheet = shownResult(activity, PaintDetecteResultFragment1.class).getView();
        android.widget.ImageView heart = sheet.findViewById(R.id.ivLike);
        assertEquals(R.drawable.ic_collection_no, shadowOf(heart.getDrawable()).getCreatedFromResId());

        sheet.findViewById(R.id.llLike).performClick();
        FakeBackend.await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_yes);
        String collect = backend.request("/app/log/adduseroperation");
        assertTrue(collect, collect.contains("status=1") && collect.contains("optSid=a1") && collect.contains("type=22"));

        sheet.findViewById(R.id.llLike).performClick();
        FakeBackend.await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_no);
        String uncollect = backend.requests.stream().filter(r -> r.startsWith("/app/log/adduseroperation"))
                .reduce((first, last) -> last).get();
        assertTrue(uncollect, uncollect.contains("status=0"));
    }
    @Test
    public void underThePaintingTheSimilarWorksAndRecommendationsAreListed() {
        holdRepliesUntilTheAnimationRuns();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/artwork/detect", "{\"status\":0,\"data\":{\"img_id\":\"img1\",\"objects\":[{\"x1\":10,\"y1\":15,\"x2\":90,\"y2\":85}]}}")
                .reply("/ai/artwork/recog", "{\"data\":[{\"artwork_sid\":\"a1\",\"score\":0.9}]}")
                .reply("/app/artwork/interface/get_by_sids", PAINTS)
                .reply("/app/paint/interface/get_list_for_interface_same_paint", "{\"status\":0,\"data\":["
                        + "{\"sid\":\"b1\",\"title\":\"九峰雪霁图\",\"artist_name\":\"黄公望\"},{\"sid\":\"b2\",\"title\":\"天池石壁图\",\"artist_name\":\"黄公望\"}]}")
                .reply("/app/result/recom", "{\"status\":0,\"data\":[{\"id\":\"r1\",\"title\":\"元代山水展\",\"img\":\"i\",\"type\":{\"exhibition\":\"展览\"}}]}");
        AnimationActivity activity = openResult(0, "painting");
        waitForBoxes(activity);
        FakeBackend.await(() -> shownResult(activity, PaintDetecteResultFragment1.class) != null);
        Fragment recommend = shownResult(activity, PaintDetecteResultFragment1.class).getChildFragmentManager()
                .findFragmentById(R.id.flContainer);
        FakeBackend.await(() -> recommend.getView() != null
                && recommend.getView().findViewById(R.id.llMore).getVisibility() == View.VISIBLE
                && recommend.getView().findViewById(R.id.llRecommand).getVisibility() == View.VISIBLE);
        androidx.recyclerview.widget.RecyclerView more = recommend.getView().findViewById(R.id.mMoreResultRv1);
        androidx.recyclerview.widget.RecyclerView recs = recommend.getView().findViewById(R.id.mRecommandRv1);
        assertEquals(2, more.getAdapter().getItemCount());
        assertEquals(1, recs.getAdapter().getItemCount());
        String similar = backend.request("/app/paint/interface/get_list_for_interface_same_paint");
        assertTrue(similar, similar.contains("\"paint_id\":\"a1\"") && similar.contains("\"limit\":6"));
        String recom = backend.request("/app/result/recom");
        assertTrue(recom, recom.contains("img_id=img1") && recom.contains("result_type=2") && recom.contains("recommend_id=a1"));
    }
    @org.junit.After
    public void logOut() {
        ixnodor.com.cn.file.UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        ixnodor.com.cn.file.UserManager.treasureShown = false;
    }

    @Test
    public void findingTheTreasureArtworkShowsTheTreasureDialogAndRecordsTheHunt() {
        ixnodor.com.cn.file.UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "u1");
        com.blankj.utilcode.util.SPUtils.getInstance().put("activity_url", "https://act.example/hunt");
        holdRepliesUntilTheAnimationRuns();
        FakeBackend backend = FakeBackend.install()
                .reply("/app/artwork/detect", "{\"status\":0,\"data\":{\"img_id\":\"img1\",\"objects\":[{\"x1\":10,\"y1\":15,\"x2\":90,\"y2\":85}]}}")
                .reply("/ai/artwork/recog", "{\"data\":[{\"artwork_sid\":\"t1\",\"score\":0.9}]}")
                .reply("/app/artwork/interface/get_by_sids", "{\"status\":0,\"data\":[{\"sid\":\"t1\",\"id\":5,\"title\":\"镇馆之宝\",\"is_treasure\":true}]}");
        AnimationActivity activity = openResult(0, "painting");
        waitForBoxes(activity);
        FakeBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("TREASURE") != null
                && backend.requests.stream().anyMatch(r -> r.contains("\"operation_type\":\"treasure_hunt_activity_out\"")));
        String point = backend.requests.stream().filter(r -> r.contains("treasure_hunt_activity_out")).findFirst().get();
        assertTrue(point, point.startsWith("/account/user_operation/interface/add") && point.contains("\"object_sid\":\"t1\""));
        androidx.fragment.app.DialogFragment treasure = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("TREASURE");
        treasure.getDialog().findViewById(R.id.btnClick).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://act.example/hunt", page.getStringExtra("url"));
    }
    @Test
    public void theResultPicturesOpenFullScreenAtTheTappedOneAndATapOffTheDotsCloses() throws Exception {
        java.util.List<ixnodor.com.cn.detector.model.PaintResult> paints = ixnodor.com.cn.detector.model.PaintResult
                .getPaintReultList(new org.json.JSONObject(PAINTS).getJSONArray("data"));
        // As the result banner's click does (PaintDetecteResultFragment1.onBannerItemClick).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ixnodor.com.cn.detector.activity.ViewBigPictureActivity.class);
        intent.putExtra("data2", com.blankj.utilcode.util.GsonUtils.getGson().toJson(paints,
                new com.google.gson.reflect.TypeToken<java.util.List<ixnodor.com.cn.detector.model.PaintResult>>() { }.getType()));
        intent.putExtra("index2", 1);
        intent.putExtra("type", 2);
        android.app.Activity activity = Robolectric.buildActivity(ixnodor.com.cn.detector.activity.ViewBigPictureActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.mBigViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        View page = pager.getChildAt(0);
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(activity.isFinishing());
    }
}
