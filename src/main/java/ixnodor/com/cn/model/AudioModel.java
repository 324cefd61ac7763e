/*
 * Holds one playable audio item and builds it from server JSON through getInstance, which returns
 * a new object and leaves the one it is called on untouched. It can travel between Android
 * components as a Parcelable, through writeToParcel, the Parcel constructor and CREATOR, and also
 * as a Serializable.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 课程 和 故事用的音频类
 */
public class AudioModel extends BaseListModel<AudioModel> implements Parcelable, Serializable {
    public String sid;
    public String title;
    public String audio_url;//音频链接
    public String content;
    public int duration;
    public String durationFormat;
    public Guider guider;
    public String artWorkUrl;
    public boolean isFree;//是否是免费的
    public boolean canTrial;//是否可以试听
    public int audio_price;//音频的价格

    @Override
    public AudioModel getInstance(JSONObject jsonObject) {
        AudioModel audioModel = new AudioModel();
        audioModel.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        audioModel.duration = JsonUtils.getInt(jsonObject, "duration");
        // durationFormat is computed once from the raw duration at build time and does not follow
        // later changes to duration.
        audioModel.durationFormat = FormatUtils.formatDuration(audioModel.duration);
        audioModel.title = JsonUtils.getStringOrEmpty(jsonObject, "title");
        audioModel.audio_url = JsonUtils.getStringOrEmpty(jsonObject, "audio_url");
        audioModel.content = JsonUtils.getStringOrEmpty(jsonObject, "content");
        // The guide object is read from the "guide" key here, while AudioLesson reads guide_user
        // instead.
        JSONObject guideJson = JsonUtils.getJSONObject(jsonObject, "guide");
        audioModel.guider = Guider.getInstance(guideJson);
        audioModel.artWorkUrl = JsonUtils.getStringOrEmpty(jsonObject, "artwork_img_url");
        return audioModel;
    }

    @Override
    public String toString() {
        return "AudioModel{" +
                "sid='" + sid + '\'' +
                ", \ntitle='" + title + '\'' +
                ", \naudio_url='" + audio_url + '\'' +
                ", \ncontent='" + content + '\'' +
                ", \nguider=" + guider +
                ", \nartWorkUrl='" + artWorkUrl + '\'' +
                ", \nisFree=" + isFree +
                "+, \ncanTrial=" + canTrial +
                '}';
    }

    public boolean canTrial() {
        return canTrial;
    }

    /**
     * 只能试听30s
     */
    public boolean onlyTrial30s() {
        // Returns true exactly when canTrial is false, so the two helpers always disagree.
        return !canTrial;
    }

    public AudioModel() {
    }

    @Override
    public int describeContents() {
        // 0 because nothing written contains a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back
        // identically; audio_price is not written, so a copy made from a parcel has it at 0.
        dest.writeString(this.sid);
        dest.writeString(this.title);
        dest.writeString(this.audio_url);
        dest.writeString(this.content);
        dest.writeInt(this.duration);
        dest.writeString(this.durationFormat);
        // guider goes in as a Serializable and is cast back to Guider on read, so Guider must stay
        // Serializable.
        dest.writeSerializable(this.guider);
        dest.writeString(this.artWorkUrl);
        // Booleans travel as one byte, 1 for true and 0 for false, and reading treats any nonzero
        // byte as true.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canTrial ? (byte) 1 : (byte) 0);
    }

    protected AudioModel(Parcel in) {
        this.sid = in.readString();
        this.title = in.readString();
        this.audio_url = in.readString();
        this.content = in.readString();
        this.duration = in.readInt();
        this.durationFormat = in.readString();
        this.guider = (Guider) in.readSerializable();
        this.artWorkUrl = in.readString();
        this.isFree = in.readByte() != 0;
        this.canTrial = in.readByte() != 0;
    }

    /**
     * CREATOR always builds a plain AudioModel from the parcel.
     */
    public static final Parcelable.Creator<AudioModel> CREATOR = new Parcelable.Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel source) {
            return new AudioModel(source);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };
}
