package ixnodor.com.cn.model.order;

import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A user order waiting for its payment: the order sid, what is bought, the price shown and how it
 * is paid.
 */
public class Order {

    public String sid;
    public String title;
    public String total_fee;   // 显示的价格（元）
    public String priceType;   // 价格单位
    public String payType;     // AliPay / WXPay / VirtualCoinPay
    public String goodsType;

    /**
     * The order just created for the goods: its sid from the reply's "data" object, which the
     * callers get from StringResponseCallback; null when it has none.
     */
    public static Order generalOrder(JSONObject data, Goods goods) {
        if (data == null) {
            return null;
        }
        String sid = JsonUtils.getStringOrEmpty(data, "sid");
        // An empty sid means no order was created, so callers get null instead of an order with no
        // sid.
        if (sid.isEmpty()) {
            return null;
        }
        Order order = new Order();
        order.sid = sid;
        // Without goods only the sid is set; title, price, price unit, pay type and goods type
        // stay null.
        if (goods != null) {
            order.title = goods.title;
            order.total_fee = goods.price_string;
            order.priceType = goods.price_type;
            order.payType = goods.payType;
            order.goodsType = goods.goodsType;
        }
        return order;
    }
}
