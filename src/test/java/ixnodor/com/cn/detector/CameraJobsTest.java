package ixnodor.com.cn.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.detector.activity.DetectController;
import ixnodor.com.cn.testing.FakeBackend;

/** R1 (camera, gallery input) and R2 (pick the museum / model) through ClassifierActivity. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    @Before
    public void giveTheDeviceACamera() {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        Context context = RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera2 sees one back camera of the LEGACY level, so the app uses Camera1 (LegacyCameraConnectionFragment).
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowChars = shadowOf(chars);
        shadowChars.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowChars.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadowChars.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new android.util.Size(640, 480)).build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Starts the camera as DetectController.startDetect does, and lets the preview run one frame. */
    private ClassifierActivity startCamera(String type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetectController.startDetect(caller, "auto", "", 1, type);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ClassifierActivity activity = Robolectric.buildActivity(ClassifierActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureView texture = activity.findViewById(R.id.texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        Camera camera = org.robolectric.util.ReflectionHelpers.getField(
                activity.getFragmentManager().findFragmentByTag("camera"), "camera");
        assertNotNull("the camera opens once the preview surface is there", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cameraOpensWithTheScanAndAGalleryPhotoOpensTheResult() {
        ClassifierActivity activity = startCamera("3");
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivScan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.model_name).getVisibility());

        // The album button opens the picker (request 23); the picked photo comes back as the gallery does.
        activity.findViewById(R.id.album).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23, picker.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));

        FakeBackend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AnimationActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals(12, result.requestCode);
        assertEquals(2, result.intent.getIntExtra("provide_method", -1));
        assertEquals("background", result.intent.getStringExtra("photo_type"));
        assertEquals("auto", result.intent.getStringExtra("model_id"));
        assertTrue(new java.io.File(result.intent.getStringExtra("file_path")).length() > 0);
    }

    @Test
    public void tappingTheModelNameSearchesMuseumsAndPickingOneSetsTheModel() {
        FakeBackend backend = FakeBackend.install().reply("/app/model/search",
                "{\"status\":0,\"data\":[{\"name\":\"故宫博物院\",\"model_id\":\"gugong\",\"checked\":false}]}");
        ClassifierActivity activity = startCamera("3");
        activity.findViewById(R.id.model_name).performClick();
        FakeBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertNotNull(backend.request("/app/model/search"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.mLocationRv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView museum = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.museum_tv);
        assertEquals("故宫博物院", museum.getText().toString());
        museum.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("故宫博物院", ((TextView) activity.findViewById(R.id.model_name)).getText().toString());
        assertFalse(popup.isShowing());
    }
}
