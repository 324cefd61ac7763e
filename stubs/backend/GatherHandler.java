// Part of the backend stand-in (see BackendServer): the endpoints of exhibit gathering and the web bridge (uploads, audit lists, the calls web pages make).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GatherHandler {

    /** A gathered file's name: exhibition_artlot_type_index.jpg|mp4 (the app's ImageUtils.buildPhotoPath). */
    private static final Pattern FILE = Pattern.compile("(\\d+)_(\\d+)_[0-3]_\\d+\\.(jpg|mp4)");

    private final Store store;
    /** Files uploaded, one per file name: {user_id, user_phone, exhibit_id, artlot_code, source_file_name,
     *  file_size, state ("waiting", "passed", "failed"), note, time, whole_rejected}. */
    public final JsonArray uploads = new JsonArray();
    GatherHandler(Store store, BackendServer server) {
        this.store = store;
        server.route("/app/artlot_gather/interface/file_upload", this::upload);
        server.route("/app/artlot_gather/interface/get_file_failure_to_pass_audit", this::failures);
        server.route("/app/artlot_gather/interface/get_artlot_success_to_pass_audit", this::passes);
    }

    /** One file of an exhibit (artlot_file) for the user of the sid, kept and listed as waiting for the audit. */
    private synchronized Reply upload(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90001, "请先登录");
        Call.Part file = c.files.get("artlot_file");
        if (file == null || file.bytes.length == 0) return Reply.fail(1, "文件为空");
        Matcher m = FILE.matcher(file.fileName);
        if (!m.matches()) return Reply.fail(1, "文件名错误");
        if (store.find("gather_exhibitions", "id", m.group(1)) == null) return Reply.fail(1, "展览不存在");
        store.keep("/gather/" + file.fileName, file.bytes);
        JsonObject item = find(file.fileName);
        if (item == null) uploads.add(item = new JsonObject());
        item.addProperty("user_id", user.get("id").getAsString());
        item.addProperty("user_phone", c.text("user_phone"));
        item.addProperty("exhibit_id", m.group(1));
        item.addProperty("artlot_code", Long.parseLong(m.group(2)));
        item.addProperty("source_file_name", file.fileName);
        item.addProperty("file_size", String.valueOf(file.bytes.length));
        item.addProperty("state", "waiting");
        item.addProperty("note", "");
        item.addProperty("whole_rejected", "");
        JsonObject data = new JsonObject();
        data.addProperty("source_file_name", c.text("_file_name").isEmpty() ? file.fileName : c.text("_file_name"));
        data.addProperty("file_size", item.get("file_size").getAsString());
        return Reply.ok(data);
    }

    /** The user's rejected files of the exhibit (data) and their exhibits (data1), as the audit left them. */
    private synchronized Reply failures(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90001, "请先登录");
        JsonArray data = new JsonArray();
        JsonObject artlots = new JsonObject();
        for (JsonObject u : mine(user, c.text("exhibit_id"), "failed")) {
            JsonObject record = new JsonObject();
            record.add("source_file_name", u.get("source_file_name"));
            record.add("manager_operation_note", u.get("note"));
            record.add("manager_operation_time", u.get("time"));
            data.add(record);
            String code = u.get("artlot_code").getAsString();
            if (!artlots.has(code)) {
                JsonObject artlot = new JsonObject();
                artlot.add("exhibit_id", u.get("exhibit_id"));
                artlot.add("artlot_code", u.get("artlot_code"));
                artlot.add("user_phone", u.get("user_phone"));
                artlot.add("whole_rejected", u.get("whole_rejected"));
                artlot.add("files", new JsonArray());
                artlots.add(code, artlot);
            }
            JsonObject f = new JsonObject();
            f.addProperty("url", "https://file.culture-app.example/gather/" + u.get("source_file_name").getAsString());
            f.add("source_file_name", u.get("source_file_name"));
            artlots.getAsJsonObject(code).getAsJsonArray("files").add(f);
        }
        JsonArray data1 = new JsonArray();
        artlots.entrySet().forEach(e -> data1.add(e.getValue()));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        reply.add("data1", data1);
        return Reply.json(reply);
    }

    /** The user's exhibits of the exhibition whose every uploaded file passed the audit. */
    private synchronized Reply passes(Call c) {
        JsonObject user = store.user(c.sid());
        if (user == null) return Reply.fail(90001, "请先登录");
        JsonArray out = new JsonArray();
        JsonObject seen = new JsonObject();
        for (JsonObject u : mine(user, c.text("exhibit_id"), null)) {
            String code = u.get("artlot_code").getAsString();
            if (!seen.has(code)) seen.addProperty(code, true);
            if (!"passed".equals(u.get("state").getAsString())) seen.addProperty(code, false);
        }
        seen.entrySet().stream().filter(e -> e.getValue().getAsBoolean()).forEach(e -> {
            JsonObject item = new JsonObject();
            item.addProperty("app_artlot_gather_code", Long.parseLong(e.getKey()));
            out.add(item);
        });
        return Reply.ok(out);
    }

    /** The auditor passes every file uploaded for the exhibit (artlot). */
    public synchronized void pass(long artlotCode) {
        for (JsonElement e : uploads) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("artlot_code").getAsLong() == artlotCode) u.addProperty("state", "passed");
        }
    }

    /** The auditor rejects one uploaded file with a note. */
    public synchronized void reject(String fileName, String note) {
        JsonObject u = find(fileName);
        if (u == null) throw new IllegalArgumentException("no upload " + fileName);
        u.addProperty("state", "failed");
        u.addProperty("note", note);
        u.addProperty("time", System.currentTimeMillis());
    }

    /** The auditor rejects the whole exhibit (not a valid exhibit): every file of it. */
    public synchronized void rejectWhole(long artlotCode, String note) {
        for (JsonElement e : uploads) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("artlot_code").getAsLong() == artlotCode) {
                reject(u.get("source_file_name").getAsString(), note);
                u.addProperty("whole_rejected", "1");
            }
        }
    }

    private JsonObject find(String fileName) {
        for (JsonElement e : uploads) {
            if (e.getAsJsonObject().get("source_file_name").getAsString().equals(fileName)) return e.getAsJsonObject();
        }
        return null;
    }

    private java.util.List<JsonObject> mine(JsonObject user, String exhibitId, String state) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : store.filter(uploads, u -> u.get("user_id").equals(user.get("id"))
                && u.get("exhibit_id").getAsString().equals(exhibitId)
                && (state == null || state.equals(u.get("state").getAsString())))) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }
}
