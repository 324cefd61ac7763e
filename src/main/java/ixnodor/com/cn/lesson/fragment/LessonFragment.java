/*
 * Hosts two LessonListFragment pages in a ViewPager under a two-tab MagicIndicator: online lessons
 * at index 0 and activity applications at index 1. onCreate creates the two child pages, and
 * onCreateView binds the views with ButterKnife and then builds the pager and indicator. The
 * indicator reads its titles from TAB_TITLES, which must stay in the same order as the fragments
 * array. onDestroyView releases the bindings.
 */
package ixnodor.com.cn.lesson.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.discover.DiscoverPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LessonFragment extends BaseFragment{

    /**
     * Tab titles as string resource ids. Entry i labels fragments[i], so the order must match.
     */
    public static final int[] TAB_TITLES = new int[]{R.string.online_lesson, R.string.activity_apply};
    Unbinder unbinder;
    @BindView(R.id.vpLessonType)
    ViewPager vpLessonType;
    @BindView(R.id.magic_tablayout)
    MagicIndicator magicTablayout;
    /**
     * Index 0 holds the online list and index 1 the activity list, matching
     * LessonListFragment.newInstance(index).
     */
    private me.yokeyword.fragmentation.SupportFragment[] fragments = new me.yokeyword.fragmentation.SupportFragment[2];

    public static LessonFragment newInstance() {
        return new LessonFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // New list fragments are created only when no LessonListFragment child is found.
        LessonListFragment lessonFragment = findChildFragment(LessonListFragment.class);
        if (lessonFragment == null) {
            fragments[0] = LessonListFragment.newInstance(0);
            fragments[1] = LessonListFragment.newInstance(1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_lession,container,false);
        // Fills vpLessonType and magicTablayout, which setupPager needs right after.
        unbinder = ButterKnife.bind(this, inflatedView);
        setupPager();
        return inflatedView;
    }

    private void setupPager() {
        // Page i of the adapter is fragments[i]. The child fragment manager is used because the
        // pages are nested inside this fragment.
        DiscoverPagerAdapter pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), fragments);
        vpLessonType.setAdapter(pagerAdapter);
        setupIndicator();
    }

    private void setupIndicator(){
        magicTablayout.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode makes the tabs share the full width, split by getTitleWeight.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(TAB_TITLES[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#36afdf"));
                simplePagerTitleView.setOnClickListener(v -> onTitleClicked(index, v));
                return simplePagerTitleView;
            }

            // Tapping a tab moves the pager to the same index.
            private void onTitleClicked(int index, View v) {
                vpLessonType.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                // The line is 3dp high and 60dp wide, converted to pixels by dip2px.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 60.0));
                linePagerIndicator.setColors(Color.parseColor("#36afdf"));
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // The second tab gets twice the share of the first. With 300px to split, tab 0
                // gets 100px and tab 1 gets 200px.
                return index == 1 ? 2f : 1f;
            }
        });
        magicTablayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicTablayout, vpLessonType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields ButterKnife filled in onCreateView. Calling unbind twice would
        // throw.
        unbinder.unbind();
    }
}
