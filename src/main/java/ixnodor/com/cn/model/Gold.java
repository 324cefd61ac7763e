/*
 * Gold-coin purchase option parsed from JSON. The price is stored in fen in several derived
 * display forms.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class Gold extends BaseListModel {
    public int priceFenInt;    // 价格，单位分
    public String priceFenString;
    public String priceYuanString;
    public String priceBuyBtnString;
    public String priceShow;
    public boolean enable;

    public String name;
    public String priceType;
    public String sid;

    @Override
    public Object getInstance(JSONObject json) {
        Gold gold = new Gold();
        gold.priceFenInt = JsonUtils.getInt(json, "price");
        gold.priceFenString = JsonUtils.getStringOrEmpty(json, "price");
        gold.priceYuanString = FormatUtils.formatFenToYuan(JsonUtils.getStringOrEmpty(json, "price"));
        // Converts fen to yuan for display; for example, price 600 gives 6.0, which formatNumber
        // renders for priceShow.
        double priceYuan = gold.priceFenInt*1.0/100;
        // The button text is built from the formatted yuan string, while priceShow uses the double
        // computed above.
        gold.priceBuyBtnString = "确认支付￥"+FormatUtils.formatAmount(gold.priceYuanString);
        gold.priceShow = "￥"+FormatUtils.formatNumber(priceYuan);

        gold.name = JsonUtils.getStringOrEmpty(json, "name");
        gold.sid = JsonUtils.getStringOrEmpty(json, "sid");
        // Every parsed option starts disabled, so callers must enable the chosen one.
        gold.enable = false;
        return gold;
    }
}
