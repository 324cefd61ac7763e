// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib): answers a WebView's requests for
// static files (pictures, styles, scripts, fonts) from a disk cache in the app's cache folder, fetching
// them with okhttp when absent; other requests go to the WebView as usual (null).
package ren.yale.android.cachewebviewlib;

import android.app.Application;
import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewCacheInterceptorInst {
    private static final long CACHE_SIZE = 100L * 1024 * 1024;
    private static final String[] STATIC_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "css", "js", "woff", "woff2", "ttf", "otf"};
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

    private Cache cache;
    private OkHttpClient client;

    private WebViewCacheInterceptorInst() {}

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            Context context = currentApplication();
            if (context == null) return null;
            cache = new Cache(new File(context.getCacheDir(), "webview_cache"), CACHE_SIZE);
            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    // Static files are kept a week whatever the server says.
                    .addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "max-age=" + TimeUnit.DAYS.toSeconds(7))
                            .build())
                    .build();
        }
        return client;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String extensionOf(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return ext == null ? "" : ext.toLowerCase(Locale.ROOT);
    }

    private static boolean isStatic(String ext) {
        for (String s : STATIC_EXTENSIONS) {
            if (s.equals(ext)) return true;
        }
        return false;
    }

    /** The cached (or freshly fetched) static file, or null to let the WebView load it itself. */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) return null;
        String url = request.getUrl().toString();
        if (!url.startsWith("http")) return null;
        String ext = extensionOf(url);
        if (!isStatic(ext)) return null;
        OkHttpClient http = client();
        if (http == null) return null;
        Request.Builder builder = new Request.Builder().url(url);
        if (request.getRequestHeaders() != null) {
            for (Map.Entry<String, String> h : request.getRequestHeaders().entrySet()) builder.header(h.getKey(), h.getValue());
        }
        try {
            Response response = http.newCall(builder.build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return null;
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime == null && response.body().contentType() != null) {
                mime = response.body().contentType().type() + "/" + response.body().contentType().subtype();
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) headers.put(name, response.header(name));
            headers.put("Access-Control-Allow-Origin", "*");
            String reason = response.message() == null || response.message().isEmpty() ? "OK" : response.message();
            return new WebResourceResponse(mime, "UTF-8", response.code(), reason, headers, response.body().byteStream());
        } catch (IOException e) {
            return null;
        }
    }

    /** Empties the disk cache. */
    public void clearCache() {
        try {
            client();
            if (cache != null) cache.evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
