/*
 * Builds one buyer from an item of a lesson's buyer list; getInstance copies the sid, nickname and
 * avatar url under keys that match the field names, and the object can be passed by Java
 * serialization.
 */
package ixnodor.com.cn.model.lesson;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user who bought a lesson (an item of the lesson's "purchase_user_list").
 */
public class LessonBuyer implements Serializable {

    public String sid;
    public String nickname;
    public String head_img_url;

    public static LessonBuyer getInstance(JSONObject jsonObject) {
        LessonBuyer buyer = new LessonBuyer();
        buyer.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        buyer.nickname = JsonUtils.getStringOrEmpty(jsonObject, "nickname");
        buyer.head_img_url = JsonUtils.getStringOrEmpty(jsonObject, "head_img_url");
        return buyer;
    }
}
