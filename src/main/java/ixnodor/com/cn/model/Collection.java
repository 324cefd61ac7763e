/*
 * Gson-mapped record of a user's collection state for one item, plus a helper that turns a JSON
 * array into a list of such records.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Collection {
    /**
     * String flags in the same form as the is_collect field.
     */
    public static final String LIKE = "1";   // 已收藏
    public static final String UNLIKE = "0";   // 未收藏

    private String opt_sid;
    private String is_collect;
    private String user_sid;
    private String type;
    private String opt_id;

    /**
     * Returns null for a null array, which is distinct from the empty list returned for an empty
     * array. Each element is mapped by Gson, field name to JSON key, and list order follows array
     * order.
     */
    public static List<Collection> obtainList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Collection> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Collection collection = GsonUtils.fromJson(JsonUtils.getJSONObjectAt(array, i).toString(), Collection.class);
            result.add(collection);
        }

        return result;

    }

    public String getOpt_sid() {
        return opt_sid;
    }

    public void setOpt_sid(String opt_sid) {
        this.opt_sid = opt_sid;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getUser_sid() {
        return user_sid;
    }

    public void setUser_sid(String user_sid) {
        this.user_sid = user_sid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(String opt_id) {
        this.opt_id = opt_id;
    }
}
