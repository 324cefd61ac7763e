package ixnodor.com.cn.model;

/**
 * A country or area and its telephone code (e.g. "+86"), under the index letter of its section.
 */
public class CountryCode {

    /**
     * The index letter of the section this entry is listed under.
     */
    private String key;
    private String name;
    /**
     * The dialing code as shown, with its leading plus, e.g. "+86".
     */
    private String code;

    public CountryCode() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
