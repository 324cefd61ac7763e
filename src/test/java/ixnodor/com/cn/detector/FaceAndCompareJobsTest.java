/*
 * Drives the app's camera screen, started with type "1" and type "3", through Robolectric against
 * the Backend rule's server, checking the face look-alike page and the stamp compare page. Device
 * cameras and logout are delegated to a CameraJobsTest instance, and its static helpers
 * (startCamera, selectMode, shoot, colour) open the camera and take shots. Each test starts an
 * activity, replays the intent Robolectric recorded into a new activity, then waits with
 * Backend.await until the server's answer reaches the views. Assertions read both the views and
 * what the app sent to the server.
 */
package ixnodor.com.cn.detector;

import static ixnodor.com.cn.detector.CameraJobsTest.colour;
import static ixnodor.com.cn.detector.CameraJobsTest.selectMode;
import static ixnodor.com.cn.detector.CameraJobsTest.shoot;
import static ixnodor.com.cn.detector.CameraJobsTest.startCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.detector.activity.FaceDetectResultActivity;
import ixnodor.com.cn.detector.activity.StampCompareActivity;
import ixnodor.com.cn.detector.fragment.StampDetectResultFragment1;
import ixnodor.com.cn.dlib.VisionDetRet;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.utils.ImageUtils;

/** R5 (face look-alike) and R8 (compare a stamp with the reference), from the camera through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaceAndCompareJobsTest {

    /**
     * As a JUnit rule it wraps each test; backend.server.call(path) returns what the app sent to
     * that path, or null if nothing was sent.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Reused only for its setup and teardown, so both test classes prepare the device the same
     * way.
     */
    private final CameraJobsTest cameras = new CameraJobsTest();

    @Before
    public void giveTheDeviceCameras() {
        cameras.giveTheDeviceCameras();
    }

    @After
    public void logOut() {
        // Runs after every test, so the sid saved in the stamp test does not leak into a later
        // test.
        cameras.logOut();
    }

    /** The look-alike page for a shot of the colour, opened as BitmapDetectTask opens it once the detector finds the face. */
    private static FaceDetectResultActivity lookAlikes(ClassifierActivity camera, int rgb) {
        // The colour is all that tells one shot from another here: colour("face1.png") expects a
        // painting back, 0xff2040ff expects none.
        Bitmap shot = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        shot.eraseColor(rgb);
        // A random name gives each call its own file, so the two shots in one test do not
        // overwrite each other.
        File file = ImageUtils.saveBitmapToFile(RuntimeEnvironment.getApplication(), shot, UUID.randomUUID() + ".jpg");
        // Only the file name is passed, so the page finds the file by name among those ImageUtils
        // saved.
        FaceDetectResultActivity.start2(camera, new VisionDetRet(30, 30, 90, 110), file.getName(), 0);
        // Robolectric records the start instead of launching, so the intent is taken here and
        // built into a real activity below.
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FaceDetectResultActivity.class, intent).setup().get();
    }

    @Test
    public void theFaceCameraLooksForFacesAndAShotFindsItsLookAlike() {
        // The web entry's face camera (type "1"): the front camera, the face circle, the album for faces (24).
        ClassifierActivity camera = startCamera("1");
        Object preview = camera.getFragmentManager().findFragmentByTag("camera");
        assertEquals(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT, (int) ReflectionHelpers.getField(preview, "cameraFacing"));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.llFaceLayout).getVisibility());
        camera.findViewById(R.id.album).performClick();
        assertEquals(24, shadowOf(camera).getNextStartedActivityForResult().requestCode);

        FaceDetectResultActivity page = lookAlikes(camera, colour("face1.png"));
        // "1/1" in tvNo means one result has arrived and is shown as the first of one.
        Backend.await(() -> "1/1".equals(((TextView) page.findViewById(R.id.tvNo)).getText().toString()));
        // Lets main-thread work posted up to 200 ms later run before the painting name is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The recognition request must tag the upload as a face, not a stamp.
        assertEquals("face", backend.server.call("/app/face/recog").text("photo_type"));
        assertEquals("簪花仕女图", ((TextView) page.findViewById(R.id.tv_paint_name)).getText().toString());

        // A face like no painted one: no result, and the retake button closes the page.
        FaceDetectResultActivity none = lookAlikes(camera, 0xff2040ff);
        ViewGroup area = none.findViewById(R.id.flParent);
        // Without a result the page fills flParent with exactly two children, the message first
        // and the retake button second.
        Backend.await(() -> area.getChildCount() == 2 && area.getChildAt(0) instanceof TextView);
        assertEquals("暂无识别结果", ((TextView) area.getChildAt(0)).getText().toString());
        area.getChildAt(1).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void aRecognisedStampIsComparedAndRatedOnceLoggedIn() {
        // 识章 photographs 乾隆御览之宝 (st7); the result's compare button opens the compare page.
        ClassifierActivity camera = startCamera("3");
        selectMode(camera, 3, 2);
        AnimationActivity result = shoot(camera, colour("st7.png"));
        // The fragment can be in place before the server's answer is bound, so the wait also
        // requires a stamp in its share params.
        Backend.await(() -> result.getSupportFragmentManager().findFragmentById(R.id.mResultContainer) instanceof StampDetectResultFragment1
                && ((StampDetectResultFragment1) result.getSupportFragmentManager().findFragmentById(R.id.mResultContainer)).getShareParams().get("stamp") != null);
        result.findViewById(R.id.ivCompare).performClick();
        Intent intent = shadowOf(result).getNextStartedActivity();
        assertEquals("乾隆御览之宝", intent.getStringExtra("title"));
        assertEquals("st7", intent.getStringExtra("stamp_sid"));

        // No sid is saved yet, so this page runs as a guest: the answer sends to LoginActivity and
        // no flag reaches the server.
        StampCompareActivity guest = Robolectric.buildActivity(StampCompareActivity.class, intent).setup().get();
        guest.findViewById(R.id.btnSame).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertNull(backend.server.call("/app/stamp/recom/updateFlag"));

        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        // A new page is built from the same intent after login, so it starts with the saved sid.
        StampCompareActivity compare = Robolectric.buildActivity(StampCompareActivity.class, intent).setup().get();
        compare.findViewById(R.id.btnNoSame).performClick();
        // The answer buttons are hidden once the server has taken the flag.
        Backend.await(() -> compare.findViewById(R.id.btnNoSame).isShown() == false);
        assertEquals("notsame", backend.server.result.stampFlags.get(0).getAsJsonObject().get("feature_type").getAsString());
        assertTrue("the pictures stay", compare.findViewById(R.id.ivMine).isShown());
    }
}
