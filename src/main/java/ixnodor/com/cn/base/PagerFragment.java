/*
 * Shows a titled toolbar, a scrollable tab row and a ViewPager whose pages come from a weakly held
 * PageProvider. refreshPages asks the provider for the title and count, rebuilds the tabs and page
 * fragments, and bumps a generation number so the adapter treats every page as new. Tabs and pages
 * are kept in step through each tab's tag, which holds its page index, since untitled pages get no
 * tab. pageProviderRef must be set before the view is created; otherwise no pages load until
 * reload is called.
 */
package ixnodor.com.cn.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class PagerFragment extends BaseToolbarFragment {

    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    protected MyToolBar headerToolbar;

    /**
     * Held weakly, so the provider must stay reachable elsewhere while pages are being built.
     */
    public WeakReference<PageProvider> pageProviderRef;

    int pageCount = 0;
    /**
     * Incremented on each refresh and placed in the high 32 bits of the item ids.
     */
    private int pageGeneration = 0;
    ArrayList<Fragment> pageFragments = new ArrayList<>();


    /**
     * Factory method creating a new instance with empty arguments.
     */
    public static PagerFragment newInstance() {
        Bundle args = new Bundle();
        PagerFragment fragment = new PagerFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation, so views and pages are built once here;
        // reload rebuilds the pages later.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_pager, container, false);
            initViews();

            refreshPages();
        }
        return rootView;

    }

    private void initViews() {
        headerToolbar = rootView.findViewById(R.id.toolbar);

        initToolbar(headerToolbar);

        tabLayout = rootView.findViewById(R.id.tl_base_pager_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags hold page indices; a tab without an Integer tag falls back to its own
                // position.
                int position = tab.getTag() instanceof Integer ? (Integer) tab.getTag() : tab.getPosition();
                // A selection for an index that has no page fragment yet is ignored.
                if(position<pageFragments.size()) {
                    viewPager.setCurrentItem(position, false);
                }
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
        viewPager.setAdapter(createPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the tab tagged with this page index. A page with a null title has no
                // tab, so nothing is selected for it.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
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

    private PageProvider getPageProvider() {
        return pageProviderRef.get();
    }

    private FragmentPagerAdapter createPagerAdapter() {
        // Reused, so the ViewPager keeps one adapter across view recreation.
        if (pagerAdapter != null) return pagerAdapter;
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            /**
             * Return the Fragment associated with a specified position.
             *
             */
            @SuppressLint("CommitTransaction")
            @Override
            public Fragment getItem(int position) {

                Fragment fragment = null;
                // Pages built by refreshPages are returned as they are; the provider is asked
                // again only when none is stored for the index.
                if (position>=0 && position< pageFragments.size()) {
                    fragment = pageFragments.get(position);
                }
                if (fragment==null) {
                    fragment = getPageProvider().createPage(position);
                    pageFragments.add(position, fragment);
                }

                if(fragment.getParentFragment() != null) {
                    if(getFragmentManager()!=null) {
                        getFragmentManager().beginTransaction().remove(fragment);
                    }
                }
                return fragment;
            }

            /**
             * Return the number of pages.
             */
            @Override
            public int getCount() {
                // pageCount, not the list size, sets the pager's length; refreshPages sets both to
                // match.
                return pageCount;
            }

            @Override
            public long getItemId(int position) {
                // Ids combine generation and index: generation 2 and position 3 give (2 << 32) | 3
                // = 8589934595. After a refresh, FragmentPagerAdapter looks up new tags instead of
                // reusing old fragments.
                return ((long) pageGeneration << 32) | position;
            }

            @Override
            public int getItemPosition(Object object) {
                int index = pageFragments.indexOf(object);
                // Fragments dropped by a refresh are missing from the new list, so POSITION_NONE
                // makes the pager remove them.
                return index >= 0 ? index : POSITION_NONE;
            }
        };

        return pagerAdapter;
    }

    private void refreshPages() {
        // Nothing happens until both a provider and the views exist; onCreateView calls this right
        // after initViews.
        if (pageProviderRef == null || tabLayout == null) return;

        headerToolbar.setTitleText(getPageProvider().getTitle());
        pageCount = getPageProvider().getPageCount();

        tabLayout.removeAllTabs();
        pageFragments.clear();
        pageGeneration++;

        for (int i=0; i< pageCount; i++) {
            String title = getPageProvider().getPageTitle(i);
            if (title!=null) {
                // Untitled pages get no tab, so after one of them, tab and page indices no longer
                // line up; each tab keeps its page index as its tag.
                TabLayout.Tab tab = tabLayout.newTab().setText(title).setTag(i);
                tabLayout.addTab(tab);
            }

            BaseFragment page = getPageProvider().createPage(i);
            pageFragments.add(page);

        }

        // The pager then asks getItemPosition about each old page and getItem for the new ones.
        pagerAdapter.notifyDataSetChanged();
    }

    public void reload() {
        refreshPages();
    }

    
    public void selectPage(int pageIndex) {
        if (viewPager==null) return;

        // pageIndex is a page index, not a tab index; values outside 0..pageCount-1 are ignored.
        if (pageIndex >= 0 && pageIndex < pageCount) {
            viewPager.setCurrentItem(pageIndex, false);
        }
    }
}
