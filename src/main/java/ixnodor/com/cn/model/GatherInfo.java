/*
 * A plain data holder for one stored record: two ids, a kind, a position and three int flags, each
 * read and written through its own getter and setter. The full constructor sets every field at
 * once, while the empty one leaves them all at zero. Two groups of int constants are declared
 * alongside, one with the codes 0, 1 and 2 and one with 0 to 3. The fields are plain ints, so
 * nothing here ties a field to either group or checks that a value is in range.
 */
package ixnodor.com.cn.model;

public class GatherInfo {

    public static final int NONE = 0;
    public static final int FAILED = 1;
    public static final int SUCCESS = 2;

    public static final int PICTURE_SIGN = 0;
    /**
     * PICTURE_SIGN and NONE share the value 0, and PICTURE_MAIN and FAILED share 1, so a stored
     * int alone can't tell which group it came from.
     */
    public static final int PICTURE_MAIN = 1;//主图
    public static final int PICTURE_MORE = 2;//其他
    public static final int VEDIO = 3;

    long id;
    private long exhibitsid;
    private int exhibitionid;
    private int type;
    private int index;
    private int upload;
    private int delete;
    private int check;

    public GatherInfo(long id, long exhibitsid, int exhibitionid, int type,
            int index, int upload, int delete, int check) {
        this.id = id;
        this.exhibitsid = exhibitsid;
        this.exhibitionid = exhibitionid;
        this.type = type;
        this.index = index;
        this.upload = upload;
        this.delete = delete;
        this.check = check;
    }

    public GatherInfo() {
    }

    public int getCheck() {
        return this.check;
    }

    public int getDelete() {
        return this.delete;
    }

    public int getExhibitionid() {
        return this.exhibitionid;
    }

    public long getExhibitsid() {
        return this.exhibitsid;
    }

    public long getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public int getType() {
        return this.type;
    }

    public int getUpload() {
        return this.upload;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public void setExhibitionid(int exhibitionid) {
        this.exhibitionid = exhibitionid;
    }

    public void setExhibitsid(long exhibitsid) {
        this.exhibitsid = exhibitsid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

}
