package ixnodor.com.cn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import ixnodor.com.cn.R;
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
     * Robolectric's paused main looper runs nothing posted to it until asked, so each step below
     * is followed by this before its results are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paintCardPosterShowsTheWorkAndItsQrCodeAndSavesAnImage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The card gets only these four fields; every other field of PaintResult keeps Gson's
        // default.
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
        // The QR image must be exactly 50 dp square at the activity's density; at a density of
        // 2.0, for example, that would be 100 px each way.
        int side = DensityUtils.dp2px(activity, 50);
        assertEquals(side, qr.getWidth());
        assertEquals(side, qr.getHeight());
        // Both pure black and pure white pixels must appear, so a blank or single-colour bitmap of
        // the right size still fails.
        boolean dark = false, light = false;
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                if (qr.getPixel(x, y) == Color.BLACK) dark = true;
                if (qr.getPixel(x, y) == Color.WHITE) light = true;
            }
        }
        assertTrue("the QR code is drawn", dark && light);

        // The shadow records every insert made through this resolver, so the one gallery entry
        // checked below is the one the download click makes.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        card.getDialog().findViewById(R.id.iv_down).performClick();
        idle();
        // shareBitmap is private, so it is read by reflection. It only has to be larger than the
        // QR code in both directions.
        Bitmap poster = ReflectionHelpers.getField(card, "shareBitmap");
        assertTrue(poster.getWidth() > side && poster.getHeight() > side);
        // Under Robolectric the gallery write stops at closing the file (the JVM keeps java.io closed),
        // so what can be checked is the gallery entry the poster goes to.
        assertEquals(1, resolver.getInsertStatements().size());
        android.content.ContentValues entry = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        String name = entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // The name holds a four, two and two digit group that changes with the day, so it is
        // matched by pattern rather than compared.
        assertTrue(name, name.matches("share_paint_\\d{4}_\\d{2}_\\d{2}\\.jpg"));
    }
}
