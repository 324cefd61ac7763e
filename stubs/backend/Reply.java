// Part of the backend stand-in (see BackendServer): an answer, its HTTP code, type and body.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Reply {

    public final int code;
    public final String contentType;
    public final byte[] body;

    private Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** Any JSON, as it is. */
    public static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"status":0,"msg":"ok","data":data}. */
    public static Reply ok(JsonElement data) {
        return status(0, "ok", data);
    }

    /** A refusal that the app checks: its status and message, no data. */
    public static Reply fail(int status, String msg) {
        return status(status, msg, JsonNull.INSTANCE);
    }

    public static Reply status(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(o);
    }

    public static Reply text(String contentType, String text) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    /** A file of the data folder; 404 when it is not there. */
    public static Reply file(Path path, String contentType) throws IOException {
        if (!Files.isRegularFile(path)) return notFound();
        return new Reply(200, contentType, Files.readAllBytes(path));
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(String message) {
        return new Reply(500, "text/plain", message.getBytes(StandardCharsets.UTF_8));
    }
}
