// Part of the backend stand-in (see BackendServer): the endpoints of audio guides and stories (comments, likes, plays, story labels and pages, lecturers and their stories, the audio files).
// Seed keys: stories (each with its artwork's sid, guide_sid, label_ids, price, audio), story_labels,
// guide_users (a lecturer of the user user_id: linked as that user's guide_user), comments. Likes and
// uploads are kept in memory. A story is public once operation_apply_audit_state is 2.
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class AudioHandler {

    /** The comment tables and the seed list of the items they name (others are not checked). */
    private static final Map<String, String> TABLES = Map.of("auction_story", "stories", "artwork", "artworks");

    private final Store store;
    private final BackendServer server;
    /** Likes: "userId/targetType/targetSid". */
    private final List<String> likes = new ArrayList<>();

    AudioHandler(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
        for (JsonElement e : store.list("guide_users")) {
            JsonObject user = store.find("users", "id", e.getAsJsonObject().get("user_id").getAsString());
            if (user != null) user.add("guide_user", e);
        }
        server.route("/app/comment/list", this::comments);
        server.route("/app/comment/add", this::addComment);
        server.route("/app/comment/delete", this::deleteComment);
        server.route("/app/thumbsup/get", c -> like(c, 0));
        server.route("/app/thumbsup/del", c -> like(c, -1));
        server.route("/app/thumbsup/add", c -> like(c, 1));
        server.route("/app/paint/audio/clicknum", this::play);
        server.route("/app/story/get_all_labels", c -> Reply.ok(store.list("story_labels")));
        server.route("/app/story/get_page_by_label", this::byLabel);
        server.route("/app/story/interface/get_by_artwork", this::byArtwork);
        server.route("/app/story/interface/add_by_guide_user", c -> saveStory(c, false));
        server.route("/app/story/interface/edit_by_guide_user", c -> saveStory(c, true));
        server.route("/app/story/interface/delete", this::deleteStory);
        server.route("/app/story/interface/get_page_by_guide_user_create", this::myStories);
        server.route("/app/story/interface/get_page_by_guide_user", this::guideStories);
        server.route("/app/guide_user/interface/apply", this::apply);
        server.route("/app/guide_user/interface/get_by_create", this::myGuide);
        server.route("/app/guide_user/interface/apply_update_info", this::updateGuide);
        server.route("/app/guide_user/get_detail_info_for_update", this::detailInfo);
        server.route("/app/guide_user/apply_update_detail_info", this::updateDetailInfo);
        server.prefix("/audio/", this::file);
    }

    // ---------------------------------------------------------------- comments and likes

    private Reply comments(Call c) {
        JsonObject user = store.user(c.sid());
        JsonArray list = new JsonArray();
        for (JsonElement e : store.filter(store.list("comments"), o -> c.text("object_sid").equals(text(o, "object_sid"))
                && c.text("object_table").equals(text(o, "object_table")))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject writer = store.find("users", "id", text(o, "user_id"));
            JsonObject commentator = new JsonObject();
            // The app knows a user by the sid it holds: the writer who asks is shown his own.
            commentator.addProperty("sid", user != null && user == writer ? c.sid() : writer == null ? "" : text(writer, "sid"));
            commentator.addProperty("nickname", writer == null ? "" : text(writer, "nickname"));
            commentator.addProperty("avatar_url", writer == null ? "" : text(writer, "avatar_url"));
            o.add("commentator", commentator);
            o.addProperty("agree_click_count", likeCount(o, "3", text(o, "sid")));
            o.addProperty("is_agree", liked(user, "3", text(o, "sid")) ? 1 : 0);
            list.add(o);
        }
        List<JsonElement> newest = new ArrayList<>();
        list.forEach(newest::add);
        newest.sort(Comparator.comparingLong((JsonElement o) -> o.getAsJsonObject().get("gmt_create_long").getAsLong()).reversed());
        JsonArray sorted = new JsonArray();
        newest.forEach(sorted::add);
        return Reply.ok(page(sorted, c, "comment_list"));
    }

    private Reply addComment(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90001, "请先登录");
        String table = c.text("object_table");
        if (c.text("object_sid").isEmpty() || TABLES.containsKey(table) && store.find(TABLES.get(table), "sid", c.text("object_sid")) == null) {
            return Reply.fail(1, "评论对象不存在");
        }
        Call.Part voice = c.files.get("audio");
        if (c.text("content").isEmpty() && voice == null) return Reply.fail(1, "评论内容不能为空");
        JsonObject o = new JsonObject();
        o.addProperty("sid", "c" + store.nextId());
        o.addProperty("object_sid", c.text("object_sid"));
        o.addProperty("object_table", table);
        o.addProperty("content", c.text("content"));
        o.addProperty("user_id", text(user, "id"));
        o.addProperty("gmt_create_long", System.currentTimeMillis());
        if (voice != null) o.addProperty("audio_url", upload(voice, ".mp3"));
        store.list("comments").add(o);
        return Reply.ok(o);
    }

    private Reply deleteComment(Call c) {
        JsonObject user = store.user(c.sid());
        JsonObject o = store.find("comments", "sid", c.text("sid"));
        if (o == null) return Reply.fail(1, "评论不存在");
        if (user == null || !text(user, "id").equals(text(o, "user_id"))) return Reply.fail(1, "只能删除自己的评论");
        store.list("comments").remove(o);
        return Reply.ok(null);
    }

    /** step 0 answers the count and the user's like, 1 likes, -1 takes the like back. */
    private Reply like(Call c, int step) {
        JsonObject user = store.user(c.sid());
        String type = c.text("target_type"), sid = c.text("target_sid");
        JsonObject target = type.equals("3") ? store.find("comments", "sid", sid)
                : type.equals("4") ? store.find("artworks", "sid", sid) : type.equals("1") ? store.find("stories", "sid", sid) : null;
        if (sid.isEmpty() || target == null && !type.equals("2")) return Reply.fail(1, "点赞对象不存在");
        if (step != 0) {
            if (user == null) return Reply.fail(90001, "请先登录");
            if (liked(user, type, sid) == step > 0) return Reply.fail(1, step > 0 ? "已经赞过了" : "还没有赞过");
            String key = text(user, "id") + "/" + type + "/" + sid;
            synchronized (likes) {
                if (step > 0) likes.add(key);
                else likes.remove(key);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("agree_click_count", likeCount(target, type, sid));
        data.addProperty("is_agree", liked(user, type, sid) ? 1 : 0);
        return Reply.ok(data);
    }

    private boolean liked(JsonObject user, String type, String sid) {
        synchronized (likes) {
            return user != null && likes.contains(text(user, "id") + "/" + type + "/" + sid);
        }
    }

    /** The item's seed count plus the likes given here. */
    private int likeCount(JsonObject target, String type, String sid) {
        int n = target != null && target.has("agree_click_count") ? target.get("agree_click_count").getAsInt() : 0;
        synchronized (likes) {
            for (String key : likes) if (key.endsWith("/" + type + "/" + sid)) n++;
        }
        return n;
    }

    private Reply play(Call c) {
        JsonObject story = store.find("stories", "sid", c.text("story_sid"));
        if (story == null) return Reply.fail(1, "故事不存在");
        count(story);
        JsonObject artwork = store.find("artworks", "sid", text(story, "artwork_sid"));
        if (artwork != null) count(artwork);
        return Reply.ok(story.get("audio_click_count"));
    }

    private static void count(JsonObject o) {
        o.addProperty("audio_click_count", (o.has("audio_click_count") ? o.get("audio_click_count").getAsInt() : 0) + 1);
    }

    // ---------------------------------------------------------------- stories

    private Reply byLabel(Call c) {
        String label = c.text("label_id");
        if (store.find("story_labels", "id", label) == null) return Reply.fail(1, "标签不存在");
        List<JsonObject> stories = new ArrayList<>();
        for (JsonElement e : store.filter(store.list("stories"), o -> published(o) && o.get("label_ids").toString().matches(".*\\b" + label + "\\b.*"))) {
            stories.add(e.getAsJsonObject());
        }
        stories.sort(Comparator.comparingLong((JsonObject o) -> o.get("gmt_publish").getAsLong()).reversed());
        List<JsonObject> artworks = new ArrayList<>();
        for (JsonObject s : stories) {
            JsonObject artwork = store.find("artworks", "sid", text(s, "artwork_sid"));
            if (artwork != null && !artworks.contains(artwork)) artworks.add(artwork);
        }
        if ("hot".equals(c.text("order_type"))) {
            artworks.sort(Comparator.comparingInt((JsonObject o) -> o.get("audio_click_count").getAsInt()).reversed());
        }
        JsonArray list = new JsonArray();
        artworks.forEach(list::add);
        return Reply.ok(page(list, c, "artwork_list"));
    }

    /** The public stories of an artwork, bought or not for the user who asks; a bare data array. */
    private Reply byArtwork(Call c) {
        if (store.find("artworks", "sid", c.text("sid")) == null) return Reply.fail(1, "作品不存在");
        JsonObject user = store.user(c.sid());
        JsonArray list = new JsonArray();
        for (JsonElement e : store.filter(store.list("stories"), o -> published(o) && c.text("sid").equals(text(o, "artwork_sid")))) {
            JsonObject o = story(e.getAsJsonObject());
            o.addProperty("audio_bought", bought(user, text(o, "sid")) ? 1 : 0);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** True when the user holds a paid order of the story (orders are the lesson handler's). */
    private boolean bought(JsonObject user, String storySid) {
        synchronized (server.lesson) {
            for (JsonObject o : server.lesson.orders) {
                if (user != null && storySid.equals(text(o, "object_sid")) && "auction_story".equals(text(o, "object_type"))
                        && text(user, "id").equals(text(o, "user_id")) && "1".equals(text(o, "purchase_status"))) return true;
            }
        }
        return false;
    }

    /** A story as the app reads it (a copy): its artwork's picture, its lecturer as "guide". */
    public JsonObject story(JsonObject s) {
        JsonObject o = s.deepCopy();
        JsonObject artwork = store.find("artworks", "sid", text(s, "artwork_sid"));
        if (artwork != null) {
            o.addProperty("artwork_img_url", text(artwork, "small_url"));
            o.addProperty("org_name", text(artwork, "location"));
        }
        JsonObject guide = store.find("guide_users", "sid", text(s, "guide_sid"));
        if (guide != null) o.add("guide", guide);
        o.addProperty("object_table", "auction_story");
        return o;
    }

    private static boolean published(JsonObject story) {
        return "2".equals(text(story, "operation_apply_audit_state"));
    }

    private JsonObject guideOf(Call c) {
        JsonObject user = store.user(c.sid());
        return user == null ? null : store.find("guide_users", "user_id", text(user, "id"));
    }

    /** A new story (pending audit) or an edit of one of the user's own (back to pending). */
    private Reply saveStory(Call c, boolean edit) {
        JsonObject guide = guideOf(c);
        if (guide == null) return Reply.fail(1, "您还不是讲解员");
        JsonObject s = edit ? store.find("stories", "sid", c.text("story_sid")) : new JsonObject();
        if (s == null || edit && !text(guide, "sid").equals(text(s, "guide_sid"))) return Reply.fail(1, "故事不存在");
        if (c.text("title").isEmpty()) return Reply.fail(1, "标题不能为空");
        Call.Part audio = c.files.get("audio");
        if (!edit) {
            if (store.find("artworks", "sid", c.text("sid")) == null) return Reply.fail(1, "作品不存在");
            if (audio == null) return Reply.fail(1, "请上传音频");
            s.addProperty("sid", "st" + store.nextId());
            s.addProperty("guide_sid", text(guide, "sid"));
            s.addProperty("artwork_sid", c.text("sid"));
            s.add("label_ids", new JsonArray());
            s.addProperty("audio_click_count", 0);
            store.list("stories").add(s);
        }
        s.addProperty("title", c.text("title"));
        s.addProperty("content", c.text("content"));
        s.addProperty("audio_is_free", c.number("is_free", 1));
        s.addProperty("audio_price", c.number("audio_price", 0));
        s.addProperty("audio_duration", c.number("audio_duration", 0));
        s.addProperty("audio_type", c.number("type", 1));
        if (audio != null) s.addProperty("audio_url", upload(audio, ".mp3"));
        s.addProperty("operation_apply_audit_state", 1);
        s.addProperty("publish_state", 1);
        s.addProperty("gmt_publish", System.currentTimeMillis());
        s.addProperty("operation_apply_time_long", System.currentTimeMillis());
        return Reply.ok(story(s));
    }

    private Reply deleteStory(Call c) {
        JsonObject guide = guideOf(c);
        JsonObject s = store.find("stories", "sid", c.text("story_sid"));
        if (guide == null || s == null || !text(guide, "sid").equals(text(s, "guide_sid"))) return Reply.fail(1, "故事不存在");
        store.list("stories").remove(s);
        return Reply.ok(null);
    }

    /** "My works": the user's lecturer's stories, all audit states, newest first. */
    private Reply myStories(Call c) {
        JsonObject guide = guideOf(c);
        if (guide == null) return Reply.fail(1, "您还不是讲解员");
        return Reply.ok(page(storiesOf(text(guide, "sid"), false), c, "story_list"));
    }

    /** A lecturer's public stories (by its sid: guide_user_sid or guide_sid). */
    private Reply guideStories(Call c) {
        String sid = c.text("guide_user_sid").isEmpty() ? c.text("guide_sid") : c.text("guide_user_sid");
        if (store.find("guide_users", "sid", sid) == null) return Reply.fail(1, "讲解员不存在");
        return Reply.ok(page(storiesOf(sid, true), c, "story_list"));
    }

    private JsonArray storiesOf(String guideSid, boolean publicOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.filter(store.list("stories"), o -> guideSid.equals(text(o, "guide_sid")) && (!publicOnly || published(o)))) {
            list.add(story(e.getAsJsonObject()));
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("gmt_publish").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    // ---------------------------------------------------------------- lecturers

    /** An application: a lecturer record in review (apply_level -1 until approved), the user's guide_user. */
    private Reply apply(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(1, "用户不存在");
        if (store.find("guide_users", "user_id", text(user, "id")) != null) return Reply.fail(1, "已经提交过申请");
        JsonObject g = new JsonObject();
        g.addProperty("sid", "g" + store.nextId());
        g.addProperty("user_id", text(user, "id"));
        g.addProperty("nickname", text(user, "nickname"));
        g.addProperty("head_img_url", text(user, "avatar_url"));
        g.addProperty("apply_level", -1);
        g.addProperty("promotion_apply_level", 0);
        g.addProperty("auth_audit_state", 1);
        g.addProperty("pro_audit_state", 1);
        g.addProperty("data_audit_state", 1);
        g.addProperty("work_venue", c.text("work_venue"));
        g.addProperty("dub_type", 1);
        g.addProperty("short_desc", "");
        g.add("label_list", new JsonArray());
        if (c.files.containsKey("experience_img")) g.addProperty("experience_url", upload(c.files.get("experience_img"), ".jpg"));
        store.list("guide_users").add(g);
        user.add("guide_user", g);
        return Reply.ok(g);
    }

    private Reply myGuide(Call c) {
        JsonObject guide = guideOf(c);
        if (guide == null) return Reply.fail(1, "您还不是讲解员");
        JsonObject o = guide.deepCopy();
        o.addProperty("story_count", storiesOf(text(guide, "sid"), false).size());
        return Reply.ok(o);
    }

    /** The lecturer's profile edit: name, intro, dub version, voice labels ("a,b,c"), sex, avatar. */
    private Reply updateGuide(Call c) {
        JsonObject guide = guideOf(c);
        if (guide == null) return Reply.fail(1, "您还不是讲解员");
        if (c.text("nickname").isEmpty()) return Reply.fail(1, "昵称不能为空");
        guide.addProperty("nickname", c.text("nickname"));
        guide.addProperty("short_desc", c.text("short_desc"));
        guide.addProperty("dub_type", c.number("dub_type", 1));
        if (c.param("sex") != null) guide.addProperty("sex", c.number("sex", 2));
        JsonArray labels = new JsonArray();
        for (String name : c.text("label").split(",")) {
            if (name.trim().isEmpty()) continue;
            JsonObject label = new JsonObject();
            label.addProperty("name", name.trim());
            labels.add(label);
        }
        guide.add("label_list", labels);
        if (c.files.containsKey("avatar")) guide.addProperty("head_img_url", upload(c.files.get("avatar"), ".jpg"));
        return Reply.ok(guide);
    }

    private Reply detailInfo(Call c) {
        JsonObject guide = guideOf(c);
        if (guide == null) return Reply.fail(1, "您还不是讲解员");
        JsonObject data = new JsonObject();
        data.addProperty("detail_info", text(guide, "detail_info"));
        return Reply.ok(data);
    }

    /**
     * The self-introduction: each {{file name}} of a sent image part becomes its stored picture's address, on
     * the file host that the app's markup names (utils/IxnodorUtils splitImageMarkup).
     */
    private Reply updateDetailInfo(Call c) {
        JsonObject guide = guideOf(c);
        if (guide == null) return Reply.fail(1, "您还不是讲解员");
        String text = c.text("detail_info");
        for (Call.Part image : c.files.values()) {
            String path = "/group1/M00/up" + store.nextId() + ".jpg";
            store.keep(path, image.bytes);
            text = text.replace("{{" + image.fileName + "}}", "{{https://file.museapp.example" + path + "}}");
        }
        guide.addProperty("detail_info", text);
        return Reply.ok(new com.google.gson.JsonPrimitive(store.nextId()));
    }

    // ---------------------------------------------------------------- files

    /** One of data/files/audio (uploads are served by the server from the store). */
    private Reply file(Call c) throws IOException {
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        if (!name.matches("[\\w-]+\\.(mp3|jpg)")) return Reply.notFound();
        return Reply.file(store.dataDir.resolve("files").resolve("audio").resolve(name),
                name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg");
    }

    private String upload(Call.Part part, String ext) {
        return store.keep("/audio/upload/up" + store.nextId() + ext, part.bytes);
    }

    private static JsonObject page(JsonArray items, Call c, String key) {
        JsonObject page = Store.page(items, c.number("page_num", 1), c.number("page_size", 10));
        page.add(key, page.remove("list"));
        return page;
    }

}
