/*
 * Shows a paged list of works with work and listen counts taken from the cached Guider, loading
 * ten items per page. onCreateView binds views, sets up the list and load-more control, then loads
 * page one. Each pull-up loads the next page, and a "my_works_need_refresh" event, received only
 * between onStart and onStop, reloads from page one. Results accumulate in the works list, which
 * the adapter shares, while pageNum and totalPages track paging across calls.
 */
package ixnodor.com.cn.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.MyWorks;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.user.adapter.MyWorksAdapter;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.FormatUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的作品列表
 */
public class MyWorksFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.tvWorksCount)
    TextView tvWorksCount;
    @BindView(R.id.tvWorksListens)
    TextView tvWorksListens;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llEmptyView)
    LinearLayout llEmptyView;
    Unbinder unbinder;

    /**
     * pageNum is the page last requested, or as reported by the server. totalPages starts at 1 and
     * is replaced by each response's page count.
     */
    int pageNum = 1;
    int totalPages = 1;
    /**
     * works is created once in setupViews and survives view recreation, and the adapter holds this
     * same list.
     */
    List<MyWorks> works;
    MyWorksAdapter adapter;

    public static MyWorksFragment newInstance() {
        MyWorksFragment fragment = new MyWorksFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused if it already exists, but binding, setup and the first load
        // run on every call.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.refreshable_list, container, false);
        }
        unbinder = ButterKnife.bind(this, inflatedView);

        setupViews();
        loadPage(false);

        return inflatedView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only while started means refresh events posted while the fragment is stopped
        // are not delivered.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancels pending OkGo requests tagged with this URL. Any callback that still arrives
        // finds refreshLayout null and returns early.
        OkGo.getInstance().cancelTag(ApiUrls.getStoryPageByGuideCreateUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onreceiveRefreshList(MessageEvent event) {
        if (event == null) {
            return;
        }
        if ("my_works_need_refresh".equals(event.getMsg()) && isAdded()) {
            loadPage(false);
        }
    }

    /**
     * add=false restarts at page 1, and add=true asks for pageNum+1. Example: after page 2 has
     * loaded, a pull-up requests page 3; on failure pageNum drops back to 2, so the next pull
     * retries page 3.
     */
    private void loadPage(boolean add) {
        if (!add) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        ApiClient.loadMyWorks(pageNum, 10, new ApiClient.MyWorksCallback() {
            @Override
            public void onLoaded(List<MyWorks> workList, PageInfo pageInfo) {
                if (refreshLayout == null) {
                    return;
                }
                // pageNum is read from the field when the response arrives, so a fresh load clears
                // the old items before adding new ones.
                if (pageNum == 1) {
                    works.clear();
                }
                if (workList != null && workList.size() > 0) {
                    works.addAll(workList);
                    recyclerview.setVisibility(View.VISIBLE);
                    llEmptyView.setVisibility(View.GONE);
                } else if (pageNum == 1) {
                    recyclerview.setVisibility(View.GONE);
                    llEmptyView.setVisibility(View.VISIBLE);
                }
                if (pageInfo != null) {
                    pageNum = pageInfo.getPageNum();
                    totalPages = pageInfo.getPages();

                    //更新作品数
                    Guider guider = UserManager.getInstance().getGuider();
                    if (tvWorksCount != null && guider != null) {
                        tvWorksCount.setText(guider.getStory_count() + "个作品");
                    }
                    //更新收听量
                    updateListenCount(false);
                }

                adapter.setWorks(works);

                // Example: with totalPages 3, after page 3 pageNum is 3, so load-more is marked
                // finished. Without pageInfo, totalPages keeps its last value.
                if (pageNum >= totalPages) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                }
                refreshLayout.finishLoadmore(100);
            }

            @Override
            public void onFail() {
                // Undoes the increment from loadPage so the failed page is requested again.
                if (add) {
                    pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore(100);
                }
            }
        });
    }

    private void setupViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        if (works == null) {
            works = new ArrayList<>();
        }
        adapter = new MyWorksAdapter(this, works);
        recyclerview.setAdapter(adapter);

        toolbar.setBackEnabled(true);
        toolbar.setTitleText("我的作品");
        toolbar.setBackIcon(R.drawable.ic_back_black);
        toolbar.setOnBackClickListener(v -> onBackClicked(v));

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);
        // Refresh and auto load-more are both off, so the next page loads only on an explicit
        // pull-up. The cast selects the listener interface for the lambda.
        refreshLayout.setEnableAutoLoadmore(false);
        // 上拉加载下一页
        refreshLayout.setOnLoadmoreListener((com.scwang.smartrefresh.layout.listener.OnLoadmoreListener) layout -> onRefresh(layout));
        ImageView ivEmpty = llEmptyView.findViewById(R.id.ivEmpty);
        ivEmpty.setImageResource(R.drawable.bg_shoucang);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPage(true);
    }

    private void onBackClicked(View v) {
        onBackPressedSupport();
    }

    /**
     * add=true counts one more listen and writes the new total back to the cached Guider, so
     * repeated calls accumulate. add=false only redisplays the cached total.
     */
    public void updateListenCount(boolean add) {
        Guider guider = UserManager.getInstance().getGuider();
        // Nothing to update when no Guider is cached.
        if (guider == null) {
            return;
        }
        int listenCount = guider.getClick_count();
        if (add) {
            listenCount++;
        }
        // 更新总收听量
        if (tvWorksListens != null) {
            tvWorksListens.setText("总收听" + FormatUtils.formatCountShort(listenCount));
        }
        // 更新导览者信息中的点击数
        UserManager.getInstance().getGuider().setClick_count(listenCount);
    }
}
