// Stand-in for OkGo 3.x's com.lzy.okgo.convert.FileConvert: writes the body into a file and returns it.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {

    /** Told the byte count written so far and the total (-1 when unknown). */
    public interface ProgressCallback {
        void onProgress(long current, long total);
    }

    private final String folder;
    private String fileName;
    private ProgressCallback progressCallback;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String fileName) {
        this(null, fileName);
    }

    /** folder: where to write (default: the external Download folder); fileName: default the URL's last segment. */
    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public void setCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        String dir = folder != null ? folder
                : Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            // The name comes only from the URL's last path segment; OkGo's FileConvert first looks
            // for a name in the Content-Disposition header.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
            if (TextUtils.isEmpty(name)) name = "download_" + System.currentTimeMillis();
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs() && !dirFile.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dirFile, name);
        ResponseBody body = response.body();
        if (body == null) return null;
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Progress goes to the callback on the reading thread after every buffer; OkGo's
                // FileConvert reports it on the main thread, throttled.
                if (progressCallback != null) progressCallback.onProgress(current, total);
            }
            out.flush();
        } finally {
            response.close();
        }
        return file;
    }
}
