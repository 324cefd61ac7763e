/*
 * Holds one stamp search result as string fields plus the item's raw JSON kept as a string.
 * obtainList builds each result from one element of a JSON array. The typed fields are filled
 * through GsonUtils.fromJson, and the whole element is stored in allInfo. Parcel support writes
 * the inherited ArtWorkBase state first and then these fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. getShareContent joins three of the fields into a
 * short slash-separated text.
 */
package ixnodor.com.cn.detector.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 印章搜索中 返回结果与图片 信息
 */
public class StampSimilar extends ArtWorkBase {
    private String content;
    private String reference;
    /*印学发展演变表对应时代*/
    private String stamp_year;
    /*藏印单位名称*/
    private String source_name;
    /*作  者  名*/
    private String artist;
    /*款识出现时代*/
    private String year;
    private String born_dynasty;
    private String dead_dynasty;
    /*出生年*/
    private String born_time;
    /*逝世年*/
    private String dead_time;
    /*字号*/
    private String zihao;
    /*籍贯*/
    private String native_place;
    /*擅长工艺*/
    private String skill;
    /**
     * Raw JSON of the whole item, stored as a String so it can travel through the Parcel with
     * writeString.
     */
    private String allInfo;

    /**
     * Returns null for a null array and an empty list for an empty array; otherwise it returns one
     * entry per index, in array order. Each element is fetched twice by index: once for Gson and
     * once for allInfo.
     */
    public static List<StampSimilar> obtainList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<StampSimilar> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            StampSimilar stampSimilar = GsonUtils.fromJson(JsonUtils.getJSONObjectAt(jsonArray, i).toString(), StampSimilar.class);
            stampSimilar.setAllInfo(JsonUtils.getJSONObjectAt(jsonArray, i));
            list.add(stampSimilar);
        }
        return list;
    }

    /**
     * Rebuilds a JSONObject from the stored string through JsonUtils.parseJSONObject. Edits to the
     * returned object do not reach allInfo unless they are passed back through setAllInfo.
     */
    public JSONObject getAllInfo() {
        return JsonUtils.parseJSONObject(allInfo);
    }

    /**
     * Stores the argument's text form, so a null argument throws NullPointerException.
     */
    public void setAllInfo(JSONObject allInfo) {
        this.allInfo = allInfo.toString();
    }

    @Override
    public String toString() {
        // Returns the inherited medium_url field rather than a description, so any code that
        // prints or string-compares this object sees that value.
        return medium_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getStamp_year() {
        return stamp_year;
    }

    public void setStamp_year(String stamp_year) {
        this.stamp_year = stamp_year;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBorn_dynasty() {
        return born_dynasty;
    }

    public void setBorn_dynasty(String born_dynasty) {
        this.born_dynasty = born_dynasty;
    }

    public String getDead_dynasty() {
        return dead_dynasty;
    }

    public void setDead_dynasty(String dead_dynasty) {
        this.dead_dynasty = dead_dynasty;
    }

    public String getBorn_time() {
        return born_time;
    }

    public void setBorn_time(String born_time) {
        this.born_time = born_time;
    }

    public String getDead_time() {
        return dead_time;
    }

    public void setDead_time(String dead_time) {
        this.dead_time = dead_time;
    }

    public String getZihao() {
        return zihao;
    }

    public void setZihao(String zihao) {
        this.zihao = zihao;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }


    /**
     * Appends a slash after artist and after reference, but not after source_name. For example,
     * artist "A", empty reference and source "S" give "A/S". Artist "A" with only empty others
     * gives "A/" with a trailing slash, and all three empty give "".
     */
    public String getShareContent() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(artist)) {
            buffer.append(artist);
            buffer.append("/");
        }
        if (!TextUtils.isEmpty(reference)) {
            buffer.append(reference);
            buffer.append("/");
        }
        if (!TextUtils.isEmpty(source_name)) {
            buffer.append(source_name);
        }
        return buffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first, and the field order here must match the reads in the
        // Parcel constructor; otherwise the values land in the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.reference);
        dest.writeString(this.stamp_year);
        dest.writeString(this.source_name);
        dest.writeString(this.artist);
        dest.writeString(this.year);
        dest.writeString(this.born_dynasty);
        dest.writeString(this.dead_dynasty);
        dest.writeString(this.born_time);
        dest.writeString(this.dead_time);
        dest.writeString(this.zihao);
        dest.writeString(this.native_place);
        dest.writeString(this.skill);
        dest.writeString(this.allInfo);
    }

    public StampSimilar() {
    }

    protected StampSimilar(Parcel in) {
        // Reads the superclass state first, mirroring writeToParcel, then reads each string in the
        // same order it was written.
        super(in);
        this.content = in.readString();
        this.reference = in.readString();
        this.stamp_year = in.readString();
        this.source_name = in.readString();
        this.artist = in.readString();
        this.year = in.readString();
        this.born_dynasty = in.readString();
        this.dead_dynasty = in.readString();
        this.born_time = in.readString();
        this.dead_time = in.readString();
        this.zihao = in.readString();
        this.native_place = in.readString();
        this.skill = in.readString();
        this.allInfo = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild StampSimilar objects from a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<StampSimilar> CREATOR = new Parcelable.Creator<StampSimilar>() {
        @Override
        public StampSimilar createFromParcel(Parcel source) {
            return new StampSimilar(source);
        }

        @Override
        public StampSimilar[] newArray(int size) {
            return new StampSimilar[size];
        }
    };
}
