// Part of the backend stand-in (see BackendServer): the seed data of data/seed.json, the sessions, and the
// shared rules of every area (finding the user of a sid, looking items up, paging, new ids).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class Store {

    public final Path dataDir;
    /** The seed file, read at the start; what the handlers change in it lasts while the server runs. */
    public final JsonObject seed;
    /** Files the app uploaded, kept in memory under the path the file host serves them at. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Sessions opened by a login: sid to the user's id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    Store(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        seed = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The seed list under this key (made empty when the file has none). */
    public synchronized JsonArray list(String key) {
        if (!seed.has(key)) seed.add(key, new JsonArray());
        return seed.getAsJsonArray(key);
    }

    /** The seed object under this key. */
    public JsonObject object(String key) {
        return seed.getAsJsonObject(key);
    }

    /** The first item of the list whose field, read as text, equals the value; null when none does. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The items of the list that the test passes, in their order. */
    public JsonArray filter(JsonArray items, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (test.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    /** The user of a sid: a session opened by a login, or the standing sid of a seed user; null when none. */
    public JsonObject user(String sid) {
        if (sid == null || sid.isEmpty()) return null;
        String id = sessions.get(sid);
        return id != null ? find("users", "id", id) : find("users", "sid", sid);
    }

    /** Opens a session for the user and answers its new sid. */
    public String openSession(JsonObject user) {
        String sid = "s" + nextId();
        sessions.put(sid, user.get("id").getAsString());
        return sid;
    }

    /** Keeps an uploaded file under the path and answers its address on the file host. */
    public String keep(String path, byte[] bytes) {
        uploads.put(path, bytes);
        return "https://file.culture-app.example" + path;
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** Page pageNum (from 1) of the items: {"list":[...],"page_info":{page_num,page_size,pages,total}}. */
    public static JsonObject page(JsonArray items, int pageNum, int pageSize) {
        int num = Math.max(pageNum, 1);
        int size = pageSize > 0 ? pageSize : 10;
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(items.size(), num * size); i++) list.add(items.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("page_num", num);
        info.addProperty("page_size", size);
        info.addProperty("pages", (items.size() + size - 1) / size);
        info.addProperty("total", items.size());
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.add("page_info", info);
        return page;
    }

    /** The item's field as text ("" when it is absent or null; an object or array as its JSON). */
    public static String text(JsonObject item, String field) {
        JsonElement v = item.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** True when the item's field, as text, holds the keyword (ignoring case); an empty keyword holds. */
    public static boolean matches(JsonObject item, String field, String keyword) {
        if (keyword == null || keyword.isEmpty()) return true;
        JsonElement v = item.get(field);
        return v != null && !v.isJsonNull() && v.getAsString().toLowerCase().contains(keyword.toLowerCase());
    }
}
