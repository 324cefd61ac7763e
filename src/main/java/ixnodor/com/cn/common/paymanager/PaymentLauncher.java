/*
 * Pays for one thing per call, either a story or a coin top-up. pay() picks the branch, payCoins()
 * first looks up the matching coin package in the server config, and payGoods() creates an order
 * through OrderCreator and hands it to PayManager. Success from PayManager's callback or from the
 * WeChat event both end in onPaySuccess(), which posts a paySuccess event with the order sid and
 * finishes the activity. orderSid is set when the order is created and is read by both success
 * paths.
 */
package ixnodor.com.cn.common.paymanager;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.Gold;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.model.order.Order;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonModelUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ToastHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 确认支付页的支付：购买故事，或充值金币（coinCount 个），用支付宝（"AliPay"）或微信（"WXPay"）。
 * 先创建订单再支付；只有支付真正完成（支付宝 9000 或微信回调 success）才算成功。
 */
public class PaymentLauncher {

    private final FragmentActivity activity;
    /**
     * Sid of the last created order; the WeChat event carries no order, so that path relies on
     * this value.
     */
    private String orderSid;

    public PaymentLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void pay(Story story, Integer coinCount, String payType) {
        if (story != null) {
            payGoods(Goods.getStoryInstance(story), payType);
        } else if (coinCount != null && coinCount > 0) {
            payCoins(coinCount, payType);
        } else {
            ToastHelper.showToast("金币数量有误");
        }
    }

    /** 金币套餐从服务端配置中按数量找出（套餐名含数量，例如“60金币”） */
    private void payCoins(int coinCount, String payType) {
        ApiClient.loadVirtualCoinConfig(new StringResponseCallback(response -> {
            if (response == null) return;
            List<Gold> golds = JsonModelUtils.parseModelList(JsonUtils.getJSONArray(
                    JsonUtils.parseJSONObject(response.body()), "virtual_coin_config_list"), Gold.class);
            for (Gold gold : golds) {
                // Runs of non-digits become spaces and the first token is compared: "60金币" gives
                // "60", which matches coinCount 60, while a name with no digits gives an empty
                // token and never matches.
                if (gold.name != null && gold.name.replaceAll("\\D+", " ").trim().split(" ")[0].equals(String.valueOf(coinCount))) {
                    payGoods(Goods.getGoldGoods(gold), payType);
                    return;
                }
            }
            ToastHelper.showToast("没有" + coinCount + "金币的充值套餐");
        }));
    }

    private void payGoods(Goods goods, String payType) {
        goods.payType = payType;
        OrderCreator.createOrder(goods, newOrder -> {
            // The order callback may arrive after the page has closed, and then nothing is paid.
            if (newOrder == null || activity == null || activity.isFinishing()) return;
            newOrder.payType = payType;
            orderSid = newOrder.sid;
            if ("WXPay".equals(payType)) {
                // 微信支付结果由 WXPayEntryActivity 以 MessageEvent("sWeixinPay") 发回
                EventBusHelper.register(this);
            }
            new PayManager(activity).pay(newOrder, payCallback);
        });
    }

    private final PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override
        public void onPaySucceeded(Order paidOrder) {
            // Falls back to the stored sid when PayManager reports no order.
            onPaySuccess(paidOrder != null ? paidOrder.sid : orderSid);
        }

        @Override
        public void onPayFailed() {
            EventBusHelper.unregister(PaymentLauncher.this);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWeixinPayMsg(MessageEvent event) {
        // Other MessageEvents on the bus are ignored; only the WeChat pay message unregisters this
        // object.
        if (event == null || !"sWeixinPay".equals(event.getMsg())) return;
        EventBusHelper.unregister(this);
        if ("success".equals(event.getData())) {
            onPaySuccess(orderSid);
        } else {
            ToastHelper.showToast("支付失败");
        }
    }

    private void onPaySuccess(String sid) {
        EventBusHelper.unregister(this);
        EventBusHelper.post(new EBMessageEvent("paySuccess", sid));
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
