/*
 * Drives the payment flows end to end through real activities, with a Backend JUnit rule whose
 * server records each call and each order it creates. setUp clears sticky EventBus events, the
 * static dialog flag, the stored coin balance and the login state, since each of these outlives a
 * single test. Every test reaches the pay sheet through payFromCoursePage. That method opens the
 * course's web page and calls the pay method on its JavaScript bridge with K1_PAY; the sheet is
 * then found by walking the fragment managers. Each test checks the server's single order and that
 * no paySuccess sticky event was posted.
 */
package ixnodor.com.cn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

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

import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.lesson.fragment.LessonListFragment;
import ixnodor.com.cn.login.activity.CheckCodeActivity;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.testing.Backend;

/**
 * P1-P2: a course's pay sheet (after a login when it was asked for logged out), gold recharge from the sheet,
 * coin pay. Orders are made on the server at its price and stay unpaid: the billing stand-in takes no money.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * The server behind each test; its recorded calls and its lesson orders are what the
     * assertions inspect.
     */
    @Rule public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bridge payload for course k1, with a list price of 990 and a VIP price of 390; the sheet
     * shows the first to seed-user-1 and the second to seed-user-2.
     */
    private static final String K1_PAY = "{\"course_sid\":\"k1\",\"price\":\"990\",\"price_vip\":\"390\",\"price_type\":\"￥\",\"title\":\"宋画十讲\"}";

    @Before
    public void setUp() {
        // Sticky events persist between tests, so a paySuccess left over from an earlier run would
        // make paidOrder report a payment.
        EventBus.getDefault().removeAllStickyEvents();
        // isShowing is static, and the coin test asserts it is false at the end, so every test
        // must start with it reset.
        MoneyPayDialog.isShowing = false;
        // The coin test waits for this key to read 500, which only proves the Mine tab loaded it
        // if no earlier value is left.
        SPUtils.getInstance().remove("ascoin");
        UserManager.getInstance().clearLoginState(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saving the sid logs the user in, and waiting for the getinfo call ensures the app has
     * fetched that user before the test goes on.
     */
    private void login(String sid) {
        UserManager.getInstance().saveSid(app, sid);
        Backend.await(() -> backend.server.call("/app/user/getinfo") != null);
    }

    /**
     * Returns the order data carried by a sticky paySuccess event, or null when none was posted;
     * every test expects null because the orders stay unpaid.
     */
    private static String paidOrder() {
        EBMessageEvent event = EventBus.getDefault().getStickyEvent(EBMessageEvent.class);
        return event != null && "paySuccess".equals(event.getMsg()) ? event.getData() : null;
    }

    /**
     * Depth-first search of the fragment tree that descends only into added fragments, so a
     * dismissed dialog still listed by its manager is not returned.
     */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static MoneyPayDialog payDialog(FragmentActivity activity) {
        return find(activity.getSupportFragmentManager(), MoneyPayDialog.class);
    }

    private static View view(MoneyPayDialog dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private static String text(MoneyPayDialog dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /**
     * Depth-first search returning the first view of the type, the root included; for a view that
     * is not a ViewGroup the loop ends at once.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Lessons tab -> the course 宋画十讲 -> its web page, whose pay button calls the bridge with the course. */
    private static void payFromCoursePage(MainActivity main) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) idle();
        // Startup intents have been drained by this point, so later getNextStartedActivity calls
        // see only what the pay request starts.
        main.findViewById(R.id.tvTabLesson).performClick();
        idle();
        RecyclerView list = first(find(main.getSupportFragmentManager(), LessonListFragment.class).getView(), RecyclerView.class);
        // Waits for the lesson list to load its three items before tapping the first, which opens
        // the course's web page.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        WebView web = first(find(main.getSupportFragmentManager(), ArtWebFragment.class).getView(), WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Simulates the page's pay button by calling the bridge with the method name and a JSON
        // argument that wraps K1_PAY under data.
        call.invoke(bridge, "showPageForCoursePay", new JSONObject().put("data", new JSONObject(K1_PAY)).toString());
        idle();
    }

    /**
     * Asserts that the server created exactly one order before returning it, so a duplicate order
     * fails the test.
     */
    private JsonObject onlyOrder() {
        assertEquals(1, backend.server.lesson.orders.size());
        return backend.server.lesson.orders.get(0);
    }

    @Test
    public void coursePayAskedLoggedOutOpensOnceLoggedInAndLeavesTheOrderUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        payFromCoursePage(main);
        // While logged out, the pay request starts LoginActivity and shows no sheet.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertNull(payDialog(main));

        // The login with the code the server sent by SMS: the sheet opens then.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText phone = login.findViewById(R.id.phone);
        for (char c : "13800000001".toCharArray()) phone.getText().append(c);
        idle();
        while (shadowOf(login).getNextStartedActivity() != null) idle();
        login.findViewById(R.id.next).performClick();
        // Tapping next starts an asynchronous request, so the test waits until an activity start
        // has been recorded before taking its intent.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), toCode.getComponent().getClassName());
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, toCode).setup().get();
        ((EditText) check.findViewById(R.id.txt_pin_entry)).setText(backend.server.user.code("86", "13800000001"));
        // The sheet opens on main, the activity that asked for the payment, once the login has
        // finished.
        Backend.await(() -> payDialog(main) != null);
        MoneyPayDialog dialog = payDialog(main);
        assertEquals("宋画十讲", text(dialog, R.id.tvTitle));
        assertEquals("990", text(dialog, R.id.tvPrice));

        // Alipay: the server's order of user 1 at the seed's price, handed to the SDK and left unpaid.
        view(dialog, R.id.llAli).performClick();
        idle();
        // With llAli chosen, the shown price becomes the 990 divided by 100, giving 9.9.
        assertEquals("9.9", text(dialog, R.id.tvPrice));
        view(dialog, R.id.btnPay).performClick();
        Backend.await(() -> backend.server.call("/account/pay/get_unified_order_by_user_order") != null);
        JsonObject order = onlyOrder();
        // The unified-order request names the order the server has just created.
        assertEquals(order.get("sid").getAsString(), backend.server.call("/account/pay/get_unified_order_by_user_order").param("user_order_sid"));
        assertEquals("AliPay", backend.server.call("/account/pay/get_unified_order_by_user_order").param("ixnodor_pay_type"));
        // The order belongs to user 1 for course k1, with total_fee 990, the price the sheet first
        // showed, and an unpaid status.
        assertEquals("1 k1 990 待付款", order.get("user_id").getAsString() + " " + order.get("object_sid").getAsString() + " "
                + order.get("total_fee").getAsInt() + " " + order.get("purchase_status_string").getAsString());
        assertNull(paidOrder());
    }

    @Test
    public void rechargeFromThePaySheetOpensAGoldPageWhoseBuyOrdersThePack() throws Exception {
        // seed-user-1 is logged in before the activity starts, so payFromCoursePage opens the
        // sheet directly without a login screen.
        login("seed-user-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        payFromCoursePage(main);
        // Recharge dismisses the sheet and starts GeneralFragmentActivity with PAGE_GOLD_BUY in
        // the page extra.
        view(payDialog(main), R.id.btnRecharge).performClick();
        idle();
        assertNull(payDialog(main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralFragmentActivity.PAGE_GOLD_BUY, intent.getIntExtra("page", 0));

        // The seed's packs; the second one is bought.
        GeneralFragmentActivity gold = Robolectric.buildActivity(GeneralFragmentActivity.class, intent).setup().get();
        RecyclerView list = gold.findViewById(R.id.rvGold);
        // The seed has two gold packs, and the buy button starts out with the first pack's price
        // of 6.00.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        TextView buy = gold.findViewById(R.id.btnbuy);
        assertEquals("确认支付￥6.00", buy.getText().toString());
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition
        // returns a holder for position 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("确认支付￥30.00", buy.getText().toString());
        // Buying opens the same pay sheet on the gold activity, titled with the pack's 300 coins
        // at a price of 30.
        buy.performClick();
        idle();
        MoneyPayDialog dialog = payDialog(gold);
        assertNotNull(dialog);
        assertEquals("300金币", text(dialog, R.id.tvTitle));
        assertEquals("30", text(dialog, R.id.tvPrice));

        view(dialog, R.id.btnPay).performClick();
        Backend.await(() -> backend.server.call("/account/pay/get_unified_order_by_user_order") != null);
        // The server's order is a coin purchase of pack g2 with total_fee 3000, which is 100 times
        // the 30 shown on the sheet.
        JsonObject order = onlyOrder();
        assertEquals("Virtual_Coin_Buy virtual_coin g2 3000 待付款", order.get("order_type").getAsString() + " "
                + order.get("object_type").getAsString() + " " + order.get("object_sid").getAsString() + " "
                + order.get("total_fee").getAsInt() + " " + order.get("purchase_status_string").getAsString());
        assertNull(paidOrder());
    }

    @Test
    public void coinPayUsesTheBalanceFromMineAndLeavesTheOrderUnpaid() throws Exception {
        // seed-user-2 has a balance of 500, and opening the Mine tab stores it under ascoin before
        // the payment is attempted.
        login("seed-user-2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabMine).performClick();
        Backend.await(() -> "500".equals(SPUtils.getInstance().getString("ascoin")));
        payFromCoursePage(main);
        MoneyPayDialog dialog = payDialog(main);
        // This user is shown the VIP price of 390; tapping pay closes the sheet, and the test
        // waits for that before reading the order.
        assertEquals("390", text(dialog, R.id.tvPrice));
        view(dialog, R.id.btnPay).performClick();
        Backend.await(() -> payDialog(main) == null);

        // The VIP price of the seed; the coins are asked for, but the order stays unpaid.
        JsonObject order = onlyOrder();
        // The coin payment call names the one order created. That order is for user 2, with a
        // total of 390, and it is still unpaid.
        assertEquals(order.get("sid").getAsString(), backend.server.call("/account/pay/pay_with_virtual_coin_by_user_order").param("user_order_sid"));
        assertEquals("2 390 待付款", order.get("user_id").getAsString() + " " + order.get("total_fee").getAsInt() + " "
                + order.get("purchase_status_string").getAsString());
        assertNull(paidOrder());
        assertFalse(MoneyPayDialog.isShowing);
    }
}
