/*
 * Robolectric tests that drive MainActivity against the Backend rule's server to check the My
 * orders page. order() buys through the course page's web bridge and the pay sheet, leaves a new
 * order in backend.server.lesson.orders and returns it. myOrders() then opens Mine, My orders and
 * one tab, and waits for the expected row count. row() and text() read rows from that list. The
 * tests work on each row's buttons (tv1, tv2) and compare what the page shows with the server's
 * order list.
 */
package ixnodor.com.cn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.mine.myorder.MyOrderFragment;
import ixnodor.com.cn.mine.myorder.OrderListFragment;
import ixnodor.com.cn.testing.Backend;

/**
 * P4-P5: My orders (course and activity tabs) with the orders made through the pay sheet: pay again, cancel,
 * delete; an order the server holds paid shows its ticket or its comment page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Gives each test its own server; server.calls records requests and server.lesson.orders holds
     * the orders the tests create, cancel and delete.
     */
    @Rule public final Backend backend = new Backend();
    private MainActivity main;

    @Before
    public void setUp() {
        // The default EventBus and MoneyPayDialog.isShowing are static, so they outlive one test's
        // activity and are reset before MainActivity is built.
        EventBus.getDefault().removeAllStickyEvents();
        MoneyPayDialog.isShowing = false;
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        // Setup goes on only once the server has seen a /app/user/getinfo request after the sid
        // was saved.
        Backend.await(() -> backend.server.call("/app/user/getinfo") != null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so clicks and fragment transactions take effect
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: it returns the first added fragment of the type, looks only inside added
     * fragments' child managers, and returns null when none matches.
     */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static void collect(View view, List<View> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts() sees only text
        // on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /** Taps the view showing the text, or the list row holding it. */
    private void tap(String text, boolean row) {
        // Waits until the text is shown, then clicks the first visible TextView whose text equals
        // it exactly.
        View root = main.getWindow().getDecorView();
        Backend.await(() -> texts(root).contains(text));
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                while (row && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
                v.performClick();
                idle();
                return;
            }
        }
    }

    /** The course or activity page's pay call with these goods, paid by Alipay; the sheet is closed after. */
    private JsonObject order(String tab, String card, String goods) throws Exception {
        main.findViewById(R.id.tvTabLesson).performClick();
        idle();
        tap(tab, false);
        tap(card, true);
        List<View> views = new ArrayList<>();
        // The course page is the added ArtWebFragment; its last WebView carries the "_dsbridge"
        // JavaScript interface.
        collect(find(main.getSupportFragmentManager(), ArtWebFragment.class).getView(), views);
        Object bridge = null;
        for (View v : views) if (v instanceof WebView) bridge = shadowOf((WebView) v).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The goods JSON is wrapped as {"data": goods} and passed through the bridge's call method
        // by reflection, as the page's script would pass it.
        call.invoke(bridge, "showPageForCoursePay", new JSONObject().put("data", new JSONObject(goods)).toString());
        idle();
        MoneyPayDialog sheet = find(main.getSupportFragmentManager(), MoneyPayDialog.class);
        // The order count before paying marks where the new order lands; the await below waits
        // until the list grows past it.
        int before = backend.server.lesson.orders.size();
        // Picks the Alipay row before pressing pay.
        sheet.getDialog().findViewById(R.id.llAli).performClick();
        idle();
        sheet.getDialog().findViewById(R.id.btnPay).performClick();
        Backend.await(() -> backend.server.lesson.orders.size() > before);
        close(sheet);
        main.onBackPressed();
        idle();
        // The new order is expected at index before, the end of the list. courseOrderIsListed...
        // later reads purchase_status_string from this object after cancelling, so it relies on
        // this being the server's stored record.
        return backend.server.lesson.orders.get(before);
    }

    /** Closes the sheet if the pay's failure (the billing stand-in takes no money) has not closed it yet. */
    private static void close(MoneyPayDialog sheet) {
        // If the dialog is already gone, only the looper is idled.
        if (sheet.getDialog() != null) sheet.getDialog().findViewById(R.id.flClose).performClick();
        idle();
    }

    /** Mine -> 我的订单 -> the course or activity tab; its list once it holds the rows. */
    private RecyclerView myOrders(boolean lessons, int rows) {
        main.findViewById(R.id.tvTabMine).performClick();
        idle();
        main.findViewById(R.id.myOrder).performClick();
        idle();
        // Taps the tab labelled order_lesson or order_acvitity as lessons asks.
        tap(main.getString(lessons ? R.string.order_lesson : R.string.order_acvitity), false);
        OrderListFragment page = null;
        for (Fragment f : find(main.getSupportFragmentManager(), MyOrderFragment.class).getChildFragmentManager().getFragments()) {
            // Keeps the last OrderListFragment whose isLesson matches, because the pager holds a
            // page for each tab.
            if (f instanceof OrderListFragment && ((OrderListFragment) f).isLesson == lessons) page = (OrderListFragment) f;
        }
        List<View> views = new ArrayList<>();
        collect(page.getView(), views);
        RecyclerView list = null;
        for (View v : views) if (v instanceof RecyclerView) list = (RecyclerView) v;
        // The lambda below needs an effectively final copy.
        RecyclerView found = list;
        // Waits until the adapter holds exactly rows items, so a list that has not loaded yet does
        // not pass.
        Backend.await(() -> found.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 4000 size so that it binds view
        // holders; findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void courseOrderIsListedPaidAgainCancelledAndDeleted() throws Exception {
        JsonObject order = order(main.getString(R.string.online_lesson), "宋画十讲", "{\"course_sid\":\"k1\",\"price\":\"990\",\"price_type\":\"￥\",\"title\":\"宋画十讲\"}");
        RecyclerView list = myOrders(true, 1);
        View unpaid = row(list, 0);
        // A price of "990" is shown as ￥9.9, so the list divides it by 100.
        assertTrue(texts(unpaid).toString(), texts(unpaid).containsAll(List.of("宋画十讲", "待付款", "￥9.9")));
        assertEquals("去支付", text(unpaid, R.id.tv2));

        // 去支付 pays the same order again; it stays unpaid.
        unpaid.findViewById(R.id.tv2).performClick();
        idle();
        MoneyPayDialog sheet = find(main.getSupportFragmentManager(), MoneyPayDialog.class);
        assertEquals("宋画十讲", ((TextView) sheet.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        // Clears earlier calls so the lookup below finds only the pay-again request.
        backend.server.calls.clear();
        sheet.getDialog().findViewById(R.id.btnPay).performClick();
        Backend.await(() -> backend.server.call("/account/pay/get_unified_order_by_user_order") != null);
        // Pay again must send the existing order's sid as user_order_sid rather than create a new
        // order.
        assertEquals(order.get("sid").getAsString(), backend.server.call("/account/pay/get_unified_order_by_user_order").param("user_order_sid"));
        close(sheet);

        // tv1 cancels the order; after that tv2 reads 删除订单, and tapping it deletes the order.
        row(list, 0).findViewById(R.id.tv1).performClick();
        Backend.await(() -> "删除订单".equals(text(row(list, 0), R.id.tv2)));
        assertEquals("已取消", order.get("purchase_status_string").getAsString());
        row(list, 0).findViewById(R.id.tv2).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(backend.server.lesson.orders.isEmpty());
    }

    // My orders: two deletes in flight together remove just the two orders that were tapped.
    @Test
    public void twoDeletesInFlightRemoveTheTappedOrders() throws Exception {
        String course = "{\"course_sid\":\"k1\",\"price\":\"990\",\"price_type\":\"￥\",\"title\":\"宋画十讲\"}";
        JsonObject kept = order(main.getString(R.string.online_lesson), "宋画十讲", course);
        order(main.getString(R.string.online_lesson), "宋画十讲", course);
        order(main.getString(R.string.online_lesson), "宋画十讲", course);
        RecyclerView list = myOrders(true, 3);
        // Each order is cancelled first, because the delete button shows only on a cancelled row.
        for (int i = 0; i < 3; i++) {
            int at = i;
            row(list, at).findViewById(R.id.tv1).performClick();
            Backend.await(() -> "删除订单".equals(text(row(list, at), R.id.tv2)));
        }
        // Both taps before either answer is handled; the answers come back in the order of the taps.
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        int max = calls.getMaxRequests();
        // With one request allowed at a time, the second delete waits in the queue until the first
        // answer is back.
        calls.setMaxRequests(1);
        try {
            // Both clicks happen without idling, so neither answer is handled before the second
            // tap.
            row(list, 0).findViewById(R.id.tv2).performClick();
            row(list, 1).findViewById(R.id.tv2).performClick();
            // Done once no call is running or queued and the list has shrunk.
            Backend.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && list.getAdapter().getItemCount() < 3);
        } finally {
            // The OkGo client is shared across tests, so its limit is put back even when the wait
            // fails.
            calls.setMaxRequests(max);
        }
        // Rows 0 and 1 were deleted and the order made first survives, so the list is expected to
        // show the newest order first.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).toString(), texts(row(list, 0)).contains(kept.get("digit_trade_no").getAsString()));
        assertEquals(List.of(kept), backend.server.lesson.orders);
    }

    @Test
    public void activityOrderHeldPaidShowsItsTicket() throws Exception {
        JsonObject order = order(main.getString(R.string.activity_apply), "周末拓印体验", "{\"activity_sid\":\"a1\",\"session_name\":\"上午场\","
                + "\"adult_count\":2,\"child_count\":1,\"link_name\":\"张三\",\"link_phone\":\"13800000001\",\"price\":\"1\",\"title\":\"周末拓印体验\"}");
        // 12000 is shown below as ￥120, hundredths of a yuan.
        assertEquals(12000, order.get("total_fee").getAsInt());
        // Marks the order paid on the server only, so the list must read its status from the
        // server.
        backend.server.lesson.markPaid(order.get("sid").getAsString());

        RecyclerView list = myOrders(false, 1);
        View paid = row(list, 0);
        assertTrue(texts(paid).toString(), texts(paid).containsAll(List.of("周末拓印体验", "￥120")));
        assertEquals("查看电子票", text(paid, R.id.tv2));
        paid.findViewById(R.id.tv2).performClick();
        idle();
        // The ticket opens as the fragment in flMainContainer, which loads the course order detail
        // url for this sid.
        Fragment ticket = main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        assertTrue(String.valueOf(ticket), ticket instanceof GeneralWebFragment);
        List<View> views = new ArrayList<>();
        collect(ticket.getView(), views);
        WebView web = (WebView) views.stream().filter(v -> v instanceof WebView).findFirst().get();
        assertEquals(UrlBuilder.getCourseOrderDetailUrl(order.get("sid").getAsString()), shadowOf(web).getLastLoadedUrl());
    }
}
