/*
 * Holds one teacher record read from a JSON object; getInstance copies five keys into the public
 * fields through JsonUtils.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class LessonTeacher {

    public String sid;
    public int is_wild;
    public String name;
    public String title;
    public String head_img_url;

    /**
     * Builds a new object on each call, and each JSON key read matches its field name exactly.
     */
    public static LessonTeacher getInstance(JSONObject jsonObject) {
        LessonTeacher lessonTeacher = new LessonTeacher();
        lessonTeacher.sid = JsonUtils.getString(jsonObject, "sid");
        lessonTeacher.is_wild = JsonUtils.getInt(jsonObject, "is_wild");
        lessonTeacher.name = JsonUtils.getString(jsonObject, "name");
        lessonTeacher.title = JsonUtils.getString(jsonObject, "title");
        lessonTeacher.head_img_url = JsonUtils.getString(jsonObject, "head_img_url");
        return lessonTeacher;
    }
}
