// Part of the backend stand-in (see BackendServer): the endpoints of the result pages (painting and stamp details, same-painting lists, recommendations, hotspots, wrong-recognition reports, temp object images).
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class ResultHandler {

    /** Recommendations a page ("换一批" asks for the next; past the last it starts again). */
    static final int RECOMMEND_PAGE = 3;

    private final Store store;
    /** Collect records (R7): {user_id, type, opt_sid, opt_id, opt_name, is_collect}. */
    public final JsonArray collections = new JsonArray();
    /** "All wrong" reports of stamp results, as sent. */
    public final JsonArray wrongReports = new JsonArray();
    /** Same / not same answers of the stamp compare page. */
    public final JsonArray stampFlags = new JsonArray();
    /** Pictures sent for an artwork or venue: {object_sid, object_type, main_img, cat_img (file names)}. */
    public final JsonArray tempImages = new JsonArray();

    ResultHandler(Store store, BackendServer server) {
        this.store = store;
        server.route("/app/result/recom", this::recommends);
        server.route("/app/paint/interface/get_list_for_interface_same_paint", this::samePaint);
        server.route("/app/paint/contains_object", this::containsObject);
        server.route("/app/paint/paintDetail", this::paintDetail);
        server.route("/app/paint/paintdetail", this::paintDetail);
        server.route("/app/report/wrong_recog", this::wrongRecog);
        server.route("/app/stamp/recom/updateFlag", this::updateFlag);
        server.route("/app/temp_object_image/add", this::tempImage);
        server.route("/app/log/adduseroperation", this::collect);
        server.route("/app/user_operation/interface/get_by_type_for_interface", this::collectStates);
    }

    /** The artwork (result_type 2) or stamp (1) sent; the items sharing its artist, dynasty or type, closest first. */
    private Reply recommends(Call c) {
        JsonObject item = store.find("2".equals(c.text("result_type")) ? "artworks" : "stamps", "sid", c.text("recommend_id"));
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement e : store.list("recommends")) {
            JsonObject r = e.getAsJsonObject();
            int score = item == null ? 0 : (same(r, item, "artist") ? 4 : 0) + (same(r, item, "dynasty") ? 2 : 0)
                    + (same(r, item, "cat_name") ? 1 : 0);
            if (score > 0) {
                r = r.deepCopy();
                r.addProperty("score", score);
                ranked.add(r);
            }
        }
        ranked.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        JsonArray all = new JsonArray();
        ranked.forEach(all::add);
        int pages = Math.max(1, (all.size() + RECOMMEND_PAGE - 1) / RECOMMEND_PAGE);
        int page = (Math.max(c.number("page_index", 1), 1) - 1) % pages + 1;
        return Reply.ok(Store.page(all, page, RECOMMEND_PAGE).get("list"));
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        String v = text(a, field);
        return !v.isEmpty() && v.equals(text(b, field));
    }

    /** Other works of the named artist (an unknown or unnamed artist has none), up to limit. */
    private Reply samePaint(Call c) {
        String artist = c.text("artist_name");
        JsonArray works = store.filter(store.list("artworks"), a -> !artist.isEmpty() && !"佚名".equals(artist)
                && artist.equals(text(a, "artist_name")) && !c.text("paint_id").equals(text(a, "sid")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(works.size(), c.number("limit", 6)); i++) out.add(works.get(i));
        return Reply.ok(out);
    }

    /** The other paintings with a hotspot of the type tapped, as PaintAskfor (type: 国画 / 油画). */
    private Reply containsObject(Call c) {
        String type = c.text("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("artworks")) {
            JsonObject a = e.getAsJsonObject();
            if (type.isEmpty() || text(a, "sid").equals(c.text("artwork_id")) || !a.has("objects")) continue;
            for (JsonElement dot : a.getAsJsonArray("objects")) {
                if (type.equals(text(dot.getAsJsonObject(), "type"))) {
                    JsonObject p = new JsonObject();
                    // Numbers as text: the app reads the reply through a map, where a number would come back as 180.0.
                    for (String f : new String[] {"sid", "artist_name", "dynasty", "size", "small_url", "width", "height"}) {
                        p.addProperty(f, text(a, f));
                    }
                    p.addProperty("paint_sid", text(a, "sid"));
                    p.addProperty("name", text(a, "title"));
                    p.addProperty("type", text(a, "cat_name"));
                    out.add(p);
                    break;
                }
            }
        }
        return Reply.ok(out);
    }

    /** The web page of an artwork (paintId); 404 for an unknown one. */
    private Reply paintDetail(Call c) {
        JsonObject a = store.find("artworks", "sid", c.text("paintId"));
        if (a == null) return Reply.notFound();
        return Reply.text("text/html; charset=utf-8", "<html><head><title>" + text(a, "title") + "</title></head><body><h1>"
                + text(a, "title") + "</h1><p>" + text(a, "artist_name") + " · " + text(a, "dynasty") + " · "
                + text(a, "material") + "</p><p>" + text(a, "desc") + "</p></body></html>");
    }

    private Reply wrongRecog(Call c) {
        if (c.text("scan_id").isEmpty()) return Reply.fail(90003, "缺少识别记录");
        JsonObject report = new JsonObject();
        for (String f : new String[] {"type", "scan_id", "scan_idx", "uid", "did"}) report.addProperty(f, c.text(f));
        synchronized (wrongReports) {
            wrongReports.add(report);
        }
        return Reply.ok(new JsonPrimitive("ok"));
    }

    private Reply updateFlag(Call c) {
        if (store.user(c.text("user_sid")) == null) return Reply.fail(90001, "请先登录");
        if (store.find("stamps", "sid", c.text("feature_sid")) == null) return Reply.fail(90003, "印章不存在");
        if (!c.text("feature_type").matches("same|notsame")) return Reply.fail(90003, "参数错误");
        JsonObject flag = new JsonObject();
        for (String f : new String[] {"user_sid", "feature_sid", "feature_type"}) flag.addProperty(f, c.text(f));
        synchronized (stampFlags) {
            stampFlags.add(flag);
        }
        return Reply.ok(new JsonPrimitive("ok"));
    }

    /** object_type 1: an artwork (main and label photo); 2: a venue (one photo). */
    private Reply tempImage(Call c) {
        String key = "2".equals(c.text("object_type")) ? "venues" : "artworks";
        if (store.find(key, "sid", c.text("object_sid")) == null) return Reply.fail(90003, "对象不存在");
        if (!c.files.containsKey("main_img")) return Reply.fail(90003, "请上传图片");
        JsonObject image = new JsonObject();
        image.addProperty("object_sid", c.text("object_sid"));
        image.addProperty("object_type", c.text("object_type"));
        image.addProperty("main_img", c.files.get("main_img").fileName);
        if (c.files.containsKey("cat_img")) image.addProperty("cat_img", c.files.get("cat_img").fileName);
        synchronized (tempImages) {
            tempImages.add(image);
        }
        return Reply.ok(new JsonPrimitive("ok"));
    }

    /** Collect (status 1) or uncollect (0) an object for the user: type 22 painting, 24 stamp. */
    private Reply collect(Call c) {
        JsonObject user = store.user(c.text("userSid"));
        if (user == null) return Reply.fail(90001, "请先登录");
        if (c.text("optSid").isEmpty() || c.text("type").isEmpty()) return Reply.fail(90003, "参数错误");
        synchronized (collections) {
            JsonObject record = collected(text(user, "id"), c.text("type"), c.text("optSid"));
            if (record == null) {
                record = new JsonObject();
                record.addProperty("user_id", text(user, "id"));
                record.addProperty("type", c.text("type"));
                record.addProperty("opt_sid", c.text("optSid"));
                collections.add(record);
            }
            record.addProperty("opt_id", c.text("optId"));
            record.addProperty("opt_name", c.text("optName"));
            record.addProperty("is_collect", "1".equals(c.text("status")) ? "1" : "0");
        }
        return Reply.ok(new JsonPrimitive("ok"));
    }

    /** One state per opt_sid sent, in its order. */
    private Reply collectStates(Call c) {
        JsonObject user = store.user(c.text("user_sid"));
        if (user == null) return Reply.fail(90001, "请先登录");
        if (c.text("type").isEmpty() || c.text("opt_sids").isEmpty()) return Reply.fail(90003, "参数错误");
        String[] sids = c.text("opt_sids").split(",");
        String[] ids = c.text("opt_ids").split(",");
        JsonArray out = new JsonArray();
        synchronized (collections) {
            for (int i = 0; i < sids.length; i++) {
                JsonObject record = collected(text(user, "id"), c.text("type"), sids[i]);
                JsonObject state = new JsonObject();
                state.addProperty("opt_sid", sids[i]);
                state.addProperty("opt_id", i < ids.length ? ids[i] : "");
                state.addProperty("user_sid", c.text("user_sid"));
                state.addProperty("type", c.text("type"));
                state.addProperty("is_collect", record == null ? "0" : text(record, "is_collect"));
                out.add(state);
            }
        }
        return Reply.ok(out);
    }

    private JsonObject collected(String userId, String type, String sid) {
        for (JsonElement e : collections) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "user_id").equals(userId) && text(r, "type").equals(type) && text(r, "opt_sid").equals(sid)) return r;
        }
        return null;
    }
}
