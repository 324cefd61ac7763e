// Stand-in for the banner library cn.ymex.widget.banner: a ViewPager of pages made by a
// CreateViewCallBack and filled by a BindViewCallBack from the list given to execute, with page taps
// reported to an OnClickBannerListener and dots that follow the pages.
package cn.ymex.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ViewPager filling the view and an IndicatorLayout of dots along its bottom. execute
 * installs a new adapter over the list, where a null list counts as empty, and then rebinds the
 * dots. Each page comes from the create callback, or is a bare FrameLayout when none is set. The
 * bind callback fills it, and its taps go to the click listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final IndicatorLayout indicator;
    private CreateViewCallBack createViewCallBack;
    private BindViewCallBack bindViewCallBack;
    private OnClickBannerListener onClickBannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private List data = new ArrayList();

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new IndicatorLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
    }

    /** The pager that shows the pages. */
    public ViewPager getPageView() {
        return viewPager;
    }

    public Banner createView(CreateViewCallBack callBack) {
        createViewCallBack = callBack;
        return this;
    }

    public Banner bindView(BindViewCallBack callBack) {
        bindViewCallBack = callBack;
        return this;
    }

    public Banner setOnClickBannerListener(OnClickBannerListener listener) {
        onClickBannerListener = listener;
        return this;
    }

    public Banner setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /** Replaces the page listener set before (one listener at a time). */
    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = listener;
        if (listener != null) viewPager.addOnPageChangeListener(listener);
        return this;
    }

    /** Shows one page per item of the list. */
    public Banner execute(List<?> list) {
        data = list == null ? new ArrayList() : list;
        viewPager.setAdapter(new BannerAdapter());
        indicator.bindViewPager(viewPager);
        return this;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createViewCallBack != null
                    ? createViewCallBack.createView(container.getContext(), container, position)
                    : new FrameLayout(container.getContext());
            Object item = data.get(position);
            if (bindViewCallBack != null) bindViewCallBack.bindView(view, item, position);
            view.setOnClickListener(v -> {
                if (onClickBannerListener != null) onClickBannerListener.onClickBanner(v, item, position);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
