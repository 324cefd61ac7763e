// Stand-in for OkServer 2.x's com.lzy.okserver.download.DownloadTask: downloads one URL into a file over okhttp 3.12.
package com.lzy.okserver.download;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Writes the body into folder/fileName as it arrives and reports onProgress at most every 300 ms
 * (and once at the end), so a listener may read the partly written file. A task that stopped part
 * way (error, or restored after a restart) goes on from the bytes already in the file with a Range
 * request when it is started again. Listeners are called on the main thread.
 */
public class DownloadTask implements Runnable {

    private static final long REFRESH_MS = 300;

    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Request<File, ? extends Request> request;
    private volatile okhttp3.Call rawCall;
    private volatile boolean removed;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    /** For a record saved earlier (OkDownload.restore). */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        this.request = OkGo.<File>get(progress.url);
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Higher runs first among waiting tasks. */
    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /** Keeps a record of the task in DownloadManager, so OkDownload.restore can bring it back. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        synchronized (listeners) {
            listeners.values().remove(listener);
        }
    }

    /**
     * Queues the download, unless it is already waiting or running. A finished task whose file is
     * still there reports onFinish again; if the file is gone it downloads anew.
     */
    public void start() {
        // No save() is needed first here; OkServer's DownloadTask.start throws
        // IllegalStateException when the task has no saved record.
        synchronized (progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
            if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
                post(l -> l.onFinish(new File(progress.filePath), progress));
                return;
            }
            // A finished task whose file is gone downloads again here; OkServer's DownloadTask
            // reports onError instead and leaves it to restart().
            if (progress.status == Progress.FINISH) progress.setCurrent(0);
            removed = false;
            progress.status = Progress.WAITING;
        }
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Stops a waiting or running download and keeps its record; start() goes on from the bytes already written. */
    public void pause() {
        synchronized (progress) {
            if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
            progress.status = Progress.PAUSE;
        }
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
        DownloadManager.getInstance().replace(progress);
        post(l -> l.onProgress(progress));
    }

    /** Stops the task, forgets it and its record, and deletes the file when asked. */
    public void remove(boolean deleteFile) {
        removed = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        progress.status = Progress.NONE;
        post(l -> l.onRemove(progress));
    }

    @Override
    public void run() {
        synchronized (progress) {
            if (removed || progress.status == Progress.PAUSE) return;
            progress.status = Progress.LOADING;
        }
        // onStart comes only when the task leaves the queue here; OkServer's DownloadTask posts it
        // from start(), before the task waits.
        post(l -> l.onStart(progress));
        try {
            download();
        } catch (Exception e) {
            if (removed || progress.status == Progress.PAUSE) return;
            progress.status = Progress.ERROR;
            progress.exception = e;
            DownloadManager.getInstance().replace(progress);
            post(l -> l.onError(progress));
        }
    }

    private void download() throws IOException {
        File folder = new File(progress.folder);
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create folder " + progress.folder);
        }
        if (TextUtils.isEmpty(progress.fileName)) {
            List<String> segments = HttpUrl.get(progress.url).pathSegments();
            String last = segments.get(segments.size() - 1);
            progress.fileName = TextUtils.isEmpty(last) ? "download_" + System.currentTimeMillis() : last;
        }
        File file = new File(folder, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        long start = file.exists() && progress.currentSize > 0 && file.length() == progress.currentSize ? progress.currentSize : 0;

        okhttp3.Request.Builder builder = request.generateRequest(request.generateRequestBody()).newBuilder();
        if (start > 0) builder.header("Range", "bytes=" + start + "-");
        rawCall = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        try (okhttp3.Response response = rawCall.execute()) {
            if (start > 0 && response.code() == 416 && progress.totalSize == start) {
                finish(file);
                return;
            }
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + progress.url);
            boolean append = start > 0 && response.code() == 206;
            if (!append) start = 0;
            ResponseBody body = response.body();
            if (body == null) throw new IOException("no body for " + progress.url);
            long length = body.contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.setCurrent(start);
            DownloadManager.getInstance().replace(progress);

            long lastTime = System.currentTimeMillis();
            long lastSize = start;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress.setCurrent(progress.currentSize + len);
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= REFRESH_MS) {
                        out.flush();
                        progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastSize = progress.currentSize;
                        post(l -> l.onProgress(progress));
                    }
                }
            }
        }
        if (removed || progress.status == Progress.PAUSE) return;
        if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
        finish(file);
    }

    private void finish(File file) {
        progress.setCurrent(progress.totalSize);
        progress.fraction = 1f;
        progress.status = Progress.FINISH;
        DownloadManager.getInstance().replace(progress);
        post(l -> l.onProgress(progress));
        post(l -> l.onFinish(file, progress));
    }

    private interface Event {
        void call(DownloadListener listener);
    }

    private void post(Event event) {
        OkGo.getInstance().getDelivery().post(() -> {
            List<DownloadListener> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners.values());
            }
            for (DownloadListener listener : current) event.call(listener);
        });
    }
}
