package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the home news (channel "news_center"): its title and the label of its channel.
 * toString gives the title, which is what the news view shows.
 */
public class ASNews {

    private String title;
    private String channel;

    /** The news under "result" of the response's "data" object; never null. */
    public static List<ASNews> getDataList(JSONObject data) {
        List<ASNews> list = new ArrayList<>();
        JSONArray array = JsonUtils.getJSONArray(data, "result");
        // A missing "result" gives an empty list, and HomeNewsHelper then leaves the news view
        // without an adapter.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = JsonUtils.getJSONObjectAt(array, i);
            // Each array entry yields one item, so the list is as long as the array.
            ASNews news = new ASNews();
            news.title = JsonUtils.getStringOrEmpty(item, "title");
            news.channel = JsonUtils.getStringOrEmpty(item, "channel");
            list.add(news);
        }
        return list;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return title;
    }
}
