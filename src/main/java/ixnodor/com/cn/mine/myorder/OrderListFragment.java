/*
 * Loads the user's lesson or activity orders from the server page by page into a pull-to-refresh
 * list displayed by MyOrderAdapter. The first load starts when the enter animation ends.
 * Pull-to-refresh reloads page 1 and replaces the list, while load-more appends the page the view
 * asks for. Every response is parsed into OrderActivity items and added to the same list object
 * the adapter reads. A sticky "paySuccess" event received while started also reloads page 1.
 */
package ixnodor.com.cn.mine.myorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.SmartRefreshView;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.OrderActivity;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonModelUtils;
import ixnodor.com.cn.event.bus.EventBusHelper;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment  extends BaseFragment {
    SmartRefreshView refreshView;
    MyOrderAdapter adapter;

    /**
     * The same list object the adapter displays. It is only cleared and appended to, never
     * replaced, so the adapter always sees the changes.
     */
    List orders;
    /**
     * Set by the factory and also saved in the arguments, so onCreateView can recover it for a
     * recreated instance.
     */
    public boolean isLesson;

    public static OrderListFragment newInstanceOfType(int type){
        OrderListFragment fragment = new OrderListFragment();
        // Type 0 means lessons and any other value means activities.
        fragment.isLesson = (type==0);
        Bundle args = new Bundle();
        args.putBoolean("isLesson", fragment.isLesson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshView = new SmartRefreshView(getActivity());
        if (getArguments() != null) {
            // Falls back to the current field value when the key is absent.
            isLesson = getArguments().getBoolean("isLesson", isLesson);
        }

        setupView(refreshView);
        return refreshView;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Requests page 1 without clearing; the list is still empty at this point, so appending
        // has the same effect as replacing.
        requestOrders(false, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so payment events are handled only while
        // the page is started. A pending sticky event is delivered on registering.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    private void setupView(SmartRefreshView refreshView) {
        if(isLesson){
            orders = new ArrayList<OrderActivity>();
            adapter = new MyOrderAdapter((BaseActivity) getActivity(), this, orders);
        }else{
            orders = new ArrayList<OrderActivity>();
            adapter = new MyOrderAdapter((BaseActivity) getActivity(), this, orders);
        }
        refreshView.addListPage(0,1);
        refreshView.setAdapter(adapter);
        refreshView.setRefreshEnable(true, ()->this.refresh());
        refreshView.setLoadMoreEnable(true, (page)->this.loadMore(page));
    }

    private void refresh() {
        requestOrders(true, 1);
    }


    private void loadMore(int page) {
        requestOrders(false, page);
    }

    /**
     * Both the refresh and the load-more paths end here. The server URL depends on the mode, and
     * the page number goes in "page_num".
     */
    private void requestOrders(boolean refresh, int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", "V2");
        params.put("page_num", page);
        PostRequestFactory.createFragmentPostRequest(this,
                isLesson?ApiUrls.getCsCourseOrderListUrl():ApiUrls.getCsActivityOrderListUrl(),
                params).execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                OrderListFragment.this.parseResponse(response, refresh, page);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Stops the refresh or load-more indicator. The list data is left unchanged on
                // error.
                refreshView.resetState();
            }
        });
    }

    private void parseResponse(Response<String> response, boolean refresh, int page) {
        ApiClient.PageListCallback callback = new ApiClient.PageListCallback<OrderActivity>(){
            @Override
            public void onPage(List<OrderActivity> items, PageInfo pageInfo) {
                showOrders(items, pageInfo, page, refresh);
            }
        };

        // The array key in the response differs by mode: "user_order_list" for lessons and
        // "cs_activity_list" for activities.
        JsonModelUtils.handleListResponse(response, OrderActivity.class,
                callback, isLesson?"user_order_list":"cs_activity_list");
    }

    private void showOrders(List items, PageInfo pageInfo, int page, boolean refresh) {
        refreshView.resetState();
        // An empty or null first page only turns on the empty view and leaves the current orders
        // in place; for example, a refresh returning nothing keeps showing the old rows under the
        // empty state. For any later page, items must be non-null, since requireNonNull throws
        // otherwise. An empty later page hides the empty view and adds nothing.
        if((items != null && !items.isEmpty()) || page != 1){
            refreshView.setShowEmpty(false);
            if (refresh) {
                // Clearing only on refresh makes page 1 replace the list, while other pages are
                // appended after it.
                orders.clear();
            }
            orders.addAll(Objects.requireNonNull(items));
            adapter.notifyDataSetChanged();
        }else{
            refreshView.setShowEmpty(true);
        }

    }

    /**
     * 接收到支付成功之后的通知，刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveSuccessPay(EBMessageEvent messageEvent) {
        // Only the "paySuccess" message triggers a reload of page 1. Clearing sticky events
        // afterwards keeps the same event from being handled again when the fragment registers
        // next.
        if (messageEvent != null && "paySuccess".equals(messageEvent.getMsg())) {
            requestOrders(true, 1);
            EventBusHelper.clearStickyEvents();
        }
    }
}
