package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models that come in JSON lists: a subclass says how one item is read, and getList
 * reads every item of an array. Subclasses keep a public no-arg constructor (JsonModelUtils makes
 * one by reflection only to call getList).
 */
public abstract class BaseListModel<T> {

    /**
     * This builds one item and is called once per array entry, in order.
     */
    public abstract T getInstance(JSONObject jsonObject);

    /** Reads every item of the array; an empty list for a null array. */
    public List<T> getList(JSONArray jsonArray) {
        List<T> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // getInstance receives whatever getJSONObjectAt returns for each index, so the list is
            // always as long as the array.
            list.add(getInstance(JsonUtils.getJSONObjectAt(jsonArray, i)));
        }
        return list;
    }
}
