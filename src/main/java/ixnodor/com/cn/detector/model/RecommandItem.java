/*
 * Holds one recommendation entry filled by Gson from its JSON keys, all as strings except the
 * nested type. obtainList turns a JSONArray into entries by re-serialising each element to text
 * and parsing it into a RecommandItem.
 */
package ixnodor.com.cn.detector.model;

import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 识别结果页的推荐条目：拍品、展览、拍卖或衍生品，由 type 中非空的一项区分。Gson 按 JSON 键填充。
 */
public class RecommandItem {
    /**
     * Passed through as received; nothing here checks it for uniqueness.
     */
    private String id;
    /** 详情页地址 */
    private String url;
    /** 图片 */
    private String img;
    /** 标题 */
    private String title;
    /** 推荐理由 */
    private String reason;
    /** 状态，如 展览中/拍卖中/即将开始/已结束 */
    private String state;
    /** 拍品编号 */
    private String lot_id;
    /** 价格 */
    private String price;
    /** 时间 */
    private String time;
    /** 地点 */
    private String addr;
    /** 拍卖行/机构 */
    private String com;
    /** 机构的联系电话 */
    private String organizationTelCall;
    /**
     * Nested object from the same JSON; it stays null when the key is absent.
     */
    private Type type;

    /**
     * 数组为 null 时返回 null，否则每个元素生成一个条目。
     */
    public static List<RecommandItem> obtainList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<RecommandItem> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element goes through its string form, so Gson maps it by key names exactly like
            // a top-level response.
            list.add(GsonUtils.fromJson(JsonUtils.getJSONObjectAt(jsonArray, i).toString(), RecommandItem.class));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLot_id() {
        return lot_id;
    }

    public void setLot_id(String lot_id) {
        this.lot_id = lot_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getOrganizationTelCall() {
        return organizationTelCall;
    }

    public void setOrganizationTelCall(String organizationTelCall) {
        this.organizationTelCall = organizationTelCall;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
