/*
 * Screen with a toolbar, a tab strip and a ViewPager that holds one category web page per tab
 * title, plus a filter popup that mirrors the tabs. onCreateView sets up the toolbar first, then
 * builds the pages, then links the tabs to the pager. The static tabTypes list holds one checkable
 * entry per title. Selecting a tab updates these checks, and the popup reads them. Picking an
 * entry in the popup moves the pager, and the resulting tab change updates the checks again.
 */
package ixnodor.com.cn.H5.v3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.FilterPopup;
import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.WebUrls;
import ixnodor.com.cn.H5.adpater.CultureFragmentAdapter;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.model.Type;

import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CultureV3Fragment extends BaseFragment {

    private View rootView;
    private ViewPager viewPager;

    /**
     * Shared by all instances. Its order fixes the index of each page, tab and popup entry.
     */
    static List<String> tabTitles = new ArrayList<>();
    /**
     * Rebuilt by setupTabs on each view creation, and entry i always belongs to tab i.
     */
    static List<Type> tabTypes = new ArrayList<>();

    static {
        tabTitles.add("推荐");
        tabTitles.add("陶器");
        tabTitles.add("瓷器");
        tabTitles.add("铜器");
        tabTitles.add("玉石器宝石");
        tabTitles.add("雕塑造像");
        tabTitles.add("石器石刻");
        tabTitles.add("书法绘画");
        tabTitles.add("其他");
    }
    private MyToolBar toolbar;


    public static CultureV3Fragment newInstance() {
        CultureV3Fragment fragment = new CultureV3Fragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_culture_v3, container, false);
        }
        initToolbar();
        initContent();
        return rootView;
    }

    /**
     * Builds one page per title, nine here. Each page gets the same encoded keyword and its own
     * title as the area.
     */
    private void setupPages() {
        List<BaseWebFragment> fragments = new ArrayList<>();
        String keywords, area;
        for (int i = 0; i < tabTitles.size(); i++) {
            keywords = null;
            area = null;
            try {
                // UTF-8 is a required Java charset, so the catch is not expected to run. If it
                // did, null keywords or area would go to buildCategoryUrl.
                keywords = URLEncoder.encode("文物说", "UTF-8");
                area = URLEncoder.encode(tabTitles.get(i), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            GeneralWebFragment fragment = GeneralWebFragment.newInstanceWithToolbar(WebUrls.buildCategoryUrl(keywords, area), false);
            fragments.add(fragment);
        }
        viewPager = rootView.findViewById(R.id.vpWebView);
        CultureFragmentAdapter adapter = new CultureFragmentAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        // 设置默认加载离当前预览的N个page
        viewPager.setOffscreenPageLimit(fragments.size());
    }


    private void initContent() {
        setupPages();
        setupTabs(rootView);
    }

    private static void onFilterClick(FilterPopup filterDialog, View v) {
        filterDialog.setTypes(tabTypes);
        filterDialog.show();
    }

    private void setupTabs(View rootView) {
        TabLayout tabLayout = rootView.findViewById(R.id.tbLayout);
        FrameLayout llMoreFilter = rootView.findViewById(R.id.llMoreFilter);

        // 应用于viewpager
        tabLayout.setupWithViewPager(viewPager);
        // Cleared first so that a rebuilt view does not append a second set of entries to the
        // shared list.
        tabTypes.clear();
        for (int i = 0; i < tabTitles.size(); i++) {
            // getTabAt relies on setupWithViewPager having made one tab per adapter page, and the
            // page count matches because the pages are built from the same title list.
            tabLayout.getTabAt(i).setText(tabTitles.get(i));
            Type type = new Type();
            type.setCheck(false);
            type.setName(tabTitles.get(i));
            tabTypes.add(type);
        }

        // 切换tab时同步选中状态
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab f) {
                // Clears every check and then checks only the selected position. A null tab leaves
                // all entries unchecked.
                for (Type t : tabTypes) {
                    t.setCheck(false);
                }
                if (f != null) {
                    tabTypes.get(f.getPosition()).setCheck(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab f) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab f) {

            }
        });

        // This needs toolbar, which is why initToolbar runs before initContent. A pick in the
        // popup calls selectPage with the picked index.
        final FilterPopup filterDialog = new FilterPopup(
                getActivity(), toolbar, 2, (index, name) -> selectPage(index, name));

        filterDialog.setSpanCount(4);
        // 设置默认选中
        tabTypes.get(0).setCheck(true);
        filterDialog.setTypes(tabTypes);
        // On each click the list is handed to the popup again, so it shows any checks changed by
        // tab switches since the last click.
        llMoreFilter.setOnClickListener(v -> {
            onFilterClick(filterDialog, v);
        });

    }

    private void selectPage(int index, Object name) {
        // Moving the pager also selects the linked tab, which fires onTabSelected and updates
        // tabTypes. The name is ignored.
        viewPager.setCurrentItem(index);
    }


    /**
     * 初始化自定义的ToolBar
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ic_back_black);
        toolbar.setLeftClickListener(view -> onBackClick(view));

        toolbar.setLeftVisible(true);
        toolbar.setTitleText("文物说");

    }

    private void onBackClick(View v) {
        pop();
    }
}
