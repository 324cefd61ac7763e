/*
 * Robolectric tests drive MainActivity against the server held by the Backend rule, log in as a
 * guide by sid, and check editing a work and uploading a saved draft by reading the server's story
 * store afterwards. The tests share the controller field and the UserManager and StoryStore
 * singletons, which loggedOut resets before and after each test. mineOfAGuide must run before any
 * navigation, and editPageOfAFreeWork builds on it to reach the edit page.
 */
package ixnodor.com.cn.storyspeaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.gson.JsonObject;

import ixnodor.com.cn.H5.H5Router;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.user.MineFragment;
import ixnodor.com.cn.user.UserJobsTest;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** S2 (a saved draft), S4 (title, script, paid switch, upload) and S5's edit entry, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    /**
     * The rule's server.store is what story() and the upload assertions read, so server-side
     * effects are checked directly, not through the UI.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Kept so loggedOut can tear the activity down and so the recreation test can rebuild the same
     * activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Runs on both sides of every test, so state left by one test cannot reach the next.
     */
    @Before
    @After
    public void loggedOut() {
        UserJobsTest.closeAll();
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        // Idling lets callbacks posted during destroy run before the login state is cleared under
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        // Every draft is deleted because aSavedDraftIsOfferedAndUploadedAsANewStory ends by
        // waiting for an empty draft store.
        for (RecordStory draft : StoryStore.getInstance().loadAll()) StoryStore.getInstance().delete2(draft);
    }

    /** The seed's lecturer (user 2) logged in as the app does once it holds his sid, on the Mine tab. */
    private MainActivity mineOfAGuide() {
        // Saving the sid starts the profile load; the nickname turns non-empty only once it
        // arrives, hence the wait.
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-2");
        Backend.await(() -> !UserManager.getInstance().getNickname().isEmpty());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tvTabMine).performClick();
        // Waiting for the guider's story count means the Mine tab has its data before callers
        // click on it.
        Backend.await(() -> UserManager.getInstance().getGuider() != null && UserManager.getInstance().getGuider().getStory_count() != null);
        return main;
    }

    /** A row of My works, the list laid out whole. */
    private static android.view.View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // A RecyclerView binds no rows until measured and laid out; width exactly 1080 and height
        // up to 8000 lets every row of the short list bind, and a position still unbound yields
        // null.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private JsonObject story(String field, String value) {
        // Looks up a story in the server's store by one field, e.g. story("sid", "st2").
        return backend.server.store.find("stories", field, value);
    }

    /** My works of a guide, then 编辑 on the free work st2 (newest first: st1, st3, st2, st4). */
    private MainActivity editPageOfAFreeWork() {
        MainActivity main = mineOfAGuide();
        main.findViewById(R.id.llWorks).performClick();
        // The list may not exist yet right after the click, so the wait checks for the view before
        // counting its four items.
        Backend.await(() -> main.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 4);
        // With the order st1, st3, st2, st4, adapter position 2 is the free work st2.
        row(main, 2).findViewById(R.id.tvEdit).performClick();
        Backend.await(() -> main.findViewById(R.id.etStoryTitle) != null);
        return main;
    }

    @Test
    public void editingAWorkUploadsItAsPaidAndReloadsMyWorks() {
        MainActivity main = editPageOfAFreeWork();

        EditText title = main.findViewById(R.id.etStoryTitle);
        assertEquals("徐悲鸿的马", title.getText().toString());
        assertEquals("奔马图作于1941年。", ((EditText) main.findViewById(R.id.etStoryContent)).getText().toString());
        title.setText("奔马图新讲");
        ((Switch) main.findViewById(R.id.swEdit)).setChecked(true);
        main.findViewById(R.id.btnUpload).performClick();
        // The edit page is taken to be closed once etStoryTitle can no longer be found, so both
        // the saved title and the closed page are awaited.
        Backend.await(() -> "奔马图新讲".equals(story("sid", "st2").get("title").getAsString())
                && main.findViewById(R.id.etStoryTitle) == null);

        JsonObject saved = story("sid", "st2");
        // Turning the paid switch on yields audio_is_free 0 and audio_price 100, while the
        // duration 45 is still expected on the saved work.
        assertEquals(0, saved.get("audio_is_free").getAsInt());
        assertEquals(100, saved.get("audio_price").getAsInt());
        assertEquals(45, saved.get("audio_duration").getAsInt());
        assertEquals("back to the audit", 1, saved.get("operation_apply_audit_state").getAsInt());
        assertEquals("提交成功", LoginJobsTest.toastText());
        // My works reloads: the edited work is the newest now.
        Backend.await(() -> main.findViewById(R.id.recyclerview) != null && row(main, 0) != null && "奔马图新讲".equals(
                ((android.widget.TextView) row(main, 0).findViewById(R.id.tvTitle)).getText().toString()));
    }

    @Test
    public void theEditPageRecreatedByTheSystemStillShowsTheWork() {
        editPageOfAFreeWork();
        // Recreation rebuilds the activity as after a configuration change; the edit page must
        // restore its fields without being opened again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity again = controller.get();
        assertEquals("徐悲鸿的马", ((EditText) again.findViewById(R.id.etStoryTitle)).getText().toString());
        assertEquals("奔马图作于1941年。", ((EditText) again.findViewById(R.id.etStoryContent)).getText().toString());
    }

    @Test
    public void aSavedDraftIsOfferedAndUploadedAsANewStory() throws IOException {
        // Three known bytes let the later check compare the uploaded file exactly.
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "45.mp3");
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[]{1, 2, 3});
        }
        RecordStory draft = new RecordStory();
        draft.setStory_name("墨梅图");
        draft.setArtwork_sid("aw5");
        draft.setPath(mp3.getPath());
        draft.setDuring(45);
        StoryStore.getInstance().save(draft);

        MainActivity main = mineOfAGuide();
        // The Mine fragment is a child fragment of whatever fragment fills flMainContainer, so it
        // is found by type among that fragment's children.
        BaseFragment mine = (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get();
        H5Router.openStoryRecording(mine, "native/story/recording?sid=aw5&title=%E5%A2%A8%E6%A2%85%E5%9B%BE");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rvValue);
        // Clicking the second choice of the latest dialog leads to the AlertDialog checked next.
        choices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("编辑上传", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> main.findViewById(R.id.etStoryTitle) != null);
        assertEquals("墨梅图", ((EditText) main.findViewById(R.id.etStoryTitle)).getText().toString());
        ((EditText) main.findViewById(R.id.etStoryContent)).setText("一枝墨梅");
        main.findViewById(R.id.btnUpload).performClick();
        // The upload counts as finished once the draft has left the store.
        Backend.await(() -> StoryStore.getInstance().loadAll().isEmpty());

        JsonObject added = story("content", "一枝墨梅");
        assertEquals("墨梅图", added.get("title").getAsString());
        assertEquals("aw5", added.get("artwork_sid").getAsString());
        assertEquals("g2", added.get("guide_sid").getAsString());
        String url = added.get("audio_url").getAsString();
        // Uploads are keyed by the part of the audio URL that starts at "/audio/", so the bytes
        // stored under that key must match the file written above.
        assertArrayEquals(new byte[]{1, 2, 3}, backend.server.store.uploads.get(url.substring(url.indexOf("/audio/"))));
        assertEquals("提交成功", LoginJobsTest.toastText());
        // The guider's story count after the upload is expected to be 5.
        assertEquals(Integer.valueOf(5), UserManager.getInstance().getGuider().getStory_count());
    }
}
