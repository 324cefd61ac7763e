/*
 * Represents one of the user's audio works, extending AudioModel with publishing, audit and
 * operation-application fields. getInstance builds a plain AudioModel from a JSON object, while
 * changeForAudio copies this object's own duration and artwork fields into the inherited playback
 * fields and attaches the current guider. isPublish combines publish_state and
 * operation_apply_audit_state into one flag. The Parcelable pair writeToParcel and the Parcel
 * constructor must stay in step: each first hands the inherited fields to AudioModel, then writes
 * or reads the fields declared here in the same fixed order.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class MyWorks extends AudioModel implements Parcelable {
    public String audio_duration_format_time;
    public String artwork_img_url;
    public Integer audio_bought;
    public Integer audio_duration;
    public Integer audit_state;
    public String audio_is_free;
    public String org_sid;
    public String audit_state_name;//审核状态
    public PaintResult work_info;//作品信息
    public String gmt_publish;
    public Integer audio_click_count;
    public String artwork_sid;//作品id
    public Integer audio_type;
    public String org_name;//展馆名称
    /**
     * A primitive, so it defaults to 0 and travels through the parcel with writeInt and readInt.
     * The boxed counts and states use writeValue and readValue so that null survives the round
     * trip.
     */
    public int production_type;
    public Integer publish_state;//导览卷轴状态
    public long operation_apply_time_long;
    public Integer operation_apply_audit_state;//运营申请审核状态,2：审核通过
    public String operation_apply_audit_state_name;//运营申请审核状态文字
    public String operation_apply_reject_reason_text;//申请介绍不通过时：审核不通过理由
    public String operation_apply_reject_reason_audio;//审核音频不通过时：审核不通过理由

    /**
     * Lets the platform rebuild MyWorks objects from a Parcel through the protected constructor
     * and create arrays of them.
     */
    public static final Creator<MyWorks> CREATOR = new Creator<MyWorks>() {
        @Override
        public MyWorks createFromParcel(Parcel in) {
            return new MyWorks(in);
        }

        @Override
        public MyWorks[] newArray(int size) {
            return new MyWorks[size];
        }
    };

    /**
     * Returns a new plain AudioModel rather than a MyWorks. It reads "duration" into duration and
     * "artwork_img_url" into artWorkUrl, leaving this class's own fields untouched, and turns the
     * nested "guide" object into a Guider with Guider.getInstance.
     */
    @Override
    public AudioModel getInstance(JSONObject jsonObject) {
        AudioModel audioModel = new AudioModel();
        audioModel.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        audioModel.duration = JsonUtils.getInt(jsonObject, "duration");
        // durationFormat is derived from the duration just read, so this line must come after it.
        audioModel.durationFormat = FormatUtils.formatDuration(audioModel.duration);
        audioModel.title = JsonUtils.getStringOrEmpty(jsonObject, "title");
        audioModel.audio_url = JsonUtils.getStringOrEmpty(jsonObject, "audio_url");
        audioModel.content = JsonUtils.getStringOrEmpty(jsonObject, "content");
        audioModel.guider = Guider.getInstance(JsonUtils.getJSONObject(jsonObject, "guide"));
        audioModel.artWorkUrl = JsonUtils.getStringOrEmpty(jsonObject, "artwork_img_url");
        return audioModel;
    }

    /**
     * Copies the work's own fields into the inherited fields that playback code reads:
     * audio_duration feeds both duration and durationFormat, and the artwork image becomes
     * artWorkUrl.
     */
    public void changeForAudio() {
        title = getTitle();
        durationFormat = FormatUtils.formatDuration(getAudio_duration());
        duration = getAudio_duration();
        // String concatenation turns a null artwork_img_url into the text "null" instead of a null
        // reference, so artWorkUrl is never null after this call.
        artWorkUrl = "" + getArtwork_img_url();
        // The guider is not read from the work itself but is taken from UserManager as the current
        // guider, replacing any guider set before.
        guider = UserManager.getInstance().getCurrentGuider();
    }

    public String getAudio_duration_format_time() {
        return audio_duration_format_time;
    }

    public void setAudio_duration_format_time(String audio_duration_format_time) {
        this.audio_duration_format_time = audio_duration_format_time;
    }

    public String getArtwork_img_url() {
        return artwork_img_url;
    }

    public void setArtwork_img_url(String artwork_img_url) {
        this.artwork_img_url = artwork_img_url;
    }

    public Integer getAudio_bought() {
        return audio_bought;
    }

    public void setAudio_bought(Integer audio_bought) {
        this.audio_bought = audio_bought;
    }

    public Integer getAudio_duration() {
        return audio_duration;
    }

    public int getProduction_type() {
        return production_type;
    }

    public void setProduction_type(int production_type) {
        this.production_type = production_type;
    }

    public void setAudio_duration(Integer audio_duration) {
        this.audio_duration = audio_duration;
    }

    public Integer getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(Integer audit_state) {
        this.audit_state = audit_state;
    }

    public String getAudio_is_free() {
        return audio_is_free;
    }

    public void setAudio_is_free(String audio_is_free) {
        this.audio_is_free = audio_is_free;
    }

    public String getOrg_sid() {
        return org_sid;
    }

    public void setOrg_sid(String org_sid) {
        this.org_sid = org_sid;
    }

    public String getAudit_state_name() {
        return audit_state_name;
    }

    public void setAudit_state_name(String audit_state_name) {
        this.audit_state_name = audit_state_name;
    }

    public PaintResult getWork_info() {
        return work_info;
    }

    public void setWork_info(PaintResult work_info) {
        this.work_info = work_info;
    }

    /**
     * title, content, sid and audio_url are inherited from AudioModel; these accessors read and
     * write the same fields that getInstance and changeForAudio set.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGmt_publish() {
        return gmt_publish;
    }

    public void setGmt_publish(String gmt_publish) {
        this.gmt_publish = gmt_publish;
    }

    public Integer getAudio_click_count() {
        return audio_click_count;
    }

    public void setAudio_click_count(Integer audio_click_count) {
        this.audio_click_count = audio_click_count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getArtwork_sid() {
        return artwork_sid;
    }

    public void setArtwork_sid(String artwork_sid) {
        this.artwork_sid = artwork_sid;
    }

    public Integer getAudio_type() {
        return audio_type;
    }

    public void setAudio_type(Integer audio_type) {
        this.audio_type = audio_type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public Integer getPublish_state() {
        return publish_state;
    }

    public void setPublish_state(Integer publish_state) {
        this.publish_state = publish_state;
    }

    public long getOperation_apply_time_long() {
        return operation_apply_time_long;
    }

    public void setOperation_apply_time_long(long operation_apply_time_long) {
        this.operation_apply_time_long = operation_apply_time_long;
    }

    public Integer getOperation_apply_audit_state() {
        return operation_apply_audit_state;
    }

    public void setOperation_apply_audit_state(Integer operation_apply_audit_state) {
        this.operation_apply_audit_state = operation_apply_audit_state;
    }

    public String getOperation_apply_audit_state_name() {
        return operation_apply_audit_state_name;
    }

    public void setOperation_apply_audit_state_name(String operation_apply_audit_state_name) {
        this.operation_apply_audit_state_name = operation_apply_audit_state_name;
    }

    public String getOperation_apply_reject_reason_text() {
        return operation_apply_reject_reason_text;
    }

    public void setOperation_apply_reject_reason_text(String operation_apply_reject_reason_text) {
        this.operation_apply_reject_reason_text = operation_apply_reject_reason_text;
    }

    public String getOperation_apply_reject_reason_audio() {
        return operation_apply_reject_reason_audio;
    }

    public void setOperation_apply_reject_reason_audio(String operation_apply_reject_reason_audio) {
        this.operation_apply_reject_reason_audio = operation_apply_reject_reason_audio;
    }

    public boolean isPublish() {
        // True only when publish_state is 0 or 8 and the operation application is in state 2. For
        // example, publish_state 8 with audit state 1 gives false, and a null in either field
        // gives false without unboxing.
        return publish_state != null && (publish_state == 0 || publish_state == 8) && operation_apply_audit_state != null && operation_apply_audit_state == 2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields go first through AudioModel. The fields below must be written in
        // exactly the order the Parcel constructor reads them, because a Parcel holds no field
        // names and a mismatch shifts every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.audio_duration_format_time);
        dest.writeString(this.artwork_img_url);
        dest.writeValue(this.audio_bought);
        dest.writeValue(this.audio_duration);
        dest.writeValue(this.audit_state);
        dest.writeString(this.audio_is_free);
        dest.writeString(this.org_sid);
        dest.writeString(this.audit_state_name);
        dest.writeString(this.gmt_publish);
        dest.writeValue(this.audio_click_count);
        dest.writeString(this.artwork_sid);
        dest.writeValue(this.audio_type);
        dest.writeString(this.org_name);
        dest.writeInt(this.production_type);
        // work_info is a nested Parcelable, written with the same flags and read back with
        // PaintResult's class loader.
        dest.writeParcelable(this.work_info, flags);
        dest.writeValue(this.publish_state);
        dest.writeLong(this.operation_apply_time_long);
        dest.writeValue(this.operation_apply_audit_state);
        dest.writeString(this.operation_apply_audit_state_name);
        dest.writeString(this.operation_apply_reject_reason_text);
        dest.writeString(this.operation_apply_reject_reason_audio);
    }

    /**
     * Empty constructor for building a work field by field; all boxed fields start null and
     * production_type starts at 0.
     */
    public MyWorks() {
    }

    protected MyWorks(Parcel in) {
        // super(in) must run first so the read position is past the inherited fields before this
        // class's own fields are read.
        super(in);
        this.audio_duration_format_time = in.readString();
        this.artwork_img_url = in.readString();
        // readValue returns the boxed value, or null, as writeValue stored it, and the cast
        // restores the Integer type.
        this.audio_bought = (Integer) in.readValue(Integer.class.getClassLoader());
        this.audio_duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.audit_state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.audio_is_free = in.readString();
        this.org_sid = in.readString();
        this.audit_state_name = in.readString();
        this.gmt_publish = in.readString();
        this.audio_click_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.artwork_sid = in.readString();
        this.audio_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.org_name = in.readString();
        this.production_type = in.readInt();
        this.work_info = in.readParcelable(PaintResult.class.getClassLoader());
        this.publish_state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operation_apply_time_long = in.readLong();
        this.operation_apply_audit_state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operation_apply_audit_state_name = in.readString();
        this.operation_apply_reject_reason_text = in.readString();
        this.operation_apply_reject_reason_audio = in.readString();
    }
}
