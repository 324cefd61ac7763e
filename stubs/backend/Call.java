// Part of the backend stand-in (see BackendServer): one request as received, with its parameters read from
// the query, a form, a JSON body or multipart parts, and the files of multipart parts.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    /** A multipart file part. */
    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The host the app named (the Host header that the OkGo stand-in keeps). */
    public final String host;
    public final String path;
    public final String query;
    public final String body;
    /** The JSON body's object, or null when the body is no JSON object. */
    public final JsonObject json;
    /** Query, form and multipart text parameters, and the JSON body's top-level values as text. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();

    private Call(String method, String host, String path, String query, String contentType, byte[] raw) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.body = new String(raw, StandardCharsets.UTF_8);
        readForm(query);
        JsonObject parsed = null;
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            readMultipart(raw, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") || body.startsWith("{")) {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) parsed = element.getAsJsonObject();
            } catch (RuntimeException notJson) {
                // a body that is no JSON keeps only its text
            }
        } else {
            readForm(body);
        }
        json = parsed;
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    static Call read(HttpExchange exchange, byte[] raw) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return new Call(exchange.getRequestMethod(), host == null ? "" : host.replaceAll(":\\d+$", ""),
                exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), raw);
    }

    /** The parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value, or "" when it was not sent. */
    public String text(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter as a number, or the default when it is absent or no number. */
    public int number(String name, int def) {
        try {
            return (int) Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The session sid the app sends, under any of the names it uses for it; "" when logged out. */
    public String sid() {
        for (String name : new String[] {"user_sid", "sid", "userSid", "uid"}) {
            if (!text(name).isEmpty()) return text(name);
        }
        return "";
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(byte[] raw, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.put(name, new Part(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
