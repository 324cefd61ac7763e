/*
 * Data holder for one artwork in a recognition result: protected fields with getters and setters,
 * plus Parcelable support. writeToParcel and the Parcel constructor handle the thirteen fields in
 * one fixed order: eight strings, then width and height, the favorite flag as a byte, then isFree
 * and isPayed. CREATOR rebuilds a plain ArtWorkBase from that stream.
 */
package ixnodor.com.cn.detector.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别结果里的一件作品（画作 PaintResult、印章 StampSimilar 的公共部分），Gson 按 JSON 键填充，
 * 以 Parcelable 在页面之间传递。子类先写/读这里的字段，再写/读自己的。
 */
public class ArtWorkBase implements Parcelable {
    /**
     * Fields are protected and named after JSON keys so Gson can fill them and subclasses can read
     * them directly.
     */
    protected String id;
    protected String sid;
    protected String artist_sid;
    protected String large_url;
    protected String medium_url;
    protected String small_url;
    /**
     * Score and percent stay as strings, exactly as received; no numeric parsing is done here.
     */
    protected String match_score;
    protected String match_percent;
    protected int width;
    protected int height;
    protected boolean is_favorite;
    /** 是否免费，0 为收费 */
    protected int isFree;
    /** 是否已购买，1 为已购买 */
    protected int isPayed;

    /**
     * The no-argument constructor leaves every string null and every number 0, which is the state
     * Gson starts from.
     */
    public ArtWorkBase() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getArtist_sid() {
        return artist_sid;
    }

    public void setArtist_sid(String artist_sid) {
        this.artist_sid = artist_sid;
    }

    public String getLarge_url() {
        return large_url;
    }

    public void setLarge_url(String large_url) {
        this.large_url = large_url;
    }

    public String getMedium_url() {
        return medium_url;
    }

    public void setMedium_url(String medium_url) {
        this.medium_url = medium_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getMatch_score() {
        return match_score;
    }

    public void setMatch_score(String match_score) {
        this.match_score = match_score;
    }

    public String getMatch_percent() {
        return match_percent;
    }

    public void setMatch_percent(String match_percent) {
        this.match_percent = match_percent;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 写入顺序必须与 ArtWorkBase(Parcel) 的读取顺序一致。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sid);
        dest.writeString(this.artist_sid);
        dest.writeString(this.large_url);
        dest.writeString(this.medium_url);
        dest.writeString(this.small_url);
        dest.writeString(this.match_score);
        dest.writeString(this.match_percent);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // The parcel has no boolean write here, so the flag goes out as byte 1 or 0 and is read
        // back as non-zero means true.
        dest.writeByte(this.is_favorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isFree);
        dest.writeInt(this.isPayed);
    }

    /**
     * Protected so subclass Parcel constructors can call it first and then read their own fields
     * from the same position.
     */
    protected ArtWorkBase(Parcel in) {
        this.id = in.readString();
        this.sid = in.readString();
        this.artist_sid = in.readString();
        this.large_url = in.readString();
        this.medium_url = in.readString();
        this.small_url = in.readString();
        this.match_score = in.readString();
        this.match_percent = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.is_favorite = in.readByte() != 0;
        this.isFree = in.readInt();
        this.isPayed = in.readInt();
    }

    /**
     * Builds only the base class; a subclass needs its own CREATOR or it will come back as a plain
     * ArtWorkBase.
     */
    public static final Creator<ArtWorkBase> CREATOR = new Creator<ArtWorkBase>() {
        @Override
        public ArtWorkBase createFromParcel(Parcel source) {
            return new ArtWorkBase(source);
        }

        @Override
        public ArtWorkBase[] newArray(int size) {
            return new ArtWorkBase[size];
        }
    };
}
