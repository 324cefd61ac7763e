/*
 * Builds paths in a folder on external storage and writes images either there or into the app
 * cache. getAppFolder joins the public static rootDir and folderName and creates the folder when
 * it is first needed. saveBitmap uses that folder to write a JPEG. copyUriToCache streams a
 * content Uri's bytes into the cache directory and names the copy from displayName. Both rootDir
 * and folderName can be changed from outside, and a change affects every later call.
 */
package ixnodor.com.cn.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */

public class ImageFileUtils {

    //保存文件的根目录
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
    //存储文件夹
    public static String folderName="XRichText";

    /**
     * Returns the folder path ending with a separator, so callers can append a file name; the path
     * comes back whether or not mkdirs succeeds.
     */
    public static String getAppFolder() {
        String dir = rootDir+folderName+File.separator;
        File fileDir = new File(dir);
        if(!fileDir.exists()) {
            fileDir.mkdirs();
        }

        return dir;
    }

    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The file name is the current time in milliseconds followed by "-.jpg", for example
        // 1234-.jpg in the app folder.
        String filePath = getAppFolder()+System.currentTimeMillis()+"-"+".jpg";
        File compressFile = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(compressFile);
            // Quality is 90 out of 100; the stream is flushed and closed only when compress
            // reports success.
            if(bitmap.compress(Bitmap.CompressFormat.JPEG,90,fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The absolute path is returned even when opening or writing threw, so callers get a path
        // whether or not the file holds an image.
        return compressFile.getAbsolutePath();
    }

    /**
     * Reads the DISPLAY_NAME column of the first row. Returns null when the query gives no cursor
     * or no rows, or when it throws; try-with-resources closes the cursor.
     */
    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the absolute path of the copy. Returns null for a null Uri, a null descriptor, or
     * any exception during opening or copying; the streams are closed in finally on every path.
     */
    public static String copyUriToCache(Context context,Uri uri) {
        if(uri == null)
            return null;
        ContentResolver contentResolver = context.getContentResolver();

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null)
                return null;
            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
            fis = new FileInputStream(fd);
            // The copy keeps the picked file's name (its display name, so its extension too); a Uri
            // that tells none gets a unique temp name.
            String name = displayName(contentResolver, uri);
            // Keeps only the last path segment, so a name like "a/b.jpg" becomes "b.jpg" and the
            // copy lands directly in the cache directory.
            if (name != null) name = new File(name).getName();
            // "." or ".." would point at the cache directory or its parent instead of a file, so
            // these fall back to a temp name.
            if (".".equals(name) || "..".equals(name)) name = null;
            // createTempFile puts a generated part between "image" and "tmp", so each call gets a
            // new file; a named copy overwrites any cache file that already has that name.
            String target = (TextUtils.isEmpty(name) ? File.createTempFile("image", "tmp", context.getCacheDir())
                    : new File(context.getCacheDir(), name)).getAbsolutePath();
            fos = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, n);
            }
            File f = new File(target);
            String path=f.getAbsolutePath();
            return path;
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable t) {
            }
        }
        return null;
    }
}
