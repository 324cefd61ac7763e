// Part of the backend stand-in (see BackendServer): the endpoints of search (suggestions, search pages, filters, artist and work lists).
// Suggestions and pages match the keyword against the names of the seed's artists, artworks, stamps,
// seals and venues; the tabs of the result pages (a, b, sy/fy) select by dynasty, type, shape, place.
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class SearchHandler {

    /** What a suggestion of each kind is named by: seed list, its name field, the type it answers. */
    private static final String[][] KINDS = {
            {"artists", "name", "artist"}, {"artworks", "title", "artwork"}, {"stamps", "content", "stamp"},
            {"venues", "name", "venue"}};
    /** The relic search's filter groups (linked_class_fields) and the artwork field each selects by. */
    private static final String[][] FACETS = {{"分类", "cat_name"}, {"朝代", "dynasty"}, {"博物馆", "location"},
            {"在展状态", "on_show_text"}};

    private final Store store;
    private final BackendServer server;

    SearchHandler(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
        server.route("/app/seek/input/match", this::match);
        server.route("/app/artwork/interface/get_limit_for_search_recom", this::match);
        server.route("/app/model/search", this::models);
        server.route("/app/artwork/interface/get_page_by_search", this::relics);
        server.route("/app/artwork/interface/get_by_sids", this::bySids);
        server.route("/app/stamp/search_by_artist", this::stampsOfArtist);
        server.route("/app/artist_show/interface/get_artist_name", this::artistNames);
        server.route("/app/artist_show", this::artistPage);
        server.route("/app/search/workdetail", this::workPage);
        server.prefix("/app/seek/", this::seekPage);
    }

    /** Suggestions {name, sid, type} for the typed text (wordStr or search_text), of the kinds the flag names. */
    private Reply match(Call c) {
        String word = c.text("wordStr").isEmpty() ? c.text("search_text") : c.text("wordStr");
        if (word.isEmpty()) return Reply.fail(1, "请输入搜索内容");
        String flag = c.text("flag");
        boolean all = !Arrays.asList("artist", "artwork", "paint", "stamp").contains(flag);
        JsonArray out = new JsonArray();
        for (String[] kind : KINDS) {
            if (!all && !kind[2].equals(flag.equals("paint") ? "artwork" : flag)) continue;
            for (JsonElement e : store.filter(store.list(kind[0]), o -> Store.matches(o, kind[1], word))) {
                JsonObject item = new JsonObject();
                item.addProperty("name", e.getAsJsonObject().get(kind[1]).getAsString());
                item.addProperty("sid", e.getAsJsonObject().get("sid").getAsString());
                item.addProperty("type", kind[2]);
                out.add(item);
            }
        }
        return Reply.ok(Store.page(out, c.number("page_num", 1), c.number("limit", 10)).get("list"));
    }

    /** Venues that have their own recognition model {name, model_id}, by the keyword sent. */
    private Reply models(Call c) {
        String word = c.text("search_text").isEmpty() ? c.text("") : c.text("search_text");
        return Reply.ok(store.filter(store.list("venues"), o -> o.has("model_id") && Store.matches(o, "name", word)));
    }

    /** The relic search: keyword, filter groups "name=a,b&...", newest (sort 1) or hottest (2), paged. */
    private Reply relics(Call c) {
        String word = c.text("search_text");
        Map<String, List<String>> picked = new LinkedHashMap<>();
        for (String group : c.text("filters").split("&")) {
            int eq = group.indexOf('=');
            if (eq > 0) picked.put(group.substring(0, eq), Arrays.asList(group.substring(eq + 1).split(",")));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("artworks")) {
            JsonObject o = withOnShow(e.getAsJsonObject());
            if (!(word.isEmpty() || Store.matches(o, "title", word) || Store.matches(o, "artist", word)
                    || Store.matches(o, "cat_name", word) || Store.matches(o, "material", word))) continue;
            boolean keep = true;
            for (String[] facet : FACETS) {
                List<String> values = picked.get(facet[0]);
                if (values != null && !values.contains(text(o, facet[1]))) keep = false;
            }
            if (keep) found.add(o);
        }
        found.sort(c.number("sort", 1) == 2
                ? Comparator.comparingInt((JsonObject o) -> -number(o, "audio_click_count"))
                : Comparator.comparingInt((JsonObject o) -> -number(o, "id")));
        JsonArray items = new JsonArray();
        found.forEach(items::add);
        JsonArray filters = new JsonArray();
        for (String[] facet : FACETS) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject o : found) counts.merge(text(o, facet[1]), 1, Integer::sum);
            JsonArray values = new JsonArray();
            counts.forEach((name, count) -> {
                JsonObject v = new JsonObject();
                v.addProperty("name", name);
                v.addProperty("count", count);
                v.addProperty("facet_name", facet[0]);
                values.add(v);
            });
            JsonObject group = new JsonObject();
            group.addProperty("name", facet[0]);
            group.add("value", values);
            filters.add(group);
        }
        JsonObject page = Store.page(items, c.number("page_num", 1), c.number("page_size", 10));
        JsonObject data = new JsonObject();
        data.add("result", page.get("list"));
        data.add("filter", filters);
        data.add("page_info", page.get("page_info"));
        return Reply.ok(data);
    }

    private static JsonObject withOnShow(JsonObject artwork) {
        JsonObject o = artwork.deepCopy();
        o.addProperty("on_show_text", number(o, "exhibit_status") == 1 ? "在展" : "未展");
        return o;
    }

    /**
     * Artworks by their sids ("a,b,..."), in the order sent, each with the match_percent of the last recognition
     * that named it; a refusal when none is known.
     */
    private Reply bySids(Call c) {
        JsonArray out = new JsonArray();
        for (String sid : c.text("sids").split(",")) {
            JsonObject o = store.find("artworks", "sid", sid.trim());
            if (o == null) continue;
            o = o.deepCopy();
            JsonElement score = server.recognition.scores.get(sid.trim());
            if (score != null) o.add("match_percent", score);
            out.add(o);
        }
        return out.size() == 0 ? Reply.fail(1, "作品不存在") : Reply.ok(out);
    }

    /** Stamps of the artist sid s, from offset i, n of them: {"status":0,"stamps":[...]}. */
    private Reply stampsOfArtist(Call c) {
        String artist = c.text("s");
        if (artist.isEmpty() || store.find("artists", "sid", artist) == null) return Reply.fail(1, "印主不存在");
        JsonArray all = store.filter(store.list("stamps"), o -> text(o, "artist_sid").equals(artist));
        JsonArray stamps = new JsonArray();
        int from = Math.max(c.number("i", 0), 0);
        for (int k = from; k < Math.min(all.size(), from + c.number("n", 6)); k++) stamps.add(all.get(k));
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "ok");
        o.add("stamps", stamps);
        return Reply.json(o);
    }

    /** The names of the artists whose works are in the painting collection. */
    private Reply artistNames(Call c) {
        JsonArray names = new JsonArray();
        for (JsonElement e : store.list("artists")) {
            String name = text(e.getAsJsonObject(), "name");
            if (store.find("artworks", "artist", name) != null) names.add(name);
        }
        JsonObject data = new JsonObject();
        data.add("artist_list", names);
        return Reply.ok(data);
    }

    /** The page of an artist (?sid= or ?name=) with the works and stamps of that artist. */
    private Reply artistPage(Call c) {
        JsonObject a = c.text("sid").isEmpty() ? store.find("artists", "name", c.text("name"))
                : store.find("artists", "sid", c.text("sid"));
        if (a == null) return Reply.notFound();
        String sid = text(a, "sid");
        return page(text(a, "name"), text(a, "dynasty") + " " + text(a, "native_place"),
                list(store.filter(store.list("artworks"), o -> text(o, "artist_sid").equals(sid)), "artworks")
                        + list(store.filter(store.list("stamps"), o -> text(o, "artist_sid").equals(sid)), "stamps"));
    }

    /** The detail page of an artwork (?sid= or ?id=). */
    private Reply workPage(Call c) {
        JsonObject w = c.text("sid").isEmpty() ? store.find("artworks", "id", c.text("id"))
                : store.find("artworks", "sid", c.text("sid"));
        if (w == null) return Reply.notFound();
        return page(text(w, "title"), text(w, "artist") + " · " + text(w, "dynasty")
                + " · " + text(w, "location") + "<p>" + text(w, "desc"),
                "<img src=\"" + text(w, "large_url") + "\" width=100%>");
    }

    /**
     * The search pages of UrlBuilder: /app/seek/index/result, /app/seek/stamp/{type}[/result],
     * /app/seek/paint/{type}[/result]; a = tab, b = seal category, sy/fy = years, s = keyword (a stamp's
     * dynasty too).
     */
    private Reply seekPage(Call c) {
        String[] parts = URLDecoder.decode(c.path, StandardCharsets.UTF_8).split("/");
        if (parts.length < 4) return Reply.notFound();
        String area = parts[3];
        String type = parts.length > 4 ? parts[4] : "";
        String tab = c.text("a").equals("全部") ? "" : c.text("a");
        String s = c.text("s");
        StringBuilder body = new StringBuilder();
        if (area.equals("index")) {
            String[] tabs = {"艺术家", "印款", "画作", "展览机构"};
            for (int k = 0; k < KINDS.length; k++) {
                String[] kind = KINDS[k];
                if (!tab.isEmpty() && !tab.equals(tabs[k])) continue;
                body.append(list(store.filter(store.list(kind[0]), o -> Store.matches(o, kind[1], s)), kind[0]));
            }
        } else if (area.equals("stamp") && type.equals("seal")) {
            body.append(list(store.filter(store.list("seals"), o -> Store.matches(o, "dynasty", c.text("a"))
                    && Store.matches(o, "category", c.text("b")) && Store.matches(o, "content", s)), "seals"));
        } else if (area.equals("stamp")) {
            int from = c.number("sy", Integer.MIN_VALUE);
            int to = c.number("fy", Integer.MAX_VALUE);
            body.append(list(store.filter(store.list("stamps"), o -> inTab(o, tab)
                    && number(o, "year") >= from && number(o, "year") <= to
                    && (Store.matches(o, "content", s) || Store.matches(o, "artist", s)
                    || Store.matches(o, "dynasty", s))), "stamps"));
        } else if (area.equals("paint")) {
            Predicate<JsonObject> ofType = o -> Arrays.asList("artist", "artwork", "dynasty", "museum").contains(type)
                    || type.equals(text(o, "style")) || type.equals(text(o, "cat_name"));
            body.append(list(store.filter(store.list("artworks"), o -> text(o, "type").equals("painting")
                    && ofType.test(o) && inTab(o, tab)
                    && (type.equals("artist") ? Store.matches(o, "artist", s) : type.equals("artwork")
                    ? Store.matches(o, "title", s) : Store.matches(o, "title", s) || Store.matches(o, "artist", s))), "artworks"));
        } else {
            return Reply.notFound();
        }
        return page(s.isEmpty() ? "搜索" : s, c.text("a"), body.length() == 0 ? "<p>没有找到相关结果</p>" : body.toString());
    }

    /** True when the tab is empty or names the item's type, shape, dynasty or collection place. */
    private static boolean inTab(JsonObject o, String tab) {
        if (tab.isEmpty()) return true;
        for (String field : new String[] {"type", "shape", "dynasty", "location"}) {
            if (tab.equals(text(o, field))) return true;
        }
        return false;
    }

    /** The items as links: artworks to their detail page, artists to theirs, stamps to /app/stamp/detail. */
    private static String list(JsonArray items, String key) {
        StringBuilder out = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String sid = text(o, "sid");
            String href = key.equals("artworks") ? "/app/search/workdetail?sid=" + sid
                    : key.equals("artists") ? "/app/artist_show?sid=" + sid
                    : key.equals("stamps") ? "/app/stamp/detail/" + sid : "#" + sid;
            String name = text(o, "title") + text(o, "content") + text(o, "name");
            out.append("<li><a href=\"").append(href).append("\">").append(name).append("</a>")
                    .append(" ").append(text(o, "artist")).append("</li>");
        }
        return out.length() == 0 ? "" : "<ul class=\"" + key + "\">" + out + "</ul>";
    }

    private static int number(JsonObject o, String field) {
        try {
            return (int) Double.parseDouble(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply page(String title, String subtitle, String body) {
        return Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + subtitle + "</p>" + body + "</body></html>");
    }
}
