package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of the news page: its name (the tab title) and its code (for the channel's news list).
 */
public class NewChannel {

    private String name;
    private String channel_code;

    /** The channels under "result" of the response's "data" object; never null. */
    public static List<NewChannel> getDataList(JSONObject data) {
        List<NewChannel> list = new ArrayList<>();
        JSONArray array = JsonUtils.getJSONArray(data, "result");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Absent names or codes are read as empty strings, so a tab can have a blank title.
            JSONObject item = JsonUtils.getJSONObjectAt(array, i);
            // Every array entry yields a channel, so the number of tabs equals the array length.
            NewChannel channel = new NewChannel();
            channel.name = JsonUtils.getStringOrEmpty(item, "name");
            channel.channel_code = JsonUtils.getStringOrEmpty(item, "channel_code");
            list.add(channel);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getChannel_code() {
        return channel_code;
    }
}
