package ixnodor.com.cn.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import ixnodor.com.cn.main.App;

/**
 * 音频、录音、安装包等本地文件的路径与命名
 */
public class AudioPathUtils {

    /**
     * Downloaded audio: every file is named by the file key of its URL inside this folder, which
     * ends with a separator.
     */
    public static String folder = dir(App.getInstance().getCacheDir(), "audio") + File.separator;

    /**
     * The user's own recordings; kept with the app's files, not in the cache.
     */
    public static String RECORD_DIR = dir(App.getInstance().getFilesDir(), "record");

    /**
     * Where Downloader stores the update package, so a second tap can install it without a new
     * download.
     */
    public static String apkPath = dir(apkRoot(App.getInstance()), "apk") + File.separator + "app_android.apk";

    /**
     * The static paths are computed when the class is first used, so App's instance must exist by
     * then. Each folder is created at that moment.
     */
    private AudioPathUtils() {
    }

    private static File apkRoot(Context context) {
        File external = context.getExternalCacheDir();
        // Falls back to the internal cache when external storage is unavailable.
        return external != null ? external : context.getCacheDir();
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path has no trailing separator.
        return dir.getAbsolutePath();
    }

    /**
     * The last path segment of a URL or a file path, without query or fragment. A key gives
     * itself back, so the key of toFilePath(url) is the key of the URL.
     */
    public static String toFileKey(String urlOrPath) {
        // Null or empty input gives "", and then toFilePath returns the folder itself.
        if (TextUtils.isEmpty(urlOrPath)) {
            return "";
        }
        String s = urlOrPath;
        // The query is cut before the fragment. For example, "a/b.mp3?x=1#t" gives "b.mp3".
        int cut = s.indexOf('?');
        if (cut >= 0) s = s.substring(0, cut);
        cut = s.indexOf('#');
        if (cut >= 0) s = s.substring(0, cut);
        // Both '/' and the platform separator count, so URLs and file paths give the same kind of
        // key.
        int slash = Math.max(s.lastIndexOf('/'), s.lastIndexOf(File.separatorChar));
        // A trailing slash gives "".
        return slash >= 0 ? s.substring(slash + 1) : s;
    }

    /**
     * Key of a full file path (the player's current file).
     */
    public static String getKey(String filePath) {
        return toFileKey(filePath);
    }

    /**
     * Local path of a URL's audio, or of a key, inside folder.
     */
    public static String toFilePath(String urlOrKey) {
        return folder + toFileKey(urlOrKey);
    }

    /**
     * File name for a downloaded image.
     */
    public static String toFileName(String url) {
        return toFileKey(url);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns false for directories and for missing files.
        return file.isFile() && file.delete();
    }
}
