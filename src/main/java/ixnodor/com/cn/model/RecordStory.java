/*
 * Describes a recorded story about an artwork: local path, duration, artwork and speaker ids and
 * names, text, price flags, image URL, server sid and an upload and review state. Three factories
 * fill a new instance, one from a detection result plus a local recording and two from a MyWorks
 * item with different sets of fields. The class is Parcelable so it can be passed between Android
 * components; writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.utils.IxnodorUtils;

import java.util.Date;

public class RecordStory implements Parcelable {


    private long unique_id;
    /**
     * Set by createNew to the measured duration divided by 1000; the MyWorks factories copy
     * getAudio_duration unchanged.
     */
    private Integer during;
    private String path;
    private String artwork_sid;
    private String speaker_sid;
    private String speaker_name;
    private String artwork_name;
    private String story_name;
    private Date create_time;
    private String audio_url;
    private String story_content;
    private int price;
    private int is_free;
    private String image_url;
    private int is_artlot;
//    讲述id
    private String sid;
//    上传状态1.未上传，2.审批中，3.审批通过，4.审批驳回
    private int story_state;

    /**
     * Values for story_state that match the four states in its comment; a new instance starts at
     * 0, which is none of them.
     */
    public static final int NO_UPLOAD = 1;
    public static final int UNDER_REVIEW = 2;
    public static final int REVIEW_SUCCESS = 3;
    public static final int REVIEW_FAILED = 4;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getIs_artlot() {
        return is_artlot;
    }

    public void setIs_artlot(int is_artlot) {
        this.is_artlot = is_artlot;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    /**
     * Uses the artwork's title as the story name and takes the sid and medium image URL from the
     * detection result.
     */
    public static RecordStory createNew(PaintResult artwork, String path) {
        RecordStory story = new RecordStory();
        story.setStory_name(artwork.getTitle());
        story.setArtwork_sid(artwork.getSid());
        story.setImage_url(artwork.getMedium_url());
        // A null duration gives 0; otherwise integer division by 1000 applies, so 65500 becomes 65
        // and anything under 1000 becomes 0.
        Integer d = IxnodorUtils.getAudioDuration(path);
        story.setPath(path);
        if (d != null) {
            story.setDuring(d / 1000);
        } else {
            story.setDuring(0);
        }
        // If converting the result's is_artlot throws for any reason, such as non-numeric text,
        // is_artlot is set to 0.
        try {
            story.setIs_artlot(Integer.valueOf(artwork.getIs_artlot()));
        } catch (Exception e) {
            story.setIs_artlot(0);
        }

        return story;
    }

    /**
     * Copies the sid, artwork sid, title as story name, content, image URL and duration from
     * myWorks; every other field keeps its default.
     */
    public static RecordStory createFromMyWorks(MyWorks myWorks, boolean isMy, int type) {
        RecordStory recordStory = new RecordStory();
        recordStory.setSid(myWorks.getSid());
        recordStory.setArtwork_sid(myWorks.getArtwork_sid());
        recordStory.setStory_name(myWorks.getTitle());
        recordStory.setStory_content(myWorks.getContent());
        recordStory.setImage_url(myWorks.getArtwork_img_url());
        recordStory.setDuring(myWorks.getAudio_duration());
        return recordStory;
    }

    /**
     * Sets only the audio URL, duration and image URL; ids, names and path stay null.
     */
    public static RecordStory createForListen(MyWorks myWorks) {
        RecordStory recordStory = new RecordStory();
        recordStory.setAudio_url(myWorks.getAudio_url());
        recordStory.setDuring(myWorks.getAudio_duration());
        recordStory.setImage_url(myWorks.getArtwork_img_url());
        return recordStory;
    }

    public String getStory_content() {
        return story_content;
    }

    public void setStory_content(String story_content) {
        this.story_content = story_content;
    }

    public long getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(long unique_id) {
        this.unique_id = unique_id;
    }

    public Integer getDuring() {
        return during;
    }

    public void setDuring(Integer during) {
        this.during = during;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getArtwork_name() {
        return artwork_name;
    }

    public void setArtwork_name(String artwork_name) {
        this.artwork_name = artwork_name;
    }

    public String getStory_name() {
        return story_name;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public int getStory_state() {
        return story_state;
    }

    public void setStory_state(int story_state) {
        this.story_state = story_state;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getArtwork_sid() {
        return artwork_sid;
    }

    public void setArtwork_sid(String artwork_sid) {
        this.artwork_sid = artwork_sid;
    }

    public String getSpeaker_sid() {
        return speaker_sid;
    }

    public void setSpeaker_sid(String speaker_sid) {
        this.speaker_sid = speaker_sid;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    @Override
    public String toString() {
        // Lists every field except sid and is_artlot.
        return "RecordStory{" +
                "unique_id=" + unique_id +
                ", during=" + during +
                ", path='" + path + '\'' +
                ", artwork_sid='" + artwork_sid + '\'' +
                ", speaker_sid='" + speaker_sid + '\'' +
                ", speaker_name='" + speaker_name + '\'' +
                ", artwork_name='" + artwork_name + '\'' +
                ", story_name='" + story_name + '\'' +
                ", create_time=" + create_time +
                ", audio_url='" + audio_url + '\'' +
                ", story_content='" + story_content + '\'' +
                ", price=" + price +
                ", is_free=" + is_free +
                ", image_url='" + image_url + '\'' +
                ", story_state=" + story_state +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format the Parcel constructor reads back; a new field
        // must be written and read at the same position in both places.
        dest.writeLong(this.unique_id);
        // during is an Integer and may be null, so it is written as a value.
        dest.writeValue(this.during);
        dest.writeString(this.path);
        dest.writeString(this.artwork_sid);
        dest.writeString(this.speaker_sid);
        dest.writeString(this.speaker_name);
        dest.writeString(this.artwork_name);
        dest.writeString(this.story_name);
        // A null create_time is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(this.create_time != null ? this.create_time.getTime() : -1);
        dest.writeString(this.audio_url);
        dest.writeString(this.story_content);
        dest.writeInt(this.price);
        dest.writeInt(this.is_free);
        dest.writeString(this.image_url);
        dest.writeString(this.sid);
        dest.writeInt(this.is_artlot);
        dest.writeInt(this.story_state);
    }

    protected RecordStory(Parcel in) {
        this.unique_id = in.readLong();
        // readValue with Integer's class loader matches writeValue, so a null duration comes back
        // as null.
        this.during = (Integer) in.readValue(Integer.class.getClassLoader());
        this.path = in.readString();
        this.artwork_sid = in.readString();
        this.speaker_sid = in.readString();
        this.speaker_name = in.readString();
        this.artwork_name = in.readString();
        this.story_name = in.readString();
        long tmpCreate_time = in.readLong();
        this.create_time = tmpCreate_time == -1 ? null : new Date(tmpCreate_time);
        this.audio_url = in.readString();
        this.story_content = in.readString();
        this.price = in.readInt();
        this.is_free = in.readInt();
        this.image_url = in.readString();
        this.sid = in.readString();
        this.is_artlot = in.readInt();
        this.story_state = in.readInt();
    }

    /**
     * The Parcelable contract requires this field; Android uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<RecordStory> CREATOR = new Creator<RecordStory>() {
        @Override
        public RecordStory createFromParcel(Parcel source) {
            return new RecordStory(source);
        }

        @Override
        public RecordStory[] newArray(int size) {
            return new RecordStory[size];
        }
    };

    /**
     * Sets every field; its parameter order puts is_artlot before sid, unlike the parcel order, so
     * arguments must follow this signature.
     */
    public RecordStory(long unique_id, Integer during, String path, String artwork_sid, String speaker_sid, String speaker_name, String artwork_name, String story_name, Date create_time, String audio_url, String story_content, int price, int is_free, String image_url, int is_artlot, String sid, int story_state) {
        this.unique_id = unique_id;
        this.during = during;
        this.path = path;
        this.artwork_sid = artwork_sid;
        this.speaker_sid = speaker_sid;
        this.speaker_name = speaker_name;
        this.artwork_name = artwork_name;
        this.story_name = story_name;
        this.create_time = create_time;
        this.audio_url = audio_url;
        this.story_content = story_content;
        this.price = price;
        this.is_free = is_free;
        this.image_url = image_url;
        this.is_artlot = is_artlot;
        this.sid = sid;
        this.story_state = story_state;
    }

    /**
     * Used by the factories, which then fill fields through setters; numeric fields start at 0 and
     * object fields at null.
     */
    public RecordStory() {
    }
}
