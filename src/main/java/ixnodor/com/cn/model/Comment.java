/*
 * Comment record for a list screen, built in two ways. One path is locally, when the current user
 * posts, using the playing item and the UserManager profile. The other is from server JSON through
 * the getInstance factory. copy gives a new object for list updates. equal matches on sid alone,
 * and changeZan flips only the like flag.
 */
package ixnodor.com.cn.model;

import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class Comment extends BaseListModel {

    /**
     * Operation codes for a like change. ThumbsupChangeType is the marker meant to tag parameters
     * that take them.
     */
    public static final int QUERY_THUMBSUP_COUNT = 0;// 查询点赞
    public static final int CANCEL_THUMBSUP = 1;// 取消点赞
    public static final int CONFIRM_THUMBSUP = 2;// 点赞

    /**
     * Source retention with no value constraint, so the annotation has no effect at compile or run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThumbsupChangeType {
    }

    public Commentator commentator;
    public String sid;// 唯一标识
    public String content;// 留言内容
    public String date;// 留言的时间
    public long timestamp;// 时间戳
    public String artworkName; // 作品名
    public String title;
    public int thumbsupCount;// 点赞次数
    public boolean isZan;// 是否点赞了

    public Comment() {
    }

    // 发表留言。
    public Comment(String sid, String content) {
        this.sid = sid;
        this.content = content;
        date = FormatUtils.formatTimestampWithPattern(System.currentTimeMillis(), "MM-dd HH:mm");
        timestamp = System.currentTimeMillis();
        AudioModel audioModel = PlayList.getInstance().getPlayingItem();
        thumbsupCount = 0;
        if (audioModel != null) {
            artworkName = audioModel.title;
        }
        commentator = new Commentator();
        commentator.avatarUrl = UserManager.getInstance().getAvatarUrl();// 用户头像
        commentator.sid = UserManager.getInstance().getUserSid();// 用户uid
        commentator.nickname = UserManager.getInstance().getNickname();// 用户名
    }


    @Override
    public Comment getInstance(JSONObject jsonObject) {
        Comment comment = new Comment();
        comment.sid = JsonUtils.getStringOrEmpty(jsonObject, "sid");
        comment.content = JsonUtils.getStringOrEmpty(jsonObject, "content");
        comment.date = FormatUtils.formatTimestampWithPattern(JsonUtils.getLong(jsonObject, "gmt_create_long"), "MM-dd HH:mm");
        comment.timestamp = JsonUtils.getLong(jsonObject, "timestamp");
        comment.artworkName = JsonUtils.getStringOrEmpty(jsonObject, "artworkName");
        comment.title = JsonUtils.getStringOrEmpty(jsonObject, "title");
        comment.thumbsupCount = JsonUtils.getInt(jsonObject, "agree_click_count");
        // Any value other than 1, including a missing key, counts as not liked.
        comment.isZan = JsonUtils.getInt(jsonObject, "is_agree") == 1;
        comment.commentator = new Commentator(JsonUtils.getJSONObject(jsonObject, "commentator"));
        return comment;
    }

    /**
     * The copy is shallow: commentator is the same object, so editing it through either comment
     * affects both.
     */
    public Comment copy() {
        Comment comment = new Comment();
        comment.sid = this.sid;
        comment.content = this.content;
        comment.date = this.date;
        comment.timestamp = this.timestamp;
        comment.artworkName = this.artworkName;
        comment.title = this.title;
        comment.thumbsupCount = this.thumbsupCount;
        comment.isZan = this.isZan;
        comment.commentator = this.commentator;
        return comment;
    }

    /**
     * Identity is the sid alone. Content, counts and like state are ignored.
     */
    public boolean equal(Comment comment) {
        return sid.equals(comment.sid);
    }

    /**
     * Only the flag changes, and thumbsupCount must be adjusted separately by the caller.
     */
    public void changeZan() {
        isZan = !isZan;
    }
}
