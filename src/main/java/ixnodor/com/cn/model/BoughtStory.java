/*
 * Turns one purchased-story record from server JSON into list display data and later into a
 * playable Story. getInstance reads the guide, title, work info and purchase date, and keeps a
 * reference to the source JSON. getStory reads that saved JSON again on demand, so it returns a
 * filled Story only for objects built by getInstance.
 */
package ixnodor.com.cn.model;

import android.text.TextUtils;

import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 购买的故事
 */
public class BoughtStory extends BaseListModel<BoughtStory> {

    public String title;
    public Guider guider;
    public PaintResult workInfo;
    /**
     * A shared reference to the JSON passed to getInstance, not a copy; getStory depends on it.
     */
    JSONObject srcJsonObject;
    public String createDate;

    @Override
    public BoughtStory getInstance(JSONObject jsonObject) {
        BoughtStory boughtStory = new BoughtStory();
        JSONObject jsonObjectUser = JsonUtils.getJSONObject(jsonObject, "guide_user");
        boughtStory.guider = Guider.getInstance(jsonObjectUser);
        boughtStory.title = JsonUtils.getStringOrEmpty(jsonObject, "title");
        JSONObject workInfoJson = JsonUtils.getJSONObject(jsonObject, "work_info");
        boughtStory.workInfo = PaintResult.instance(workInfoJson);
        boughtStory.srcJsonObject = jsonObject;
        JSONObject userOrder = JsonUtils.getJSONObject(jsonObject, "user_order");
        long gmtCreate = JsonUtils.getLong(userOrder, "gmt_create_long");
        // The purchase time is taken from the nested user_order object and kept as a day-level
        // yyyy-MM-dd string.
        boughtStory.createDate = FormatUtils.formatTimestampWithPattern(gmtCreate, "yyyy-MM-dd");
        return boughtStory;
    }

    public Story getStory() {
        Story story = new Story();
        if (srcJsonObject == null) {
            // An instance made without getInstance has no source JSON, so this returns an empty
            // Story.
            return story;
        }
        JSONObject jsonObjectGuide = JsonUtils.getJSONObject(srcJsonObject, "guide");
        // The Story's guide comes from the "guide" key, while the list guider above uses
        // "guide_user".
        story.guider = Guider.getInstance(jsonObjectGuide);
        story.artWorkUrl = JsonUtils.getStringOrEmpty(srcJsonObject, "artwork_img_url");
        story.artwork_sid = JsonUtils.getStringOrEmpty(srcJsonObject, "artwork_sid");
        // When artwork_img_url is empty, the image falls back to img_pictures_of_works.
        if (TextUtils.isEmpty(story.artWorkUrl)) {
            story.artWorkUrl = JsonUtils.getStringOrEmpty(srcJsonObject, "img_pictures_of_works");
        }
        story.duration = JsonUtils.getInt(srcJsonObject, "audio_duration");
        story.durationFormat = FormatUtils.formatDuration(story.duration);
        story.audio_url = JsonUtils.getStringOrEmpty(srcJsonObject, "audio_url");
        story.content = JsonUtils.getStringOrEmpty(srcJsonObject, "content");
        story.title = JsonUtils.getStringOrEmpty(srcJsonObject, "title");
        story.sid = JsonUtils.getStringOrEmpty(srcJsonObject, "sid");
        story.audio_price = JsonUtils.getIntOrDefault(srcJsonObject, "audio_price", 0);//音频价格
        story.audio_is_free = JsonUtils.getIntOrDefault(srcJsonObject, "audio_is_free", 0);
        // Every story of this list is bought: it plays past the trial end.
        story.setAudio_bought(1);
        return story;
    }
}
