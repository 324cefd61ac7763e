package ixnodor.com.cn.storyspeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import ixnodor.com.cn.H5.H5Router;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.user.MineFragment;
import ixnodor.com.cn.user.UserJobsTest;

/** S2 (a saved draft), S4 (title, script, paid switch, upload) and S5's edit entry. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    @Before
    @After
    public void loggedOut() {
        UserJobsTest.closeAll();
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        for (RecordStory draft : StoryStore.getInstance().loadAll()) StoryStore.getInstance().delete2(draft);
    }

    private static MainActivity mineOfAGuide(FakeBackend backend) {
        MainActivity main = UserJobsTest.openMine(backend);
        FakeBackend.await(() -> UserManager.getInstance().getGuider().getStory_count() != null);
        return main;
    }

    @Test
    public void editingAWorkUploadsItAsPaidAndReloadsMyWorks() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/story/interface/get_page_by_guide_user_create", "{\"status\":0,\"data\":{\"story_list\":["
                        + "{\"sid\":\"w-1\",\"title\":\"兰亭序\",\"content\":\"旧文稿\",\"audio_duration\":95,\"publish_state\":1}],"
                        + "\"page_info\":{\"page_num\":1,\"pages\":1,\"total\":1}}}")
                .reply("/app/story/interface/edit_by_guide_user", "{\"status\":0}");
        MainActivity main = mineOfAGuide(backend);
        main.findViewById(R.id.llWorks).performClick();
        FakeBackend.await(() -> main.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildCount() == 1);
        ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.tvEdit).performClick();
        FakeBackend.await(() -> main.findViewById(R.id.etStoryTitle) != null);

        EditText title = main.findViewById(R.id.etStoryTitle);
        assertEquals("兰亭序", title.getText().toString());
        assertEquals("旧文稿", ((EditText) main.findViewById(R.id.etStoryContent)).getText().toString());
        title.setText("兰亭序新讲");
        ((Switch) main.findViewById(R.id.swEdit)).setChecked(true);
        main.findViewById(R.id.btnUpload).performClick();
        FakeBackend.await(() -> backend.requests.stream().filter(r -> r.contains("get_page_by_guide_user_create")).count() == 2);

        String upload = URLDecoder.decode(backend.request("/app/story/interface/edit_by_guide_user"), StandardCharsets.UTF_8);
        for (String part : new String[]{"story_sid=w-1", "title=兰亭序新讲", "is_free=0", "audio_price=100", "audio_duration=95"}) {
            assertTrue(part + " in " + upload, upload.contains(part));
        }
        assertEquals("提交成功", LoginJobsTest.toastText());
        assertEquals(null, main.findViewById(R.id.etStoryTitle));
    }

    @Test
    public void aSavedDraftIsOfferedAndUploadedAsANewStory() throws IOException {
        FakeBackend backend = FakeBackend.install().reply("/app/story/interface/add_by_guide_user", "{\"status\":\"0\"}");
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "45.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[]{1, 2, 3});
        }
        RecordStory draft = new RecordStory();
        draft.setStory_name("清明上河图");
        draft.setArtwork_sid("a-7");
        draft.setPath(mp3.getPath());
        draft.setDuring(45);
        StoryStore.getInstance().save(draft);

        MainActivity main = mineOfAGuide(backend);
        BaseFragment mine = (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        H5Router.openStoryRecording(mine, "native/story/recording?sid=a-7&title=%E6%B8%85%E6%98%8E");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rvValue);
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("编辑上传", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeBackend.await(() -> main.findViewById(R.id.etStoryTitle) != null);
        assertEquals("清明上河图", ((EditText) main.findViewById(R.id.etStoryTitle)).getText().toString());
        ((EditText) main.findViewById(R.id.etStoryContent)).setText("一幅长卷");
        main.findViewById(R.id.btnUpload).performClick();
        FakeBackend.await(() -> StoryStore.getInstance().loadAll().isEmpty());

        String upload = backend.request("/app/story/interface/add_by_guide_user");
        for (String part : new String[]{"name=\"audio\"", "清明上河图", "一幅长卷", "a-7", "is_free", "audio_price"}) {
            assertTrue(part + " in " + upload, upload.contains(part));
        }
        assertEquals("提交成功", LoginJobsTest.toastText());
        assertEquals(Integer.valueOf(3), UserManager.getInstance().getGuider().getStory_count());
    }
}
