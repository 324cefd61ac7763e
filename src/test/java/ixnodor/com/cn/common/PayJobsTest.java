package ixnodor.com.cn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.common.paymanager.PayConfirmActivity;
import ixnodor.com.cn.common.paymanager.PayManager;
import ixnodor.com.cn.common.paymanager.PointPayDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.model.order.Order;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.wxapi.WXPayEntryActivity;

/**
 * P1-P2: the pay sheet, order creation, gold recharge, and the payment outcomes (Alipay, WeChat, gold).
 * An order becomes paid only through a real success result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        MoneyPayDialog.isShowing = false;
        PointPayDialog.showing = false;
    }

    private void login() {
        UserManager.getInstance().saveSid(app, "u1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String paidOrder() {
        EBMessageEvent event = EventBus.getDefault().getStickyEvent(EBMessageEvent.class);
        return event != null && "paySuccess".equals(event.getMsg()) ? event.getData() : null;
    }

    private static MoneyPayDialog payDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoneyPayDialog && f.isAdded()) return (MoneyPayDialog) f;
        }
        return null;
    }

    private static View view(MoneyPayDialog dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private static String text(MoneyPayDialog dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private static String audioBuy(FakeBackend backend) {
        synchronized (backend.requests) {
            for (String r : backend.requests) if (r.contains("\"operation_type\":\"audio_buy\"")) return r;
        }
        return null;
    }

    private MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Delivers a WeChat pay result to the app's WXPayEntryActivity the way WeChat sends it back. */
    private void deliverWeChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "prepay1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://pay";
        args.token = "com.tencent.mm.openapi.token";
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goldRechargeListsPackagesAndBuyingCreatesAnUnpaidOrder() {
        login();
        FakeBackend backend = FakeBackend.install()
                .reply("/account/virtual_coin_config/get_all", "{\"status\":0,\"data\":{\"virtual_coin_config_list\":["
                        + "{\"sid\":\"g1\",\"name\":\"60金币\",\"price\":600},{\"sid\":\"g2\",\"name\":\"300金币\",\"price\":3000}]}}")
                .reply("/account/user_order/interface/create", "{\"status\":0,\"data\":{\"sid\":\"o1\"}}")
                .reply("/account/pay/get_unified_order_by_user_order", "{\"status\":0,\"data\":{\"ali_sdk_body\":\"app_id=1&biz_content=x\"}}");
        Intent intent = new Intent(app, GeneralFragmentActivity.class).putExtra("page", GeneralFragmentActivity.PAGE_GOLD_BUY);
        GeneralFragmentActivity activity = Robolectric.buildActivity(GeneralFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvGold);
        FakeBackend.await(() -> list.getAdapter().getItemCount() == 2);
        TextView buy = activity.findViewById(R.id.btnbuy);
        assertEquals("确认支付￥6.00", buy.getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("确认支付￥30.00", buy.getText().toString());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MoneyPayDialog dialog = payDialog(activity);
        assertNotNull(dialog);
        assertEquals("300金币", text(dialog, R.id.tvTitle));
        assertEquals("30", text(dialog, R.id.tvPrice));
        view(dialog, R.id.btnPay).performClick();
        FakeBackend.await(() -> backend.request("/account/pay/get_unified_order_by_user_order") != null);
        String create = backend.request("/account/user_order/interface/create");
        assertTrue(create, create.contains("\"order_type\":\"Virtual_Coin_Buy\"") && create.contains("\"object_sid\":\"g2\"")
                && create.contains("\"total_fee\":3000") && create.contains("\"ixnodor_pay_type\":\"AliPay\""));
        String pay = backend.request("/account/pay/get_unified_order_by_user_order");
        assertTrue(pay, pay.contains("\"user_order_sid\":\"o1\"") && pay.contains("\"ixnodor_pay_type\":\"AliPay\""));
        assertNull(paidOrder());
    }

    @Test
    public void onlyAlipayResult9000MarksTheOrderPaid() throws Exception {
        login();
        FakeBackend.install().reply("/account/pay/get_unified_order_by_user_order", "{\"status\":0,\"data\":{}}");
        MainActivity activity = startMain();
        List<String> outcomes = new ArrayList<>();
        PayManager manager = new PayManager(activity);
        Order order = new Order();
        order.sid = "o2";
        order.payType = "AliPay";
        manager.pay(order, new PayManager.PayCallback() {
            @Override public void onPaySucceeded(Order paidOrder) { outcomes.add("paid " + paidOrder.sid); }
            @Override public void onPayFailed() { outcomes.add("unpaid"); }
        });
        Field field = PayManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(manager);
        for (String status : new String[]{"6001", "4000", "8000", "6002", "9000"}) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", status);
            result.put("result", "");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 4; i++) expected.add("unpaid");
        expected.add("paid o2");
        assertEquals(expected, outcomes);
    }

    @Test
    public void weChatPayOnlySuccessMarksTheOrderPaid() throws Exception {
        MainActivity activity = startMain();
        Order order = new Order();
        order.sid = "o3";
        order.title = "课程";
        order.total_fee = "9.9";
        MoneyPayDialog.showOrderDialog(activity, order);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(payDialog(activity));

        PayManager.startWeixinPay(new JSONObject("{\"user_order_sid\":\"o3\",\"mch_id\":\"m\",\"prepay_id\":\"prepay1\","
                + "\"nonce_str\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        deliverWeChatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        deliverWeChatPayResult(BaseResp.ErrCode.ERR_COMM);
        assertNull(paidOrder());
        assertNotNull(payDialog(activity));

        deliverWeChatPayResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("o3", paidOrder());
        assertNull(payDialog(activity));
    }

    @Test
    public void goldPayNeedsEnoughCoinsAndTheServersZero() {
        login();
        FakeBackend backend = FakeBackend.install()
                .reply("/account/user_order/interface/create", "{\"status\":0,\"data\":{\"sid\":\"o4\"}}")
                .reply("/account/pay/pay_with_virtual_coin_by_user_order", "{\"status\":0,\"data\":1}");
        MainActivity activity = startMain();
        Story story = new Story();
        story.audio_price = 100;
        story.setTitle("故事");
        story.setSid("s1");

        SPUtils.getInstance().put("ascoin", "100");
        MoneyPayDialog dialog = MoneyPayDialog.showGoodsDialog(activity, Goods.getStoryInstance(story));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(dialog, R.id.btnRecharge).getVisibility());
        view(dialog, R.id.btnPay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(backend.request("/account/user_order/interface/create"));
        view(dialog, R.id.flClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SPUtils.getInstance().put("ascoin", "500");
        dialog = MoneyPayDialog.showGoodsDialog(activity, Goods.getStoryInstance(story));
        shadowOf(Looper.getMainLooper()).idle();
        view(dialog, R.id.btnPay).performClick();
        FakeBackend.await(() -> payDialog(activity) == null);
        String create = backend.request("/account/user_order/interface/create");
        assertTrue(create, create.contains("\"order_type\":\"Audio_Buy\"") && create.contains("\"ixnodor_pay_type\":\"VirtualCoinPay\""));
        assertTrue(backend.request("/account/pay/pay_with_virtual_coin_by_user_order").contains("\"user_order_sid\":\"o4\""));
        assertNull(paidOrder());

        backend.reply("/account/pay/pay_with_virtual_coin_by_user_order", "{\"status\":0,\"data\":0}");
        dialog = MoneyPayDialog.showGoodsDialog(activity, Goods.getStoryInstance(story));
        shadowOf(Looper.getMainLooper()).idle();
        view(dialog, R.id.btnPay).performClick();
        FakeBackend.await(() -> paidOrder() != null);
        assertEquals("o4", paidOrder());
    }

    @Test
    public void payConfirmScreenRechargesByWeChatAndOnlyItsSuccessPays() {
        login();
        FakeBackend backend = FakeBackend.install()
                .reply("/account/virtual_coin_config/get_all", "{\"status\":0,\"data\":{\"virtual_coin_config_list\":["
                        + "{\"sid\":\"g1\",\"name\":\"60金币\",\"price\":600},{\"sid\":\"g2\",\"name\":\"300金币\",\"price\":3000}]}}")
                .reply("/account/user_order/interface/create", "{\"status\":0,\"data\":{\"sid\":\"o5\"}}")
                .reply("/account/pay/get_unified_order_by_user_order", "{\"status\":0,\"data\":{\"user_order_sid\":\"o5\","
                        + "\"mch_id\":\"m\",\"prepay_id\":\"prepay1\",\"nonce_str\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");
        Intent intent = new Intent(app, PayConfirmActivity.class).putExtra("as_coin_count", 300);
        PayConfirmActivity activity = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnWXPay).performClick();
        FakeBackend.await(() -> backend.request("/account/pay/get_unified_order_by_user_order") != null);
        String create = backend.request("/account/user_order/interface/create");
        assertTrue(create, create.contains("\"object_sid\":\"g2\"") && create.contains("\"ixnodor_pay_type\":\"WXPay\""));
        assertTrue(backend.request("/account/pay/get_unified_order_by_user_order").contains("\"ixnodor_pay_type\":\"WXPay\""));

        deliverWeChatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNull(paidOrder());
        assertFalse(activity.isFinishing());

        activity = Robolectric.buildActivity(PayConfirmActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnWXPay).performClick();
        backend.requests.clear();
        FakeBackend.await(() -> backend.request("/account/pay/get_unified_order_by_user_order") != null);
        deliverWeChatPayResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("o5", paidOrder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storyUnlockWithCoinsNeedsABalanceAndTheServersDeduction() {
        login();
        FakeBackend backend = FakeBackend.install()
                .reply("/account/user_account/interface/get", "{\"status\":0,\"data\":{\"category_virtual_coin\":\"0\"}}");
        MainActivity activity = startMain();
        Goods goods = new Goods();
        goods.sid = "s9";
        goods.title = "千里江山图";
        goods.price = "100";
        goods.goodsType = "voice";
        List<String> outcomes = new ArrayList<>();
        PointPayDialog.PayListener listener = new PointPayDialog.PayListener() {
            @Override public void onSuccess() { outcomes.add("unlocked"); }
            @Override public void onFailure() { outcomes.add("locked"); }
        };
        PointPayDialog dialog = PointPayDialog.newInstance(goods, listener);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView pay = dialog.getDialog().findViewById(R.id.btnPay);
        FakeBackend.await(() -> "金币余额不足".equals(pay.getText().toString()));
        assertEquals("语音解锁：千里江山图", ((TextView) dialog.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        pay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(audioBuy(backend));

        backend.reply("/account/user_account/interface/get", "{\"status\":0,\"data\":{\"category_virtual_coin\":\"500\"}}")
                .reply("/account/user_operation/interface/add", "{\"status\":0,\"data\":{\"value_type\":\"2\",\"value\":\"100\"}}");
        dialog = PointPayDialog.newInstance(goods, listener);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView buy = dialog.getDialog().findViewById(R.id.btnPay);
        FakeBackend.await(() -> "立即购买".equals(buy.getText().toString()));
        buy.performClick();
        FakeBackend.await(() -> !outcomes.isEmpty());
        String record = audioBuy(backend);
        assertTrue(record, record.contains("\"operation_type\":\"audio_buy\"") && record.contains("\"object_table\":\"auction_story\"")
                && record.contains("\"object_sid\":\"s9\""));
        assertEquals(List.of("unlocked"), outcomes);
    }
}
