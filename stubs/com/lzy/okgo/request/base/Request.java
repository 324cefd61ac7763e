// Stand-in for OkGo 3.x's com.lzy.okgo.request.base.Request: the fluent request builder; runs on okhttp 3.12.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * R is the concrete request type, so the setters can be chained. A response with a status outside
 * 200..299 counts as an error, as does any exception thrown by the converter.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    /** Tag of the okhttp call, used by OkGo.cancelTag. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** A file part; only requests with a body (post) send it, as multipart/form-data. */
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** The converter used by adapt().execute(); an async execute(Callback) converts with the callback. */
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The body to send, or null for a request without one. */
    public abstract RequestBody generateRequestBody();

    /** The okhttp request for the given body (from generateRequestBody or a wrapper of it). */
    public abstract okhttp3.Request generateRequest(RequestBody body);

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** A new okhttp call for this request on OkGo's client. */
    public okhttp3.Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(generateRequestBody()));
    }

    public Call<T> adapt() {
        return new Call<T>() {
            @Override
            public Response<T> execute() {
                okhttp3.Call rawCall = getRawCall();
                okhttp3.Response rawResponse = null;
                try {
                    rawResponse = rawCall.execute();
                    // Any code outside 2xx fails here; OkGo's own call fails only 404 and 500 up,
                    // and converts the body of other codes.
                    if (!rawResponse.isSuccessful()) {
                        rawResponse.close();
                        return Response.error(new IOException("HTTP " + rawResponse.code()), rawCall, rawResponse);
                    }
                    if (converter == null) throw new IllegalStateException("no converter set on " + url);
                    return Response.success(converter.convertResponse(rawResponse), rawCall, rawResponse);
                } catch (Throwable e) {
                    return Response.error(e, rawCall, rawResponse);
                }
            }

            @Override
            public void execute(Callback<T> callback) {
                Request.this.execute(callback);
            }
        };
    }

    /** Sends the request in the background; the callback hears of it on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            main.post(() -> callback.onStart(this));
        }
        final okhttp3.Call rawCall;
        try {
            rawCall = getRawCall();
        } catch (RuntimeException e) {
            // a malformed URL or body
            deliver(main, callback, Response.error(e, null, null));
            return;
        }
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                deliver(main, callback, Response.error(e, call, null));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(main, callback, Response.error(new IOException("HTTP " + response.code()), call, response));
                    return;
                }
                try {
                    deliver(main, callback, Response.success(callback.convertResponse(response), call, response));
                } catch (Throwable e) {
                    deliver(main, callback, Response.error(e, call, response));
                }
            }
        });
    }

    private static <T> void deliver(Handler main, Callback<T> callback, Response<T> response) {
        main.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
