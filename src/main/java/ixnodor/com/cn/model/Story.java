/*
 * Turns the "data" array of a stories reply into Story objects, one per array slot, filling the
 * fields Story inherits from AudioModel (sid, title, audio url, guide, duration) as well as its
 * own. It keeps duration and durationFormat in step with audio_duration both when parsing and when
 * the duration is set later. It overrides the parent's parcel writing, adding its own fields after
 * the parent's and reading them back in the same order.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A story told about an artwork by a guide: an audio with its artwork, price and play counts.
 */
public class Story extends AudioModel {

    /**
     * artwork_sid and audio_is_free are public, so other code may write them directly; setting
     * audio_is_free that way does not update isFree, which is derived only while parsing.
     */
    public String artwork_sid;
    public int audio_is_free;
    private int audio_bought;
    private Integer audio_click_count;
    private Integer audio_duration;
    private int audio_type;//2 是子故事
    private String object_table;
    private String story_name;
    private String speaker_avatar_url;
    private String speaker_name;

    public Story() {
    }

    /** The stories of an artwork, from the "data" array of the response; never null. */
    public static ArrayList<Story> getNewData(JSONObject response) {
        ArrayList<Story> stories = new ArrayList<>();
        JSONArray array = JsonUtils.getJSONArray(response, "data");
        if (array == null) {
            return stories;
        }
        // No slot is skipped: each index adds one story, so the list has as many entries as the
        // array.
        for (int i = 0; i < array.length(); i++) {
            stories.add(getStoryInstance(JsonUtils.getJSONObjectAt(array, i)));
        }
        return stories;
    }

    private static Story getStoryInstance(JSONObject jsonObject) {
        Story story = new Story();
        story.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        story.title = JsonUtils.getStringOrEmpty(jsonObject, "title");
        story.content = JsonUtils.getStringOrEmpty(jsonObject, "content");
        story.audio_url = JsonUtils.getStringOrEmpty(jsonObject, "audio_url");
        story.artwork_sid = JsonUtils.getStringOrEmpty(jsonObject, "artwork_sid");
        story.artWorkUrl = JsonUtils.getStringOrEmpty(jsonObject, "artwork_img_url");
        story.guider = Guider.getInstance(JsonUtils.getJSONObject(jsonObject, "guide"));
        // The raw duration is copied into the inherited duration, and its formatted text is built
        // from that same value, so the player and the list show the same length.
        story.audio_duration = JsonUtils.getInt(jsonObject, "audio_duration");
        story.duration = story.audio_duration;
        story.durationFormat = FormatUtils.formatDuration(story.duration);
        // These three are read with an explicit default of 0, so a reply without them reads as
        // priced 0, not free and not bought.
        story.audio_price = JsonUtils.getIntOrDefault(jsonObject, "audio_price", 0);
        story.audio_is_free = JsonUtils.getIntOrDefault(jsonObject, "audio_is_free", 0);
        story.audio_bought = JsonUtils.getIntOrDefault(jsonObject, "audio_bought", 0);
        story.audio_click_count = JsonUtils.getInt(jsonObject, "audio_click_count");
        story.audio_type = JsonUtils.getInt(jsonObject, "audio_type");
        story.object_table = JsonUtils.getStringOrEmpty(jsonObject, "object_table");
        // Derived once here: 1 gives a free story, and any other value, such as 0 or 2, gives a
        // paid one.
        story.isFree = story.audio_is_free == 1;
        return story;
    }

    public String getArtwork_sid() {
        return artwork_sid;
    }

    public void setArtwork_sid(String artwork_sid) {
        this.artwork_sid = artwork_sid;
    }

    public int getAudio_bought() {
        return audio_bought;
    }

    /** 1 once the user has bought it (the trial limit no longer applies). */
    public void setAudio_bought(int audio_bought) {
        this.audio_bought = audio_bought;
    }

    public int getAudio_is_free() {
        return audio_is_free;
    }

    public Integer getAudio_click_count() {
        return audio_click_count;
    }

    public Integer getAudio_duration() {
        return audio_duration;
    }

    /**
     * Besides storing the boxed value, mirrors it into the inherited duration, taking 0 when it is
     * null, and rebuilds the formatted text, so all three stay in step.
     */
    public void setAudio_duration(Integer audio_duration) {
        this.audio_duration = audio_duration;
        this.duration = audio_duration == null ? 0 : audio_duration;
        this.durationFormat = FormatUtils.formatDuration(audio_duration);
    }

    public int getAudio_type() {
        return audio_type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public Guider getGuider() {
        return guider;
    }

    public void setGuider(Guider guider) {
        this.guider = guider;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getObject_table() {
        return object_table;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public void setSpeaker_avatar_url(String speaker_avatar_url) {
        this.speaker_avatar_url = speaker_avatar_url;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    /** Shown as the title of what is paid for. */
    @Override
    public String toString() {
        return title;
    }

    /**
     * After the parent's fields, writes this class's fields and finally the inherited audio_price;
     * the parcel constructor reads them in this same order, so any field added must be written and
     * read at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.artwork_sid);
        dest.writeInt(this.audio_is_free);
        dest.writeInt(this.audio_bought);
        // The two boxed counts go through writeValue so a null survives the round trip, and are
        // read back with readValue and a cast.
        dest.writeValue(this.audio_click_count);
        dest.writeValue(this.audio_duration);
        dest.writeInt(this.audio_type);
        dest.writeString(this.object_table);
        dest.writeString(this.story_name);
        dest.writeString(this.speaker_avatar_url);
        dest.writeString(this.speaker_name);
        dest.writeInt(this.audio_price);
    }

    protected Story(Parcel in) {
        super(in);
        this.artwork_sid = in.readString();
        this.audio_is_free = in.readInt();
        this.audio_bought = in.readInt();
        this.audio_click_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.audio_duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.audio_type = in.readInt();
        this.object_table = in.readString();
        this.story_name = in.readString();
        this.speaker_avatar_url = in.readString();
        this.speaker_name = in.readString();
        this.audio_price = in.readInt();
    }

    public static final Parcelable.Creator<Story> CREATOR = new Parcelable.Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel source) {
            return new Story(source);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}
