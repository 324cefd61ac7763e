/*
 * Shows a news screen with a tab strip and a pager of web pages, one tab and one page per channel
 * from ApiClient.loadNewChannels. onCreateView inflates the layout, sets up the toolbar, looks up
 * the pager and indicator, then asks for the channel list. The list arrives in setupPages, which
 * builds the indicator first and then the pages. Both are built from the same list in the same
 * order, so tab i and page i always belong to result.get(i). A tab click moves the pager, and
 * ViewPagerHelper keeps the tab in step when the user swipes.
 */
package ixnodor.com.cn.home.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.adpater.CultureFragmentAdapter;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.model.NewChannel;
import ixnodor.com.cn.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class NewsFragment extends BaseToolbarFragment {

    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance.
     */
    protected View rootView;

    private ViewPager contentPager;
    private MagicIndicator tabIndicator;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls reuse the same view tree, but the toolbar
        // setup, view lookup and channel request below still run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news, container, false);
        }
        setupToolbar();
        // Must run before loadChannels, because setupPages and setupIndicator use contentPager and
        // tabIndicator.
        bindViews();
        loadChannels();
        return rootView;
    }

    private void loadChannels() {
        // setupPages is the callback and receives the channel list.
        ApiClient.loadNewChannels(this::setupPages);
    }

    /**
     * With three channels this yields three tabs and three web pages, each at the same index as
     * its channel. An empty list gives no tabs and an adapter with no pages.
     */
    private void setupPages(List<NewChannel> result) {
        setupIndicator(result);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {

            // Each page's URL comes from its channel code.
            String url = UrlBuilder.getNewsListUrl(result.get(i).getChannel_code());
            titles.add(url);
            GeneralWebFragment fragment = GeneralWebFragment.newInstanceWithToolbar(url, false);
            fragments.add(fragment);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        CultureFragmentAdapter pagerAdapter = new CultureFragmentAdapter(getChildFragmentManager(), fragments);
        contentPager.setAdapter(pagerAdapter);
    }

    private void bindViews() {
        contentPager = rootView.findViewById(R.id.vpWebView);
        tabIndicator = rootView.findViewById(R.id.magic_tablayout);
    }


    private void setupToolbar() {
        // toolbar is a field inherited from BaseToolbarFragment, so it is filled here from this
        // layout.
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ic_back_black);
        toolbar.setLeftClickListener(v -> onBackClicked(v));
        toolbar.setLeftVisible(true);
        toolbar.setTitle("\u535a\u7269\u9986\u5feb\u8baf");
    }

    private void onBackClicked(View v) {
        goBack();
    }

    private void setupIndicator(List<NewChannel> channels) {
        tabIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the full width of the strip instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counted from the same list as the pages, so the number of tabs always matches
                // the number of pages.
                return channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The tab text is the channel name, while the page behind it is loaded by the
                // channel code.
                simplePagerTitleView.setText(channels.get(index).getName());
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.v4_title_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.v4_light_gold));
                // A tap on a title jumps the pager to the page with the same index.
                simplePagerTitleView.setOnClickListener(v -> onTitleClicked(index, v));
                return simplePagerTitleView;
            }

            private void onTitleClicked(int index, View v) {
                contentPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 39.0));
                linePagerIndicator.setColors(getResources().getColor(R.color.v4_dark_gold));
                return linePagerIndicator;
            }
        });

        tabIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selected tab and line position in step with the pager's scrolling.
        ViewPagerHelper.bind(tabIndicator, contentPager);
    }
}
