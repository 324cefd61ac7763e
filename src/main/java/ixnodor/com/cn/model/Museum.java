package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A venue that has its own recognition model, offered in the camera's venue picker.
 */
public class Museum {

    private String name;
    private String model_id;
    /**
     * Selection state of the picker; false unless set, or sent as "checked".
     */
    private boolean checked;

    public Museum() {
    }

    /** The venues under "data" of the response; an empty list when there are none. */
    public static List<Museum> getDataList(JSONObject response) {
        List<Museum> list = new ArrayList<>();
        JSONArray array = JsonUtils.getJSONArray(response, "data");
        // With no "data" array the caller gets an empty list, never null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getJSONObjectAt(array, i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item != null) {
                list.add(GsonUtils.fromJson(item.toString(), Museum.class));
            }
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
