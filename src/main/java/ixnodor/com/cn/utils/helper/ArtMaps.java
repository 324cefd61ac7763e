/*
 * Holds fixed lookup tables, filled once by the static block when the class loads. They map action
 * keys to display messages, three type labels to an English name and to a folder name, and numeric
 * ids to action keys. The maps are public, mutable HashMaps, so any caller can read or change
 * them.
 */
package ixnodor.com.cn.utils.helper;

import java.util.HashMap;
import java.util.Map;

public class ArtMaps {

    public static final Map<String, String> actionMessages = new HashMap<>();
    public static final Map<String, String> typeNamesEn = new HashMap<>();
    public static final Map<String, String> typeFolders = new HashMap<>();
    public static final Map<Integer, String> actionNamesById = new HashMap<>();
    public static final Map<String, String> reservedMap = new HashMap<>();


    static {
        // Several actions map to an empty string, so a lookup yields "" for those known keys and
        // null only for an unknown key.
        actionMessages.put("open_app", "每日打开");
        actionMessages.put("recog", "识别成功");
        actionMessages.put("treasure_hunt_activity_out", "寻宝成功");
        actionMessages.put("treasure_hunt_activity_in", "寻宝成功");
        actionMessages.put("share_activity", "分享成功");
        actionMessages.put("share_artlot", "分享成功");
        actionMessages.put("invite_user", "邀请成功");
        actionMessages.put("sns_to_user_reward", "");
        actionMessages.put("user_register", "注册成功");
        actionMessages.put("treasure_hunt_activity_reward", "");
        actionMessages.put("audio_buy", "");
        actionMessages.put("video_buy", "");

        // typeNamesEn and typeFolders use the same three keys, so a type found in one is also
        // found in the other.
        typeNamesEn.put("画作", "paint");
        typeNamesEn.put("印主", "artist");
        typeNamesEn.put("印文", "stamp");

        typeFolders.put("画作", "artwork");
        typeFolders.put("印主", "artist");
        typeFolders.put("印文", "content");

        // Both ids resolve to keys that are also in actionMessages, so an id can be chained
        // through to a message.
        actionNamesById.put(1, "share_activity");
        actionNamesById.put(2, "share_artlot");
    }

}
