/*
 * Shows stories as a two-column staggered list, filtered by a chosen label and sorted by "latest"
 * or "hot", with the label tabs above it. The view is inflated once; setup then wires the toolbar,
 * the list with manual load-more and the sort radio group, and builds the tab lists and requests
 * the labels. When the labels arrive, the first one is selected and requestList fetches its first
 * page. labelId, orderType, pageInfo and results are shared by every request: tab taps, sort
 * changes and reloads reset the page number, load-more raises it first, and a failed later page
 * steps it back. The app bar state chooses whether the two-row or one-row tab strip is shown, and
 * tapping a story opens its detail page in ArtWebFragment.
 */
package ixnodor.com.cn.H5.v3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.adpater.CultureTabAdapter;
import ixnodor.com.cn.H5.adpater.CultureV3Adapter;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.PowerRefreshLayout;
import ixnodor.com.cn.custom.spacing.GridSpacingDecoration;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.imp.AppBarStateChangeListener;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.model.StoryLabel;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.JsonUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CultureFragment extends BaseFragment implements CultureV3Adapter.OnItemClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Sets no arguments; everything the fragment needs is loaded from the network once its view is
     * built.
     */
    public static CultureFragment newInstance() {
        CultureFragment fragment = new CultureFragment();

        return fragment;
    }

    private View rootView;
    private MyToolBar toolBar;
    private PowerRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private SmartRefreshLayout smartRefresh;

    private RecyclerView tabRecyclerView;
    private RecyclerView tabSingleRecyclerView;

    /**
     * Converts 4 dp to pixels through the application context; the same decoration instance is
     * added to both tab lists.
     */
    int spacing = DensityUtils.dpToPx(App.getInstance(), 4.0F);
    GridSpacingDecoration spaceDecoration = new GridSpacingDecoration(spacing);

    /**
     * Both tab adapters share this one list, so after a notify any change shows in both.
     */
    private List<StoryLabel> labels;
    private GridLayoutManager tabLayoutManager;
    private GridLayoutManager singleLayoutManager;
    private CultureTabAdapter tabAdapter;
    private CultureTabAdapter singleTabAdapter;

    /**
     * The label sent as label_id; it stays 0 until the labels have loaded.
     */
    private int labelId;

    private CultureV3Adapter adapter;
    /**
     * Backs the story adapter; the first page replaces its contents and later pages append to it.
     */
    private List<PaintResult> results;
    private RadioGroup typeGroup;

    /**
     * Holds either "latest" or "hot" and is sent as order_type.
     */
    private String orderType = "latest";
    /**
     * Replaced with a fresh instance on every reload and stepped up on each load-more.
     */
    private PageInfo pageInfo = PageInfo.getInitPageInfo();

    private int defaultOffset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so later calls reuse the same tree;
        // the init methods below run only when it is first inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_culture_v3, container, false);

            initToolbar();
            initRefresh();
            onBackClicked(rootView);
        }
        return rootView;
    }

    /**
     * Only load-more is on, and it runs when the user pulls up rather than automatically at the
     * bottom of the list.
     */
    private void initRefresh() {
        typeGroup = rootView.findViewById(R.id.rgType);
        refreshLayout = rootView.findViewById(R.id.powerLayout);
        appBarLayout = rootView.findViewById(R.id.mAppBarLayout);
        coordinatorLayout = rootView.findViewById(R.id.mCoordinatorLayout);
        smartRefresh = refreshLayout.getSmartView();
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableLoadmore(true);
        smartRefresh.setEnableAutoLoadmore(false);
        smartRefresh.setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) this);

        results = new ArrayList<>();
        RecyclerView recyclerView = refreshLayout.getRecyclerView();
        // Two vertical columns; with GAP_HANDLING_NONE the layout manager does not move items
        // between columns to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(8));
        adapter = new CultureV3Adapter(getActivity(), results);
        recyclerView.setAdapter(adapter);
        initAppBarListener();

        adapter.setItemClickListener(this);
        // The loading view stays until requestList calls showContent or showError.
        refreshLayout.showLoading();

        typeGroup.setOnCheckedChangeListener((group, checkedId) -> onTypeChecked(group, checkedId));
    }

    private void onTypeChecked(RadioGroup group, int checkedId) {
        // Any checked id other than rbNew means "hot"; either choice restarts from the first page.
        orderType = checkedId == R.id.rbNew ? "latest" : "hot";
        reloadFirstPage();
    }


    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the COLLAPSED state switches to the one-row strip; EXPANDED and every state
                // in between show the two-row grid.
                if (state == State.EXPANDED) {
                    setAppBarCollapsed(false);
                } else if (state == State.COLLAPSED) {
                    setAppBarCollapsed(true);
                } else {
                    setAppBarCollapsed(false);
                }
            }
        });
    }

    /**
     * Builds the two-row and one-row tab lists over the shared labels list and starts the label
     * request; it runs only when the root view is first inflated.
     */
    private void onBackClicked(View view) {
        labels = new ArrayList<>();
        tabRecyclerView = view.findViewById(R.id.tabView);
        tabSingleRecyclerView = view.findViewById(R.id.tabSingleView);

        // A horizontal grid with a span count of 2 gives two rows that scroll sideways.
        tabLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        tabAdapter = new CultureTabAdapter((BaseActivity) getActivity(), tabRecyclerView, this, labels);
        tabRecyclerView.setLayoutManager(tabLayoutManager);
        tabRecyclerView.addItemDecoration(spaceDecoration);
        tabRecyclerView.setAdapter(tabAdapter);

        singleTabAdapter = new CultureTabAdapter((BaseActivity) getActivity(), tabSingleRecyclerView, this, labels);
        singleLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        tabSingleRecyclerView.setLayoutManager(singleLayoutManager);
        tabSingleRecyclerView.setAdapter(singleTabAdapter);
        tabSingleRecyclerView.addItemDecoration(spaceDecoration);

        //load data
        ApiClient.loadStoryLabels(list -> loadLabels(list));
    }


    /**
     * An empty reply adds no labels and makes no story request.
     */
    private void loadLabels(List list) {
        if (list.isEmpty()) {
            return;
        }
        setAppBarCollapsed(false);
        labels.addAll(list);
        // Marks the first label as checked so that setAppBarCollapsed scrolls both strips to it.
        labels.get(0).isCheck = true;
        tabAdapter.notifyDataSetChanged();
        StoryLabel label = (StoryLabel) list.get(0);
        labelId = label.id;

        requestList();
    }

    private void requestList() {
        // Sends a JSON body with the common params, the label, the page number, a fixed page size
        // of 10 and the sort order.
        PostRequest request = PostRequestFactory.createPostRequest(ApiUrls.getStoryPageByLabelUrl());
        HashMap<String, Object> params = new HashMap<>();
        IxnodorUtils.putCommonParams(params);
        params.put("version", "V1");
        params.put("label_id", labelId);
        params.put("page_num", pageInfo.getPageNum());
        params.put("page_size", 10);
        params.put("order_type", orderType);
        request = (PostRequest) request.upJson(new JSONObject(params));

        request.execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // A missing body shows the error view only on the first page; the list is left as
                // it was.
                if (response == null || response.body() == null) {
                    if (pageInfo.isStart()) {
                        refreshLayout.showError();
                    }
                } else {
                    JSONObject result = JsonUtils.parseJSONObject(response.body());
                    JSONArray resultArray = JsonUtils.getJSONArray(result, "artwork_list");
                    // On the first page the new items replace the old ones; on later pages they
                    // are appended.
                    if (pageInfo.isStart()) {
                        results.clear();
                    }
                    for (int i = 0; i < resultArray.length(); i++) {
                        results.add(PaintResult.instance(JsonUtils.getJSONObjectAt(resultArray, i)));
                    }

                    JSONObject pageJson = JsonUtils.getJSONObject(result, "page_info");
                    PageInfo _pageInfo = PageInfo.instance(pageJson);
                    // Only the server's page count is copied; the page number stays the one kept
                    // here.
                    pageInfo.setPages(_pageInfo.getPages());
                    refreshLayout.showContent();

                    // Load-more is closed once the current page number is greater than the page
                    // count; e.g. with 2 pages, page number 3 closes it and page number 2 does
                    // not.
                    if (pageInfo.getPageNum() > _pageInfo.getPages()) {
                        smartRefresh.setLoadmoreFinished(true);
                    } else {
                        smartRefresh.setLoadmoreFinished(false);
                    }

                    adapter.notifyDataSetChanged();
                }

                // Both spinners are finished on every success path, including the empty-body one.
                smartRefresh.finishLoadmore();
                smartRefresh.finishRefresh();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On error a later page's number is stepped back and both spinners are finished.
                if (pageInfo.isStart()) {
                    refreshLayout.showError();
                } else {
                    rollBackPageNum();
                }
                smartRefresh.finishLoadmore();
                smartRefresh.finishRefresh();
            }
        });
    }

    /**
     * Rebuilds the page state by stepping a fresh PageInfo up to one below the current number and
     * keeps the page count; e.g. a failed page 4 leaves page 3, so the next load-more asks for
     * page 4 again.
     */
    private void rollBackPageNum() {
        PageInfo previous = PageInfo.getInitPageInfo();
        int target = pageInfo.getPageNum() - 1;
        while (previous.getPageNum() < target) {
            previous.upPageNum();
        }
        previous.setPages(pageInfo.getPages());
        pageInfo = previous;
    }

    /**
     * Sets the sort back to newest, switches labelId to the tapped label, redraws both tab lists
     * and reloads from page one.
     */
    public void selectLabel(int position) {
        typeGroup.check(R.id.rbNew);
        labelId = labels.get(position).id;
        tabAdapter.notifyDataSetChanged();
        singleTabAdapter.notifyDataSetChanged();
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        pageInfo = PageInfo.getInitPageInfo();
        requestList();
    }


    /**
     * When collapsed, the two-row grid becomes INVISIBLE and so keeps its space; when expanded,
     * the single row becomes GONE. Both strips are then scrolled to a checked label, and if
     * several are checked the last one wins.
     */
    private void setAppBarCollapsed(boolean collapsed) {
        tabRecyclerView.setVisibility(collapsed ? View.INVISIBLE : View.VISIBLE);
        tabSingleRecyclerView.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        for (int i = 0; i < labels.size(); i++) {
            StoryLabel label = labels.get(i);
            if (label.isCheck) {
                tabRecyclerView.scrollToPosition(i);
                tabSingleRecyclerView.scrollToPosition(i);
            }
        }
    }

    private void initToolbar() {
        toolBar = rootView.findViewById(R.id.mToolBar);
        toolBar.setLeftIcon(R.drawable.ic_back_black);
        toolBar.setLeftClickListener(view -> onBackClick(view));
        toolBar.setLeftVisible(true);
        toolBar.setTitleText("听故事");
    }

    private void onBackClick(View view) {
        // Leaves this fragment and returns to the previous one.
        pop();
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // The page number goes up before the request and is rolled back if the request fails.
        pageInfo.upPageNum();
        requestList();
    }

    /**
     * Pull-to-refresh is turned off in initRefresh, so this runs only if refreshing is enabled; it
     * then reloads from page one.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        reloadFirstPage();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes results; the detail URL is built from the story's sid and made
        // absolute by createWithUrl when it is relative.
        PaintResult item = results.get(position);

        ArtWebFragment web = ArtWebFragment.createWithUrl(UrlBuilder.getArtworkDetailUrl(item.getSid()));
        startRootFragment(web);
    }

}
