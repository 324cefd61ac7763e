/*
 * Root screen with a bottom bar of four tab pages and a camera button. The pages are kept in
 * tabPages by index and shown one at a time through the fragmentation library's show and hide
 * calls, with currentTab tracking the visible one. onActivityCreated either creates and loads all
 * four pages or, after restoration, finds the existing children and takes the one not hidden as
 * current. The camera button opens ClassifierActivity only while the static sPending flag is
 * clear.
 */
package ixnodor.com.cn.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.discover.DiscoverFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.home.HomeFragment;
import ixnodor.com.cn.lesson.fragment.LessonFragment;
import ixnodor.com.cn.user.MineFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 根页面：底部标签（首页、发现、识别、课程、我的），标签页是它的子Fragment
 */
public class MainFragment extends BaseFragment {

    /**
     * Set when the camera is opened from the bottom bar; CameraActivity clears it in onDestroy.
     * While set, further taps do not open a second camera.
     */
    public static boolean sPending = false;

    /**
     * These index both tabPages and tabViews, so their order must match the view array built in
     * onCreateView.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_DISCOVER = 1;
    private static final int TAB_LESSON = 2;
    private static final int TAB_MINE = 3;

    private final SupportFragment[] tabPages = new SupportFragment[4];
    private TextView[] tabViews;
    private View bottomBar;
    private int currentTab = TAB_HOME;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        bottomBar = view.findViewById(R.id.llBottomBar);
        tabViews = new TextView[]{
                view.findViewById(R.id.tvTabHome),
                view.findViewById(R.id.tvTabDiscover),
                view.findViewById(R.id.tvTabLesson),
                view.findViewById(R.id.tvTabMine)};
        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            // i is copied into a final local because the lambda cannot capture the changing loop
            // variable.
            tabViews[i].setOnClickListener(v -> selectTab(tab));
        }
        view.findViewById(R.id.flTabDetect).setOnClickListener(this::onDetectClick);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HomeFragment home = findChildFragment(HomeFragment.class);
        if (home == null) {
            // On a first start all four pages are made and loaded together, with the home page
            // shown.
            tabPages[TAB_HOME] = HomeFragment.newInstance();
            tabPages[TAB_DISCOVER] = DiscoverFragment.newInstance3(UrlBuilder.getExhibitionListUrl());
            tabPages[TAB_LESSON] = LessonFragment.newInstance();
            tabPages[TAB_MINE] = MineFragment.newInstance();
            loadMultipleRootFragment(R.id.flTabContainer, TAB_HOME, tabPages);
        } else {
            // Restored after the process was killed: the pages already exist as children.
            tabPages[TAB_HOME] = home;
            tabPages[TAB_DISCOVER] = findChildFragment(DiscoverFragment.class);
            tabPages[TAB_LESSON] = findChildFragment(LessonFragment.class);
            tabPages[TAB_MINE] = findChildFragment(MineFragment.class);
            // The last page that is not hidden wins; if every page is hidden, currentTab keeps
            // TAB_HOME.
            for (int i = 0; i < tabPages.length; i++) {
                if (tabPages[i] != null && !tabPages[i].isHidden()) {
                    currentTab = i;
                }
            }
        }
        // updateTabViews needs tabViews from onCreateView, which runs before onActivityCreated.
        updateTabViews();
    }

    private void selectTab(int tab) {
        // Tapping the tab already shown does nothing.
        if (tab == currentTab) {
            return;
        }
        // The new page is shown and the old one hidden before currentTab moves, because the old
        // index is still needed here.
        showHideFragment(tabPages[tab], tabPages[currentTab]);
        currentTab = tab;
        updateTabViews();
    }

    private void updateTabViews() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
            tabViews[i].setTextColor(getResources().getColor(i == currentTab ? R.color.theme : R.color.color888));
        }
    }

    private void onDetectClick(View view) {
        if (sPending) {
            return;
        }
        sPending = true;
        ClassifierActivity.start(getActivity(), "auto", "", null);
    }

    /**
     * Height of the bottom bar in pixels; before the first layout it is the bar's size from the
     * resources.
     */
    public int getBottomBarHeight() {
        // getHeight is 0 until the bar has been laid out, so a positive height is a real
        // measurement.
        if (bottomBar != null && bottomBar.getHeight() > 0) {
            return bottomBar.getHeight();
        }
        return getResources().getDimensionPixelSize(R.dimen.main_bottom_bar_height);
    }
}
