package ixnodor.com.cn.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import ixnodor.com.cn.utils.DensityUtils;

/**
 * 设置scrollview的最大高度
 */

public class MaxScrollView extends ScrollView {
    /**
     * Kept for the Activity cast in onMeasure. The cast is only made when the context is an
     * Activity, so the height cap also applies to other contexts.
     */
    private Context context;

    public MaxScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Caps the height at 560dp by replacing the parent's height spec with AT_MOST. A smaller
     * limit from the parent is kept, so this view does not grow past a smaller parent. The display
     * metrics are read but never used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            DisplayMetrics metric = new DisplayMetrics();
            //记录到Metric中
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
            }
            //获取最大的高度
            int hMax = DensityUtils.dp2px(context, 560);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                hMax = Math.min(hMax, MeasureSpec.getSize(heightMeasureSpec));
            }
            //重置高度
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(hMax,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
