// Part of the backend stand-in (see BackendServer): the endpoints of the start and home screens (config, update, venues, cities, channels and news, index images, user operations, the gather log).
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeHandler {

    private final Store store;
    /** Points operations (user_id, operation_type, object_sid, object_id, object_title, day, value), oldest first. */
    public final List<JsonObject> operations = new ArrayList<>();
    /** Venue visits (user_id, venue_id, time). */
    public final List<JsonObject> visits = new ArrayList<>();
    /** Logs received on the gather-log host (user_phone, did, uid, model, system, file_name, text). */
    public final List<JsonObject> logs = new ArrayList<>();
    /** Per device: the story and venue counts of its last config call ("new" means added since). */
    private final Map<String, int[]> seen = new ConcurrentHashMap<>();

    HomeHandler(Store store, BackendServer server) {
        this.store = store;
        server.route("/app/config", this::config);
        server.route("/app/update_history/get_for_interface", this::update);
        server.route(URI.create(update("apk_url")).getPath(), c -> Reply.file(store.dataDir.resolve("files")
                .resolve(update("apk_file")), "application/vnd.android.package-archive"));
        server.route("/app/org/location_and_info", this::venues);
        server.route("/app/org/query_org_city", this::cities);
        server.route("/app/org_list", this::orgList);
        server.route("/app/channel/interface/get_channel", c -> news(c, "news_channels"));
        server.route("/app/news/interface/get_by_channel", c -> news(c, "news"));
        server.route("/app/document/interface/get_background_image_for_index", this::indexImages);
        server.route("/account/user_operation/interface/add", c -> operation(c, true));
        server.route("/account/user_operation/interface/add_preview", c -> operation(c, false));
        server.route("/account/user_venue_visit/interface/add", this::visit);
        server.route("/app/log/interface/gather_log", this::log);
    }

    private String update(String field) {
        return store.object("update").get(field).getAsString();
    }

    /** data_update: the stories and venues added since this device last asked (all of them the first time). */
    private Reply config(Call c) {
        if (c.text("did").isEmpty()) return Reply.fail(90003, "参数错误");
        int[] now = {store.list("stories").size(), store.list("venues").size()};
        int[] before = seen.getOrDefault(c.text("did"), new int[2]);
        seen.put(c.text("did"), now);
        JsonObject counts = new JsonObject();
        counts.addProperty("story", Math.max(0, now[0] - before[0]));
        counts.addProperty("venue", Math.max(0, now[1] - before[1]));
        JsonObject data = new JsonObject();
        data.add("data_update", counts);
        return Reply.ok(data);
    }

    /** The newest release against current_version: 0 up to date, 3 below force_below, else 2. */
    private Reply update(Call c) {
        String current = c.text("current_version");
        if (current.isEmpty()) return Reply.fail(90003, "缺少当前版本");
        JsonObject data = new JsonObject();
        data.addProperty("version_newest", update("version_newest"));
        data.addProperty("content", update("content"));
        data.addProperty("prompt_type", compare(current, update("version_newest")) >= 0 ? 0
                : compare(current, update("force_below")) < 0 ? 3 : 2);
        return Reply.ok(data);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0)
                    - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** Every venue with its coordinates, and the address of an activity running now. */
    private Reply venues(Call c) {
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.add("list", store.list("venues"));
        for (JsonElement e : store.list("venues")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("activity_url") && v.get("activity_start_time").getAsLong() < now && now < v.get("activity_end_time").getAsLong()) {
                data.addProperty("activity_url", text(v, "activity_url"));
            }
        }
        return Reply.ok(data);
    }

    /** The provinces of data "cities", each with those of its cities that have a venue. */
    private Reply cities(Call c) {
        if (c.text("did").isEmpty()) return Reply.fail(90003, "参数错误");
        Set<String> withVenue = new HashSet<>();
        for (JsonElement v : store.list("venues")) withVenue.add(text(v.getAsJsonObject(), "city_code"));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("cities")) {
            JsonObject province = e.getAsJsonObject().deepCopy();
            JsonArray citys = store.filter(province.getAsJsonArray("citys"), city -> withVenue.contains(text(city, "code")));
            province.add("citys", citys);
            if (citys.size() > 0) out.add(province);
        }
        return Reply.ok(out);
    }

    /** Venues of a city (code) or province (pcode; 100000 is all), whose name holds text, paged. */
    private Reply orgList(Call c) {
        String code = c.text("code").equals("100000") ? "" : c.text("code");
        JsonArray found = store.filter(store.list("venues"), v -> (code.isEmpty() || code.equals(text(v, "city_code"))
                || code.equals(text(v, "province_code"))) && Store.matches(v, "name", c.text("text")));
        return Reply.ok(Store.page(found, c.number("page_num", 1), c.number("page_size", 10)));
    }

    /** The channels under chanel_code, or the news of that channel and of those under it, newest first. */
    private Reply news(Call c, String key) {
        String code = c.text("chanel_code");
        JsonObject channel = store.find("news_channels", "channel_code", code);
        if (code.isEmpty() || channel == null && store.find("news_channels", "parent_code", code) == null) {
            return Reply.fail(90004, "频道不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(key)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject of = key.equals("news") ? store.find("news_channels", "channel_code", text(item, "channel_code")) : item;
            if (of == null || !code.equals(text(of, "channel_code")) && !code.equals(text(of, "parent_code"))) continue;
            if (key.equals("news")) item.addProperty("channel", text(of, "name"));
            found.add(item);
        }
        if (key.equals("news")) found.sort((a, b) -> text(b, "publish_time").compareTo(text(a, "publish_time")));
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonObject data = Store.page(all, c.number("page_num", 1), c.number("page_size", 20));
        data.add("result", data.remove("list"));
        return Reply.ok(data);
    }

    /** The index images, each asked for at the screen size sent. */
    private Reply indexImages(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("index_images")) {
            JsonObject image = e.getAsJsonObject().deepCopy();
            if (c.number("width", 0) > 0 && c.number("height", 0) > 0) {
                image.addProperty("image_url", text(image, "image_url") + "?w=" + c.number("width", 0) + "&h=" + c.number("height", 0));
            }
            out.add(image);
        }
        return Reply.ok(out);
    }

    /**
     * Points for an operation by the rules of config "point_rules" ({value, daily}): added when the
     * user has not reached the daily count; add_preview only tells what adding would give. Paying
     * with coins (audio_buy) is a payment, which the stand-in never completes.
     */
    private synchronized Reply operation(Call c, boolean add) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90001, "请先登录");
        String type = c.text("operation_type");
        if ("audio_buy".equals(type)) return Reply.fail(90010, "支付未完成");
        JsonObject rules = store.object("config").getAsJsonObject("point_rules");
        if (!rules.has(type)) return Reply.fail(90003, "未知的操作类型");
        JsonObject rule = rules.getAsJsonObject(type);
        String day = LocalDate.now().toString();
        int done = 0;
        for (JsonObject o : operations) {
            if (text(o, "user_id").equals(text(user, "id")) && text(o, "operation_type").equals(type) && text(o, "day").equals(day)) done++;
        }
        int value = done < rule.get("daily").getAsInt() ? rule.get("value").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("operation_type", type);
        data.addProperty("value_type", "1");
        data.addProperty("value", String.valueOf(value));
        data.addProperty("value_str", String.valueOf(value));
        data.addProperty("account_category", "积分");
        if (add) {
            JsonObject op = new JsonObject();
            op.addProperty("user_id", text(user, "id"));
            op.addProperty("day", day);
            op.addProperty("value", value);
            for (String f : new String[] {"operation_type", "object_table", "object_sid", "object_id", "object_title"}) op.addProperty(f, c.text(f));
            operations.add(op);
            user.addProperty("category_point", (user.has("category_point") ? user.get("category_point").getAsInt() : 0) + value);
        }
        return Reply.ok(data);
    }

    private synchronized Reply visit(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90001, "请先登录");
        if (store.find("venues", "id", c.text("venue_id")) == null) return Reply.fail(90004, "场馆不存在");
        JsonObject v = new JsonObject();
        v.addProperty("user_id", text(user, "id"));
        v.addProperty("venue_id", c.text("venue_id"));
        v.addProperty("time", System.currentTimeMillis());
        visits.add(v);
        return Reply.ok(v);
    }

    /** A crash, app or gather log: its fields and the text of its file, kept. */
    private synchronized Reply log(Call c) {
        Call.Part file = c.files.get("file");
        if (file == null) return Reply.fail(90003, "没有日志文件");
        JsonObject log = new JsonObject();
        for (String f : new String[] {"user_phone", "did", "uid", "model", "system"}) log.addProperty(f, c.text(f));
        log.addProperty("file_name", file.fileName);
        log.addProperty("text", new String(file.bytes, java.nio.charset.StandardCharsets.UTF_8));
        logs.add(log);
        return Reply.ok(null);
    }
}
