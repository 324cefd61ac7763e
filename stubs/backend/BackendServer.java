// Stand-in for the app's backend: the servers behind the hosts that network/ApiUrls and H5/UrlBuilder name
// (api, app, file, website, gather log, the update download). A real HTTP server on the loopback address,
// on a free port, that answers from the seed data in data/seed.json and from what the app sends, kept in
// memory while it runs. One handler class an area registers its paths here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** What a path answers. */
    public interface Route {
        Reply answer(Call call) throws IOException;
    }

    public final Store store;
    public final HomeHandler home;
    public final UserHandler user;
    public final SearchHandler search;
    public final RecognitionHandler recognition;
    public final ResultHandler result;
    public final AudioHandler audio;
    public final LessonHandler lesson;
    public final GatherHandler gather;
    /** Every request received, oldest first. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final HttpServer http;

    private BackendServer(Path dataDir) throws IOException {
        store = new Store(dataDir);
        home = new HomeHandler(store, this);
        user = new UserHandler(store, this);
        search = new SearchHandler(store, this);
        recognition = new RecognitionHandler(store, this);
        result = new ResultHandler(store, this);
        audio = new AudioHandler(store, this);
        lesson = new LessonHandler(store, this);
        gather = new GatherHandler(store, this);
        prefix("/img/", this::picture);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on a free port with the data folder stubs/backend/data (run from the project root). */
    public static BackendServer start() {
        return start(Paths.get("stubs", "backend", "data"));
    }

    public static BackendServer start(Path dataDir) {
        try {
            return new BackendServer(dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The address to put in the setting (OkGo.BACKEND_PROPERTY), as http://127.0.0.1:port. */
    public String address() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The path answers with this route. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Every path that starts with this prefix answers with this route (files, pages with ids in them). */
    public void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    /** A picture of the file host that the seed names: /img/NAME is the file data/files/NAME. */
    private Reply picture(Call c) throws IOException {
        String name = c.path.substring("/img/".length());
        if (!name.matches("[\\w-]+\\.(png|jpg)")) return Reply.notFound();
        return Reply.file(store.dataDir.resolve("files").resolve(name), URLConnection.guessContentTypeFromName(name));
    }

    /** The last request whose path ends with the suffix, or null. */
    public Call call(String pathSuffix) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.endsWith(pathSuffix)) return calls.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            Call call = Call.read(exchange, in.readAllBytes());
            calls.add(call);
            byte[] kept = store.uploads.get(call.path);
            Route route = kept != null ? c -> Reply.bytes(URLConnection.guessContentTypeFromName(c.path), kept)
                    : routes.get(call.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                    if (call.path.startsWith(e.getKey())) route = e.getValue();
                }
            }
            reply = route == null ? Reply.notFound() : route.answer(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
