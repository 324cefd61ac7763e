/*
 * Course purchase item that picks its price by VIP status and also carries booking details such as
 * head counts, contact and package name.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.file.UserManager;

public class GoodsLesson extends Goods {

    // VIP 用户使用会员价
    public static GoodsLesson getInstance(AlbumModel albumModel) {
        GoodsLesson lesson = new GoodsLesson();
        if (UserManager.getInstance().isVip()) {
            lesson.price = albumModel.priceVip;
            lesson.price_string = albumModel.priceVipYuan;
        }else {
            lesson.price = albumModel.priceFen;
            lesson.price_string = albumModel.price;
        }

        lesson.price_type = albumModel.priceType;
        lesson.title = albumModel.name;
        lesson.sid = albumModel.sid;
        lesson.goodsType = "course";
        lesson.supportGold = true;
        return lesson;
    }

    /**
     * Booking fields left at their defaults by getInstance, so callers fill them before checkout.
     */
    public int childCount;      // 儿童人数
    public int adultCount;      // 成人人数
    public String linkMan;      // 联系人
    public String linkPhone;    // 电话
    public String sessionName;  // 套餐名字

}
