// Stand-in for OkGo 3.x (com.lzy.okgo.OkGo), the HTTP entry point; hands every request on to okhttp 3.12.
// While the system property ixnodor.backend holds an address (the backend stand-in's, stubs/backend), every
// request to a backend host (and to the update download's host and the other file host) is sent there
// instead, its Host header naming the host the app asked for.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {

    /** The setting that points the backend's hosts at another server (see stubs/backend/BackendServer). */
    public static final String BACKEND_PROPERTY = "ixnodor.backend";
    /** The domain of every backend host the app names: api, app, file, website, gather log. */
    private static final String BACKEND_DOMAIN = ".culture-app.example";
    /** The host of the update download (dialog/UpdateDialog). */
    private static final String UPDATE_HOST = "updates.example";
    /** The other file host that the app names (utils/IxnodorUtils getFileUrl, splitImageMarkup). */
    private static final String FILE_HOST = "file.museapp.example";

    /** Sends a backend host's request to the server of the setting, when it is set. */
    public static final Interceptor BACKEND_ROUTE = chain -> {
        Request request = chain.request();
        String to = System.getProperty(BACKEND_PROPERTY);
        HttpUrl url = request.url();
        if (to == null || to.isEmpty() || !url.host().endsWith(BACKEND_DOMAIN)
                && !url.host().equals(UPDATE_HOST) && !url.host().equals(FILE_HOST)) return chain.proceed(request);
        HttpUrl server = HttpUrl.get(to);
        return chain.proceed(request.newBuilder().header("Host", url.host())
                .url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
    };

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private Handler delivery;
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(BACKEND_ROUTE)
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        // Gives null before init, unlike OkGo, which throws when init has not been called.
        return context;
    }

    /** Main-thread handler on which the callbacks and the task listeners are called. */
    public synchronized Handler getDelivery() {
        if (delivery == null) delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
