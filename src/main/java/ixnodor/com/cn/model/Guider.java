/*
 * Holds a guider's profile and application and audit state as a Serializable bean. It is filled
 * either from a lesson JSON object by getInstanceForLesson or from a profile JSON object by
 * getInstance, each reading a different set of keys through JsonUtils, and every other field is
 * set only through setters. The derived checks read shared fields: isGuide and isPro look at
 * apply_level; getApplingStep, getApplyLevel and isAppling look at promotion_apply_level and
 * pro_audit_state; equals, thisGuideHaveDetail and isOfficial look at sid, isWild and nickname.
 * setApplyStatus and storyCountUpdate change state in place.
 */
package ixnodor.com.cn.model;

import android.text.TextUtils;

import ixnodor.com.cn.utils.JsonModelUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Guider implements Serializable {
    private long id;
    private Integer sex;
    private int audit_state;
    private int click_count;
    /**
     * Starts at -1, so isGuide returns false until a value of 0 or more is set.
     * getInstanceForLesson leaves it at -1, while getInstance overwrites it from the "apply_level"
     * key.
     */
    private Integer apply_level = -1;
    /**
     * Starts at 2, which getDub_type returns unchanged; a null passed to setDub_type is also
     * reported as 1.
     */
    private Integer dub_type = 2;
    private int publish_state;
    private Integer pro_audit_state;//普通配音员审核状态：0，待认证，1，审核中，2，通过，3，拒绝
    private Integer data_audit_state;//专业配音员资料审核状态：1,2,3,同上
    private Integer auth_audit_state;//专业配音员身份审核状态：1,2,3,同上
    private Integer promotion_apply_level;//推广申请等级：0、推广配音员，1 升级专业配音员
    private String sid;
    private String name;
    private String email;
    private String phone;
    private String status;
    private String nickname;
    private String identity;
    private String work_venue;
    private String short_desc;
    private String description;
    private String voice_style;
    private String head_img_url;
    private Integer story_count;
    private String work_position;
    private String experience_url;
    private String back_id_card_url;
    private String audit_user_phone;
    private String front_id_card_url;
    private String pro_audit_user_phone;
    private String data_audit_user_phone;
    private String auth_audit_user_phone;
    private String pro_audit_state_reject_reason;
    private String auth_audit_state_reject_reason;
    private String data_audit_state_reject_reason;
    private List<GuiderLabel> label_list;
    /**
     * Public and read directly by equals and thisGuideHaveDetail. Of the two factories only
     * getInstanceForLesson sets it, so guiders built by getInstance keep false.
     */
    public boolean isWild;

    /**
     * Builds a lesson guider, which uses different JSON keys from getInstance: "name" fills
     * nickname and name (which the speaker row's binding shows) and "title" fills short_desc. Only
     * is_wild equal to 1 marks the guider as wild.
     */
    public static Guider getInstanceForLesson(JSONObject jsonObject){
        Guider guider = new Guider();
        guider.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        guider.phone = JsonUtils.getStringOrEmpty(jsonObject, "phone");
        guider.nickname = JsonUtils.getStringOrEmpty(jsonObject, "name");
        guider.name = guider.nickname;
        guider.short_desc = JsonUtils.getStringOrEmpty(jsonObject, "title");
        guider.isWild = JsonUtils.getInt(jsonObject,"is_wild") == 1;
        guider.head_img_url = JsonUtils.getStringOrEmpty(jsonObject, "head_img_url");
        return guider;
    }

    /**
     * Builds a guider from a profile object using the keys phone, nickname, short_desc,
     * apply_level, sid, head_img_url and label_list. Unlike getInstanceForLesson it leaves name
     * null and isWild false, so getName returns null for these guiders.
     */
    public static Guider getInstance(JSONObject jsonObject) {
        Guider guider = new Guider();
        guider.phone = JsonUtils.getStringOrEmpty(jsonObject, "phone");
        guider.nickname = JsonUtils.getStringOrEmpty(jsonObject, "nickname");
        guider.short_desc = JsonUtils.getStringOrEmpty(jsonObject, "short_desc");
        guider.apply_level = JsonUtils.getInt(jsonObject, "apply_level");
        guider.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        guider.head_img_url = JsonUtils.getStringOrEmpty(jsonObject, "head_img_url");
        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "label_list");
        // Each element of the "label_list" array is parsed into a GuiderLabel through
        // JsonModelUtils.parseList, and the resulting list becomes label_list.
        guider.label_list = new JsonModelUtils<GuiderLabel>().parseList(jsonArray, GuiderLabel.class);
        guider.nickname = JsonUtils.getStringOrEmpty(jsonObject, "nickname");
        return guider;
    }

    public String getAuth_audit_state_reject_reason() {
        return auth_audit_state_reject_reason;
    }

    public void setAuth_audit_state_reject_reason(String auth_audit_state_reject_reason) {
        this.auth_audit_state_reject_reason = auth_audit_state_reject_reason;
    }

    public String getPro_audit_state_reject_reason() {
        return pro_audit_state_reject_reason;
    }

    public void setPro_audit_state_reject_reason(String pro_audit_state_reject_reason) {
        this.pro_audit_state_reject_reason = pro_audit_state_reject_reason;
    }

    public String getData_audit_state_reject_reason() {
        return data_audit_state_reject_reason;
    }

    public void setData_audit_state_reject_reason(String data_audit_state_reject_reason) {
        this.data_audit_state_reject_reason = data_audit_state_reject_reason;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * The null check comes first because comparing a null Integer with 2 would unbox it and throw;
     * null therefore falls through to 1.
     */
    public Integer getDub_type() {
        if (dub_type != null && dub_type == 2) {
            return dub_type;
        }
        // any other value is treated as 1
        return 1;
    }

    public void setDub_type(Integer dub_type) {
        this.dub_type = dub_type;
    }

    public int getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public Integer getApply_level() {
        return apply_level;
    }

    public void setApply_level(Integer apply_level) {
        this.apply_level = apply_level;
    }

    public int getPublish_state() {
        return publish_state;
    }

    public void setPublish_state(int publish_state) {
        this.publish_state = publish_state;
    }

    public Integer getPro_audit_state() {
        return pro_audit_state;
    }

    public void setPro_audit_state(Integer pro_audit_state) {
        this.pro_audit_state = pro_audit_state;
    }

    public Integer getData_audit_state() {
        return data_audit_state;
    }

    /**
     * Takes a primitive int although the field is a boxed Integer, so this setter cannot store
     * null; getData_audit_state returns null only until a value has been set.
     */
    public void setData_audit_state(int data_audit_state) {
        this.data_audit_state = data_audit_state;
    }

    public Integer getAuth_audit_state() {
        return auth_audit_state;
    }

    public void setAuth_audit_state(Integer auth_audit_state) {
        this.auth_audit_state = auth_audit_state;
    }

    public Integer getPromotion_apply_level() {
        return promotion_apply_level;
    }

    public void setPromotion_apply_level(Integer promotion_apply_level) {
        this.promotion_apply_level = promotion_apply_level;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWork_venue() {
        return work_venue;
    }

    public void setWork_venue(String work_venue) {
        this.work_venue = work_venue;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVoice_style() {
        return voice_style;
    }

    public void setVoice_style(String voice_style) {
        this.voice_style = voice_style;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public Integer getStory_count() {
        return story_count;
    }

    public void setStory_count(Integer story_count) {
        this.story_count = story_count;
    }

    public String getWork_position() {
        return work_position;
    }

    public void setWork_position(String work_position) {
        this.work_position = work_position;
    }

    public String getExperience_url() {
        return experience_url;
    }

    public void setExperience_url(String experience_url) {
        this.experience_url = experience_url;
    }

    public String getBack_id_card_url() {
        return back_id_card_url;
    }

    public void setBack_id_card_url(String back_id_card_url) {
        this.back_id_card_url = back_id_card_url;
    }

    public String getAudit_user_phone() {
        return audit_user_phone;
    }

    public void setAudit_user_phone(String audit_user_phone) {
        this.audit_user_phone = audit_user_phone;
    }

    public String getFront_id_card_url() {
        return front_id_card_url;
    }

    public void setFront_id_card_url(String front_id_card_url) {
        this.front_id_card_url = front_id_card_url;
    }

    public String getPro_audit_user_phone() {
        return pro_audit_user_phone;
    }

    public void setPro_audit_user_phone(String pro_audit_user_phone) {
        this.pro_audit_user_phone = pro_audit_user_phone;
    }

    public String getData_audit_user_phone() {
        return data_audit_user_phone;
    }

    public void setData_audit_user_phone(String data_audit_user_phone) {
        this.data_audit_user_phone = data_audit_user_phone;
    }

    public List<GuiderLabel> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<GuiderLabel> label_list) {
        this.label_list = label_list;
    }

    public String getAuth_audit_user_phone() {
        return auth_audit_user_phone;
    }

    public void setAuth_audit_user_phone(String auth_audit_user_phone) {
        this.auth_audit_user_phone = auth_audit_user_phone;
    }


    @Override
    public String toString() {
        // Concatenates every field except isWild, so two guiders that differ only in that flag
        // print the same text even though equals tells them apart.
        return "Guider{" +
                "id=" + id +
                ", sex=" + sex +
                ", audit_state=" + audit_state +
                ", click_count=" + click_count +
                ", apply_level=" + apply_level +
                ", dub_type=" + dub_type +
                ", publish_state=" + publish_state +
                ", pro_audit_state=" + pro_audit_state +
                ", data_audit_state=" + data_audit_state +
                ", auth_audit_state=" + auth_audit_state +
                ", promotion_apply_level=" + promotion_apply_level +
                ", sid='" + sid + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", status='" + status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", identity='" + identity + '\'' +
                ", work_venue='" + work_venue + '\'' +
                ", short_desc='" + short_desc + '\'' +
                ", description='" + description + '\'' +
                ", voice_style='" + voice_style + '\'' +
                ", head_img_url='" + head_img_url + '\'' +
                ", story_count=" + story_count +
                ", work_position='" + work_position + '\'' +
                ", experience_url='" + experience_url + '\'' +
                ", back_id_card_url='" + back_id_card_url + '\'' +
                ", audit_user_phone='" + audit_user_phone + '\'' +
                ", front_id_card_url='" + front_id_card_url + '\'' +
                ", pro_audit_user_phone='" + pro_audit_user_phone + '\'' +
                ", data_audit_user_phone='" + data_audit_user_phone + '\'' +
                ", label_list=" + label_list +
                ", auth_audit_user_phone='" + auth_audit_user_phone + '\'' +
                ", pro_audit_state_reject_reason='" + pro_audit_state_reject_reason + '\'' +
                ", auth_audit_state_reject_reason='" + auth_audit_state_reject_reason + '\'' +
                ", data_audit_state_reject_reason='" + data_audit_state_reject_reason + '\'' +
                '}';
    }

    /**
     * Returns null when promotion_apply_level is null or is any value other than 0 or 1; for 0 or
     * 1 the step is pro_audit_state minus 1.
     */
    public Integer getApplingStep() {
        if (promotion_apply_level != null) {
            if (promotion_apply_level == 0) {
                // With promotion_apply_level 0 the step comes from pro_audit_state, so a state of
                // 2 gives step 1; if pro_audit_state is null, unboxing throws a
                // NullPointerException.
                return pro_audit_state - 1;
            } else if (1 == promotion_apply_level) {
                // For promotion_apply_level 1 the step is computed the same way as for 0, so a
                // pro_audit_state of 1 yields step 0 and a null state throws on unboxing here too.
                return pro_audit_state - 1;
            }
        }
        return null;
    }

    /**
     * Passes promotion_apply_level through only when it is 0 or 1. For example, 1 gives 1, while 2
     * or null gives null.
     */
    public Integer getApplyLevel(){
        if (promotion_apply_level!=null){
            if (promotion_apply_level==0){
                return 0;
            }else if (1==promotion_apply_level){
                return 1;
            }
        }
        return null;
    }
    /**
     *  增加操作，立即审核中
     */
    public void setApplyStatus() {
        // Sets the data and pro states to 1, the value of CERTIFICATION_ING, while
        // auth_audit_state keeps whatever it held.
        data_audit_state = 1;
        pro_audit_state = 1;
    }

    //是否是导览

    public boolean isGuide() {

        // The null check guards the unboxing. The default of -1 and any other negative level count
        // as not a guide, so 0 and 1 both qualify.
        return apply_level!=null&& apply_level  >= 0;
    }

    //申请中
    public boolean isAppling() {
        // True for any non-null promotion_apply_level, including values such as 2 for which
        // getApplyLevel and getApplingStep return null.
        return promotion_apply_level != null;
    }

    //故事数量+1
    public void storyCountUpdate() {
        // Unboxes, increments and reboxes the count. A story_count that was never set stays null
        // under both factories and makes this throw NullPointerException instead of starting at 1.
        this.story_count++;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Guider guider = (Guider) o;
        // Two guiders match only if this one's sid is non-empty, both sids are equal and both have
        // the same isWild flag. For example, two distinct objects with empty sids are never equal,
        // and the same sid with isWild true on one side and false on the other is unequal.
        return !TextUtils.isEmpty(sid) && sid.equals(guider.sid) && isWild == guider.isWild;
    }

    /**
     * These codes match the 0 to 3 states described on pro_audit_state. Through getApplingStep,
     * CERTIFICATION_ING gives step 0 and CERTIFICATION_SUBMIT gives -1.
     */
    public static final int CERTIFICATION_SUBMIT = 0;   //未提交
    public static final int CERTIFICATION_ING = 1;      //审核中
    public static final int CERTIFICATION_SUCCESS = 2;  //已通过
    public static final int CERTIFICATION_BLOCKED = 3;  //已拒绝

    public boolean thisGuideHaveDetail() {
        // False for wild guiders and for the one nickname that isOfficial treats as official. The
        // comparison is exact, so a nickname with extra spaces still counts as having detail.
        return !isWild && !"超级博物馆".equals(nickname);
    }

    public boolean isOfficial() {
        // Calling equals on the literal keeps a null nickname from throwing; a null nickname
        // simply yields false.
        if ("超级博物馆".equals(nickname)) {
            return true;
        }
        return false;
    }

    public boolean isPro() {
        // Compares the boxed apply_level with 1 by unboxing it, so a null set through
        // setApply_level throws NullPointerException here, unlike isGuide, which checks for null;
        // the default -1 gives false.
        return apply_level==1;
    }
}
