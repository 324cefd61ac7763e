/*
 * greenDAO entity for one exhibit gathered on site: plain fields with getters and setters, plus a
 * photo list loaded lazily. The DAO session comes in through __setDaoSession, and getPhotoList
 * uses it on the first call to query the photos keyed to this id, then keeps that list. A list
 * given to setPhotoList is returned as it is, and a detached entity with no list throws.
 */
package ixnodor.com.cn.model;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ARTLOT": one exhibit gathered on site, with its photos (to-many "photoList",
 * Photo.a_id is the key).
 */
public class Artlot {

    /**
     * Primary key; getPhotoList passes it unchanged to the photo query.
     */
    private Long id;
    private String name;
    private Integer type;
    private Integer exhibitId;
    private String exhibitName;
    private Integer status;
    private String rejectReason;
    private Date createTime;
    private Date modifiedTime;
    private String phoneNo;

    /**
     * Cached photos; null means not loaded yet, and that is what makes getPhotoList run the query.
     */
    private List<Photo> photoList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Artlot() {
    }

    /**
     * Sets every column field; photoList and daoSession stay unset.
     */
    public Artlot(Long id, String name, Integer type, Integer exhibitId, String exhibitName, Integer status,
                  String rejectReason, Date createTime, Date modifiedTime, String phoneNo) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.exhibitId = exhibitId;
        this.exhibitName = exhibitName;
        this.status = status;
        this.rejectReason = rejectReason;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.phoneNo = phoneNo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getExhibitId() {
        return exhibitId;
    }

    public void setExhibitId(Integer exhibitId) {
        this.exhibitId = exhibitId;
    }

    public String getExhibitName() {
        return exhibitName;
    }

    public void setExhibitName(String exhibitName) {
        this.exhibitName = exhibitName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * To-many relationship, resolved on first access. Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Photo> getPhotoList() {
        if (photoList == null) {
            if (daoSession == null) {
                // Throws instead of returning null when there is neither a session nor a list, for
                // example on a new Artlot() that was never attached.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both run it; only the first
            // result is kept.
            List<Photo> photoListNew = daoSession.getPhotoDao()._queryArtlot_PhotoList(id);
            // A second null check under the lock, so a list set by another thread in the meantime
            // is not replaced.
            synchronized (this) {
                if (photoList == null) {
                    photoList = photoListNew;
                }
            }
        }
        return photoList;
    }

    /**
     * Setting null makes the next getPhotoList run the query again.
     */
    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    @Override
    public String toString() {
        return "Artlot{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", exhibitId=" + exhibitId +
                ", exhibitName='" + exhibitName + '\'' +
                ", status=" + status +
                ", rejectReason='" + rejectReason + '\'' +
                ", createTime=" + createTime +
                ", modifiedTime=" + modifiedTime +
                ", phoneNo='" + phoneNo + '\'' +
                '}';
    }
}
