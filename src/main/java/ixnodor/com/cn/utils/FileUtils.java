package ixnodor.com.cn.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ixnodor.com.cn.main.App;

/**
 * File helpers: copy, delete, and the files bundled in the assets.
 */
public class FileUtils {

    /** Copies src over dst (its folder is made); false when it fails. */
    public static boolean copyFile(File src, File dst) {
        // Only a regular file is copied; a folder or a missing source gives false.
        if (src == null || dst == null || !src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            // An existing dst is overwritten.
            return writeStream(in, dst);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The text of a file bundled in the assets; "" when it cannot be read. */
    public static String readCacheFile(String assetName) {
        try (InputStream in = App.getInstance().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The assets are read as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Deletes the file (or the folder with all it holds); true when nothing is left of it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // The contents go first, since a folder can only be deleted once it is empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A child that cannot be deleted is not reported by itself; the folder's own
                    // delete then fails and gives false.
                    deleteFile(child);
                }
            }
        }
        // A file that is already missing counts as deleted (true, above).
        return file.delete();
    }

    /** Copies a file of the assets to dir/fileName. */
    public static boolean copyAssetToPath(String assetName, String dir, String fileName) {
        try (InputStream in = App.getInstance().getAssets().open(assetName)) {
            return writeStream(in, new File(dir, fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean writeStream(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        // No folder, no write: false rather than an exception.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Errors while writing are thrown to the caller, which then returns false.
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
