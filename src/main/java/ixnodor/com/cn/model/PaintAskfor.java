/*
 * Holds the data of one painting record as plain getter/setter properties: artist, category,
 * dynasty, size, image URLs, labels and like/dislike flags. equals and hashCode compare field
 * contents and use element-wise comparison for url and label, so two separately built records with
 * the same values are equal. For Parcelable support, writeToParcel writes the fields in a fixed
 * order and the Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android uses to rebuild instances. painting_url and objects are not part of that Parcel round
 * trip.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The only declared constructor is the protected Parcel one, so Java supplies no no-argument
 * constructor. Outside this package and its subclasses, code gets instances through CREATOR.
 */
public class PaintAskfor implements Parcelable {

    private String id;
    private String sid;

    private String name;
    private String artist_id;
    private String artist_name;
    private String artist_sid;
    private String cat_id;
    private String aicat_id;
    private String cat_name;
    private String aicat_name;
    private String img;
    private String dynasty;
    private String date_str;
    private String size;
    private String height;
    private String width;

    /**
     * equals, hashCode and toString all handle this and label through the Arrays helpers, so the
     * array contents count, not the array identity.
     */
    private String[] url;

    private String pixel_width;
    private String pixel_height;

    /**
     * This is a raw List with no element type. It takes part in equals, hashCode and toString but
     * is not written to a Parcel.
     */
    private List painting_url;
    private String l_url;
    private String m_url;
    private String s_url;
    private String type;
    private String flagStr;
    private String dislike_flagStr;
    private String like_flagStr;
    private String[] label;
    private String material;
    private String location;

    private String filename;
    /**
     * This raw List appears only in toString and its accessors. It is left out of equals, hashCode
     * and the Parcel, so two records that differ only here compare equal.
     */
    private List objects;

    private String paint_sid;
    private String small_url;

    public String getPaint_sid() {
        return paint_sid;
    }

    public void setPaint_sid(String paint_sid) {
        this.paint_sid = paint_sid;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getDislike_flagStr() {
        return dislike_flagStr;
    }

    public void setDislike_flagStr(String dislike_flagStr) {
        this.dislike_flagStr = dislike_flagStr;
    }

    public String getLike_flagStr() {
        return like_flagStr;
    }

    public void setLike_flagStr(String like_flagStr) {
        this.like_flagStr = like_flagStr;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArtist_sid() {
        return artist_sid;
    }

    public void setArtist_sid(String artist_sid) {
        this.artist_sid = artist_sid;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getAicat_id() {
        return aicat_id;
    }

    public void setAicat_id(String aicat_id) {
        this.aicat_id = aicat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getAicat_name() {
        return aicat_name;
    }

    public void setAicat_name(String aicat_name) {
        this.aicat_name = aicat_name;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object.
     */
    public List getObjects() {
        return objects;
    }

    public void setObjects(List objects) {
        this.objects = objects;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the stored list itself; writing to it changes this record's equals and hashCode
     * results.
     */
    public List getPainting_url() {
        return painting_url;
    }

    public void setPainting_url(List painting_url) {
        this.painting_url = painting_url;
    }

    public String getL_url() {
        return l_url;
    }

    public void setL_url(String l_url) {
        this.l_url = l_url;
    }

    public String getM_url() {
        return m_url;
    }

    public void setM_url(String m_url) {
        this.m_url = m_url;
    }

    public String getS_url() {
        return s_url;
    }

    public void setS_url(String s_url) {
        this.s_url = s_url;
    }

    public String getDynasty() {
        return dynasty;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPixel_width() {
        return pixel_width;
    }

    public void setPixel_width(String pixel_width) {
        this.pixel_width = pixel_width;
    }

    public String getPixel_height() {
        return pixel_height;
    }

    public void setPixel_height(String pixel_height) {
        this.pixel_height = pixel_height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    /**
     * Returns the stored array itself. Writing into it changes this record's equals and hashCode
     * results, which matters if the record is already a key in a hash-based collection.
     */
    public String[] getUrl() {
        return url;
    }

    /**
     * Stores the caller's array without copying, so later changes the caller makes to it show here
     * too.
     */
    public void setUrl(String[] url) {
        this.url = url;
    }

    public String getFlagStr() {
        return flagStr;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public String getDate_str() {
        return date_str;
    }

    public void setDate_str(String date_str) {
        this.date_str = date_str;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getLabel() {
        return label;
    }

    /**
     * Like setUrl, this keeps the caller's array by reference.
     */
    public void setLabel(String[] label) {
        this.label = label;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }



    /**
     * The exact runtime classes must match first, so a subclass instance never equals a plain
     * PaintAskfor. Then every field except objects is checked: scalars with null-tolerant
     * Objects.equals, and url and label element by element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaintAskfor that = (PaintAskfor) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(sid, that.sid) &&
                Objects.equals(name, that.name) &&
                Objects.equals(artist_id, that.artist_id) &&
                Objects.equals(artist_name, that.artist_name) &&
                Objects.equals(artist_sid, that.artist_sid) &&
                Objects.equals(cat_id, that.cat_id) &&
                Objects.equals(aicat_id, that.aicat_id) &&
                Objects.equals(cat_name, that.cat_name) &&
                Objects.equals(aicat_name, that.aicat_name) &&
                Objects.equals(img, that.img) &&
                Objects.equals(dynasty, that.dynasty) &&
                Objects.equals(date_str, that.date_str) &&
                Objects.equals(size, that.size) &&
                Objects.equals(height, that.height) &&
                Objects.equals(width, that.width) &&
                Arrays.equals(url, that.url) &&
                Objects.equals(pixel_width, that.pixel_width) &&
                Objects.equals(pixel_height, that.pixel_height) &&
                Objects.equals(painting_url, that.painting_url) &&
                Objects.equals(l_url, that.l_url) &&
                Objects.equals(m_url, that.m_url) &&
                Objects.equals(s_url, that.s_url) &&
                Objects.equals(type, that.type) &&
                Objects.equals(flagStr, that.flagStr) &&
                Objects.equals(dislike_flagStr, that.dislike_flagStr) &&
                Objects.equals(like_flagStr, that.like_flagStr) &&
                Arrays.equals(label, that.label) &&
                Objects.equals(material, that.material) &&
                Objects.equals(location, that.location) &&
                Objects.equals(filename, that.filename) &&
                Objects.equals(paint_sid, that.paint_sid) &&
                Objects.equals(small_url, that.small_url);
    }

    /**
     * Uses the same fields as equals, with objects excluded, so records that are equal always hash
     * alike. Because every field is mutable, changing one after the record is stored in a HashSet
     * or HashMap strands it under its old hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash covers the 31 non-array fields. Putting url and label here would hash the
        // array references, not their contents.
        int result = Objects.hash(id, sid, name, artist_id, artist_name, artist_sid, cat_id, aicat_id, cat_name, aicat_name, img, dynasty, date_str, size, height, width, pixel_width, pixel_height, painting_url, l_url, m_url, s_url, type, flagStr, dislike_flagStr, like_flagStr, material, location, filename, paint_sid, small_url);
        // A null array adds Arrays.hashCode(null), which is 0, so in that case this step only
        // multiplies result by 31.
        result = 31 * result + Arrays.hashCode(url);
        result = 31 * result + Arrays.hashCode(label);
        return result;
    }

    /**
     * Lists every field, objects included. Arrays print element by element via Arrays.toString,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "PaintAskfor{" +
                "id='" + id + '\'' +
                ", sid='" + sid + '\'' +
                ", name='" + name + '\'' +
                ", artist_id='" + artist_id + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", artist_sid='" + artist_sid + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", aicat_id='" + aicat_id + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", aicat_name='" + aicat_name + '\'' +
                ", img='" + img + '\'' +
                ", dynasty='" + dynasty + '\'' +
                ", date_str='" + date_str + '\'' +
                ", size='" + size + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", url=" + Arrays.toString(url) +
                ", pixel_width='" + pixel_width + '\'' +
                ", pixel_height='" + pixel_height + '\'' +
                ", painting_url=" + painting_url +
                ", l_url='" + l_url + '\'' +
                ", m_url='" + m_url + '\'' +
                ", s_url='" + s_url + '\'' +
                ", type='" + type + '\'' +
                ", flagStr='" + flagStr + '\'' +
                ", dislike_flagStr='" + dislike_flagStr + '\'' +
                ", like_flagStr='" + like_flagStr + '\'' +
                ", label=" + Arrays.toString(label) +
                ", material='" + material + '\'' +
                ", location='" + location + '\'' +
                ", filename='" + filename + '\'' +
                ", objects=" + objects +
                ", paint_sid='" + paint_sid + '\'' +
                ", small_url='" + small_url + '\'' +
                '}';
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format. The Parcel constructor reads the same 32 values in the
     * same sequence, so adding, removing or reordering a field here needs the identical change
     * there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sid);
        dest.writeString(this.name);
        dest.writeString(this.artist_id);
        dest.writeString(this.artist_name);
        dest.writeString(this.artist_sid);
        dest.writeString(this.cat_id);
        dest.writeString(this.aicat_id);
        dest.writeString(this.cat_name);
        dest.writeString(this.aicat_name);
        dest.writeString(this.img);
        dest.writeString(this.dynasty);
        dest.writeString(this.date_str);
        dest.writeString(this.size);
        dest.writeString(this.height);
        dest.writeString(this.width);
        // writeStringArray stores a length before the elements and writes a null array as length
        // -1, which createStringArray turns back into null.
        dest.writeStringArray(this.url);
        dest.writeString(this.pixel_width);
        dest.writeString(this.pixel_height);
        // painting_url is skipped between pixel_height and l_url, and objects is never written.
        // Both are therefore null on a copy read back from a Parcel.
        dest.writeString(this.l_url);
        dest.writeString(this.m_url);
        dest.writeString(this.s_url);
        dest.writeString(this.type);
        dest.writeString(this.flagStr);
        dest.writeString(this.dislike_flagStr);
        dest.writeString(this.like_flagStr);
        dest.writeStringArray(this.label);
        dest.writeString(this.material);
        dest.writeString(this.location);
        dest.writeString(this.filename);
        dest.writeString(this.paint_sid);
        dest.writeString(this.small_url);
    }

    /**
     * Reads fields strictly in writeToParcel order. A mismatch would shift every later value into
     * the wrong field rather than fail.
     */
    protected PaintAskfor(Parcel in) {
        this.id = in.readString();
        this.sid = in.readString();
        this.name = in.readString();
        this.artist_id = in.readString();
        this.artist_name = in.readString();
        this.artist_sid = in.readString();
        this.cat_id = in.readString();
        this.aicat_id = in.readString();
        this.cat_name = in.readString();
        this.aicat_name = in.readString();
        this.img = in.readString();
        this.dynasty = in.readString();
        this.date_str = in.readString();
        this.size = in.readString();
        this.height = in.readString();
        this.width = in.readString();
        this.url = in.createStringArray();
        this.pixel_width = in.readString();
        this.pixel_height = in.readString();
        this.l_url = in.readString();
        this.m_url = in.readString();
        this.s_url = in.readString();
        this.type = in.readString();
        this.flagStr = in.readString();
        this.dislike_flagStr = in.readString();
        this.like_flagStr = in.readString();
        this.label = in.createStringArray();
        this.material = in.readString();
        this.location = in.readString();
        this.filename = in.readString();
        this.paint_sid = in.readString();
        this.small_url = in.readString();
    }

    /**
     * Android's Parcelable lookup expects a public static field with exactly this name.
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<PaintAskfor> CREATOR = new Creator<PaintAskfor>() {
        @Override
        public PaintAskfor createFromParcel(Parcel source) {
            return new PaintAskfor(source);
        }

        @Override
        public PaintAskfor[] newArray(int size) {
            return new PaintAskfor[size];
        }
    };
}
