/*
 * Holds an artwork's descriptive labels as plain strings with getters and setters, one field per
 * key of the labels object shown below. The field and accessor names repeat those keys,
 * underscores included, so any code that fills the object by key name depends on them staying
 * identical.
 */
package ixnodor.com.cn.model;

/**
 * 标签 "labels": {
 * "dynasty": "商朝",
 * "creation_age": "商周时期",
 * "size": "综合尺寸:260cm*120cm",
 * "material": "汉白玉",
 * "existing_place": "故宫", ---收藏地点
 * "unearthed_time": "2018", ---出土时间
 * "unearthed_place": "一波湖"---出土地点
 * }
 */

public class ArtworkLabel {
    /**
     * Every value is kept as text, including sizes with their units and the unearthed time, which
     * the example gives as "2018" rather than a number.
     */
    private String dynasty;
    private String creation_age;
    private String size;
    private String material;
    private String existing_place;
    private String unearthed_time;
    private String unearthed_place;

    public String getDynasty() {
        return dynasty;
    }

    public void setDynasty(String dynasty) {
        this.dynasty = dynasty;
    }

    public String getCreation_age() {
        return creation_age;
    }

    public void setCreation_age(String creation_age) {
        this.creation_age = creation_age;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getExisting_place() {
        return existing_place;
    }

    public void setExisting_place(String existing_place) {
        this.existing_place = existing_place;
    }

    public String getUnearthed_time() {
        return unearthed_time;
    }

    public void setUnearthed_time(String unearthed_time) {
        this.unearthed_time = unearthed_time;
    }

    public String getUnearthed_place() {
        return unearthed_place;
    }

    public void setUnearthed_place(String unearthed_place) {
        this.unearthed_place = unearthed_place;
    }
}
