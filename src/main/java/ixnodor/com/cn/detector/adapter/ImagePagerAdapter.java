/*
 * Shows a list of ImageViews as pages of a ViewPager, one page per view. setupPager builds that
 * list with IxnodorUtils.createTypeIcons and installs the adapter. Each page key is the view
 * itself: instantiateItem adds the view to the container and returns it, isViewFromObject compares
 * by identity, and destroyItem removes it again. A null list gives zero pages.
 */
package ixnodor.com.cn.detector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.utils.IxnodorUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageView> images;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    public static void setupPager(Context context, ViewPager pager) {
        pager.setAdapter(new ImagePagerAdapter(IxnodorUtils.createTypeIcons(context)));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (images != null) {
            return images.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view goes in at index 0, and the same instance is returned as the page key that
        // isViewFromObject and destroyItem later receive.
        container.addView(images.get(position), 0);
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
