// Part of the backend stand-in (see BackendServer): the endpoints of recognition by camera (stamp, face and artwork detection and recognition, the camera screen's calls).
// Recognition compares pictures by colour: the uploaded photo's object (the frame less a tenth on each side) is
// averaged and matched with the seed pictures (data/files, named by the items' "picture" field) within MATCH.
package backend;

import static backend.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class RecognitionHandler {

    /** Largest colour distance (RGB) at which a picture matches a seed picture. */
    static final double MATCH = 35;

    private final Store store;
    /** The detected photos by img_id: the picture, its boxes, and the photo_type and model sent with it. */
    public final Map<String, Photo> photos = new ConcurrentHashMap<>();
    /** The match_percent of the last artwork recognition that named each artwork sid. */
    public final Map<String, JsonElement> scores = new ConcurrentHashMap<>();

    /** A detected photo. */
    public static final class Photo {
        final BufferedImage image;
        final String photoType;
        final String model;
        final int[][] boxes;

        Photo(BufferedImage image, String photoType, String model, int[][] boxes) {
            this.image = image;
            this.photoType = photoType;
            this.model = model;
            this.boxes = boxes;
        }
    }

    RecognitionHandler(Store store, BackendServer server) {
        this.store = store;
        server.route("/app/artwork/detect", this::detect);
        server.route("/app/stamp/detect", this::detect);
        server.route("/ai/artwork/recog", this::artworkRecog);
        server.route("/app/stamp/recog", this::stampRecog);
        server.route("/app/face/recog", this::faceRecog);
    }

    /** Keeps the photo; its one object is the frame less a tenth on each side: {img_id, img_url, objects}. */
    private Reply detect(Call c) throws IOException {
        BufferedImage image = picture(c);
        if (image == null) return Reply.fail(1, "图片无法识别");
        int w = image.getWidth(), h = image.getHeight();
        int[] box = {w / 10, h / 10, w - w / 10, h - h / 10};
        String id = "img" + store.nextId();
        photos.put(id, new Photo(image, c.text("photo_type"), c.text("model_name"), new int[][] {box}));
        JsonObject object = new JsonObject();
        object.addProperty("x1", box[0]);
        object.addProperty("y1", box[1]);
        object.addProperty("x2", box[2]);
        object.addProperty("y2", box[3]);
        JsonArray objects = new JsonArray();
        objects.add(object);
        JsonObject data = new JsonObject();
        data.addProperty("img_id", id);
        data.addProperty("img_url", "https://file.culture-app.example/detect/" + id + ".jpg");
        data.add("objects", objects);
        return Reply.ok(data);
    }

    /** The artworks whose picture matches object obj_idx of photo img_id, best first: data[]{artwork_sid, score}. */
    private Reply artworkRecog(Call c) throws IOException {
        Photo photo = photos.get(c.text("img_id"));
        if (photo == null) return Reply.fail(1, "图片不存在");
        int[] colour = average(photo, c.number("obj_idx", 1));
        JsonArray data = new JsonArray();
        for (JsonObject a : matches("artworks", colour)) {
            String type = text(a, "type");
            if ("painting".equals(photo.photoType) && !"painting".equals(type)
                    || "cultural_relics".equals(photo.photoType) && !"relic".equals(type)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("artwork_sid", text(a, "sid"));
            r.add("score", a.get("match_percent"));
            scores.put(text(a, "sid"), a.get("match_percent"));
            data.add(r);
        }
        return Reply.ok(data);
    }

    /** The stamps matching box stamp_idx, with the artist's details and the labels of the keys shown. */
    private Reply stampRecog(Call c) throws IOException {
        Photo photo = photos.get(c.text("img_id"));
        if (photo == null) return Reply.fail(1, "图片不存在");
        JsonArray result = new JsonArray();
        for (JsonObject s : matches("stamps", average(photo, c.number("stamp_idx", 1)))) {
            JsonObject artist = store.find("artists", "sid", text(s, "artist_sid"));
            if (artist != null) {
                for (String f : new String[] {"born_time", "dead_time", "zihao", "native_place", "skill"}) s.add(f, artist.get(f));
            }
            result.add(s);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("data_groups", groups(new String[] {"content", "artist", "source_name"}, new String[] {"zihao", "native_place"}));
        JsonObject labels = new JsonObject();
        String[][] names = {{"content", "印文"}, {"artist", "印主"}, {"source_name", "出自作品"}, {"zihao", "字号"}, {"native_place", "籍贯"}};
        for (String[] n : names) labels.addProperty(n[0], n[1]);
        JsonObject lang = new JsonObject();
        lang.add("zh_CN", labels);
        reply.add("lang", lang);
        reply.add("result", result);
        reply.add("similar", new JsonArray());
        return Reply.json(reply);
    }

    /** The seed faces like the uploaded picture, most alike first, with their similarity; status "1" when none is. */
    private Reply faceRecog(Call c) throws IOException {
        BufferedImage image = picture(c);
        if (image == null) return Reply.fail(1, "没有找到人脸");
        int[] colour = average(image, 0, 0, image.getWidth(), image.getHeight());
        JsonArray data = new JsonArray();
        for (JsonObject f : matches("faces", colour)) {
            f.add("similarity", f.remove("match_percent"));
            data.add(f);
        }
        return data.size() == 0 ? Reply.status(1, "没有相似的画中人", new JsonArray()) : Reply.ok(data);
    }

    /** Copies of the items of the list whose picture is within MATCH of the colour, closest first, with match_percent. */
    private List<JsonObject> matches(String key, int[] colour) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list(key)) {
            JsonObject item = e.getAsJsonObject();
            if (text(item, "picture").isEmpty()) continue;
            BufferedImage seed = ImageIO.read(store.dataDir.resolve("files").resolve(text(item, "picture")).toFile());
            int[] other = average(seed, 0, 0, seed.getWidth(), seed.getHeight());
            double d = Math.sqrt(Math.pow(colour[0] - other[0], 2) + Math.pow(colour[1] - other[1], 2) + Math.pow(colour[2] - other[2], 2));
            if (d > MATCH) continue;
            JsonObject copy = item.deepCopy();
            copy.addProperty("match_percent", Math.round(100 - d) / 100.0);
            found.add(copy);
        }
        found.sort((a, b) -> Double.compare(b.get("match_percent").getAsDouble(), a.get("match_percent").getAsDouble()));
        return found;
    }

    private static JsonArray groups(String[] stampKeys, String[] artistKeys) {
        JsonArray groups = new JsonArray();
        for (String[] keys : new String[][] {stampKeys, artistKeys}) {
            JsonArray list = new JsonArray();
            for (String k : keys) list.add(k);
            JsonObject group = new JsonObject();
            group.add("data_key", list);
            groups.add(group);
        }
        return groups;
    }

    /** The uploaded image part, decoded; null when none was sent or it is no picture. */
    private static BufferedImage picture(Call c) throws IOException {
        Call.Part part = c.files.get("image");
        return part == null ? null : ImageIO.read(new ByteArrayInputStream(part.bytes));
    }

    /** The average colour of box index (from 1) of the photo; the whole photo when there is no such box. */
    private static int[] average(Photo photo, int index) {
        int[] b = index >= 1 && index <= photo.boxes.length ? photo.boxes[index - 1]
                : new int[] {0, 0, photo.image.getWidth(), photo.image.getHeight()};
        return average(photo.image, b[0], b[1], b[2], b[3]);
    }

    private static int[] average(BufferedImage image, int x1, int y1, int x2, int y2) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = y1; y < y2; y++) {
            for (int x = x1; x < x2; x++) {
                int p = image.getRGB(x, y);
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                n++;
            }
        }
        return n == 0 ? new int[3] : new int[] {(int) (r / n), (int) (g / n), (int) (b / n)};
    }

}
