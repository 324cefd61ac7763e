/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page is added to the container
 * when the pager asks for it and removed when the pager drops it, and the view itself is the key
 * object matched in isViewFromObject.
 */
package ixnodor.com.cn.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager适配器：每一页就是列表里对应的那个View
 */
public class PagerViewsAdapter extends PagerAdapter {

    private List<View> views;

    public PagerViewsAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
