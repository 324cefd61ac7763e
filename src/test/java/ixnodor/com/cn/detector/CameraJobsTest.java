/*
 * Robolectric tests for the camera and the result page it opens. startCamera starts
 * ClassifierActivity as DetectController.startDetect would and feeds it one preview frame. shoot
 * then taps the shutter, writes a one-colour JPEG over the photo the camera saved, and opens
 * AnimationActivity with the camera's intent. An OkHttp interceptor holds that page's requests
 * until its scan animation has started. The server then matches the colour to a seed work, and
 * tests check the name shown and the fields the server recorded. The static gate and page carry
 * state from one shot to the next, and @After resets the login and the treasure flag.
 */
package ixnodor.com.cn.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.detector.activity.DetectController;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.testing.Backend;

/**
 * R1 (camera, shutter, modes), R2 (pick the museum) and the camera's side of R3 and R10, through ClassifierActivity,
 * the result page it starts, and the backend stand-in, which recognises the seed picture the camera is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void giveTheDeviceCameras() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        Context context = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted along with the camera and storage so no permission prompt
        // stops the camera from starting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // Camera2 sees a back and a front camera of the LEGACY level, so the app uses Camera1.
        for (int facing = 0; facing < 2; facing++) {
            CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
            // Index 0 is the back camera and 1 the front one; the same index is used as the
            // Camera2 id ("0" or "1") and the Camera1 id.
            shadowOf(chars).set(CameraCharacteristics.LENS_FACING, facing == 0
                    ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            shadowOf(chars).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new android.util.Size(640, 480)).build());
            shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("" + facing, chars);
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            // Camera1 needs its own CameraInfo entries, since the app falls back to it.
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        // treasureShown is static; resetting it lets each test meet the treasure as a first scan.
        UserManager.treasureShown = false;
    }

    /** The colour of a seed picture (stubs/backend/data/files). */
    static int colour(String picture) {
        try {
            // ImageIO reads the PNG from the working directory on the JVM side, and its top-left
            // pixel is the colour the picture is matched by.
            return ImageIO.read(new File("stubs/backend/data/files", picture)).getRGB(0, 0);
        } catch (java.io.IOException e) {
            // The IOException is wrapped so the helper can be used inside expressions.
            throw new AssertionError(e);
        }
    }

    /** Starts the camera as DetectController.startDetect does and lets the preview run one frame. */
    static ClassifierActivity startCamera(String type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain caller only records the intent startDetect starts for result; that intent then
        // builds the camera activity.
        DetectController.startDetect(caller, "auto", "", 1, type);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClassifierActivity activity = Robolectric.buildActivity(ClassifierActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureView texture = activity.findViewById(R.id.texture);
        // No real surface is created, so the listener is called by hand with a 480x640 surface,
        // which makes the camera fragment open the camera.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        Camera camera = ReflectionHelpers.getField(activity.getFragmentManager().findFragmentByTag("camera"), "camera");
        assertNotNull("the camera opens once the preview surface is there", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame holds width*height*3/2 bytes; at 640x480 that is 460800.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // recognitions is set once the frame has been processed, which shows the preview is
        // running.
        Backend.await(() -> ReflectionHelpers.getField(activity, "recognitions") != null);
        return activity;
    }

    /** Turns the mode wheel to the entry, as a swipe does. */
    static void selectMode(ClassifierActivity camera, int index, int mode) {
        ((WheelView) camera.findViewById(R.id.wheelview)).selectIndex(index);
        DetectController controller = ReflectionHelpers.getField(camera, "detectController");
        // selectIndex takes effect asynchronously, so the test polls the controller until its mode
        // equals the expected value.
        Backend.await(() -> controller.mode == mode);
    }

    /**
     * The interceptor added by the last shot; each shot removes it before adding its own, so
     * interceptors do not pile up on the client.
     */
    private static okhttp3.Interceptor gate;
    /** The last result page opened. */
    static ActivityController<AnimationActivity> page;

    /** Taps the shutter on the picture of the colour and opens the result page that the camera starts. */
    static AnimationActivity shoot(ClassifierActivity camera, int rgb) {
        camera.findViewById(R.id.detect_ai).performClick();
        // The shutter saves the photo off the main thread, so the test waits for the started
        // intent.
        Backend.await(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, giving the photo's width and height without pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(intent.getStringExtra("file_path"), size);
        // Robolectric's bitmaps lose their pixels when turned (ShadowLegacyBitmap.createBitmap with a matrix):
        // the photo is written as the camera turned it. Its MediaStore is told the photo's size (else 100x100).
        java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(size.outWidth, size.outHeight,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size.outHeight; y++) {
            // Every pixel gets the colour, so any part of the photo the server samples matches.
            for (int x = 0; x < size.outWidth; x++) photo.setRGB(x, y, rgb);
        }
        try {
            ImageIO.write(photo, "jpg", new File(intent.getStringExtra("file_path")));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The size hint is keyed by the intent's data URI, the one the page decodes.
        ShadowBitmapFactory.provideWidthAndHeightHints(intent.getData(), size.outWidth, size.outHeight);
        // Replies wait for the page's scan animation to start (its timer ticks at once), as on a device where
        // the upload takes longer than the first tick.
        java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        // A new client is derived from OkGo's, so its other settings stay.
        okhttp3.OkHttpClient.Builder client = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().remove(gate);
        gate = chain -> {
            try {
                // The wait ends after 10 seconds anyway, since await's false result is ignored, so
                // a page whose animation never starts is slowed rather than hung.
                started.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // intercept may only throw IOException, so the interruption is wrapped in one.
                throw new java.io.IOException(e);
            }
            return chain.proceed(chain.request());
        };
        // OkGo exposes no setter for its client, so the field is replaced by reflection.
        ReflectionHelpers.setField(com.lzy.okgo.OkGo.getInstance(), "okHttpClient", client.addInterceptor(gate).build());
        // The controller is kept in page so a test can drive the result page's lifecycle later.
        page = Robolectric.buildActivity(AnimationActivity.class, intent).setup();
        AnimationActivity result = page.get();
        View scan = result.findViewById(R.id.point_anim_view);
        // A non-null animatorSet on the scan view shows the animation has started.
        Backend.await(() -> ReflectionHelpers.getField(scan, "animatorSet") != null);
        // Counting down releases every held request, including ones that come later.
        started.countDown();
        // The boxes found are drawn, then the page asks for the selected one 1.3 s later.
        android.widget.ImageView labels = result.findViewById(R.id.label_view);
        // An unknown picture closes the page and draws no labels, so finishing also ends the wait.
        Backend.await(() -> labels.getDrawable() != null || result.isFinishing());
        // 1500 ms of virtual time passes the 1.3 s delay, so the selected box is asked for before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return result;
    }

    static String paintName(AnimationActivity result) {
        TextView name = result.findViewById(R.id.tv_paint_name);
        // null when the page has no name view.
        return name == null ? null : name.getText().toString();
    }

    @Test
    public void theShutterSendsThePhotoAndTheWorkItShowsIsRecognised() {
        // 智能识别 (the default mode) photographs 虾 (aw1).
        AnimationActivity result = shoot(startCamera("3"), colour("aw1.png"));
        Backend.await(() -> "虾".equals(paintName(result)));
        // server.call returns the latest request to the path, so this reads the shot just taken.
        assertEquals("background", backend.server.call("/app/artwork/detect").text("photo_type"));
        assertEquals("1", backend.server.call("/app/artwork/detect").text("provide_method"));

        // 识文物 sends its photos as relics, so the bronze 青铜鼎 (aw7) is found among the relics.
        ClassifierActivity camera = startCamera("3");
        // Wheel index 0 gives mode 3, the relic mode.
        selectMode(camera, 0, 3);
        // The previous shot was under a second ago and the shutter would drop this tap.
        sleepPastTheShutterInterval();
        AnimationActivity relic = shoot(camera, colour("aw7.png"));
        Backend.await(() -> "青铜鼎".equals(paintName(relic)));
        assertEquals("cultural_relics", backend.server.call("/app/artwork/detect").text("photo_type"));

        // A picture that is no seed work: the page says so and closes.
        sleepPastTheShutterInterval();
        // Opaque black matches no seed colour.
        AnimationActivity unknown = shoot(startCamera("3"), 0xff000000);
        Backend.await(unknown::isFinishing);
    }

    @Test
    public void tappingTheVenueHintPicksTheMuseumWhoseModelTheUploadNames() {
        ClassifierActivity camera = startCamera("3");
        TextView hint = camera.findViewById(R.id.model_name);
        // Before a venue is chosen the view shows only its hint.
        assertEquals("点击切换场馆", hint.getHint().toString());
        assertTrue(hint.performClick());
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.mLocationRv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        // The popup lists three venues; 1080x1000 gives room to bind each row.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView museum = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.museum_tv);
        assertEquals("故宫博物院", museum.getText().toString());
        museum.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a row puts the museum's name into the view as text.
        assertEquals("故宫博物院", hint.getText().toString());

        AnimationActivity result = shoot(camera, colour("aw2.png"));
        Backend.await(() -> "奔马图".equals(paintName(result)));
        assertEquals("gugong", backend.server.call("/app/artwork/detect").text("model_name"));
        // The chosen venue's model name goes with both the upload and the recognition request.
        assertEquals("gugong", backend.server.call("/ai/artwork/recog").text("model_name"));
    }

    // R2: once the venue list is shown, a keyword searched in the popup's box is sent again and the list
    // shows only the venues named by it.
    @Test
    public void aKeywordSearchedInTheVenuePopupIsSentAndNarrowsTheList() {
        ClassifierActivity camera = startCamera("3");
        camera.findViewById(R.id.model_name).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.mLocationRv);
        assertEquals(3, list.getAdapter().getItemCount());

        EditText keyword = popup.findViewById(R.id.cetKeyword);
        keyword.setText("南京");
        // The IME search action on the box sends the keyword, as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // The server recorded the keyword on the search request.
        assertEquals("南京", backend.server.call("/app/model/search").text(""));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals("南京博物院", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.museum_tv)).getText().toString());
    }

    @Test
    public void afterLoggingInFromTheCoverTheResultIsUncovered() {
        AnimationActivity result = shoot(startCamera("3"), colour("aw3.png"));
        Backend.await(() -> "田横五百士".equals(paintName(result)));
        View cover = result.findViewById(R.id.rlResultCover);
        // Logged out, a cover hides the result.
        assertEquals(View.VISIBLE, cover.getVisibility());
        result.findViewById(R.id.btnLogin).performClick();
        // The cover's login button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        page.pause().stop();
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        // With a saved sid, bringing the page back through restart, start and resume hides the
        // cover, the same order a return from LoginActivity drives.
        page.restart().start().resume();
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void theTreasureIsAnnouncedOnlyAtTheFirstScan() {
        AnimationActivity first = shoot(startCamera("3"), colour("aw8.png"));
        Backend.await(() -> "青花缠枝莲纹瓶".equals(paintName(first)));
        // The first scan of the work adds the TREASURE fragment.
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("TREASURE"));

        sleepPastTheShutterInterval();
        AnimationActivity second = shoot(startCamera("3"), colour("aw8.png"));
        Backend.await(() -> "青花缠枝莲纹瓶".equals(paintName(second)));
        // A second scan of the same work in the same test adds none.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("TREASURE"));
    }

    @Test
    public void denyingTheCameraClosesThePageWithTheNotice() {
        // Both permissions are denied, so the request the camera makes is answered with two
        // denials.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetectController.startDetect(caller, "auto", "", 1, "3");
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClassifierActivity camera = Robolectric.buildActivity(ClassifierActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        // The grant array matches the two requested permissions entry by entry.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        TextView notice = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // The page closes and a toast gives the detect_need_camera notice.
        assertEquals(camera.getString(R.string.detect_need_camera), notice.getText().toString());
    }

    /** The shutter drops a tap less than a wall-clock second after the last (IxnodorUtils.isIntervalPassed). */
    static void sleepPastTheShutterInterval() {
        try {
            // The interval is measured in wall-clock time, which the looper's virtual clock does
            // not advance, so a real 1100 ms sleep is needed.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // A short idle runs tasks queued during the sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
