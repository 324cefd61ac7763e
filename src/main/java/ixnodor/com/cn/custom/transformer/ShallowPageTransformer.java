/*
 * Page transformer that shrinks and shifts pages by the distance of their centre from the pager's
 * visible centre, scaled by 0.1 over the pager width; the ViewPager comes from the first page's
 * parent.
 */
package ixnodor.com.cn.custom.transformer;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ShallowPageTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;
    private int offset = dpToPx(180);

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        //偏移的百分比
        float offsetPercentage = (page.getLeft() - viewPager.getScrollX()
                + (page.getMeasuredWidth() / 2) - (viewPager.getMeasuredWidth() / 2))
                * 0.1f / viewPager.getMeasuredWidth();

        // Example: a page one pager width to the right gives 0.1, scale 0.9 and an 18dp shift
        // left.
        float scale = 1 - Math.abs(offsetPercentage);
        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-offset * offsetPercentage);
        }
    }

    /**
     * Uses the system display metrics and truncates to whole pixels.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

}
