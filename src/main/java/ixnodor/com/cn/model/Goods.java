/*
 * Purchasable item handed to the payment flow. The static factories build it from a story, a gold
 * option or a VIP config. Each factory sets a fixed goodsType and objectType pair and the ￥ unit,
 * and keeps price in fen beside a yuan display string.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 商品
 */
public class Goods {

    // 0 不支持，1 支持
    public static final int NO = 0;
    /**
     * Integer forms of the support flag. The supportGold field itself is boolean.
     */
    public static final int YES = 1;

    public String sid;          // 唯一标识
    public String title;        // 标题
    public String price;        // 价格，分
    public String price_type;   // 价格单位
    public String price_string; //价格转换后字符串

    /**
     * 支付类型
     */
    public String goodsType;
    /**
     *交易类型
     */
    public String objectType;

    public int id;
    public String payType;

    public boolean supportGold = false;

    public String author;       // 作者（讲解人），金币支付框中显示

    public String getSid() {
        return sid;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_title() {
        return title;
    }

    public String getGoods_type() {
        return goodsType;
    }

    public String getGoods_author() {
        return author;
    }

    //从故事实例中产生Goods
    public static Goods getStoryInstance(Story story){
        Goods goods = new Goods();
        goods.sid = story.getSid();
        goods.price = story.audio_price+"";
        goods.title = story.getTitle();
        goods.price_type = "￥";
        goods.price_string = FormatUtils.formatFenToYuan(story.audio_price+"");
        goods.goodsType = "Audio_Buy";
        goods.objectType= "auction_story";
        goods.supportGold=true;

        return goods;
    }

    /**
     * Reuses the strings already derived in Gold, and supportGold stays false.
     */
    public static Goods getGoldGoods(Gold gold) {
        Goods goods = new Goods();
        goods.sid = gold.sid;
        goods.price = gold.priceFenString;
        goods.title = gold.name;
        goods.price_type = "￥";
        goods.price_string = gold.priceYuanString;
        goods.goodsType = "Virtual_Coin_Buy";
        goods.objectType="virtual_coin";
        return goods;
    }

    /**
     * Accepts any object whose toString() is JSON with sid, price and title keys.
     */
    public static Goods getVipGoods(Object vip) {
        Goods goods = new Goods();
        JSONObject json = JsonUtils.parseJSONObject(vip.toString());
        goods.sid = JsonUtils.getStringOrEmpty(json, "sid");
        goods.price_type = "￥";
        goods.price = JsonUtils.getStringOrEmpty(json, "price");
        goods.price_string = FormatUtils.formatFenToYuan(JsonUtils.getStringOrEmpty(json, "price"));
        goods.goodsType = "Vip_Buy";
        goods.objectType="account_vip_config";
        goods.title = JsonUtils.getStringOrEmpty(json, "title");
        return goods;
    }
}
