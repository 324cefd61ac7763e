/*
 * Robolectric tests for the share cards. The first test shows the painting card and the stamp card
 * on the main activity, and the share card of the stamp comparison page. It then checks that
 * recreating the host activity drops each card and leaves the activity resumed. The second test
 * shows the painting card and reads its texts and its QR bitmap. It then taps download and checks
 * the poster bitmap and the one gallery entry it is saved to. Every step is followed by idling the
 * main looper, so that posted dialog, fragment and click work has run before anything is asserted.
 */
package ixnodor.com.cn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseDialogFragment;
import ixnodor.com.cn.detector.activity.StampCompareActivity;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.utils.DensityUtils;

/**
 * X2 (the painting card poster: drawn and saved to the gallery). R9 (hotspots) is in detector/ResultJobsTest,
 * from the camera through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterAndPictureJobsTest {

    /**
     * Runs the tasks queued on the main looper that are due, so that dialog shows, fragment
     * transactions and click handlers finish before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void noCardShowing() {
        // A card left open by an earlier case would keep the next one from showing (one dialog at a time, a static flag).
        BaseDialogFragment.isShowing = false;
    }

    /** Recreates the activity showing a share card: the card is gone and the activity lives on. */
    private static void recreateClosesTheCard(ActivityController<? extends FragmentActivity> controller) {
        // The cast and getDialog() fail if no fragment was added under the tag
        // "ShareCardFragment", so this line also checks that the card was shown under that tag.
        assertTrue(((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ShareCardFragment")).getDialog().isShowing());
        controller.recreate();
        idle();
        // A null here means the fragment manager did not restore the card into the new activity
        // instance.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ShareCardFragment"));
        assertFalse(controller.get().isFinishing());
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
    }

    @Test
    public void shareCardsRecreatedByTheSystemCloseAndLeaveTheActivityAlive() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Gson fills only sid, title and artist_name. The other PaintResult fields keep their
        // defaults, which is enough for a card that only has to open.
        PaintResult paint = com.blankj.utilcode.util.GsonUtils.fromJson(
                "{\"sid\":\"a1\",\"title\":\"富春山居图\",\"artist_name\":\"黄公望\"}", PaintResult.class);
        new SharePaintCardFragment().show(main.get(), main.get().getSupportFragmentManager(), paint);
        idle();
        recreateClosesTheCard(main);

        Map<String, Object> stamp = new HashMap<>();
        stamp.put("img", "https://img.example/s1.jpg");
        stamp.put("share_url", "https://museum.example/stamp/s1");
        stamp.put("stamp", Map.of("印文", "乾隆御览之宝"));
        stamp.put("artist", Map.of("印主", "乾隆"));
        stamp.put("key", List.of("印文", "印主"));
        new ShareStampCardFragment().showCard(main.get(), main.get().getSupportFragmentManager(), stamp);
        idle();
        recreateClosesTheCard(main);

        // The stamp comparison's share button.
        Intent compare = new Intent(RuntimeEnvironment.getApplication(), StampCompareActivity.class)
                .putExtra("compare_img", "https://img.example/s1.jpg").putExtra("title", "乾隆御览之宝").putExtra("artist", "乾隆");
        ActivityController<StampCompareActivity> page = Robolectric.buildActivity(StampCompareActivity.class, compare).setup();
        idle();
        page.get().findViewById(110).performClick();
        idle();
        recreateClosesTheCard(page);
    }

    @Test
    public void paintCardPosterShowsTheWorkAndItsQrCodeAndSavesAnImage() {
        // Unlike the first test, this one keeps only the activity, because it never recreates it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // This time large_url is also set, so the card has the work's image address besides its
        // title and artist.
        PaintResult paint = com.blankj.utilcode.util.GsonUtils.fromJson(
                "{\"sid\":\"a1\",\"title\":\"富春山居图\",\"artist_name\":\"黄公望\",\"large_url\":\"https://img.example/a1.jpg\"}",
                PaintResult.class);
        SharePaintCardFragment card = new SharePaintCardFragment();
        card.show(activity, activity.getSupportFragmentManager(), paint);
        idle();
        View content = card.getDialog().findViewById(R.id.share_content);
        assertEquals("富春山居图", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("黄公望", ((TextView) content.findViewById(R.id.artist_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // dp2px converts 50 dp at the test screen's density, so the expected side in pixels
        // follows the density rather than a fixed number.
        int side = DensityUtils.dp2px(activity, 50);
        assertEquals(side, qr.getWidth());
        assertEquals(side, qr.getHeight());
        // Scans all side × side pixels. The QR passes only if it has at least one pure black and
        // one pure white pixel, so a blank bitmap of the right size fails.
        boolean dark = false, light = false;
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                if (qr.getPixel(x, y) == Color.BLACK) dark = true;
                if (qr.getPixel(x, y) == Color.WHITE) light = true;
            }
        }
        assertTrue("the QR code is drawn", dark && light);

        // The shadow is taken before the click, so the insert statements it records include the
        // one made by the save.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        card.getDialog().findViewById(R.id.iv_down).performClick();
        idle();
        // shareBitmap is a private field read by reflection. The check only requires the poster to
        // be wider and taller than the QR side.
        Bitmap poster = ReflectionHelpers.getField(card, "shareBitmap");
        assertTrue(poster.getWidth() > side && poster.getHeight() > side);
        // Under Robolectric the gallery write stops at closing the file (the JVM keeps java.io closed),
        // so what can be checked is the gallery entry the poster goes to.
        assertEquals(1, resolver.getInsertStatements().size());
        android.content.ContentValues entry = resolver.getInsertStatements().get(0).getContentValues();
        // The entry must go into the external images collection, as the first and only recorded
        // insert.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        String name = entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // The display name must be share_paint_, then groups of four, two and two digits joined by
        // underscores, then .jpg. The name is passed as the message so that a failure shows it.
        assertTrue(name, name.matches("share_paint_\\d{4}_\\d{2}_\\d{2}\\.jpg"));
    }
}
