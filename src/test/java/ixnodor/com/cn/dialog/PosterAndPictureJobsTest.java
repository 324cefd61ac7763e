package ixnodor.com.cn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import ixnodor.com.cn.R;
import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.detector.fragment.AllContainsPaintFragment;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.utils.DensityUtils;

/**
 * X2 (the painting card poster: drawn and saved to the gallery) and R9 (result pictures full screen,
 * a tapped hotspot lists the works containing that object).
 */
@RunWith(RobolectricTestRunner.class)
public class PosterAndPictureJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paintCardPosterShowsTheWorkAndItsQrCodeAndSavesAnImage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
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
        int side = DensityUtils.dp2px(activity, 50);
        assertEquals(side, qr.getWidth());
        assertEquals(side, qr.getHeight());
        boolean dark = false, light = false;
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                if (qr.getPixel(x, y) == Color.BLACK) dark = true;
                if (qr.getPixel(x, y) == Color.WHITE) light = true;
            }
        }
        assertTrue("the QR code is drawn", dark && light);

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        card.getDialog().findViewById(R.id.iv_down).performClick();
        idle();
        Bitmap poster = ReflectionHelpers.getField(card, "shareBitmap");
        assertTrue(poster.getWidth() > side && poster.getHeight() > side);
        // Under Robolectric the gallery write stops at closing the file (the JVM keeps java.io closed),
        // so what can be checked is the gallery entry the poster goes to.
        assertEquals(1, resolver.getInsertStatements().size());
        android.content.ContentValues entry = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        String name = entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name, name.matches("share_paint_\\d{4}_\\d{2}_\\d{2}\\.jpg"));
    }

    @Test
    public void tappingAHotspotListsTheWorksContainingThatObject() {
        FakeBackend backend = FakeBackend.install().reply("/app/paint/contains_object", "{\"status\":0,\"data\":["
                + "{\"sid\":\"p1\",\"paint_sid\":\"w1\",\"name\":\"秋山图\",\"type\":\"国画\",\"width\":\"600\",\"height\":\"800\",\"small_url\":\"https://img.example/p1.jpg\"},"
                + "{\"sid\":\"p2\",\"paint_sid\":\"w2\",\"name\":\"麦田\",\"type\":\"油画\",\"width\":\"800\",\"height\":\"600\",\"small_url\":\"https://img.example/p2.jpg\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewBigPictureActivity.class)
                .putExtra("type", 2).putExtra("index2", 0)
                .putExtra("data2", "[{\"sid\":\"a1\",\"title\":\"富春山居图\",\"large_url\":\"https://img.example/a1.jpg\","
                        + "\"objects\":[{\"x1\":0,\"x2\":0.2,\"y1\":0,\"y2\":0.2,\"anchor_x\":0,\"anchor_y\":0,\"type\":\"mountain\"}]}]");
        ViewBigPictureActivity activity = Robolectric.buildActivity(ViewBigPictureActivity.class, intent).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.mBigViewPager);
        View page = pager.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        FakeBackend.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mResultContainer) != null);
        String request = backend.request("/app/paint/contains_object");
        assertTrue(request, request.contains("type=mountain") && request.contains("artwork_id=a1"));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mResultContainer);
        assertTrue(shown instanceof AllContainsPaintFragment);
        RecyclerView list = shown.getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mDragView).getVisibility());

        activity.findViewById(R.id.rbOilPaint).performClick();
        idle();
        RecyclerView oil = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.list) != null && f != shown)
                .findFirst().get().getView().findViewById(R.id.list);
        assertEquals(1, oil.getAdapter().getItemCount());
        oil.measure(0, 0);
        oil.layout(0, 0, 1080, 2000);
        oil.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(GeneralWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/app/paint/paintDetail?paintId=w2"));
    }
}
