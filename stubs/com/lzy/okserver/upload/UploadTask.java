// Stand-in for OkServer 2.x's com.lzy.okserver.upload.UploadTask: sends one request with a body over okhttp 3.12, reporting the bytes sent.
package com.lzy.okserver.upload;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkUpload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Runs when started, or when handed to OkUpload's pool directly (it is a Runnable). onProgress is
 * reported at most every 300 ms while the body is written, and once at the end; the response is
 * turned into T with the request's converter and given to onFinish. Listeners are called on the
 * main thread.
 */
public class UploadTask<T> implements Runnable {

    private static final long REFRESH_MS = 300;

    public final Progress progress;
    private final Map<Object, UploadListener<T>> listeners = new LinkedHashMap<>();
    private final Request<T, ? extends Request> request;
    private volatile okhttp3.Call rawCall;
    private volatile boolean removed;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
    }

    /** Higher runs first among waiting tasks. */
    public UploadTask<T> priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /** Keeps a record of the task in UploadManager. */
    public UploadTask<T> save() {
        UploadManager.getInstance().replace(progress);
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /** Queues the upload in OkUpload's pool, unless it is already waiting, running or finished. */
    public UploadTask<T> start() {
        // Unlike OkServer, which throws IllegalStateException from start() when save() has not
        // been called first, this stub starts unsaved tasks. It also refuses a task that has
        // already finished, while the library refuses only tasks that are waiting or loading.
        synchronized (progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING
                    || progress.status == Progress.FINISH) return this;
            removed = false;
            progress.status = Progress.WAITING;
        }
        OkUpload.getInstance().getThreadPool().execute(this);
        return this;
    }

    /** Stops the task and forgets it and its record. */
    public void remove() {
        removed = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
        OkUpload.getInstance().removeTask(progress.tag);
        UploadManager.getInstance().delete(progress.tag);
        progress.status = Progress.NONE;
        post(l -> l.onRemove(progress));
    }

    @Override
    public void run() {
        if (removed) return;
        progress.status = Progress.LOADING;
        progress.setCurrent(0);
        post(l -> l.onStart(progress));
        try {
            RequestBody body = request.generateRequestBody();
            okhttp3.Request rawRequest = request.generateRequest(body == null ? null : new CountingBody(body));
            rawCall = OkGo.getInstance().getOkHttpClient().newCall(rawRequest);
            T result;
            try (okhttp3.Response response = rawCall.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + progress.url);
                Converter<T> converter = request.getConverter();
                if (converter == null) throw new IllegalStateException("no converter set on " + progress.url);
                result = converter.convertResponse(response);
            }
            if (removed) return;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            UploadManager.getInstance().replace(progress);
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(result, progress));
        } catch (Throwable e) {
            if (removed) return;
            progress.status = Progress.ERROR;
            progress.exception = e;
            UploadManager.getInstance().replace(progress);
            post(l -> l.onError(progress));
        }
    }

    /** The request body, counting the bytes as okhttp writes them. */
    private final class CountingBody extends RequestBody {
        private final RequestBody delegate;

        CountingBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            progress.totalSize = contentLength();
            progress.setCurrent(0);
            final long[] last = {System.currentTimeMillis(), 0};
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.setCurrent(progress.currentSize + byteCount);
                    long now = System.currentTimeMillis();
                    if (now - last[0] >= REFRESH_MS) {
                        progress.speed = (progress.currentSize - last[1]) * 1000 / (now - last[0]);
                        last[0] = now;
                        last[1] = progress.currentSize;
                        post(l -> l.onProgress(progress));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    private interface Event<T> {
        void call(UploadListener<T> listener);
    }

    private void post(Event<T> event) {
        OkGo.getInstance().getDelivery().post(() -> {
            List<UploadListener<T>> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners.values());
            }
            for (UploadListener<T> listener : current) event.call(listener);
        });
    }
}
