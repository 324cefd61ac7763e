package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One painting whose face looks like the user's (read by Gson from the face recognition result).
 * Image urls are paths relative to the website.
 */
public class FaceLike {

    private String title;
    private String artist_name;
    /**
     * Held as a string as read; parse it before comparing or sorting by similarity.
     */
    private String similarity;
    private String msg;
    private String head;
    /**
     * Relative paths; prefix the website base before loading them.
     */
    private String large_url;
    private String medium_url;
    private int width;
    private int height;
    private String age;

    /** The results under "data" of the response; an empty list when there are none. */
    public static List<FaceLike> getList(JSONObject response) {
        List<FaceLike> list = new ArrayList<>();
        JSONArray array = JsonUtils.getJSONArray(response, "data");
        // With no "data" array the caller gets an empty list, never null, and can iterate at once.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getJSONObjectAt(array, i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item != null) {
                list.add(GsonUtils.fromJson(item.toString(), FaceLike.class));
            }
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getMsg() {
        return msg;
    }

    public String getHead() {
        return head;
    }

    public String getLarge_url() {
        return large_url;
    }

    public String getMedium_url() {
        return medium_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAge() {
        return age;
    }
}
