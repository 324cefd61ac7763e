/*
 * Shows artwork search results for one keyword on two swipeable pages: newest at index 0 and
 * hottest at index 1. Each page has its own refresh layout, two-column staggered grid, result
 * list, page counter and filter list. The radio tabs and the ViewPager keep each other in step,
 * and selecting a page with no results starts its first load. loadNewest and loadHottest reset or
 * advance their counter and call ApiClient.searchArtworks, passing 1 or 2 as the second argument.
 * The matching handler reports failures, sets the end-of-list flag from PageInfo, replaces or
 * appends results and toggles the empty view. A bus filter event reloads the visible page, and the
 * filter types are posted back once per keyword.
 */
package ixnodor.com.cn.search.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.PaintDetailFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.custom.grid.SpaceItemDecoration;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.home.PagerViewsAdapter;
import ixnodor.com.cn.model.FilterType;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.search.cultualrelics.adapter.SearchResultAdapter;
import ixnodor.com.cn.search.ui.SearchCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.DialogUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExploreCulturalRelicsFragment extends BaseBackFragment implements SearchCallback {
    TextView drawerButton;
    RadioGroup filterGroup;
    RadioButton newestButton;
    RadioButton hottestButton;
    ViewPager viewPager;
    SmartRefreshLayout hottestRefresh;
    RecyclerView hottestRecycler;

    SmartRefreshLayout newestRefresh;
    RecyclerView newestRecycler;
    SearchResultAdapter hottestAdapter;
    SearchResultAdapter newestAdapter;

    LinearLayout newestEmptyView;
    LinearLayout hottestEmptyView;

    /**
     * Each list is filled only from the first non-empty type list a reply carries; while it still
     * holds entries, later replies add nothing.
     */
    List<FilterType> newestFilters;
    List<FilterType> hottestFilters;

    List<PaintResult> hottestResults = new ArrayList<>();//绘画搜索结果集
    List<PaintResult> newestResults = new ArrayList<>();//绘画搜索结果集

    /**
     * The latest PageInfo from a successful reply; only its page count is read, to decide whether
     * load-more stays open.
     */
    PageInfo hottestPageInfo;
    PageInfo newestPageInfo;

    String keyword;
    /**
     * Passed as the order argument of every search. It is null until the first filter event and
     * set to an empty string on destroy.
     */
    String currentFilter;//当前的筛选

    /**
     * The counters hold the page number last requested, starting at 1. A fresh load resets a
     * counter to 1, each load-more adds one, and a failed load-more takes that one back.
     */
    int hottestPage = 1;//最热页码
    int newestPage = 1;//最新页码

    /**
     * Set whenever a keyword is given. notifyFilters clears it after posting the types, so only
     * the first successful reply after a keyword change is posted.
     */
    boolean keywordPending;//是否需要发送筛选条件


    public static ExploreCulturalRelicsFragment newInstance(String keyword) {
        ExploreCulturalRelicsFragment fragment = new ExploreCulturalRelicsFragment();
        fragment.keywordPending = true;
        fragment.keyword = keyword;
        return fragment;
    }

    /**
     * Only stores the keyword and does not start a search; the new keyword is used by the next
     * load, such as a refresh, a filter event or a page selection.
     */
    public void setKeyword(String keyword) {
        this.keywordPending = true;
        this.keyword = keyword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_flow, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Only the newest page loads up front; the hottest page first loads when it is selected
        // and its list is empty.
        loadNewest(currentFilter, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // viewPager is non-null only after views were built. On a re-attach, both result lists
            // are therefore emptied and the pager returns to the newest page.
            if (viewPager != null) {//清除已有数据
                hottestResults.clear();
                newestResults.clear();
                newestAdapter.notifyDataSetChanged();
                hottestAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later loads on this same object are then sent with an empty filter instead of the last
        // chosen one.
        currentFilter = "";//清除筛选条件
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MessageEvent event) {
        if ("filter".equals(event.getMsg())) {
            currentFilter = event.getData();
            // Only the page on screen reloads with the new filter. The other page keeps its
            // results from the old filter until it is refreshed, since selection only loads a page
            // whose list is empty.
            if (viewPager.getCurrentItem() == 1) {
                loadHottest(currentFilter, 0);
            } else {
                loadNewest(currentFilter, 0);
            }
        }
    }

    private void initViews(View view) {
        newestFilters = new ArrayList<>();
        hottestFilters = new ArrayList<>();
        viewPager = view.findViewById(R.id.mPager);
        filterGroup = view.findViewById(R.id.rgCheck);
        newestButton = view.findViewById(R.id.rbNewest);
        hottestButton = view.findViewById(R.id.rbHotest);
        drawerButton = view.findViewById(R.id.tvDrawerOpen);
        // The click handler is static and only posts "open_drawer" on the bus; it touches no
        // fragment state.
        drawerButton.setOnClickListener(ExploreCulturalRelicsFragment::onDrawerClick);

        // Both pages inflate the same layout, so each shared id such as mListview is looked up
        // inside its own page root.
        View newstView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seach_cultual_relics, null);//最新布局
        View hottestView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seach_cultual_relics, null);//最热布局

        // The order of this list fixes the page indexes used everywhere else: 0 is newest and 1 is
        // hottest.
        List<View> views = new ArrayList<>();//创建View集合
        views.add(newstView);//加入集合
        views.add(hottestView);

        initRecyclers(newstView, hottestView);

        PagerViewsAdapter viewAdapter = new PagerViewsAdapter(views);//ViewPager适配器
        viewPager.setAdapter(viewAdapter);//设置适配器

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // check() fires onFilterChecked, which asks the pager for this same position
                // again, keeping tab and page in step.
                filterGroup.check((position == 0) ?
                        R.id.rbNewest : R.id.rbHotest);//页面滑动后，切换标签checked
                updateDrawerVisibility(position);
                // A page is loaded on selection only when its list is empty. For example, a first
                // swipe to hottest calls loadHottest(currentFilter, 0), while swiping back to a
                // newest page that already holds results does not reload it.
                if (hottestResults == null || (hottestResults.isEmpty() && position == 1)) {
                    loadHottest(currentFilter, 0);
                }
                if (newestResults == null || (newestResults.isEmpty() && position == 0)) {
                    loadNewest(currentFilter, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });//最新与最热标签切换

        filterGroup.setOnCheckedChangeListener(this::onFilterChecked);
    }

    private static void onDrawerClick(View view) {
        EventBusHelper.post("open_drawer");
    }

    private void onFilterChecked(RadioGroup group, int checkedId) {
        // Any checked id other than rbNewest selects page 1.
        viewPager.setCurrentItem((checkedId == R.id.rbNewest) ? 0 : 1);
    }

    private void initRecyclers(View newestView, View hottestView) {
        hottestRecycler = hottestView.findViewById(R.id.mListview);
        hottestRefresh = hottestView.findViewById(R.id.mRefreshView);
        newestRecycler = newestView.findViewById(R.id.mListview);
        newestRefresh = newestView.findViewById(R.id.mRefreshView);
        newestEmptyView = newestView.findViewById(R.id.llEmptyView);
        hottestEmptyView = hottestView.findViewById(R.id.llEmptyView);
        TextView newstText = newestEmptyView.findViewById(R.id.tvEmpty);
        TextView hotestText = hottestEmptyView.findViewById(R.id.tvEmpty);
        newstText.setText("搜索无结果，换个关键词试试");
        hotestText.setText("搜索无结果，换个关键词试试");

        // Load-more passes 1, which loadHottest reads as "next page"; refresh passes 0, which
        // resets to page 1.
        hottestRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {   //上拉加载
                loadHottest(currentFilter, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {    //下拉刷新
                loadHottest(currentFilter, 0);
            }
        });

        newestRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {   //上拉加载
                loadNewest(currentFilter, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {    //下拉刷新
                loadNewest(currentFilter, 0);
            }
        });



        //设置基础Adapter
        hottestAdapter = new SearchResultAdapter(this, hottestResults);
        newestAdapter = new SearchResultAdapter(this, newestResults);
        hottestRecycler.setAdapter(hottestAdapter);
        newestRecycler.setAdapter(newestAdapter);


        //设置布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        newestRecycler.setLayoutManager(layoutManager);
        hottestRecycler.setLayoutManager(layoutManager2);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(8);
        newestRecycler.addItemDecoration(itemDecoration);
        hottestRecycler.addItemDecoration(itemDecoration);

        newestRefresh.setEnableRefresh(true);
        newestRefresh.setEnableLoadmore(true);
        // With auto load-more off, the next page is requested only when the user pulls up.
        newestRefresh.setEnableAutoLoadmore(false);

        hottestRefresh.setEnableRefresh(true);
        hottestRefresh.setEnableLoadmore(true);
        hottestRefresh.setEnableAutoLoadmore(false);
    }

    public void loadNewest(String order, int page) {
        // A progress dialog is shown for every request, pull refreshes included, and the result
        // handler dismisses it.
        DialogUtils.showProgress(getActivity());
        // The page argument is a mode flag, not a page number: 0 restarts at page 1 and any other
        // value moves on by one. For example, with newestPage at 3, page 1 requests page 4 and
        // page 0 requests page 1.
        if (page == 0)
            newestPage = 1;
        else
            newestPage += 1;

        //load newest
        {
            // The callback keeps the original flag, so the handler can tell a replace from an
            // append even though newestPage has already changed.
            ApiClient.searchArtworks(keyword, 1, order, newestPage,
                    (list, type, info) -> handleNewestResult(page, list, type, info));


        }
    }

    private void handleNewestResult(int page, List list, List<FilterType> types, PageInfo pageInfo) {
        DialogUtils.dismissProgress();
        // All three values being null is treated as a failed request. The spinners stop, the empty
        // view shows if newestPage is 1, and a failed load-more is rolled back; for example,
        // newestPage 4 becomes 3 again, so the same page is asked for next time.
        if (list == null && types == null && pageInfo == null) {
            ToastUtils.showShort("数据加载失败");
            newestRefresh.finishLoadmore(100);
            newestRefresh.finishRefresh(100);
            updateEmptyView(list, newestPage, 0);
            if (page != 0)
                newestPage -= 1;
            return;
        }
        // Filters are taken only while the stored list is empty and the reply brings a non-empty
        // one, so the first such reply fixes the list.
        if (newestFilters == null || (newestFilters.isEmpty() && types != null && !types.isEmpty())) {
            newestFilters.addAll(types);
        }
        // Uses the page currently on screen, which can differ from the page this reply is for.
        updateDrawerVisibility(viewPager.getCurrentItem());
        if (pageInfo != null) {
            newestPageInfo = pageInfo;
            // Load more is closed once the last page (page_info.pages) is reached.
            if (newestPage >= newestPageInfo.getPages()) {//全部加载完毕
                newestRefresh.setLoadmoreFinished(true);
            } else {
                newestRefresh.setLoadmoreFinished(false);
            }
        }
        if (list != null) {
            // Flag 0 means a fresh load or a refresh, so the old results are replaced; any other
            // flag appends.
            if (page == 0) {
                newestResults.clear();
            }

            //判断界面是否显示无数据
            updateEmptyView(list, newestPage, 0);

            newestResults.addAll(list);
            newestAdapter.notifyDataSetChanged();
            // Called only when a list arrived, so a reply without a list never posts its types.
            notifyFilters(types);
        }
        // The 100 argument is a delay in milliseconds, so the spinners close shortly after the
        // reply whichever gesture started the load.
        newestRefresh.finishLoadmore(100);
        newestRefresh.finishRefresh(100);
    }

    public void loadHottest(String order, int page) {
        DialogUtils.showProgress(getActivity());
        if (page == 0)
            hottestPage = 1;
        else
            hottestPage += 1;

        //加载最热的数据
        ApiClient.searchArtworks(keyword, 2, order, hottestPage,
                (list, type, info) -> handleHottestResult(page, list, type, info));
    }

    /**
     * Works like handleNewestResult, but for the hottest page: it uses hottestPage, hottestFilters
     * and index 1 for the empty view.
     */
    private void handleHottestResult(int page, List list, List<FilterType> types, PageInfo pageInfo) {
        DialogUtils.dismissProgress();
        if (list == null && types == null && pageInfo == null) {
            ToastUtils.showShort("数据加载失败");
            hottestRefresh.finishLoadmore(100);
            hottestRefresh.finishRefresh(100);
            updateEmptyView(list, hottestPage, 1);
            if (page != 0)
                hottestPage -= 1;
            return;
        }
        if (hottestFilters == null || (hottestFilters.isEmpty() && types != null && !types.isEmpty())) {
            hottestFilters.addAll(types);
        }
        updateDrawerVisibility(viewPager.getCurrentItem());
        if (pageInfo != null) {
            hottestPageInfo = pageInfo;
            // Load-more closes once the counter reaches the page count; for example, pages 5 with
            // hottestPage 5 closes it, and a later refresh back to page 1 opens it again.
            if (hottestPage >= hottestPageInfo.getPages()) {//全部加载完毕
                hottestRefresh.setLoadmoreFinished(true);
            } else {
                hottestRefresh.setLoadmoreFinished(false);
            }
        }
        if (list != null) {
            if (page == 0) {
                hottestResults.clear();
            }

            //判断界面是否显示无数据
            updateEmptyView(list, hottestPage, 1);

            hottestResults.addAll(list);
            hottestAdapter.notifyDataSetChanged();
            notifyFilters(types);
        }
        hottestRefresh.finishLoadmore(100);
        hottestRefresh.finishRefresh(100);
    }

    @Override
    public void showDetail(String id) {
        // Opens the detail page for the given id in a new fragment, using a URL built by
        // UrlBuilder.
        startFragment(PaintDetailFragment.newInstanceWithUrl(UrlBuilder.getPaintDetailUrl(id)));
    }

    /**
     * hottest is 0 for the newest page and any other value for the hottest page. The empty view
     * shows only when page is 1 and the list is null or empty; on any later page it is hidden,
     * even if that page came back empty.
     */
    private boolean updateEmptyView(List list, int page, int hottest) {
        if (page == 1 && (list == null || (list != null && list.isEmpty()))) {
            if (hottest == 0) {
                newestEmptyView.setVisibility(View.VISIBLE);
            } else{
                hottestEmptyView.setVisibility(View.VISIBLE);
            }
            return false;
        }

        if (hottest == 0) {
            // INVISIBLE rather than GONE, so the empty view keeps its place in the layout.
            newestEmptyView.setVisibility(View.INVISIBLE);
        } else {
            hottestEmptyView.setVisibility(View.INVISIBLE);
        }

        return true;
    }

    private void updateDrawerVisibility(int position) {
        if (position == 0) {//最新搜索
            // Visibility depends only on the list object being non-null, not on whether it holds
            // any filter types.
            drawerButton.setVisibility(newestFilters == null ? View.INVISIBLE : View.VISIBLE);
        }else {
            drawerButton.setVisibility(hottestFilters == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void notifyFilters(List<FilterType> types) {
        // The types are posted at most once per keyword. Later pages and refreshes skip the post
        // until newInstance or setKeyword sets the flag again.
        if (keywordPending) {
            keywordPending = false;
            EventBusHelper.post(types);
        }
    }
}
