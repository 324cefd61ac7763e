package ixnodor.com.cn.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.helper.VideoActivity;

/**
 * Miscellaneous jobs (jobs.md §1 M1): the full-screen video player.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private static VideoActivity play(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", url);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // M1: the video plays full screen from its URL; a tap pauses it and the next tap goes on.
    @Test
    public void videoPlaysAndTapPausesAndResumes() {
        VideoView video = play("https://file.example/gather/9_501.mp4").findViewById(R.id.video);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("https://file.example/gather/9_501.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        video.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        video.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    // M1: without a URL an error dialog shows, and confirming it closes the player.
    @Test
    public void videoWithoutUrlShowsAnErrorAndCloses() {
        VideoActivity activity = play("");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
