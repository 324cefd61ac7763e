/*
 * Reads lesson audio from server JSON into the AudioModel fields. The overridden getInstance
 * returns a plain AudioModel and takes the title from "name" and the guide from "guide_user".
 * getMyInstance returns an AudioLesson and also handles the trial flag and lessons whose teacher
 * comes from a different object.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 这个是课程
 */
public class AudioLesson extends AudioModel {
    /**
     * True only when is_wild is 1; getMyInstance uses it to pick the teacher object and copies it
     * to the guider.
     */
    public boolean isWild;//野生老师呢 还是平台？？？
    @Override
    public AudioModel getInstance(JSONObject jsonObject) {
        AudioModel audioModel = new AudioModel();
        audioModel.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        audioModel.duration = JsonUtils.getInt(jsonObject, "duration");
        audioModel.durationFormat = FormatUtils.formatDuration(audioModel.duration);
        audioModel.title = JsonUtils.getStringOrEmpty(jsonObject, "name");
        audioModel.audio_url = JsonUtils.getStringOrEmpty(jsonObject, "audio_url");
        audioModel.content = JsonUtils.getStringOrEmpty(jsonObject, "content");
        JSONObject guideJson = JsonUtils.getJSONObject(jsonObject, "guide_user");
        audioModel.guider = Guider.getInstance(guideJson);
        audioModel.artWorkUrl = JsonUtils.getStringOrEmpty(jsonObject, "artwork_img_url");
        return audioModel;
    }

    public static AudioLesson getMyInstance(JSONObject jsonObject) {
        AudioLesson audioModel = new AudioLesson();
        audioModel.isWild = JsonUtils.getInt(jsonObject, "is_wild") == 1;
        audioModel.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        audioModel.duration = JsonUtils.getInt(jsonObject, "duration");
        audioModel.durationFormat = FormatUtils.formatDuration(audioModel.duration);
        audioModel.title = JsonUtils.getStringOrEmpty(jsonObject, "name");
        // The audio link and description come from content_url and info here, not from audio_url
        // and content as in getInstance.
        audioModel.audio_url = JsonUtils.getStringOrEmpty(jsonObject, "content_url");
        audioModel.content = JsonUtils.getStringOrEmpty(jsonObject, "info");
        audioModel.canTrial = JsonUtils.getInt(jsonObject, "is_trial") == 1;
        // A wild lesson reads its teacher from cs_teacher instead of guide_user, and its nickname
        // is then overwritten with that object's name field.
        JSONObject guideJson = JsonUtils.getJSONObject(jsonObject, audioModel.isWild ? "cs_teacher" : "guide_user");
        Guider guider = Guider.getInstance(guideJson);
        if (audioModel.isWild) {
            guider.setNickname(JsonUtils.getStringOrEmpty(guideJson, "name"));
        }
        audioModel.guider = guider;
        guider.isWild = audioModel.isWild;
        return audioModel;
    }
}
