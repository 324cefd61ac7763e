/*
 * Builds a paged list inside a SmartRefreshLayout. setup, setupLayout or addListPage creates a
 * frame holding a RecyclerView and an inflated empty view. Most other list methods use the fields
 * those calls set, so one of them must run first. Pages are counted here: a refresh resets
 * currentPage to 1, and each load-more advances it while it has not passed totalPages from
 * setPageInfo. The caller learns which page to fetch through the nested listener interfaces.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.spacing.GridSpacingDecoration;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.utils.DensityUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshView extends SmartRefreshLayout {


    /**
     * Page most recently requested; set back to 1 by a refresh, initList or resetPage.
     */
    private int currentPage = 1;
    /**
     * Upper bound for load-more; it stays 1 until setPageInfo supplies PageInfo's page count.
     */
    private int totalPages = 1;

    RecyclerView recyclerView;
    LinearLayout emptyView;

    public SmartRefreshView(Context context) {
        super(context);

    }

    public SmartRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Each call adds another child, so calling a setup method twice stacks two list frames.
     */
    public void addFullView(View view) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        addView(view);

    }

    public void addListPage(int orientation, int spanCount) {
        addListPageWithSpan(orientation, -1, spanCount);
    }

    public void addListPageWithSpan(int orientation, int listPadding, int spanCount) {
        FrameLayout fl = new FrameLayout(getContext());
        // listPadding is used as the frame's height in pixels; -1 means fill the parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listPadding == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : listPadding);
        fl.setLayoutParams(params);
        // 0 gives a vertical list and 2 a vertical grid with spanCount columns and 6 dp spacing.
        // Any other value builds no RecyclerView and leaves the field as it was.
        if (orientation == 0) {
            recyclerView = new RecyclerView(getContext());
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            fl.addView(recyclerView);
        } else if (orientation == 2) {
            recyclerView = new RecyclerView(getContext());
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            recyclerView.setLayoutManager(manager);
            GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(DensityUtils.dp2px(App.getInstance(), 6));
            recyclerView.addItemDecoration(gridSpacingDecoration);
            fl.addView(recyclerView);
        }


        // The whole inflated layout is stacked over the list, but setShowEmpty toggles only its
        // llEmptyView child.
        View emptyView_ = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        emptyView = emptyView_.findViewById(R.id.llEmptyView);

        fl.addView(emptyView_);
        addFullView(fl);
    }


    public void setupLayout(int orientation, int spanCount) {
        addListPage(orientation, spanCount);
    }

    public void setup(int orientation, int spanCount) {
        addListPage(orientation, spanCount);
    }

    /**
     * Shows the list, or the empty view when the adapter has no rows yet, and starts again at the
     * first page. Call it after setAdapter.
     */
    public void initList() {
        resetPage();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        setShowEmpty(adapter == null || adapter.getItemCount() == 0);
    }

    /**
     * With autoFocus off the list's rows cannot take focus, so filling the list does not scroll a
     * focused row into view.
     */
    public void setAutoFocus(boolean autoFocus) {
        if (recyclerView != null) {
            recyclerView.setDescendantFocusability(autoFocus
                    ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadmore(enabled);
    }

    public void setNoMoreData(boolean noMoreData) {
        setLoadmoreFinished(noMoreData);
    }

    public void finishLoadMore() {
        finishLoadmore();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    private PageInfo pageInfo;

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        this.totalPages = pageInfo.getPages();
    }

    public void resetPage() {
        currentPage = 1;
    }


    public void addDivider() {
        // 1 is DividerItemDecoration.VERTICAL, which draws a line between the rows of a vertical
        // list.
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), 1);
        recyclerView.addItemDecoration(divider);
    }

    public void setRefreshEnable(boolean setEnable, OnRefreshListener listener) {
        setEnableRefresh(setEnable);
        if (setEnable)
            setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> {
                currentPage = 1;
                if (listener != null) listener.onrefresh();
            });
    }


    public void setLoadMoreEnable(boolean setEnable, OnLoadMoreListener listener) {
        setEnableLoadmore(setEnable);
        // Auto load-more is switched off on every call, whatever setEnable is.
        setEnableAutoLoadmore(false);
        if (setEnable) {
            setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) refreshLayout -> {
                // With totalPages 3, a pull-up at page 1 moves to page 2 and passes 2 to the
                // listener. Once currentPage has passed totalPages, further pull-ups only mark
                // loading as finished.
                if (currentPage <= totalPages) {
                    currentPage++;
                    if (listener != null) listener.onloadmore(currentPage);
                } else {
                    // 已无更多页
                    setLoadmoreFinished(true);
                    finishLoadmore();
                }
            });
        }
    }


    /**
     * Uses the views built by addListPageWithSpan and shows exactly one of the list and the empty
     * view.
     */
    public void setShowEmpty(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void resetState() {
        finishLoadmore();
        finishRefresh();

    }

    public interface OnRefreshListener {
        void onrefresh();
    }


    public interface OnLoadMoreListener {
        /**
         * Receives the page number after it has been advanced, so the first call after a refresh
         * gets 2.
         */
        void onloadmore(int currentPage);
    }

}
