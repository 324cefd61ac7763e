/*
 * Holds the narration audio of an artwork and writes it to a Parcel in a fixed order: url,
 * duration, author, click count. The Parcel constructor reads in the same order, and CREATOR uses
 * it.
 */
package ixnodor.com.cn.detector.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作品的讲解音频（画作 JSON 的 "audio" 对象），随 PaintResult 以 Parcelable 传递。
 */
public class Audio implements Parcelable {
    private String url;
    private int duration;
    private String author;
    /**
     * Boxed so the JSON value can be absent; null survives the parcel round trip.
     */
    private Integer click_count;

    public Audio() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Integer getClick_count() {
        return click_count;
    }

    public void setClick_count(Integer click_count) {
        this.click_count = click_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // duration is a primitive, so a missing value arrives as 0, not null.
        dest.writeInt(this.duration);
        dest.writeString(this.author);
        // writeValue records a type tag, so a null count is written and read back as null.
        dest.writeValue(this.click_count);
    }

    protected Audio(Parcel in) {
        this.url = in.readString();
        this.duration = in.readInt();
        this.author = in.readString();
        // readValue returns either null or the Integer that was written; the cast relies on that.
        this.click_count = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
