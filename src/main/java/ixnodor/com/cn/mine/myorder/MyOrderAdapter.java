/*
 * Lists the user's orders for either lessons or activities. For each row it picks a status label
 * and a styled action button from the order's purchase status string. It routes button taps to
 * server requests, a payment dialog or web pages opened through the owning fragment. The mode is
 * fixed at construction from the list fragment that creates the adapter. Cancel and delete post
 * the order sid and, on success, change or remove the captured order object, then redraw the whole
 * list. Button styles come from two parallel three-entry arrays, where index 0 is gray, 1 is blue
 * and 2 is red.
 */
package ixnodor.com.cn.mine.myorder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.databinding.OrderActivityBindingBase;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.model.OrderActivity;
import ixnodor.com.cn.model.order.Order;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GlideUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public class MyOrderAdapter extends BaseRecyclerAdapter<OrderActivity, MyOrderAdapter.OrderViewHolder> {

    /**
     * true selects the lesson image, the lesson sid and the lesson status rules; false selects the
     * activity fields and rules.
     */
    private boolean lessonMode;
    private BaseFragment fragment;
    /**
     * Indexed together with textColors, so bgResIds[i] and textColors[i] always form one button
     * style.
     */
    private int[] bgResIds = new int[3];
    private int[] textColors = new int[3];

    /**
     * Takes the mode from the fragment's isLesson flag, which the list fragment sets before it
     * builds this adapter.
     */
    MyOrderAdapter(BaseActivity activity, OrderListFragment fragment, List<OrderActivity> orderActivities) {
        this(activity, fragment, fragment.isLesson, orderActivities);
    }

    /** For the older list page, whose onlineMode flag means the same as isLesson. */
    MyOrderAdapter(BaseActivity activity, MyOrderListFragment fragment, List<OrderActivity> orderActivities) {
        this(activity, fragment, fragment.onlineMode, orderActivities);
    }

    private MyOrderAdapter(BaseActivity activity, BaseFragment fragment, boolean lessonMode, List<OrderActivity> orderActivities) {
        super(activity, orderActivities);
        this.fragment = fragment;
        this.lessonMode = lessonMode;
        this.bgResIds[0] = R.drawable.shape_order_gray;
        this.bgResIds[1] = R.drawable.shape_order_blue;
        this.bgResIds[2] = R.drawable.shape_order_red;

        this.textColors[0] = Color.parseColor("#333333");
        this.textColors[1] = Color.parseColor("#36AFDF");
        this.textColors[2] = Color.parseColor("#F05050");
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row view itself.
        final OrderActivityBindingBase binding = DataBindingUtil.inflate(getInflater(), R.layout.item_order, parent, false);
        return new OrderViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        OrderActivityBindingBase binding = holder.binding;
        // executePendingBindings applies the bound values immediately, before the code below sets
        // texts, colors and visibility by hand on the same views.
        binding.setVariable(12, items.get(position));
        binding.executePendingBindings();

        // Lesson orders take their picture from the nested lesson; activity orders take it from
        // the order's own img_url. Both are turned into full URLs first.
        if(lessonMode){
            String url = IxnodorUtils.getFullImageUrl(items.get(position).lesson.lessonImageUrl);
            GlideUtils.loadImageFromFragment(fragment,url, binding.logoImage, 4);
        }else{
            String url = IxnodorUtils.getFullImageUrl(items.get(position).img_url);
            GlideUtils.loadImageFromFragment(fragment,url, binding.logoImage, 4);
        }

        // The row tap opens the lesson or activity page, not the order. Each lambda captures the
        // position at bind time.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));

        OrderActivity item = items.get(position);

        // Holders are recycled, so every bind first restores the default state: the left button
        // hidden and the action row visible. Each status branch then turns on only what it needs.
        // Without this reset, a reused row would keep the previous order's buttons.
        binding.firstText.setVisibility(View.INVISIBLE);
        setButtonsVisible(binding, true);

        String purStatus = item.purchase_status_string;

        // Lesson orders know three statuses: awaiting payment shows cancel plus a blue pay button,
        // cancelled shows a red delete button, and completed shows a gray comment button. Any
        // other status hides the whole action row.
        if(lessonMode){
            if("待付款".equals(purStatus)){
                binding.purchaseStatusText.setText("待付款");
                // 左右两个按钮
                binding.firstText.setVisibility(View.VISIBLE);
                // 右边按钮样式
                binding.secondText.setTextColor(textColors[0]);
                binding.secondText.setBackgroundResource(bgResIds[1]);
                binding.secondText.setTextColor(textColors[1]);
                binding.secondText.setText("去支付");
                binding.firstText.setOnClickListener(v -> onCancelClick(position, v));
                binding.secondText.setOnClickListener(v -> onPayClick(position, v));
            }else if("已取消".equals(purStatus)) {
                // 已取消
                binding.secondText.setBackgroundResource(bgResIds[2]);
                binding.secondText.setTextColor(textColors[2]);
                binding.secondText.setText("删除订单");
                binding.secondText.setOnClickListener(v -> onDeleteClick(position, v));
            }else if("已完成".equals(purStatus)) {
                // 已完成
                binding.purchaseStatusText.setText("已付款");
                binding.secondText.setBackgroundResource(bgResIds[0]);
                binding.secondText.setTextColor(textColors[0]);
                binding.secondText.setText("去评论");
                binding.secondText.setOnClickListener(v -> onCommentClick(position, v));
            }else{
                // 其它状态
                setButtonsVisible(binding, false);
            }
        }else{
            // Activity orders treat "支付中" (payment in progress) the same as awaiting payment, with
            // the left button cancelling and the right button paying.
            if("待付款".equals(purStatus) || "支付中".equals(purStatus)) {
                // 待付款
                binding.purchaseStatusText.setText("待付款");
                // 左右两个按钮
                binding.firstText.setVisibility(View.VISIBLE);
                // 右边按钮样式
                binding.secondText.setTextColor(textColors[0]);
                binding.secondText.setBackgroundResource(bgResIds[1]);
                binding.secondText.setTextColor(textColors[1]);
                binding.secondText.setText("去支付");
                binding.firstText.setOnClickListener(v -> onCancelOrderClick(position, v));
                binding.secondText.setOnClickListener(v -> onPayOrderClick(position, v));
            }else if("已取消".equals(purStatus)) {
                // 已取消
                binding.secondText.setBackgroundResource(bgResIds[2]);
                binding.secondText.setTextColor(textColors[2]);
                binding.secondText.setText("删除订单");
                binding.secondText.setOnClickListener(v -> onDeleteOrderClick(position, v));
            }else if ("待参加".equals(purStatus) || "支付成功".equals(purStatus)){
                binding.purchaseStatusText.setText("已付款");
                binding.secondText.setBackgroundResource(bgResIds[0]);
                binding.secondText.setTextColor(textColors[0]);
                binding.secondText.setText("查看电子票");
                binding.secondText.setOnClickListener(v -> onTicketClick(position, v));
            }else if ("退款中".equals(purStatus)){
                setButtonsVisible(binding, false);
            }else if ("退款成功".equals(purStatus)){
                binding.purchaseStatusText.setText("已退款");
                binding.secondText.setBackgroundResource(bgResIds[2]);
                binding.secondText.setTextColor(textColors[2]);
                binding.secondText.setText("删除订单");
                binding.secondText.setOnClickListener(v -> onRefundDeleteClick(position, v));
            }else if ("已完成".equals(purStatus)){
                binding.secondText.setBackgroundResource(bgResIds[0]);
                binding.secondText.setTextColor(textColors[0]);
                binding.secondText.setText("查看电子票");
                binding.secondText.setOnClickListener(v -> onViewTicketClick(position, v));
            }else{
                setButtonsVisible(binding, false);
            }
        }
    }

    /**
     * The click wrappers ignore the view and forward the bound position. Several of them reach the
     * same action, for example delete from the cancelled and refunded states.
     */
    private void onTicketClick(int position, View view){
        openTicketWeb(position);
    }

    private void onPayOrderClick(int position, View view) {
        payOrder(position);
    }

    private void onCancelOrderClick(int position, View view) {
        cancelOrder(position);
    }

    private void onCancelClick(int position, View view) {
        cancelOrder(position);
    }

    private void onItemClick(int position, View v) {
        openTicket(position);
    }

    private void onPayClick(int position, View v) {
        payOrder(position);
    }

    private void onDeleteClick(int position, View v) {
        // 删除订单
        deleteOrder(position);
    }

    private void onCommentClick(int position, View v) {
        // 评论
        openDetailWeb(position);
    }

    private void onDeleteOrderClick(int position, View v) {
        // 删除订单
        deleteOrder(position);
    }

    private void onViewTicketClick(int position, View v) {
        // 查看电子票
        openTicketWeb(position);
    }

    private void onRefundDeleteClick(int position, View v) {
        // 删除订单
        deleteOrder(position);
    }

    /**
     * Keeps the row's binding so onBindViewHolder can reach the views without looking them up
     * again.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        OrderActivityBindingBase binding;

        OrderViewHolder(OrderActivityBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The dash line and the action row are always toggled together. GONE removes them from layout,
     * so rows without actions become shorter.
     */
    private void setButtonsVisible(OrderActivityBindingBase binding, boolean isVisible){
        if(isVisible) {
            binding.dashView.setVisibility(View.VISIBLE);
            binding.actionsLayout.setVisibility(View.VISIBLE);
        }else{
            binding.dashView.setVisibility(View.GONE);
            binding.actionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Positions outside the current list are ignored, since a captured position can outlive a
     * deletion. The detail URL is built from the order sid in both modes.
     */
    private void openTicketWeb(int position) {
        if(position<0 || position>=items.size()){
            return;
        }
        fragment.startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getCourseOrderDetailUrl(items.get(position).sid)));
    }

    /**
     * Nothing changes locally until the server confirms. This class adds no failure handling, so a
     * failed request leaves the row as it was.
     */
    private void cancelOrder(int position) {
        HashMap<String, Object> params = new HashMap<>();
        final OrderActivity cancelledOrder = items.get(position);
        params.put("user_order_sid", cancelledOrder.sid);
        PostRequestFactory.createActivityJsonPostRequest(activity, ApiUrls.getUserOrderCancelUrl(), params).execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ToastUtils.showShort("取消订单成功");
                // Updates the requested order, wherever the list has moved it meanwhile.
                cancelledOrder.purchase_status_string = "已取消";
                MyOrderAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the order sid, price, price type and name into a new Order for the payment dialog.
     * The list is not changed here; OrderListFragment reloads page 1 when it receives a
     * "paySuccess" event.
     */
    private void payOrder(int position) {
        // 支付订单
        Order order = new Order();
        order.sid = items.get(position).sid;
        order.total_fee = items.get(position).price;
        order.priceType = items.get(position).price_type;
        order.title = items.get(position).name;

        MoneyPayDialog.showOrderDialog(activity, order);
    }

    /**
     * The toast appears before the request is sent, and a second toast follows only when it
     * succeeds.
     */
    private void deleteOrder(int position) {
        // 删除订单
        ToastUtils.showShort("删除订单");
        HashMap<String, Object> params = new HashMap<>();
        final OrderActivity deletedOrder = items.get(position);
        params.put("user_order_sid", deletedOrder.sid);
        PostRequestFactory.createActivityJsonPostRequest(activity, ApiUrls.getUserOrderDeleteUrl(), params).execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                ToastUtils.showShort("删除订单成功");
                // List.remove(Object) removes the first element equal to the captured order, so
                // the right order goes even if its index changed.
                if(items != null){
                    // Removes the requested order and then redraws the whole list; the stale positions
                    // captured by other rows become wrong after this.
                    items.remove(deletedOrder);
                    MyOrderAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The comment page is keyed by the lesson sid or the activity sid, with "cs_course" or
     * "cs_activity" naming which kind it is.
     */
    private void openDetailWeb(int position) {
        String sid = lessonMode ? items.get(position).lesson.sid: items.get(position).activity_sid;
        fragment.startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getCourseCommentUrl(sid, lessonMode?"cs_course":"cs_activity")));
    }

    /**
     * Lessons open the course detail page and activities the activity page, both in ArtWebFragment
     * rather than GeneralWebFragment.
     */
    private void openTicket(int position) {
        String sid = lessonMode? items.get(position).lesson.sid:items.get(position).activity_sid;
        if(lessonMode) {
            fragment.startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getCourseDetailUrl(sid)));
        }else{
            fragment.startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getCourseActivityUrl(sid)));
        }

    }
}
