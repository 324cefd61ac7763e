/*
 * The home banner's pages are prebuilt views paired by index with the IndexImage list. The adapter
 * adds and removes them from the pager and sends a tap to a web page through the root fragment.
 */
package ixnodor.com.cn.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.model.IndexImage;

import java.util.List;

/**
 * 首页全屏轮播图的适配器，点击有链接的图片打开对应的网页
 */
public class HomeBannerAdapter extends PagerAdapter {

    private HomeFragment fragment;
    private List<View> views;
    private List<IndexImage> images;
    private HomeNewsHelper header;

    public HomeBannerAdapter(HomeFragment fragment, List<View> views, List<IndexImage> images, HomeNewsHelper header) {
        this.fragment = fragment;
        this.views = views;
        this.images = images;
        this.header = header;
    }

    @Override
    public int getCount() {
        // The count comes from views alone, so images must hold at least as many entries or
        // instantiateItem fails.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        IndexImage image = images.get(position);
        // The listener is set again on every instantiation, replacing the previous one.
        page.setOnClickListener(v -> openLink(image));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openLink(IndexImage image) {
        // Images without a link ignore the tap.
        if (TextUtils.isEmpty(image.getLink_url())) {
            return;
        }
        // 离开首页时新闻滚动停止，回来时首页会再开始
        if (header != null) {
            header.stopNews();
        }
        fragment.getRootFragment().startFragment(GeneralWebFragment.newInstance(image.getLink_url()));
    }
}
