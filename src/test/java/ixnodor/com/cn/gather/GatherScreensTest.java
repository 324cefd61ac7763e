package ixnodor.com.cn.gather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.activity.PublicGatherActivity;
import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.testing.Backend;

/**
 * The public gather camera (G1), opened by a web page's link, uploads the front and back of an artwork
 * without a picture to the backend stand-in. (The exhibit camera, G2, is in GatherJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class GatherScreensTest {

    /**
     * Wrapped around each test as a JUnit rule; its server records uploads in result.tempImages
     * and every call by path.
     */
    @Rule public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers one back-facing camera at id 0, orientation 90, before the camera screen opens.
     */
    private void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Returns the first view whose text contains the given text; found.get(0) throws if none
     * matches, which fails the test.
     */
    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** "相册", then the system picker answers with the file. */
    private static void pickFromGallery(Activity activity, View gallery, File picture) {
        // The click starts the system picker for a result with request code 23; receiveResult then
        // answers with RESULT_OK and the file's uri, and the idle runs the activity's handling.
        gallery.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // G1: a web page's link opens the camera for an artwork needing front and back; both picked from
    // the gallery, the upload sends them with the artwork's sid, says so, records the points and closes.
    @Test
    public void publicGatherUploadsFrontAndBack() throws Exception {
        UserManager.getInstance().saveSid(app, "seed-user-1");
        // Saving the sid makes the app fetch the user; the phone of seed user 1 appearing shows
        // that fetch has completed.
        Backend.await(() -> "13800000001".equals(UserManager.getInstance().getPhone()));
        addBackCamera();
        // Read permission is granted so the gallery pick is not blocked by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent web = new Intent(app, GeneralWebActivity.class).putExtra("url", UrlBuilder.getExhibitionListUrl());
        GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The web view is a private field of BaseWebFragment, read by reflection to reach the
        // interface registered as "_dsbridge".
        Field webView = BaseWebFragment.class.getDeclaredField("webView");
        webView.setAccessible(true);
        Object bridge = shadowOf((WebView) webView.get(page.getSupportFragmentManager().findFragmentById(R.id.flContainer)))
                .getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Calls the bridge as the page's script would; the link carries the artwork's sid, name
        // and type.
        call.invoke(bridge, "showWebPage",
                "{\"data\":\"app://native/gather/camera?sid=aw8&name=青花缠枝莲纹瓶&type=1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        PublicGatherActivity a = Robolectric.buildActivity(PublicGatherActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cover = a.findViewById(R.id.cameraCoverView);
        View upload = viewWithText(cover, "上传");
        // Two files with different one-byte contents, so front and back stay distinguishable by
        // name on the server.
        File front = new File(app.getCacheDir(), "front.jpg"), back = new File(app.getCacheDir(), "back.jpg");
        Files.write(front.toPath(), new byte[]{1});
        Files.write(back.toPath(), new byte[]{2});

        pickFromGallery(a, viewWithText(cover, "相册"), front);
        // With only the front picked the upload stays disabled; the second pick enables it.
        assertFalse(upload.isEnabled());
        pickFromGallery(a, viewWithText(cover, "相册"), back);
        assertTrue(upload.isEnabled());
        upload.performClick();
        // The points call is awaited as the sign that the upload has gone through.
        Backend.await(() -> backend.server.call("/account/user_operation/interface/add") != null);

        // The record pairs the sid and type from the link with the two picked file names, front as
        // main_img and back as cat_img.
        assertEquals("{\"object_sid\":\"aw8\",\"object_type\":\"1\",\"main_img\":\"front.jpg\",\"cat_img\":\"back.jpg\"}",
                backend.server.result.tempImages.get(0).toString());
        ArrayList<View> toast = new ArrayList<>();
        // The toast's text is built from the artwork name in the link.
        ShadowToast.getLatestToast().getView().findViewsWithText(toast, "青花缠枝莲纹瓶展品图上传成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, toast.size());
        assertEquals("upload_picture", backend.server.call("/account/user_operation/interface/add").param("operation_type"));
        // The activity closes itself within three seconds of the upload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
    }
}
