/*
 * Shows a paged list of the user's orders inside a pull-to-refresh view, fetching course orders
 * when onlineMode is true and activity orders otherwise. onCreateView restores the flag and builds
 * the view, with an adapter over the orders list. The first page is fetched lazily, pull-down
 * refresh reloads page 1, and load-more asks for the page number the refresh view passes in. Each
 * reply is parsed by JsonModelUtils under a response key chosen by the same flag, then merged into
 * orders by appendItems. While started, the fragment also listens for a sticky pay-success event
 * and reloads page 1 when it arrives.
 */
package ixnodor.com.cn.mine.myorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.custom.SmartRefreshView;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.OrderActivity;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonModelUtils;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderListFragment extends BaseFragment {

    /**
     * True picks the course order URL and the cs_course_list key; false picks the activity URL and
     * cs_activity_list. It must be set before initView and loadList read it.
     */
    public boolean onlineMode;
    SmartRefreshView refreshView;
    /**
     * Raw list handed to the adapter at construction; appendItems changes it in place and then
     * calls notifyDataSetChanged rather than swapping in a new list.
     */
    List orders;
    MyOrderAdapter adapter;

    public static MyOrderListFragment newInstance(int index) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        // Index 0 selects lesson orders and any other index selects activity orders. The flag is
        // kept in the arguments so it survives recreation.
        fragment.onlineMode = (index == 0);
        Bundle args = new Bundle();
        args.putBoolean("onlineMode", fragment.onlineMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The arguments take priority because a fragment recreated by the system is built
            // without newInstance, so the field would start out false. The current field value is
            // only the fallback when the key is absent.
            onlineMode = getArguments().getBoolean("onlineMode", onlineMode);
        }
        refreshView = new SmartRefreshView(getActivity());
        initView(refreshView);
        return refreshView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first fetch is a non-refresh load of page 1; orders is still empty, so there is
        // nothing to clear.
        loadList(false, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The bus is registered only between onStart and onStop, so plain events posted while
        // stopped are missed. Sticky events are still delivered on the next register.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    private void initView(SmartRefreshView refreshView) {
        if (onlineMode) {
            this.orders = new ArrayList<>();
            adapter = new MyOrderAdapter((BaseActivity) getActivity(), this, orders);
        } else {
            this.orders = new ArrayList<>();
            adapter = new MyOrderAdapter((BaseActivity) getActivity(), this, orders);
        }
        refreshView.setup(0, 1);
        refreshView.setAdapter(adapter);

        refreshView.setRefreshEnable(true, () -> {
            refresh();
        });

        refreshView.setLoadMoreEnable(true, (page) -> {
            loadMore(page);
        });
    }

    private void refresh() {
        // refresh=true makes appendItems clear the old rows before adding page 1.
        loadList(true, 1);
    }

    private void loadMore(int page) {
        // refresh=false keeps existing rows and appends the page the view supplies.
        loadList(false, page);
    }

    private void loadList(final boolean refresh, final int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "V1");
        // Page numbers start at 1: both the first load and a refresh send 1.
        params.put("page_num", page);
        String url = this.onlineMode ? ApiUrls.getCsCourseOrderListUrl() : ApiUrls.getCsActivityOrderListUrl();

        PostRequestFactory.createFragmentPostRequest(this, url, params)
                .execute(new StringResponseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        MyOrderListFragment.this.handleResponse(response, refresh, page);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On error only the refresh view's loading state is reset; orders and the
                        // adapter keep their previous contents.
                        refreshView.resetState();
                    }
                });
    }


    private void handleResponse(Response<String> response, final boolean refresh, final int page) {
        // The last argument is a response key picked by the same flag as the URL in loadList, so
        // course and activity replies are parsed under different names.
        JsonModelUtils.handleListResponse(response, OrderActivity.class, new ApiClient.PageListCallback<OrderActivity>() {
            @Override
            public void onPage(List<OrderActivity> list, PageInfo pageInfo) {
                MyOrderListFragment.this.appendItems(list, pageInfo, page, refresh);
            }
        }, (this.onlineMode ? "cs_course_list" : "cs_activity_list"));
    }

    private void appendItems(List items, PageInfo pageInfo, int page, boolean refresh) {
        // Load-more is finished on every successful reply, whether it came from a refresh, a
        // load-more or the first load.
        this.refreshView.finishLoadMore();
        // A null or empty result on page 1 shows the empty state and leaves orders untouched. An
        // empty list on a later page takes the else branch and adds nothing; for example,
        // load-more for page 3 returning [] keeps the current rows.
        if ((items == null || (items != null && items.isEmpty())) && page == 1) {
            this.refreshView.setShowEmpty(true);
        } else {
            this.refreshView.setShowEmpty(false);
            if (refresh)
                this.orders.clear();
            this.orders.addAll(items);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveSuccessPay(EBMessageEvent event) {
        // Being sticky, a pay-success event posted before this fragment registered is still
        // delivered on the next onStart. removeStickyEvents is then called, because a sticky event
        // still held by the bus would be delivered again on every later register.
        if (event != null && "paySuccess".equals(event.getMsg())) {
            loadList(true, 1);
            EventBusHelper.removeStickyEvents();
        }
    }
}
