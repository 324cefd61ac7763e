/*
 * Turns one lesson object from a JSON response into a flat display model: getInstance copies ids
 * and text, derives price, VIP price, play-count, episode-count and sales labels, and builds the
 * teacher, episode and buyer lists from nested arrays. The first entry of teacher_list also
 * supplies the author image and short description. Two label prefixes are read from app resources
 * by field initializers on every construction, so the App singleton must be ready before any
 * OnlineLesson is created.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.lesson.LessonBuyer;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one lesson from a JSON object; getInstance builds a new model and leaves the receiver
 * untouched, so any instance can act as the factory. Serializable, as VideoLessonActivity takes it
 * in its "data" extra.
 */
public class OnlineLesson extends BaseListModel<OnlineLesson> implements Serializable {

    public  String  name,info,lessonImageUrl, priceType,author,authorImageUrl,shortDesc,lessonCount, clickCount;
    public int lessonCountInt;
    public double price;
    public String clickCountDetail, lessonCountDetail, vipPrice, priceString,lessonType,saleCount,sid;
    public  boolean isFree;
    public  ArrayList<Guider> teacherList;
    public ArrayList<LessonBuyer> buyerList;
    public ArrayList<LessonDetail> lessonDetailList;

    /**
     * These are instance fields, so each new OnlineLesson reads the resources again, including the
     * model that getInstance creates; getInstance builds its labels from the receiver's copies,
     * not the new model's.
     */
    private String vipPriceStr = App.getInstance().getString(R.string.vip_price_lesson);
    private String haveSale = App.getInstance().getString(R.string.have_sale);


    @Override
    public OnlineLesson getInstance(JSONObject object) {
        OnlineLesson model = new OnlineLesson();
        model.sid = JsonUtils.getStringOrEmpty(object, "sid");
        model.name = JsonUtils.getStringOrEmpty(object, "name");
        model.info = JsonUtils.getStringOrEmpty(object, "info");
        double price = JsonUtils.getDouble(object,"price");
        String pricestr = JsonUtils.getStringOrEmpty(object, "price");
        model.priceType = JsonUtils.getStringOrEmpty(object, "price_type");
        model.price = price;
        // The test is an exact zero test on the parsed double. A free lesson gets the fixed free
        // label, loses its price type and VIP price, and is the only case that sets isFree;
        // otherwise isFree stays false.
        if (price == 0){
            model.priceString = "免费";
            model.priceType ="";
            model.vipPrice = null;
            model.isFree = true;
        }else{
            // Formatting works on the raw price text. The double read above serves only for the
            // zero test and the price field.
            model.priceString = FormatUtils.formatFenToYuan(pricestr);
            // The parts are joined in this order: VIP prefix, price type, then the formatted
            // price_vip. For example, prefix P, type T and formatted value V give PTV.
            model.vipPrice = vipPriceStr+model.priceType+FormatUtils.formatFenToYuan(JsonUtils.getStringOrEmpty(object, "price_vip"));
        }
        model.lessonType = JsonUtils.getStringOrEmpty(object, "type");
        // Both play-count labels come from the same play_count value, each through its own
        // FormatUtils formatter and suffix.
        model.clickCount = FormatUtils.formatCountShort(JsonUtils.getInt(object, "play_count"))+"次";
        model.clickCountDetail = FormatUtils.formatCountWan(JsonUtils.getInt(object, "play_count"))+"次播放";
        // The numeric count falls back to 0 when lesson_count is absent. The two text labels below
        // use getInt instead, so lesson_count 12 gives "12集" and "共12集".
        model.lessonCountInt = JsonUtils.getIntOrDefault(object, "lesson_count", 0);
        model.lessonCount = JsonUtils.getInt(object, "lesson_count")+"集";
        model.lessonCountDetail = "共"+JsonUtils.getInt(object, "lesson_count")+"集";
        model.lessonImageUrl = JsonUtils.getStringOrEmpty(object, "logo");
        JSONArray array = JsonUtils.getJSONArray(object,"teacher_list");
        model.teacherList = new ArrayList<>();
        // One Guider is made per array element, kept in array order.
        for(int i=0;i<array.length();i++){
            model.teacherList.add(Guider.getInstanceForLesson(JsonUtils.getJSONObjectAt(array, i)));
        }
        // With no teachers, authorImageUrl and shortDesc stay null. Otherwise shortDesc is the
        // nickname, a slash, then the short description, e.g. "A/B".
        if(!model.teacherList.isEmpty()){
            Guider g = model.teacherList.get(0);
            model.authorImageUrl = g.getHead_img_url();
            model.shortDesc = g.getNickname()+"/"+g.getShort_desc();
        }
        JSONArray ja = JsonUtils.getJSONArray(object,"lesson_list");
        model.lessonDetailList = new ArrayList<>();
        for(int i=0;i<ja.length();i++){
            model.lessonDetailList.add(new LessonDetail(JsonUtils.getJSONObjectAt(ja, i)));
        }

        JSONArray purchaseUserList = JsonUtils.getJSONArray(object,"purchase_user_list");
        // Each list is replaced by a fresh ArrayList before filling, so a model returned here
        // holds non-null lists, empty when the JSON array has no elements.
        model.buyerList = new ArrayList<>();
        for(int i=0;i<purchaseUserList.length();i++){
            model.buyerList.add(LessonBuyer.getInstance(JsonUtils.getJSONObjectAt(purchaseUserList, i)));
        }

        // The resource prefix is followed by the raw sale_count text, with no formatting.
        model.saleCount = haveSale+JsonUtils.getStringOrEmpty(object,"sale_count");

        return model;
    }

}
