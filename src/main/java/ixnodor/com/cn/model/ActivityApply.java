/*
 * Builds one entry of an activity list from a server JSON object and turns raw fields into display
 * text for price and date. getInstance never alters the instance it is called on; it returns a new
 * ActivityApply filled from the JSON.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 我报名的活动 或者 与我相关的活动
 */
public class ActivityApply extends BaseListModel<ActivityApply> {


    /**
     * HH is the 24-hour clock, so 14:30 shows as 14:30.
     */
    public static final String FORMAT_STYLE = "MM/dd  HH:mm";
    public String sid;
    public String name;
    public String city;
    public String duration;
    public String logoUrl;
    public String weekday;
    public long gmtEndLong;
    public long gmtStartLong;
    public String date;
    public int price;//价格
    public String priceString;//对价格进行处理返回
    public String priceType;//价格类型

    @Override
    public ActivityApply getInstance(JSONObject jsonObject) {
        ActivityApply activityApply = new ActivityApply();
        activityApply.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        activityApply.name = JsonUtils.getStringOrEmpty(jsonObject, "name");
        activityApply.city = JsonUtils.getStringOrEmpty(jsonObject, "city");
        activityApply.duration = JsonUtils.getStringOrEmpty(jsonObject, "duration");
        activityApply.logoUrl = JsonUtils.getStringOrEmpty(jsonObject, "logo_url");
        activityApply.weekday = JsonUtils.getStringOrEmpty(jsonObject, "weekday");
        activityApply.gmtEndLong = JsonUtils.getLong(jsonObject, "gmt_end_long");
        activityApply.gmtStartLong = JsonUtils.getLong(jsonObject, "gmt_start_long");
        int priceChild = JsonUtils.getInt(jsonObject, "price_child");
        int priceAdult = JsonUtils.getInt(jsonObject, "price");
        // The total adds the adult and child prices: price 5000 and price_child 2000 give 7000,
        // which is passed on as the string "7000".
        activityApply.price = priceAdult + priceChild;
        String fenString = activityApply.price + "";
        IxnodorUtils.logNoop((" 总价是" + activityApply.price));
        // A total of 0 shows the free label instead of a formatted amount, so a free activity
        // never goes through formatFenToYuan.
        if (activityApply.price == 0) {
            activityApply.priceString = "免费";
        } else {
            activityApply.priceString = FormatUtils.formatFenToYuan(fenString);
        }
        activityApply.priceType = JsonUtils.getStringOrEmpty(jsonObject, "price_type");
        String weekday = JsonUtils.getStringOrEmpty(jsonObject, "weekday");
        // date joins start and end with "~" and appends the weekday text, so with FORMAT_STYLE a
        // start of 03/05 14:30 and an end of 03/05 17:00 render as "03/05  14:30~03/05  17:00"
        // before the weekday, keeping the pattern's two spaces.
        activityApply.date = FormatUtils.formatTimestampWithPattern(activityApply.gmtStartLong, FORMAT_STYLE)//日期
                + "~" + FormatUtils.formatTimestampWithPattern(activityApply.gmtEndLong, FORMAT_STYLE)
                + " " + weekday;
        return activityApply;
    }
}
