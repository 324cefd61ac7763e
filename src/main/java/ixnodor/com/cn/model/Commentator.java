/*
 * Author details attached to a comment, either filled directly or read from the avatar_url,
 * nickname and sid keys of a JSON object.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

public class Commentator {
    public String avatarUrl;
    public String nickname;
    public String sid;

    public Commentator() {

    }

    public Commentator(JSONObject data) {
        avatarUrl = JsonUtils.getStringOrEmpty(data, "avatar_url");
        nickname = JsonUtils.getStringOrEmpty(data, "nickname");
        sid = JsonUtils.getStringOrEmpty(data, "sid");
    }
}
