/*
 * Pager title that, besides the color transition from its parent class, scales between minScale
 * and full size as the pager scrolls.
 */
package ixnodor.com.cn.custom.order;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
        super.onEnter(index, totalCount, percent, leftToRight);
        // Grows linearly from minScale at percent 0 to 1 at percent 1; with 0.75 and percent 0.5
        // the scale is 0.875.
        setScaleX(this.minScale + (1.0F - this.minScale) * percent);
        setScaleY(this.minScale + (1.0F - this.minScale) * percent);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
        super.onLeave(index, totalCount, percent, leftToRight);
        // Mirror of onEnter, shrinking from 1 to minScale; percent 0.5 also gives 0.875.
        setScaleX(1.0F + percent * (this.minScale - 1.0F));
        setScaleY(1.0F + percent * (this.minScale - 1.0F));
    }

    public float getMinScale() {
        return this.minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
