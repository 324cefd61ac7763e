package ixnodor.com.cn.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.gather.activity.GatherMainActivity;
import ixnodor.com.cn.utils.helper.VideoActivity;

/**
 * Miscellaneous jobs (jobs.md §1 M1): the full-screen video player, reached from the gather camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    // M1: on a phone with no video player app, the exhibit camera's video slot plays the exhibit's
    // video full screen in the app's own player; a tap pauses it and the next tap goes on.
    @Test
    public void gatherVideoPlaysInTheAppAndTapPausesAndResumes() {
        Application app = RuntimeEnvironment.getApplication();
        // With this set, starting an activity that no app declares throws. The intent must
        // therefore resolve to the app's own player.
        shadowOf(app).checkActivities(true);
        // The id 12 given here shows up at the start of the video file name checked below.
        Intent intent = new Intent(app, GatherMainActivity.class).putExtra("name", "故宫书画展").putExtra("id", 12);
        GatherMainActivity camera = Robolectric.buildActivity(GatherMainActivity.class, intent).setup().get();
        ((WheelView) camera.findViewById(R.id.mTypeWheel)).selectIndex(3);
        camera.findViewById(R.id.flGallery).performClick();
        // Null if the click started no activity.
        Intent player = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());

        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, player).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = activity.findViewById(R.id.video);
        ShadowVideoView shadow = shadowOf(video);
        // Matches the id 12, any digits, then the wheel index 3 picked above, then 0.
        assertTrue(shadow.getVideoURIString(), shadow.getVideoURIString().matches(".*/12_\\d+_3_0\\.mp4"));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Each click toggles between pause and start.
        video.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        video.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
