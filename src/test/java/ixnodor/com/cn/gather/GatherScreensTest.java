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
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.activity.GatherListActivity;
import ixnodor.com.cn.gather.activity.GatherMainActivity;
import ixnodor.com.cn.gather.activity.PublicGatherActivity;
import ixnodor.com.cn.model.ArtworkNoPicture;
import ixnodor.com.cn.testing.FakeBackend;

/**
 * The two gather cameras: the public one uploads the front and back of an artwork without a
 * picture (G1); the exhibit camera reads its start extras and hands the exhibition id to the list (G2).
 */
@RunWith(RobolectricTestRunner.class)
public class GatherScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** "相册", then the system picker answers with the file. */
    private static void pickFromGallery(Activity activity, View gallery, File picture) {
        gallery.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // G1: an artwork needing front and back; both picked from the gallery, the upload sends them
    // with the artwork's sid, says so, records the points and closes the camera.
    @Test
    public void publicGatherUploadsFrontAndBack() throws Exception {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/user/getinfo", "{\"status\":0,\"data\":{\"phone\":\"13800000000\"}}")
                .reply("/app/temp_object_image/add", "{\"status\":0,\"msg\":\"\"}")
                .reply("/account/user_operation/interface/add", "{\"status\":\"0\",\"data\":{\"value_type\":\"1\",\"value\":\"5\",\"value_str\":\"5\"}}");
        UserManager.getInstance().saveSid(app, "u-pub");
        FakeBackend.await(() -> "13800000000".equals(UserManager.getInstance().getPhone()));
        addBackCamera();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ArtworkNoPicture art = new ArtworkNoPicture();
        art.type = "1"; art.sid = "s1"; art.name = "清明上河图";
        Intent intent = new Intent(app, PublicGatherActivity.class).putExtra("artworknoPic", art);
        PublicGatherActivity a = Robolectric.buildActivity(PublicGatherActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cover = a.findViewById(R.id.cameraCoverView);
        View upload = viewWithText(cover, "上传");
        File front = new File(app.getCacheDir(), "front.jpg"), back = new File(app.getCacheDir(), "back.jpg");
        Files.write(front.toPath(), new byte[]{1});
        Files.write(back.toPath(), new byte[]{2});

        pickFromGallery(a, viewWithText(cover, "相册"), front);
        assertFalse(upload.isEnabled());
        pickFromGallery(a, viewWithText(cover, "相册"), back);
        assertTrue(upload.isEnabled());
        upload.performClick();
        FakeBackend.await(() -> backend.request("/account/user_operation/interface/add") != null);

        String request = backend.request("/app/temp_object_image/add");
        assertTrue(request, request.contains("name=\"main_img\"; filename=\"front.jpg\"")
                && request.contains("name=\"cat_img\"; filename=\"back.jpg\"") && request.contains("s1"));
        ArrayList<View> toast = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(toast, "清明上河图展品图上传成功", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, toast.size());
        assertTrue(backend.request("/account/user_operation/interface/add").contains("upload_picture"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
    }

    // G2: the exhibit camera shows the exhibition, opens on the type asked for, "next" opens the
    // list of that exhibition, close ends it.
    @Test
    public void gatherMain() {
        addBackCamera();
        Intent intent = new Intent(app, GatherMainActivity.class);
        intent.putExtra("name", "故宫展");
        intent.putExtra("id", 12);
        intent.putExtra("type", 2);
        GatherMainActivity a = Robolectric.buildActivity(GatherMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("故宫展", ((TextView) a.findViewById(R.id.tvExhiName)).getText().toString());
        WheelView wheel = a.findViewById(R.id.mTypeWheel);
        assertEquals("[标签0个, 主图0个, 多角度0个, 视频0个]", wheel.getItems().toString());
        assertEquals(2, wheel.getSelectedPosition());
        a.findViewById(R.id.flNext).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GatherListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("eid", 0));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.imageViewClose).performClick();
        assertTrue(a.isFinishing());
    }
}
