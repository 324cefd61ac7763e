package ixnodor.com.cn.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.activity.GatherListActivity;
import ixnodor.com.cn.gather.activity.GatherMainActivity;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.services.UploadArtlotService;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Exhibit gathering against the backend stand-in: the exhibit camera opened by a web page (G2), the
 * gathered list with its tabs (G3), the background upload (G4), the audit's rejections in the list and
 * the launch-time sync that drops what the audit passed (H9). The seed user 1 is logged in.
 * Each test uses its own exhibit and artlot ids, as the app database outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GatherJobsTest {

    @Rule public final Backend backend = new Backend();
    private static final String PHONE = "13800000001";
    private static final String UPLOAD = "/app/artlot_gather/interface/file_upload";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loginOnMobileData() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        UserManager.getInstance().saveSid(app, "seed-user-1");
        Backend.await(() -> PHONE.equals(UserManager.getInstance().getPhone()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void artlot(long id, int exhibitId, int status) {
        ArtDatabase.getInstance().insertArtlot(new Artlot(id, "展品" + id, 1, exhibitId, "展览" + exhibitId,
                status, "", new Date(), new Date(), PHONE));
    }

    /** A photo as the camera leaves it: its file in the gather folder under its url. */
    private static String photo(long artlotId, int exhibitId, int type, int index, int status) throws Exception {
        String url = ImageUtils.buildPhotoPath(exhibitId, artlotId, type, index);
        Files.write(ImageUtils.getImageFile(url).toPath(), new byte[]{1, 2, 3});
        ArtDatabase.getInstance().insertPhoto(new Photo(null, status, url, artlotId, type, index, "",
                new Date(1000), new Date(1000)));
        return url;
    }

    private static int photoStatus(long artlotId, int type, int index) {
        return ArtDatabase.getInstance().getPhoto(artlotId, type, index).getStatus();
    }

    private static String text(GatherListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private GatherListActivity openList(Intent intent) {
        GatherListActivity activity = Robolectric.buildActivity(GatherListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private GatherListActivity openList(int exhibitId) {
        return openList(new Intent(app, GatherListActivity.class).putExtra("eid", exhibitId));
    }

    /** The toolbar's upload button, then "继续上传" in the mobile-data question; runs the service it starts. */
    private TextView upload(GatherListActivity activity, String exhibitId) throws InterruptedException {
        Thread.sleep(1000); // the app takes one tap a second (IxnodorUtils.isIntervalPassed), as a person gives
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(found, "上传", View.FIND_VIEWS_WITH_TEXT);
        TextView button = (TextView) found.get(0);
        button.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(exhibitId, service.getStringExtra("eid"));
        Robolectric.buildService(UploadArtlotService.class, service).create().startCommand(0, 1);
        return button;
    }

    /** The service stops its progress broadcasts 4 s after the last upload ended. */
    private static void stopPolling() {
        Backend.await(() -> !UploadArtlotService.isUploading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The uploads the server keeps for the exhibit: file name to state. */
    private List<String> uploads(String exhibitId) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : backend.server.gather.uploads) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("exhibit_id").getAsString().equals(exhibitId)) {
                out.add(u.get("source_file_name").getAsString() + " " + u.get("state").getAsString() + " " + u.get("user_id").getAsString());
            }
        }
        out.sort(null);
        return out;
    }

    /** The shutter, and the camera handing over its JPEG. */
    private static void shoot(GatherMainActivity camera, byte[] jpeg) throws Exception {
        camera.findViewById(R.id.btnTake).performClick();
        Field open = GatherMainActivity.class.getDeclaredField("camera");
        open.setAccessible(true);
        Camera device = (Camera) open.get(camera);
        Field callback = Camera.class.getDeclaredField("mJpegCallback");
        callback.setAccessible(true);
        ((Camera.PictureCallback) callback.get(device)).onPictureTaken(jpeg, device);
        idle();
    }

    // G2 -> G4, H9: a web page opens the exhibit camera; a label, a main image and eight angles are
    // shot; "next" lists the exhibit to upload; the upload sends every file for the logged-in user,
    // who waits for the audit; once the auditor passes the exhibit, the launch-time sync drops it here.
    @Test
    public void exhibitShotInTheCameraIsUploadedAndDroppedOnceAuditPassed() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        Intent web = new Intent(app, GeneralWebActivity.class).putExtra("url", UrlBuilder.getExhibitionListUrl());
        GeneralWebActivity page = Robolectric.buildActivity(GeneralWebActivity.class, web).setup().get();
        idle();
        Field webView = ixnodor.com.cn.H5.BaseWebFragment.class.getDeclaredField("webView");
        webView.setAccessible(true);
        Object bridge = shadowOf((android.webkit.WebView) webView.get(page.getSupportFragmentManager()
                .findFragmentById(R.id.flContainer))).getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "showGather", "{\"data\":{\"name\":\"故宫书画展\",\"id\":12}}");
        idle();
        GatherMainActivity camera = Robolectric.buildActivity(GatherMainActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("故宫书画展", ((TextView) camera.findViewById(R.id.tvExhiName)).getText().toString());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        WheelView wheel = camera.findViewById(R.id.mTypeWheel);
        shoot(camera, jpeg.toByteArray());
        wheel.selectIndex(1);
        shoot(camera, jpeg.toByteArray());
        wheel.selectIndex(2);
        for (int i = 0; i < 8; i++) shoot(camera, jpeg.toByteArray());
        assertEquals("[标签1个, 主图1个, 多角度8个, 视频0个]", wheel.getItems().toString());
        camera.findViewById(R.id.flNext).performClick();
        GatherListActivity list = openList(shadowOf(camera).getNextStartedActivity());
        Backend.await(() -> "未上传 1".equals(text(list, R.id.rb1)));

        TextView button = upload(list, "12");
        Backend.await(() -> "1/1".equals(button.getText().toString()));
        stopPolling();
        List<String> sent = uploads("12");
        assertEquals(10, sent.size());
        long artlotId = Long.parseLong(sent.get(0).split("_")[1]);
        assertTrue(sent.toString(), sent.get(0).matches("12_\\d+_0_1\\.jpg waiting 1"));
        assertTrue(sent.get(1).matches("12_\\d+_1_1\\.jpg waiting 1"));
        assertEquals("已上传 1", text(list, R.id.rb2));
        assertFalse(ImageUtils.getImageFile(12, artlotId, 1, 1).exists());

        backend.server.gather.pass(artlotId);
        IxnodorUtils.startSyncGatherCodes();
        Backend.await(() -> ArtDatabase.getInstance().getArtlotById(artlotId) == null);
        assertNull(ArtDatabase.getInstance().getPhoto(artlotId, 2, 8));
    }

    // G2: once the surface is there, the camera is given a preview and a picture size from its supported
    // lists, not the surface's size (a device refuses every parameter when one size is not supported).
    // Robolectric's camera supports previews 320x240, 640x480 and pictures 320x240, 640x480, 800x600.
    @Test
    public void cameraIsGivenSupportedPreviewAndPictureSizes() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        GatherMainActivity camera = Robolectric.buildActivity(GatherMainActivity.class, new Intent(app, GatherMainActivity.class)
                .putExtra("name", "故宫书画展").putExtra("id", 33)).setup().get();
        idle();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);

        Field open = GatherMainActivity.class.getDeclaredField("camera");
        open.setAccessible(true);
        Camera.Parameters applied = ((Camera) open.get(camera)).getParameters();
        assertTrue("preview " + applied.get("preview-size") + " not in " + applied.get("preview-size-values"),
                applied.getSupportedPreviewSizes().contains(applied.getPreviewSize()));
        assertTrue("picture " + applied.get("picture-size") + " not in " + applied.get("picture-size-values"),
                applied.getSupportedPictureSizes().contains(applied.getPictureSize()));
    }

    // G3: what the auditor rejected shows in the rejected tab: a photo with its note as the exhibit's
    // reason, and a whole exhibit as "无效展品"; the exhibit with no rejection stays uploaded.
    @Test
    public void rejectedTabShowsWhatTheAuditorRejected() throws Exception {
        artlot(3101, 31, 0);
        photo(3101, 31, 1, 1, 0);
        photo(3101, 31, 0, 1, 0);
        artlot(3102, 31, 0);
        photo(3102, 31, 1, 1, 0);
        artlot(3103, 31, 0);
        photo(3103, 31, 1, 1, 0);
        upload(openList(31), "31");
        Backend.await(() -> uploads("31").size() == 4);
        stopPolling();

        backend.server.gather.reject("31_3101_1_1.jpg", "模糊");
        backend.server.gather.rejectWhole(3102, "无效");
        GatherListActivity list = openList(31);
        // the two tabs' counts come from two lists that load one after the other
        Backend.await(() -> "已驳回 2".equals(text(list, R.id.rb3)) && "已上传 1".equals(text(list, R.id.rb2)));

        Artlot partly = ArtDatabase.getInstance().getArtlotById(3101L);
        assertEquals(-2, (int) partly.getStatus());
        assertEquals("主图模糊\n", partly.getRejectReason());
        assertEquals(-2, photoStatus(3101, 1, 1));
        assertEquals(-1, photoStatus(3101, 0, 1));
        assertEquals("无效展品", ArtDatabase.getInstance().getArtlotById(3102L).getRejectReason());
        assertEquals(-1, (int) ArtDatabase.getInstance().getArtlotById(3103L).getStatus());
    }

    // G4 rules: of a re-shot exhibit (-3) only the re-shot photos go; photos already uploaded (-1)
    // and a video under 14 s stay home; the server refuses an exhibition it does not know, and then
    // nothing is marked and the files stay.
    @Test
    public void uploadSendsOnlyWhatIsDueAndKeepsWhatTheServerRefused() throws Exception {
        artlot(3201, 32, -3);
        String reshot = photo(3201, 32, 1, 1, -3);
        photo(3201, 32, 2, 1, 0);
        artlot(3202, 32, 0);
        String fresh = photo(3202, 32, 1, 1, 0);
        photo(3202, 32, 0, 1, -1);
        String video = photo(3202, 32, 3, 1, 0);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ImageUtils.getImageFile(video).getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        upload(openList(32), "32");
        Backend.await(() -> finished(reshot) && finished(fresh));
        stopPolling();

        List<String> sent = new ArrayList<>();
        synchronized (backend.server.calls) {
            backend.server.calls.stream().filter(c -> c.path.equals(UPLOAD))
                    .forEach(c -> sent.add(c.files.get("artlot_file").fileName));
        }
        sent.sort(null);
        assertEquals("[" + reshot + ", " + fresh + "]", sent.toString());
        assertTrue(uploads("32").isEmpty());
        assertEquals(-3, photoStatus(3201, 1, 1));
        assertEquals(0, photoStatus(3202, 1, 1));
        assertEquals(0, (int) ArtDatabase.getInstance().getArtlotById(3202L).getStatus());
        assertTrue(ImageUtils.getImageFile(fresh).exists());
    }

    private static boolean finished(String url) {
        com.lzy.okserver.upload.UploadTask<?> task = OkUpload.getInstance().getTask("taskTag_" + url);
        return task != null && task.progress.status == Progress.FINISH;
    }
}
