/*
 * Reads an album summary from server JSON and keeps the regular and VIP prices both as raw fen
 * strings and as the text formatFenToYuan gives.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专辑的概要信息
 */
public class AlbumModel implements Serializable {
    public String sid;
    public String price;
    public String priceFen;
    public String priceType;//付费类型
    public String name;
    public String priceVip;//vip价格
    public String priceVipYuan;//vip价格
    /**
     * Set only in getInstance, from is_buy or a zero price.
     */
    public boolean haveBought;
    public String content;

    public AlbumModel() {
    }

    public static AlbumModel getInstance(JSONObject jsonObject) {
        AlbumModel albumModel = new AlbumModel();
        albumModel.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        albumModel.price = FormatUtils.formatFenToYuan(JsonUtils.getStringOrEmpty(jsonObject, "price"));
        albumModel.priceFen = JsonUtils.getStringOrEmpty(jsonObject, "price");//分为单位的价格
        albumModel.priceType = JsonUtils.getStringOrEmpty(jsonObject, "price_type");
        albumModel.name = JsonUtils.getStringOrEmpty(jsonObject, "name");
        albumModel.priceVip = JsonUtils.getStringOrEmpty(jsonObject, "price_vip");//分为单位
        albumModel.priceVipYuan = FormatUtils.formatFenToYuan(albumModel.priceVip);
        //针对这个专辑 他是不是已经购买了
        Double price = JsonUtils.getDouble(jsonObject, "price");//价格是0也算是购买了
        albumModel.haveBought = JsonUtils.getInt(jsonObject, "is_buy") == 1 || price == 0D;
        return albumModel;
    }
}
