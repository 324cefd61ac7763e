/*
 * Parses one order record from JSON into display fields. It formats the creation timestamp and the
 * total fee, joins price type and amount into one label, and parses the nested cs_course object
 * into an OnlineLesson. The integer purchase_status can be compared with the ODER_STATE_*
 * constants declared here.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class OrderActivity extends BaseListModel<OrderActivity> {

    /**
     * 用户订单状态
     * #USER_ORDER:0,用户未支付
     #USER_ORDER:1,用户支付成功
     #USER_ORDER:2,用户支付失败
     #USER_ORDER:3,用户申请退款
     #USER_ORDER:4,后台退款成功
     #USER_ORDER:5,后台退款失败
     #USER_ORDER:6, 用户支付中
     #USER_ORDER:7, 用户已取消
     */
    public static final int ODER_STATE_UNPAY = 0;
    public static final int ODER_STATE_PAY_SUCCESS = 1;
    public static final int ODER_STATE_PAY_FAILED = 2;
    public static final int ODER_STATE_APPLY_REFUND = 3;
    public static final int ODER_STATE_REFUND_SUCCESS = 4;
    public static final int ODER_STATE_REFUND_FAILED = 5;
    public static final int ODER_STATE_PAYING = 6;
    public static final int ODER_STATE_CANCEL = 7;

    public String purchase_status_string;
    public String price_type;
    public String digit_trade_no;
    public int purchase_status;
    public String create_time;
    public String img_url;
    public String name;
    public String sid;
    public String price;
    public String price_string;
    public String activity_sid;
    public String title;
    public OnlineLesson lesson;

    @Override
    public OrderActivity getInstance(JSONObject object) {
        OrderActivity model = new OrderActivity();
        model.purchase_status_string = JsonUtils.getStringOrEmpty(object, "purchase_status_string");
        model.digit_trade_no = JsonUtils.getStringOrEmpty(object, "digit_trade_no");
        // The state is kept as a raw int; its text form is read separately into
        // purchase_status_string.
        model.purchase_status = JsonUtils.getInt(object, "purchase_status");
        // The long timestamp in gmt_create_long is rendered as year-month-day with 24-hour time to
        // the second, e.g. 2020-01-31 13:05:09.
        model.create_time = FormatUtils.formatTimestampWithPattern(JsonUtils.getLong(object, "gmt_create_long"), "yyyy-MM-dd HH:mm:ss");
        model.img_url = JsonUtils.getStringOrEmpty(object, "img_url");
        // total_fee is read as text and passed through formatFenToYuan before storing, so price
        // holds the formatted string, not the raw value.
        model.price = FormatUtils.formatFenToYuan(JsonUtils.getStringOrEmpty(object, "total_fee"));
        model.price_type = JsonUtils.getStringOrEmpty(object, "price_type");
        // This must run after price and price_type are set. For example, type T and formatted fee
        // F give TF.
        model.price_string = model.price_type+model.price;
        model.name = JsonUtils.getStringOrEmpty(object, "name");
        model.sid = JsonUtils.getStringOrEmpty(object, "sid");
        model.activity_sid = JsonUtils.getStringOrEmpty(object, "activity_sid");
        // A throwaway OnlineLesson acts only as the factory. The lesson's own parsing, including
        // its resource lookups, runs on the nested cs_course object.
        model.lesson = new OnlineLesson().getInstance(JsonUtils.getJSONObject(object, "cs_course"));
        return model;
    }
}
