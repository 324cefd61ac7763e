/*
 * Turns one lesson JSON object into an AudioLesson subclass whose fields are ready for display:
 * the publish timestamp becomes a yyyy-MM-dd date, the play count gets a short form with 次
 * appended, and 0/1 integers become booleans. The no-argument constructor and getInstance let
 * list-reading code hold an empty prototype, then build one lesson per JSON element.
 */
package ixnodor.com.cn.model

import ixnodor.com.cn.utils.FormatUtils
import ixnodor.com.cn.utils.JsonUtils
import org.json.JSONObject

/**
 * Built from one lesson JSON object; every field is filled in the init block, with the inherited
 * sid, except content and duration, which keep their defaults.
 */
class LessonDetail(json: JSONObject) : AudioLesson(){
    var publish_time: String = "" //发表时间
    var course_purchase_status_string: String = ""
    var comment_count: String = "" //评论数量
    var play_count: String = "" //播放量
    var course_purchase_status: String = ""
    var course_purchase_price: String = "" //课程购买价格
    var organization_name: String = ""
    var organization_sid: String = ""
    var artwork_img_url: String = ""  //封面图
    var course_is_buy: Boolean = false //是否购买
    var content_url: String = ""
    var story_sid: String = ""
    var is_finish: Boolean = false
    var trial_url: String = ""
    var is_wild: Boolean = false
    var is_trial: Boolean = false // 是否可以试看
    var name: String = ""
    var time: String = ""
    var info: String = ""
    var rank: Int = 0
    var type: Int = 0
    var url: String = ""
    var content: String = ""
    var duration: String = ""

    init {
        // The lesson's own sid (inherited), which its comments are filed under.
        sid = JsonUtils.getString(json, "sid")
        // The timestamp is read as a long and formatted with the yyyy-MM-dd pattern, so only the
        // date part is kept.
        publish_time = FormatUtils.formatTimestampWithPattern(JsonUtils.getLong(json, "publish_time"), "yyyy-MM-dd")
        course_purchase_status_string = JsonUtils.getString(json, "course_purchase_status_string")
        // Unlike the other string fields, comment_count is read with "0" passed as the fallback
        // value.
        comment_count = JsonUtils.getString(json, "comment_count","0")
        // The integer count is shortened by FormatUtils and suffixed with 次, so play_count is
        // display text rather than a number.
        play_count = FormatUtils.formatCountShort(JsonUtils.getInt(json, "play_count")) + "次"
        course_purchase_status = JsonUtils.getString(json, "course_purchase_status")
        course_purchase_price = JsonUtils.getString(json, "course_purchase_price")
        organization_name = JsonUtils.getString(json, "organization_name")
        artwork_img_url = JsonUtils.getString(json, "artwork_img_url")
        organization_sid = JsonUtils.getString(json, "organization_sid")
        // This flag, and each 0/1 flag below, is true only when the integer is exactly 1; any
        // other value gives false.
        course_is_buy = JsonUtils.getInt(json, "course_is_buy") == 1
        content_url = JsonUtils.getString(json, "content_url")
        story_sid = JsonUtils.getString(json, "story_sid")
        is_finish = JsonUtils.getInt(json, "is_finish") == 1
        trial_url = JsonUtils.getString(json, "trial_url")
        is_wild = JsonUtils.getInt(json, "is_wild") == 1
        is_trial = JsonUtils.getInt(json, "is_trial") == 1
        name = JsonUtils.getString(json, "name")
        time = JsonUtils.getString(json, "time")
        info = JsonUtils.getString(json, "info")
        rank = JsonUtils.getInt(json, "rank")
        type = JsonUtils.getInt(json, "type")
        url = JsonUtils.getString(json, "url")
    }

    /** For JsonModelUtils, which reads a page of lessons through getList. */
    constructor() : this(JSONObject())

    /**
     * A null object is replaced by an empty JSONObject, so the result is a lesson built from empty
     * input rather than an exception.
     */
    override fun getInstance(jsonObject: JSONObject?): AudioModel = LessonDetail(jsonObject ?: JSONObject())
}
