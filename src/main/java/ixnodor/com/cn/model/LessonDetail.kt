package ixnodor.com.cn.model

import ixnodor.com.cn.utils.FormatUtils
import ixnodor.com.cn.utils.JSONUtil
import org.json.JSONObject

/**
 * Built from one lesson JSON object; every field is filled in the init block except content and
 * duration, which keep their defaults.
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
        // publish_time holds a formatted date string, not the raw long read from "publish_time".
        publish_time = FormatUtils.formatDate(JSONUtil.getLong(json, "publish_time"), "yyyy-MM-dd")
        course_purchase_status_string = JSONUtil.getString(json, "course_purchase_status_string")
        // Only comment_count passes an explicit "0" fallback to getString; the other string fields
        // use the helper's default.
        comment_count = JSONUtil.getString(json, "comment_count","0")
        // play_count is a display string: the shortened count with the "次" suffix appended, not a
        // number.
        play_count = FormatUtils.formatCountShort(JSONUtil.getInt(json, "play_count")) + "次"
        course_purchase_status = JSONUtil.getString(json, "course_purchase_status")
        course_purchase_price = JSONUtil.getString(json, "course_purchase_price")
        organization_name = JSONUtil.getString(json, "organization_name")
        artwork_img_url = JSONUtil.getString(json, "artwork_img_url")
        organization_sid = JSONUtil.getString(json, "organization_sid")
        // Integer flags count as true only when exactly 1; any other value gives false.
        course_is_buy = JSONUtil.getInt(json, "course_is_buy") == 1
        content_url = JSONUtil.getString(json, "content_url")
        story_sid = JSONUtil.getString(json, "story_sid")
        is_finish = JSONUtil.getInt(json, "is_finish") == 1
        trial_url = JSONUtil.getString(json, "trial_url")
        is_wild = JSONUtil.getInt(json, "is_wild") == 1
        is_trial = JSONUtil.getInt(json, "is_trial") == 1
        name = JSONUtil.getString(json, "name")
        time = JSONUtil.getString(json, "time")
        info = JSONUtil.getString(json, "info")
        rank = JSONUtil.getInt(json, "rank")
        type = JSONUtil.getInt(json, "type")
        url = JSONUtil.getString(json, "url")
    }
}
