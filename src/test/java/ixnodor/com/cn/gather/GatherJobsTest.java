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
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.activity.GatherListActivity;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.services.UploadArtlotService;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The gathered exhibits after the camera: the list with its three tabs, the background upload
 * (G4) and its status bookkeeping in ARTLOT/PHOTO, the rejected tab fed by the audit (G3), and the
 * launch-time sync that drops the exhibits the audit accepted (H9).
 * Each test uses its own exhibit and artlot ids, as the app database outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GatherJobsTest {

    private static final String PHONE = "13800000000";
    private static final String UPLOAD = "/app/artlot_gather/interface/file_upload";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onMobileData() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FakeBackend login() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/user/getinfo", "{\"status\":0,\"data\":{\"phone\":\"" + PHONE + "\"}}");
        UserManager.getInstance().saveSid(app, "u-gather");
        FakeBackend.await(() -> PHONE.equals(UserManager.getInstance().getPhone()));
        return backend;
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

    private GatherListActivity openList(int exhibitId) {
        Intent intent = new Intent(app, GatherListActivity.class).putExtra("eid", exhibitId);
        GatherListActivity activity = Robolectric.buildActivity(GatherListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The toolbar's upload button, then "继续上传" in the mobile-data question; runs the service it starts. */
    private TextView upload(GatherListActivity activity, String exhibitId) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(found, "上传", View.FIND_VIEWS_WITH_TEXT);
        TextView button = (TextView) found.get(0);
        assertNotNull(button);
        button.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(exhibitId, service.getStringExtra("eid"));
        Robolectric.buildService(UploadArtlotService.class, service).create().startCommand(0, 1);
        return button;
    }

    // G3 + G4: the list counts the exhibit to upload; the upload sends its photo with the user's
    // data, marks photo and artlot uploaded, deletes the local file, shows "1/1" on the button and
    // moves the exhibit from the first tab to the second.
    @Test
    public void uploadSendsThePhotoAndMovesTheExhibitToUploaded() throws Exception {
        FakeBackend backend = login().reply(UPLOAD,
                "{\"status\":0,\"data\":{\"source_file_name\":\"31_3101_1_1.jpg7\",\"file_size\":\"3\"}}");
        artlot(3101, 31, 0);
        String url = photo(3101, 31, 1, 1, 0);
        GatherListActivity list = openList(31);
        FakeBackend.await(() -> "未上传 1".equals(text(list, R.id.rb1)) && "已上传 0".equals(text(list, R.id.rb2)));

        TextView button = upload(list, "31");
        FakeBackend.await(() -> "1/1".equals(button.getText().toString()));

        String request = backend.request(UPLOAD);
        assertTrue(request, request.contains("filename=\"" + url + "\""));
        assertTrue(request.contains(PHONE) && request.contains("u-gather") && request.contains("V3"));
        assertEquals(-1, photoStatus(3101, 1, 1));
        assertEquals(-1, (int) ArtDatabase.getInstance().getArtlotById(3101L).getStatus());
        assertFalse(ImageUtils.getImageFile(url).exists());
        assertEquals("未上传 0", text(list, R.id.rb1));
        assertEquals("已上传 1", text(list, R.id.rb2));
        stopPolling();
    }

    // G4 rules: of a re-shot exhibit (-3) only the re-shot photos go; photos already uploaded (-1)
    // and a video under 14 s stay home; a reply with a failed status marks nothing and keeps the files.
    @Test
    public void uploadSendsOnlyWhatIsDueAndKeepsWhatTheServerRefused() throws Exception {
        FakeBackend backend = login().reply(UPLOAD, "{\"status\":1,\"msg\":\"文件错误\"}");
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
        FakeBackend.await(() -> finished(reshot) && finished(fresh));

        List<String> sent = new ArrayList<>();
        synchronized (backend.requests) {
            for (String r : backend.requests) {
                if (r.startsWith(UPLOAD)) sent.add(r.split("filename=\"", 2)[1].split("\"", 2)[0]);
            }
        }
        sent.sort(null);
        assertEquals("[" + reshot + ", " + fresh + "]", sent.toString());
        assertEquals(-3, photoStatus(3201, 1, 1));
        assertEquals(0, photoStatus(3202, 1, 1));
        assertEquals(0, (int) ArtDatabase.getInstance().getArtlotById(3202L).getStatus());
        assertTrue(ImageUtils.getImageFile(fresh).exists());
        stopPolling();
    }

    /** The service stops its progress broadcasts 4 s after the last upload ended. */
    private static void stopPolling() {
        FakeBackend.await(() -> !UploadArtlotService.isUploading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static boolean finished(String url) {
        com.lzy.okserver.upload.UploadTask<?> task = OkUpload.getInstance().getTask("taskTag_" + url);
        return task != null && task.progress.status == Progress.FINISH;
    }

    // G3: the rejected tab asks the audit for the exhibit and merges it into the database: a wholly
    // rejected exhibit unknown here is added as rejected ("无效展品"), a rejected photo of a local
    // exhibit gets its reason (file names matched whatever their case), and the tab counts both.
    @Test
    public void rejectedTabMergesTheAuditIntoTheDatabase() throws Exception {
        long now = System.currentTimeMillis();
        FakeBackend backend = login().reply("/get_file_failure_to_pass_audit", "{\"status\":0,"
                + "\"data\":[{\"source_file_name\":\"41_4102_1_1.JPG\",\"manager_operation_note\":\"模糊\","
                + "\"manager_operation_time\":" + now + "}],"
                + "\"data1\":[{\"exhibit_id\":\"41\",\"artlot_code\":4101,\"user_phone\":\"" + PHONE + "\","
                + "\"whole_rejected\":\"1\",\"files\":[{\"url\":\"https://img.example/41_4101_1_1.jpg\","
                + "\"source_file_name\":\"41_4101_1_1.jpg\"}]},"
                + "{\"exhibit_id\":\"41\",\"artlot_code\":4102,\"user_phone\":\"" + PHONE + "\",\"whole_rejected\":\"\","
                + "\"files\":[{\"url\":\"https://img.example/41_4102_1_1.JPG\",\"source_file_name\":\"41_4102_1_1.JPG\"}]}]}");
        artlot(4102, 41, 0);
        photo(4102, 41, 1, 1, 0);
        photo(4102, 41, 0, 1, 0);

        GatherListActivity list = openList(41);
        FakeBackend.await(() -> "已驳回 2".equals(text(list, R.id.rb3)));

        String request = backend.request("/get_file_failure_to_pass_audit");
        assertTrue(request, request.contains("exhibit_id=41") && request.contains("version=V3") && request.contains(PHONE));
        Artlot whole = ArtDatabase.getInstance().getArtlotById(4101L);
        assertEquals(-2, (int) whole.getStatus());
        assertEquals("无效展品", whole.getRejectReason());
        assertEquals(-1, photoStatus(4101, 1, 1));
        Artlot partly = ArtDatabase.getInstance().getArtlotById(4102L);
        assertEquals(-2, (int) partly.getStatus());
        assertEquals("主图模糊\n", partly.getRejectReason());
        assertEquals(-2, photoStatus(4102, 1, 1));
        assertEquals(0, photoStatus(4102, 0, 1));
        FakeBackend.await(() -> "未上传 0".equals(text(list, R.id.rb1)));
    }

    // H9: at launch every exhibit in the database is checked with the audit; the exhibits it accepted
    // are deleted with all their photos and files (here more than one page of 50), the others stay.
    @Test
    public void auditSyncDeletesTheAcceptedExhibitsWithAllTheirPhotos() throws Exception {
        FakeBackend backend = login().reply("/get_artlot_success_to_pass_audit",
                "{\"status\":0,\"data\":[{\"app_artlot_gather_code\":6101}]}");
        artlot(6101, 61, -1);
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= 60; i++) urls.add(photo(6101, 61, 2, i, -1));
        artlot(6102, 61, -1);
        String kept = photo(6102, 61, 1, 1, -1);

        IxnodorUtils.startSyncGatherCodes();
        FakeBackend.await(() -> ArtDatabase.getInstance().getArtlotById(6101L) == null);

        String request = backend.request("/get_artlot_success_to_pass_audit");
        assertTrue(request, request.contains("version=V2") && request.contains("uid=u-gather"));
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("exhibit_id=61")));
        for (int i = 1; i <= 60; i++) {
            assertNull("photo " + i, ArtDatabase.getInstance().getPhoto(6101, 2, i));
            assertFalse(new File(ImageUtils.getImageFile(urls.get(i - 1)).getPath()).exists());
        }
        assertNotNull(ArtDatabase.getInstance().getArtlotById(6102L));
        assertEquals(-1, photoStatus(6102, 1, 1));
        assertTrue(ImageUtils.getImageFile(kept).exists());
    }

    // G3 status rules after a photo is re-shot or cropped (IxnodorUtils.updateArtlotStatus): a
    // rejected exhibit whose photos are all re-shot (-3) or uploaded (-1) is ready again (-3); an
    // exhibit with main image, tag and video becomes complete (type 1) with its photo count as
    // status, its single video moving from index 0 to 1; one with every photo uploaded is uploaded.
    @Test
    public void statusRulesAfterReshooting() throws Exception {
        artlot(5101, 51, -2);
        photo(5101, 51, 1, 1, -3);
        photo(5101, 51, 0, 1, -1);
        artlot(5102, 51, 0);
        photo(5102, 51, 1, 1, 0);
        photo(5102, 51, 0, 1, 0);
        photo(5102, 51, 3, 0, 0);
        artlot(5103, 51, 0);
        photo(5103, 51, 1, 1, -1);
        List<Artlot> artlots = new ArrayList<>();
        for (long id = 5101; id <= 5103; id++) artlots.add(ArtDatabase.getInstance().getArtlotById(id));

        IxnodorUtils.updateArtlotStatus(artlots);

        assertEquals(-3, (int) ArtDatabase.getInstance().getArtlotById(5101L).getStatus());
        Artlot complete = ArtDatabase.getInstance().getArtlotById(5102L);
        assertEquals(3, (int) complete.getStatus());
        assertEquals(1, (int) complete.getType());
        assertNull(ArtDatabase.getInstance().getPhoto(5102, 3, 0));
        assertNotNull(ArtDatabase.getInstance().getPhoto(5102, 3, 1));
        assertEquals(-1, (int) ArtDatabase.getInstance().getArtlotById(5103L).getStatus());
    }
}
