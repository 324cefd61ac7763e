/*
 * Carries one photo record through Android Parcels: ids, status, type, an index, the URL, a
 * rejection reason, and create and modify dates. Boxed number fields go through
 * writeValue/readValue so that null survives the trip. Each Date is sent as its millisecond time,
 * with -1 standing for null. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package ixnodor.com.cn.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Photo implements Parcelable {


    /**
     * Boxed Long and Integer fields may each be null, so the Parcel code uses writeValue/readValue
     * rather than writeLong/writeInt.
     */
    private Long id;
    private Integer status;
    private String url;
    private Long a_id;
    private Integer type;
    private Integer index;
    private String rejectReason;
    private Date createTime;
    private Date modifiedTime;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.status);
        dest.writeString(this.url);
        dest.writeValue(this.a_id);
        dest.writeValue(this.type);
        dest.writeValue(this.index);
        dest.writeString(this.rejectReason);
        // A Date whose getTime() is exactly -1, one millisecond before the epoch, is written the
        // same way as null and reads back as null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeLong(this.modifiedTime != null ? this.modifiedTime.getTime() : -1);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getA_id() {
        return a_id;
    }

    public void setA_id(Long a_id) {
        this.a_id = a_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }


    protected Photo(Parcel in) {
        // readValue needs a class loader to rebuild the value; Long's loader is enough because the
        // value is a boxed Long or null. If the read order drifts from the write order, this cast
        // fails at runtime.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.url = in.readString();
        this.a_id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.index = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rejectReason = in.readString();
        // Reverses the -1 sentinel written by writeToParcel: -1 becomes null, and any other value
        // becomes new Date(value), e.g. 0 gives the epoch.
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        long tmpModifiedTime = in.readLong();
        this.modifiedTime = tmpModifiedTime == -1 ? null : new Date(tmpModifiedTime);
    }

    /**
     * The entry point Android uses to rebuild a Photo. newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };


    /**
     * Stores each argument as given. The Date objects are kept by reference, so later changes made
     * through the caller's Date show here.
     */
    public Photo(Long id, Integer status, String url, Long a_id, Integer type, Integer index, String rejectReason, Date createTime, Date modifiedTime) {
        this.id = id;
        this.status = status;
        this.url = url;
        this.a_id = a_id;
        this.type = type;
        this.index = index;
        this.rejectReason = rejectReason;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public Photo() {
    }


    /**
     * Dates print through Date.toString in the default time zone, and null fields print as null.
     */
    @Override
    public String toString() {
        return "Photo{" +
                "id=" + id +
                ", status=" + status +
                ", url='" + url + '\'' +
                ", a_id=" + a_id +
                ", type=" + type +
                ", index=" + index +
                ", rejectReason='" + rejectReason + '\'' +
                ", createTime=" + createTime +
                ", modifiedTime=" + modifiedTime +
                '}';
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
