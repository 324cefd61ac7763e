/*
 * Turns a remote audio URL into a local file path once a copy has been downloaded. getProxyUrl
 * maps each URL to a file named by its MD5 and extension: a hit returns the path, while a miss
 * returns the URL and queues a download on a single background thread. The caching set allows one
 * download per URL at a time. Each download writes to a .download file that is renamed into place
 * only when complete, and each completed rename is followed by a trim.
 */
package ixnodor.com.cn.audio.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音频缓存：an audio heard once is kept in the app cache, and the next play of the same URL reads
 * the local file instead of the network. The first play streams the URL while a copy is fetched
 * in the background. The cache is trimmed, oldest first, to MAX_CACHE_BYTES.
 */
public class AudioCacheProxy {

    /**
     * 300 * 1024 * 1024 = 314572800 bytes; the L keeps the product a long.
     */
    private static final long MAX_CACHE_BYTES = 300L * 1024 * 1024;

    private static AudioCacheProxy instance;

    private final File cacheDir;
    private final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
    /**
     * A single thread, so downloads run one after another and trims never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Synchronized because getProxyUrl adds from the caller's thread while the worker thread
     * removes.
     */
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<>());

    private AudioCacheProxy(Context context) {
        cacheDir = new File(context.getCacheDir(), "audio-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized AudioCacheProxy getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so this long-lived
            // instance does not hold on to an activity.
            instance = new AudioCacheProxy(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The local file's path when the audio is cached, otherwise the URL itself (and the caching
     * starts). Anything that is not an http(s) URL is given back as it is.
     */
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = getCacheFile(url);
        // A zero-length file counts as missing and is downloaded again.
        if (cached.exists() && cached.length() > 0) {
            // Touched so that trimming removes the least recently played first.
            cached.setLastModified(System.currentTimeMillis());
            return cached.getAbsolutePath();
        }
        cacheInBackground(url, cached);
        return url;
    }

    private File getCacheFile(String url) {
        return new File(cacheDir, md5(url) + extensionOf(url));
    }

    private void cacheInBackground(final String url, final File target) {
        // add returns false when the URL is already queued or downloading, so repeated plays do
        // not start a second download.
        if (!caching.add(url)) {
            return;
        }
        executor.execute(() -> {
            File temp = new File(target.getPath() + ".download");
            try {
                download(url, temp);
                // When the rename fails, no target appears and no trim runs; the finally block
                // deletes the temp file either way.
                if (temp.renameTo(target)) {
                    trimCache();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                temp.delete();
                // The URL leaves the set even on failure, so a later play tries again.
                caching.remove(url);
            }
        });
    }

    private void download(String url, File temp) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            // A failed reply or a missing body throws; cacheInBackground catches it, and the
            // partial temp file is then deleted.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("audio cache: " + response.code() + " " + url);
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    private void trimCache() {
        // Files still downloading are left out of both the total and the deletion.
        File[] files = cacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= MAX_CACHE_BYTES) {
            return;
        }
        // Sorted oldest lastModified first, then deleted until the total fits. With 320 MiB in
        // files of 30, 10 and 280 MiB by age, only the 30 MiB file goes.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= MAX_CACHE_BYTES) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * Keeps a short extension so the cached file keeps its type: a/b.mp3?t=1 gives .mp3. A dot
     * only in a folder name, or an ending longer than 5 characters counting its dot, gives no
     * extension.
     */
    private static String extensionOf(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && path.length() - dot <= 5) {
            return path.substring(dot);
        }
        return "";
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // Sign 1 makes BigInteger read the digest as positive, and %032x pads to 32 hex
            // digits, which leading zero bytes would otherwise shorten.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // If MD5 or UTF-8 is unavailable, the string's hash code names the file instead.
            return Integer.toHexString(s.hashCode());
        }
    }
}
