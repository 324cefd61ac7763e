/*
 * Shows a toolbar, a scrollable tab strip and a ViewPager whose title, page count, page titles and
 * page fragments come from the PagerAdapterSource held in providerRef. The view is inflated once
 * and cached. initViews wires the widgets and installs the adapter before loadPages fills the
 * pages and tabs, because loadPages notifies that adapter. Tabs and pages stay in step both ways
 * through the page index stored as each tab's tag. providerRef must be set before the view is
 * created, or refresh() called later, for any page to appear.
 */
package ixnodor.com.cn.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BasePagerFragment extends BaseBackFragment{
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    protected MyToolBar toolBar2;
    public WeakReference<PagerAdapterSource> providerRef;

    public static BasePagerFragment newInstance(){
        Bundle args = new Bundle();
        BasePagerFragment fragment = new BasePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so when the fragment comes back from the back stack the
        // same view is returned and neither initViews nor loadPages runs again; refresh() reloads.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_base_pager, container, false);
            initViews();
            loadPages();
        }
        return rootView;
    }


    private void initViews(){
        toolBar2 = rootView.findViewById(R.id.toolbar);
        initToolBar(toolBar2);
        tabLayout = rootView.findViewById(R.id.tl_base_pager_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab holds the index of its page; pages with a null title have no tab.
                int pageNum = tab.getTag() instanceof Integer ? (Integer) tab.getTag() : tab.getPosition();
                // Skips tags beyond the loaded pages. For example, titles A, null, C give two tabs
                // tagged 0 and 2, so tapping the second tab shows page 2; false jumps there
                // without the scroll animation.
                if (pageNum >= pages.size()) return;
                viewPager.setCurrentItem(pageNum, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager = rootView.findViewById(R.id.vp_base_pager_content);
        viewPager.removeAllViews();
        // The adapter has to be in place here, before loadPages, since loadPages calls
        // notifyDataSetChanged on it.
        viewPager.setAdapter(createAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // keep the selected tab in sync with the swiped page
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    // Matches on the tag, not the tab position, so swiping to a page that has no
                    // tab leaves the earlier tab selected.
                    if (tab != null && Integer.valueOf(position).equals(tab.getTag())) {
                        tab.select();
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private PagerAdapterSource getProvider() {
        return providerRef.get();
    }

    /**
     * getCount reports pageCount, so the pager shows no pages until loadPages sets it;
     * pageGeneration goes up on every load and feeds getItemId.
     */
    private int pageCount = 0;
    private int pageGeneration = 0;

    ArrayList<Fragment> pages = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Built once and cached; it uses the child fragment manager, so the pages are children of this
     * fragment.
     */
    private FragmentPagerAdapter createAdapter() {
        if (pagerAdapter != null) return pagerAdapter;
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            @SuppressLint("CommitTransaction")
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Pages are normally built ahead of time by loadPages; the provider is asked here
                // only when the list has no fragment at this position.
                if (position >= 0 && position < pages.size()) {
                    fragment = pages.get(position);
                }
                if (fragment == null) {
                    fragment = getProvider().createPage(position);
                    pages.add(position, fragment);
                }
                if (fragment.getParentFragment() != null && getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().remove(fragment);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public long getItemId(int position) {
                // Generation in the high 32 bits, position in the low ones: generation 2, position
                // 3 gives 8589934595. FragmentPagerAdapter reuses a fragment already attached
                // under the same item id, so new ids after each reload make it use the freshly
                // created pages.
                return ((long) pageGeneration << 32) | position;
            }

            @Override
            public int getItemPosition(Object object) {
                // Fragments dropped by a reload are no longer in the list and report
                // POSITION_NONE, which makes the ViewPager remove them on notifyDataSetChanged.
                int index = pages.indexOf(object);
                return index >= 0 ? index : POSITION_NONE;
            }
        };
        return pagerAdapter;
    }

    private void loadPages() {
        // A call before the provider is set or the views exist is skipped without effect.
        if (providerRef == null || tabLayout == null) {
            return;
        }
        toolBar2.setTitleText(getProvider().getTitle());
        pageCount = getProvider().getPageCount();
        // Old tabs and pages are cleared and every page is created now; only pages with a non-null
        // title get a tab.
        tabLayout.removeAllTabs();
        pages.clear();
        pageGeneration++;
        for (int i = 0; i < pageCount; i++) {
            String name = getProvider().getPageTitle(i);
            if (name != null) {
                tabLayout.addTab(tabLayout.newTab().setText(name).setTag(i));
            }
            BaseFragment fragment = getProvider().createPage(i);
            pages.add(fragment);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        loadPages();
    }


    public void setCurrentPage(int pageIndex) {
        if (viewPager != null) {
            // Indexes outside 0 to pageCount-1 and calls before the view exists are ignored.
            if (pageIndex < 0 || pageIndex >= pageCount) return;
            viewPager.setCurrentItem(pageIndex,false);
        }
    }
}
