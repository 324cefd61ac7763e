package ixnodor.com.cn.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Test helper: answers the app's HTTP calls (OkGo hands them to okhttp) from the test's own replies,
 * by URL path, and records each request with its body. A path with no reply gets a 404.
 */
public final class FakeBackend {

    private final Map<String, String> replies = new LinkedHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** The interceptor of the last install: OkGo outlives a test, so a new install replaces it. */
    private static Interceptor installed;

    public static FakeBackend install() {
        FakeBackend backend = new FakeBackend();
        OkHttpClient.Builder builder = OkGo.getInstance().getOkHttpClient().newBuilder();
        builder.interceptors().remove(installed);
        installed = chain -> backend.answer(chain.request());
        OkHttpClient client = builder.addInterceptor(installed).build();
        try {
            Field field = OkGo.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            field.set(OkGo.getInstance(), client);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return backend;
    }

    /** Replies to every request whose path ends with this suffix. */
    public FakeBackend reply(String pathSuffix, String json) {
        replies.put(pathSuffix, json);
        return this;
    }

    /** The recorded request (path, a space, then its body) whose path ends with the suffix, or null. */
    public String request(String pathSuffix) {
        synchronized (requests) {
            for (String r : requests) {
                if (r.split(" ", 2)[0].endsWith(pathSuffix)) return r;
            }
        }
        return null;
    }

    private Response answer(Request request) throws java.io.IOException {
        Buffer body = new Buffer();
        if (request.body() != null) request.body().writeTo(body);
        String path = request.url().encodedPath();
        requests.add(path + " " + body.readUtf8() + (request.url().query() == null ? "" : " ?" + request.url().query()));
        String json = null;
        for (Map.Entry<String, String> e : replies.entrySet()) {
            if (path.endsWith(e.getKey())) json = e.getValue();
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(json == null ? 404 : 200).message(json == null ? "Not Found" : "OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json == null ? "" : json))
                .build();
    }

    /** Runs the main looper until the condition holds (the calls answer on okhttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
