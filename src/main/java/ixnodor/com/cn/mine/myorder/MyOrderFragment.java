/*
 * Hosts two order list pages in a ViewPager: lesson orders at index 0 and activity orders at index
 * 1. A tab indicator and a toolbar with a back action sit above the pager. The factory decides
 * which tab is selected first. onCreate creates the two list fragments, and onCreateView binds the
 * views, then connects the pager, its adapter and the indicator. Indicator and pager stay in step
 * through ViewPagerHelper in one direction and tab-title clicks in the other.
 */
package ixnodor.com.cn.mine.myorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.discover.DiscoverPagerAdapter;
import ixnodor.com.cn.utils.IxnodorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的订单，课程、活动
 */
public class MyOrderFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.vpOrder)
    ViewPager vpOrder;
    @BindView(R.id.magicTablayout)
    MagicIndicator magicTablayout;


    Unbinder unbinder;



    /**
     * Defaults to true, so an instance from newInstance opens on the lesson tab.
     */
    private boolean isLesson = true;
    /**
     * The page order here has to match orderTitles, since tab index and page index are the same
     * number.
     */
    private SupportFragment[] fragments = new SupportFragment[2];

    /**
     * Only type 2 selects the activity tab; any other value, such as 0 or 1, selects lessons.
     */
    public static MyOrderFragment newInstanceOfType(int type) {

        MyOrderFragment fragment = new MyOrderFragment();
        fragment.isLesson = (type!=2);
        return fragment;
    }

    public static MyOrderFragment newInstance() {

        return new MyOrderFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findFragment looks for an existing OrderListFragment. New pages are created only when
        // none is found.
        OrderListFragment fragment = (OrderListFragment) findFragment(OrderListFragment.class);
        if (fragment == null) {
            // OrderListFragment treats type 0 as lessons and every other type as activities, so
            // these two calls give one page of each.
            fragments[0] = OrderListFragment.newInstanceOfType(0);
            fragments[1] = OrderListFragment.newInstanceOfType(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflatedView = inflater.inflate(R.layout.fragment_myorder, container, false);
        unbinder = ButterKnife.bind(this,inflatedView);

        setupViewPager();
        return inflatedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The unbinder throws if it is called a second time.
        unbinder.unbind();
    }

    private void setupViewPager() {
        // The child fragment manager makes the list pages children of this fragment.
        DiscoverPagerAdapter adapter = new DiscoverPagerAdapter(getChildFragmentManager(), this.fragments);
        vpOrder.setAdapter(adapter);
        setupIndicator();
        int defaultIndex = isLesson?0:1;
        // The start tab is selected after setupIndicator has bound the indicator to the pager, so
        // the indicator also receives this page change.
        vpOrder.setCurrentItem(defaultIndex);

        toolbar.setBackVisible(true);
        toolbar.setBackIcon(R.drawable.ic_back_black);
        // The listener sits on the whole toolbar view, so a tap anywhere on it goes back.
        toolbar.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressedSupport();
    }

    public final static int[] orderTitles = new int[]{R.string.order_lesson, R.string.order_acvitity};
    private void setupIndicator() {
        magicTablayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles across the full width, and equal weights from
        // getTitleWeight give each of the two tabs half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return orderTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(orderTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(IxnodorUtils.getColor2(R.color.v4_title_text));
                simplePagerTitleView.setSelectedColor(IxnodorUtils.getColor2(R.color.v4_dark_gold));
                simplePagerTitleView.setOnClickListener((view)->{
                    // A title tap only moves the pager; the indicator then follows through
                    // ViewPagerHelper.
                    _OnClick(index, view);
                });
                return simplePagerTitleView;
            }

            private void _OnClick(int index, View view) {
                vpOrder.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator commonInfocatory = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 60dp, instead of
                // matching the title width. The dp values are converted to pixels first.
                commonInfocatory.setMode(LinePagerIndicator.MODE_EXACTLY);
                commonInfocatory.setLineHeight(UIUtil.dip2px(context, 3d));
                commonInfocatory.setLineWidth(UIUtil.dip2px(context, 60d));

                commonInfocatory.setColors(IxnodorUtils.getColor2(R.color.v4_dark_gold));
                return commonInfocatory;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 2.0f;
            }
        });

        magicTablayout.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator so the underline tracks
        // swipes.
        ViewPagerHelper.bind(magicTablayout, vpOrder);
    }

}
