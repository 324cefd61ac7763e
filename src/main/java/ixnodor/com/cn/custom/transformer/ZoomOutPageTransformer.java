package ixnodor.com.cn.custom.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink towards 85 % and fade towards half opacity as they move one page away from the
 * centre; pages further off are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // position is the page's distance from the current page in page widths. Only pages within
        // one page of the centre are shown.
        if (position < -1 || position > 1) {
            // Only alpha is reset; scale and translation remain from the page's last visible
            // frame.
            page.setAlpha(0f);
            return;
        }
        // Scale falls from 1 at the centre to 0.85 at 0.15 pages away and stays there. For
        // example, position 0.1 gives 0.9.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
        // Pull the shrunk page back towards the centre so the gap to its neighbour stays small.
        if (position < 0) {
            // Example: a 1000 x 1600 page at scale 0.85 has margins 75 and 120, so it is shifted
            // by 75 − 60 = 15 px.
            page.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Maps scale 0.85..1 onto alpha 0.5..1. For example, scale 0.9 gives 0.5 + (0.05 / 0.15) ×
        // 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
