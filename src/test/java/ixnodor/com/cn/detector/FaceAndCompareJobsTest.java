package ixnodor.com.cn.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.FaceDetectResultActivity;
import ixnodor.com.cn.detector.activity.StampCompareActivity;
import ixnodor.com.cn.dlib.VisionDetRet;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.utils.ImageUtils;

/** R5 (face look-alike result) and R8 (compare a stamp with the reference). */
@RunWith(RobolectricTestRunner.class)
public class FaceAndCompareJobsTest {

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    /** Opens the face result as BitmapDetectTask does once a face is found: the frame saved as UUID.jpg. */
    private static FaceDetectResultActivity openFaceResult() {
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.LTGRAY);
        File file = ImageUtils.saveBitmapToFile(RuntimeEnvironment.getApplication(), frame, UUID.randomUUID() + ".jpg");
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        FaceDetectResultActivity.start2(camera, new VisionDetRet(30, 30, 70, 80), file.getName(), 0);
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FaceDetectResultActivity.class, intent).setup().get();
    }

    @Test
    public void aFoundFaceIsUploadedAndTheLookAlikesAreShown() {
        FakeBackend backend = FakeBackend.install().reply("/app/face/recog", "{\"status\":\"0\",\"data\":["
                + "{\"similarity\":0.82,\"artist_name\":\"达芬奇\",\"title\":\"蒙娜丽莎\",\"head\":\"h1\",\"msg\":\"微笑\",\"width\":100,\"height\":150,\"medium_url\":\"m1\"},"
                + "{\"similarity\":0.6,\"artist_name\":\"维米尔\",\"title\":\"戴珍珠耳环的少女\",\"head\":\"h2\",\"width\":100,\"height\":120,\"medium_url\":\"m2\"}]}");
        FaceDetectResultActivity activity = openFaceResult();
        FakeBackend.await(() -> "1/2".equals(((TextView) activity.findViewById(R.id.tvNo)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String upload = backend.request("/app/face/recog");
        assertTrue(upload.contains("name=\"photo_type\"") && upload.contains("face") && upload.contains("name=\"image\""));
        assertTrue("the face crop is kept for the cards", ImageUtils.getFile("face") != null);
        assertEquals("蒙娜丽莎", ((TextView) activity.findViewById(R.id.tv_paint_name)).getText().toString());
        assertEquals("微笑", ((TextView) activity.findViewById(R.id.tvWord)).getText().toString());
    }

    @Test
    public void noLookAlikeShowsTheRetakeNotice() {
        FakeBackend.install().reply("/app/face/recog", "{\"status\":\"1\",\"msg\":\"no face\"}");
        FaceDetectResultActivity activity = openFaceResult();
        ViewGroup area = activity.findViewById(R.id.flParent);
        FakeBackend.await(() -> area.getChildCount() == 2 && area.getChildAt(0) instanceof TextView);
        assertEquals("暂无识别结果", ((TextView) area.getChildAt(0)).getText().toString());
        area.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    private static StampCompareActivity openCompare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StampCompareActivity.class);
        intent.putExtra("compare_img", "https://img.example/p1.jpg");
        intent.putExtra("title", "乾隆御览之宝");
        intent.putExtra("artist", "乾隆");
        intent.putExtra("model_id", "auto");
        intent.putExtra("photo_type", "stamp");
        intent.putExtra("stamp_sid", "p1");
        return Robolectric.buildActivity(StampCompareActivity.class, intent).setup().get();
    }

    @Test
    public void ratingTheComparisonNeedsLoginThenIsSent() {
        FakeBackend backend = FakeBackend.install().reply("/app/stamp/recom/updateFlag", "{\"status\":0,\"data\":\"\"}");
        StampCompareActivity guest = openCompare();
        guest.findViewById(R.id.btnSame).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertNull(backend.request("/app/stamp/recom/updateFlag"));

        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "u1");
        StampCompareActivity activity = openCompare();
        activity.findViewById(R.id.btnNoSame).performClick();
        FakeBackend.await(() -> activity.findViewById(R.id.llCompare).getVisibility() == View.INVISIBLE);
        String sent = backend.request("/app/stamp/recom/updateFlag");
        assertTrue(sent, sent.contains("feature_sid=p1") && sent.contains("feature_type=notsame"));
    }
}
