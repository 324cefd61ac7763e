package ixnodor.com.cn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.mine.myorder.MyOrderFragment;
import ixnodor.com.cn.mine.myorder.OrderListFragment;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.testing.FakeBackend;

/**
 * P4: My orders (course and activity tabs): statuses and their buttons, cancel, delete, pay.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static final String COURSE_ORDERS = "{\"status\":0,\"data\":{\"page_info\":{\"page_num\":1,\"pages\":1},"
            + "\"user_order_list\":[{\"sid\":\"c1\",\"purchase_status_string\":\"待付款\",\"name\":\"油画入门\","
            + "\"total_fee\":9900,\"price_type\":\"￥\",\"digit_trade_no\":\"T1\",\"cs_course\":{\"sid\":\"k1\",\"logo\":\"a.jpg\"}},"
            + "{\"sid\":\"c2\",\"purchase_status_string\":\"已完成\",\"name\":\"国画\",\"total_fee\":100,\"price_type\":\"￥\","
            + "\"cs_course\":{\"sid\":\"k2\"}}]}}";

    private MainActivity activity;

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        MoneyPayDialog.isShowing = false;
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "u1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static RecyclerView listOf(OrderListFragment page) {
        ViewGroup group = (ViewGroup) page.getView();
        while (!(group instanceof RecyclerView)) {
            ViewGroup next = null;
            for (int i = 0; i < group.getChildCount() && next == null; i++) {
                View child = group.getChildAt(i);
                if (child instanceof RecyclerView || (child instanceof ViewGroup && hasList((ViewGroup) child))) next = (ViewGroup) child;
            }
            group = next;
        }
        return (RecyclerView) group;
    }

    private static boolean hasList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || (child instanceof ViewGroup && hasList((ViewGroup) child))) return true;
        }
        return false;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens My orders from the Mine tab as the user does, and waits for the shown tab's list. */
    private RecyclerView openMyOrders(int expectedRows) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvTabMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.myOrder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity.getSupportFragmentManager(), MyOrderFragment.class));
        OrderListFragment page = find(activity.getSupportFragmentManager(), OrderListFragment.class);
        RecyclerView list = listOf(page);
        FakeBackend.await(() -> list.getAdapter().getItemCount() == expectedRows);
        return list;
    }

    @Test
    public void myOrdersListsCourseOrdersAndCancelsThenDeletesAnUnpaidOne() {
        FakeBackend backend = FakeBackend.install().reply("/app/cs_course/get_order_list", COURSE_ORDERS)
                .reply("/account/user_order/cancel", "{\"status\":0,\"data\":\"\"}")
                .reply("/account/user_order/delete", "{\"status\":0,\"data\":\"\"}");
        RecyclerView list = openMyOrders(2);
        assertTrue(backend.request("/app/cs_course/get_order_list").contains("\"version\":\"V2\""));
        View unpaid = row(list, 0);
        assertTrue(texts(unpaid).toString(), texts(unpaid).containsAll(java.util.Arrays.asList("油画入门", "待付款", "￥99")));
        assertEquals("去支付", text(unpaid, R.id.tv2));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv1).getVisibility());
        assertEquals("去评论", text(row(list, 1), R.id.tv2));

        unpaid.findViewById(R.id.tv1).performClick();
        FakeBackend.await(() -> "删除订单".equals(text(row(list, 0), R.id.tv2)));
        assertTrue(backend.request("/account/user_order/cancel").contains("\"user_order_sid\":\"c1\""));

        row(list, 0).findViewById(R.id.tv2).performClick();
        FakeBackend.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(backend.request("/account/user_order/delete").contains("\"user_order_sid\":\"c1\""));
        assertEquals("去评论", text(row(list, 0), R.id.tv2));
    }

    @Test
    public void payingFromTheListKeepsTheOrderUnpaidUntilAPaySuccess() {
        FakeBackend backend = FakeBackend.install().reply("/app/cs_course/get_order_list", COURSE_ORDERS)
                .reply("/account/pay/get_unified_order_by_user_order", "{\"status\":90001,\"msg\":\"订单已失效\"}");
        RecyclerView list = openMyOrders(2);
        row(list, 0).findViewById(R.id.tv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MoneyPayDialog dialog = find(activity.getSupportFragmentManager(), MoneyPayDialog.class);
        assertNotNull(dialog);
        assertEquals("油画入门", ((TextView) dialog.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("99", ((TextView) dialog.getDialog().findViewById(R.id.tvPrice)).getText().toString());

        dialog.getDialog().findViewById(R.id.btnPay).performClick();
        FakeBackend.await(() -> backend.request("/account/pay/get_unified_order_by_user_order") != null);
        assertTrue(backend.request("/account/pay/get_unified_order_by_user_order").contains("\"user_order_sid\":\"c1\""));
        assertNull(EventBus.getDefault().getStickyEvent(EBMessageEvent.class));
        assertEquals("去支付", text(row(list, 0), R.id.tv2));

        backend.requests.clear();
        backend.reply("/app/cs_course/get_order_list", COURSE_ORDERS.replace("待付款", "已完成"));
        EventBusHelper.post(new EBMessageEvent("paySuccess", "c1"));
        FakeBackend.await(() -> "去评论".equals(text(row(list, 0), R.id.tv2)));
        assertNotNull(backend.request("/app/cs_course/get_order_list"));
    }

    @Test
    public void activityOrdersShowTheirStatusesAsButtons() {
        FakeBackend.install().reply("/app/cs_activity/get_order_list", "{\"status\":0,\"data\":{\"cs_activity_list\":["
                + "{\"sid\":\"a1\",\"purchase_status_string\":\"支付中\"},{\"sid\":\"a2\",\"purchase_status_string\":\"待参加\"},"
                + "{\"sid\":\"a3\",\"purchase_status_string\":\"退款中\"},{\"sid\":\"a4\",\"purchase_status_string\":\"退款成功\"}]}}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ixnodor.com.cn.home.HomeFragment home = find(activity.getSupportFragmentManager(), ixnodor.com.cn.home.HomeFragment.class);
        ixnodor.com.cn.H5.H5Router.route(home, "native/order/list?type=2");
        shadowOf(Looper.getMainLooper()).idle();
        OrderListFragment page = null;
        MyOrderFragment orders = find(activity.getSupportFragmentManager(), MyOrderFragment.class);
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && !((OrderListFragment) f).isLesson) page = (OrderListFragment) f;
        }
        RecyclerView list = listOf(page);
        FakeBackend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("去支付", text(row(list, 0), R.id.tv2));
        assertTrue(texts(row(list, 0)).contains("待付款"));
        assertTrue(texts(row(list, 3)).contains("已退款"));
        assertEquals("查看电子票", text(row(list, 1), R.id.tv2));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.llActions).getVisibility());
        assertEquals("删除订单", text(row(list, 3), R.id.tv2));
    }
}
