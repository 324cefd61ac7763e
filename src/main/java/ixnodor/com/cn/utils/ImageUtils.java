package ixnodor.com.cn.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;

/**
 * Image helpers:
 * - camera frames: YUV to ARGB, the frame-to-crop matrix, rotation and scaling;
 * - the files of the detector (the frame sent for recognition, the cropped "face");
 * - the gather photos and videos, kept by their file name "exhibitId_artlotId_type_index.jpg"
 *   (".mp4" for type 3, the video), which is also the url of a photo not uploaded yet;
 * - view snapshots and saving for sharing;
 * - the image path picked with the camera (request 2023) or the picker.
 */
public class ImageUtils {

    /** Type of a gather photo that is a video. */
    private static final int TYPE_VIDEO = 3;
    /** Request code of IntentUtils.takePhoto. */
    private static final int REQUEST_TAKE_PHOTO = 2023;

    // This value is 2 ^ 18 - 1, and is used to clamp the RGB values before their ranges
    // are normalized to eight bits.
    private static final int K_MAX_CHANNEL_VALUE = 262143;

    /*---------------------
     * camera frames
     *  --------------------*/

    /** Bytes of a YUV420SP (NV21) frame of the size: the Y plane plus the interleaved UV at half size. */
    public static int getYuvByteSize(int width, int height) {
        // A worked size: 640 x 480 gives 307200 + 320 * 240 * 2 = 460800 bytes.
        int ySize = width * height;
        // Odd sides are rounded up: 641 x 481 gives 321 * 241 * 2 = 154722 bytes of chroma.
        int uvSize = ((width + 1) / 2) * ((height + 1) / 2) * 2;
        return ySize + uvSize;
    }

    /** An NV21 frame (camera1 preview) into ARGB pixels. */
    public static void convertYUV420SPToARGB8888(byte[] input, int width, int height, int[] output) {
        final int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            // Two image rows share one chroma row, which is width bytes long and starts after the
            // Y plane.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = 0xff & input[yp];
                if ((i & 1) == 0) {
                    // NV21 stores V before U; each pair serves two neighbouring pixels.
                    v = 0xff & input[uvp++];
                    u = 0xff & input[uvp++];
                }
                output[yp] = yuv2Rgb(y, u, v);
            }
        }
    }

    /** The three planes of a YUV_420_888 frame (camera2) into ARGB pixels. */
    public static void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                               int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int yp = 0;
        for (int j = 0; j < height; j++) {
            int pY = yRowStride * j;
            // Two rows share a chroma row here too, found by the plane's own row stride.
            int pUV = uvRowStride * (j >> 1);
            for (int i = 0; i < width; i++) {
                // uvPixelStride is 1 for separate planes and 2 for interleaved ones; the same
                // offset is used in the U and the V plane.
                int uvOffset = pUV + (i >> 1) * uvPixelStride;
                out[yp++] = yuv2Rgb(0xff & yData[pY + i], 0xff & uData[uvOffset], 0xff & vData[uvOffset]);
            }
        }
    }

    private static int yuv2Rgb(int y, int u, int v) {
        // Fixed point BT.601: the luma scaled by 1192 (1.164 * 1024), the chroma centred on 128.
        y = (y - 16) < 0 ? 0 : (y - 16);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = (y1192 + 1634 * v);
        int g = (y1192 - 833 * v - 400 * u);
        int b = (y1192 + 2066 * u);
        r = r > K_MAX_CHANNEL_VALUE ? K_MAX_CHANNEL_VALUE : (r < 0 ? 0 : r);
        g = g > K_MAX_CHANNEL_VALUE ? K_MAX_CHANNEL_VALUE : (g < 0 ? 0 : g);
        b = b > K_MAX_CHANNEL_VALUE ? K_MAX_CHANNEL_VALUE : (b < 0 ? 0 : b);
        // The channels carry 10 fraction bits, so bits 10 to 17 become the byte: white (y 235, no
        // chroma) gives 219 * 1192 = 261048, which is 254 after the shift.
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    /**
     * The matrix that maps a frame of the source size onto the destination size, turned by the
     * rotation (a multiple of 90 degrees) about the centre. With maintainAspectRatio the frame is
     * scaled alike on both axes so that it fills the destination (the overflow is cropped).
     */
    public static Matrix getTransformationMatrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                                 int applyRotation, boolean maintainAspectRatio) {
        final Matrix matrix = new Matrix();
        if (applyRotation != 0) {
            // Centre the frame on the origin, turn it there.
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f);
            matrix.postRotate(applyRotation);
        }
        // A quarter or three quarters turn swaps the width and the height.
        final boolean transpose = (Math.abs(applyRotation) + 90) % 180 == 0;
        final int inWidth = transpose ? srcHeight : srcWidth;
        final int inHeight = transpose ? srcWidth : srcHeight;
        // Same size after any turn: no scaling is added.
        if (inWidth != dstWidth || inHeight != dstHeight) {
            final float scaleFactorX = dstWidth / (float) inWidth;
            final float scaleFactorY = dstHeight / (float) inHeight;
            if (maintainAspectRatio) {
                // The larger factor fills the destination: 480 x 640 (640 x 480 turned 90) into
                // 300 x 300 scales by 0.625, so the long side is 400 and 100 of it falls outside.
                final float scaleFactor = Math.max(scaleFactorX, scaleFactorY);
                matrix.postScale(scaleFactor, scaleFactor);
            } else {
                matrix.postScale(scaleFactorX, scaleFactorY);
            }
        }
        // Without a turn there is no centring, so the scale is about the top-left corner.
        if (applyRotation != 0) {
            // Back from the origin to the centre of the destination.
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f);
        }
        return matrix;
    }

    /** A copy of the bitmap turned by the degrees about (px, py). */
    public static Bitmap rotate(Bitmap src, int degrees, int px, int py) {
        // For 0 degrees or null, the same object is returned, not a copy, so callers must not
        // recycle it as if it were one.
        if (src == null || degrees == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /*---------------------
     * detector files
     *  --------------------*/

    private static File getDetectDir() {
        File dir = new File(App.getInstance().getCacheDir(), "detect");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves a frame as JPEG under the name, for the result page; null when it fails. */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String fileName) {
        File file = new File(getDetectDir(), fileName);
        return writeJpeg(bitmap, file, 100) ? file : null;
    }

    /** Saves a bitmap of the detector under the name (e.g. the cropped "face"). */
    public static void saveBitmap(String name, Bitmap bitmap) {
        writeJpeg(bitmap, new File(getDetectDir(), name), 100);
    }

    /** The detector file saved under the name, or null when there is none. */
    public static File getFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(getDetectDir(), name);
        return file.exists() ? file : null;
    }

    /** The path of the detector file saved under the name. */
    public static String getLocalImagePath(String name) {
        return new File(getDetectDir(), name).getAbsolutePath();
    }

    public static int getImageWidth(File file) {
        // Only the bounds are read; a file that cannot be decoded gives -1.
        return decodeBounds(file).outWidth;
    }

    public static int getImageHeight(File file) {
        return decodeBounds(file).outHeight;
    }

    private static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // For a null file nothing is decoded and the sizes stay as the new Options left them.
        if (file != null) {
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        return options;
    }

    /*---------------------
     * gather photos and videos
     *  --------------------*/

    private static File getGatherDir() {
        File dir = new File(App.getInstance().getFilesDir(), "gather");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getGatherTempDir() {
        File dir = new File(App.getInstance().getCacheDir(), "gather_temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file name a photo is kept under: the last part of its url or path. */
    private static String fileName(String url) {
        // Null gives "", so the callers' files then name the folder itself.
        if (url == null) {
            return "";
        }
        // The query is cut first, so "a/b/c.jpg?x=1" gives "c.jpg".
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The file name (and local url) of a gather photo: exhibitId_artlotId_type_index.jpg (.mp4 for a video). */
    public static String buildPhotoPath(int exhibitId, Long artlotId, Integer type, Integer index) {
        // For example 12, 345L, 1, 0 gives "12_345_1_0.jpg"; a null id or type is written as
        // "null".
        return exhibitId + "_" + artlotId + "_" + type + "_" + index
                + (type != null && type == TYPE_VIDEO ? ".mp4" : ".jpg");
    }

    public static File getImageFile(int exhibitionId, long exhibitsId, int type, int index) {
        return new File(getGatherDir(), buildPhotoPath(exhibitionId, exhibitsId, type, index));
    }

    /** The local file of a gather photo, by its url or file name. */
    public static File getImageFile(String url) {
        return new File(getGatherDir(), fileName(url));
    }

    /** The video of an exhibit. */
    public static File getVideoFile(int exhibitionId, long exhibitsId) {
        // An exhibit has one video, always kept under index 0.
        return new File(getGatherDir(), buildPhotoPath(exhibitionId, exhibitsId, TYPE_VIDEO, 0));
    }

    /** The local file of a gather video, by its url or file name. */
    public static File getVideoFile(String url) {
        return new File(getGatherDir(), fileName(url));
    }

    /** The file uploaded for a gather video. */
    public static File getVideoUploadFile(String url) {
        return getVideoFile(url);
    }

    /** The working copy of a photo kept while it is cropped. */
    public static File getTempFile(String url) {
        return new File(getGatherTempDir(), fileName(url));
    }

    public static void deleteTempFile(String url) {
        File file = getTempFile(url);
        if (file.exists()) {
            file.delete();
        }
    }

    /** The local file of the photo or video, or null when it is not on the phone. */
    public static File getCachedFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(getGatherDir(), fileName(url));
        return file.exists() ? file : null;
    }

    /** The local copy of a (remote) photo. */
    public static File getCachedImageFile(String url) {
        return getImageFile(url);
    }

    public static File fileFromUrl(String url) {
        return getImageFile(url);
    }

    /** The local file of a photo by its url or file name, or null for an empty one. */
    public static File getLocalFile(String urlOrName) {
        if (TextUtils.isEmpty(urlOrName)) {
            return null;
        }
        return new File(getGatherDir(), fileName(urlOrName));
    }

    /** The local video of the artlot, or null when it has none on the phone. */
    public static File getArtlotVideo(Artlot artlot) {
        List<Photo> photos = artlot == null ? null : artlot.getPhotoList();
        if (photos == null) {
            return null;
        }
        // The first video of the list that is on the phone wins; videos not downloaded are
        // skipped.
        for (Photo photo : photos) {
            if (photo.getType() != null && photo.getType() == TYPE_VIDEO) {
                File file = getCachedFile(photo.getUrl());
                if (file != null) {
                    return file;
                }
            }
        }
        return null;
    }

    public static File findImageFile(String url) {
        return getImageFile(url);
    }

    /** Where a photo may still be when its own file is gone: the working copy. */
    public static File findFallbackImageFile(String url) {
        return getTempFile(url);
    }

    /** Saves the bitmap as the local file of the gather photo. */
    public static void saveBitmap(String url, int quality, Bitmap bitmap) {
        writeJpeg(bitmap, getImageFile(url), quality);
    }

    public static void saveBitmap(Activity activity, File target, Bitmap bitmap) {
        writeJpeg(bitmap, target, 100);
    }

    /*---------------------
     * sharing
     *  --------------------*/

    /** What the view shows, drawn into a bitmap of its size. */
    public static Bitmap captureView(View view) {
        return createViewBitmap(view);
    }

    public static Bitmap createViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that was never laid out is measured without limits and laid out at its wanted
        // size first.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // createBitmap throws on a side of 0, so the bitmap is at least 1 x 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A bitmap of a loaded image (a Drawable, or a Bitmap already); null for anything else. */
    public static Bitmap drawableToBitmap(Object resource) {
        if (resource instanceof Bitmap) {
            // The same bitmap, not a copy, for a Bitmap or a BitmapDrawable; do not recycle it
            // while the image is in use.
            return (Bitmap) resource;
        }
        if (!(resource instanceof Drawable)) {
            return null;
        }
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without their own size (e.g. a plain colour) report -1 and are drawn at 1 x 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Saves the bitmap in the gallery (Pictures) under the file name. */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (context == null || bitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        // When no gallery entry can be made, nothing is saved and nothing is reported.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Downloads the image at the url; blocks, so not on the main thread. Null when it fails. */
    public static Bitmap loadBitmap(String url) {
        try {
            // get() waits for the download, which is why this must run off the main thread.
            return Glide.with(App.getInstance()).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*---------------------
     * picked images
     *  --------------------*/

    /** The file path of a picked content uri (a copy in the cache when it has no path). */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                // The DATA column may be missing, empty or name an unreadable file; then a copy in
                // the cache is used instead.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ImageFileUtils.copyUriToCache(context, uri);
    }

    /**
     * The path of the image taken with the camera (request 2023, written to photoUri) or chosen
     * with the picker; null when nothing was got.
     */
    public static String getImagePathFromResult(int requestCode, int resultCode, Uri photoUri, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Context context = App.getInstance();
        // A camera picture is read from the uri it was told to write to; the result intent is not
        // needed.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            return getPath(context, photoUri);
        }
        if (data == null) {
            return null;
        }
        // Only the first picked image is used; data.getData() covers pickers other than Matisse.
        List<Uri> uris = Matisse.obtainResult(data);
        if (uris != null && !uris.isEmpty()) {
            return getPath(context, uris.get(0));
        }
        return getPath(context, data.getData());
    }

    public static String getResultPath(int requestCode, int resultCode, Uri photoUri, Intent data) {
        return getImagePathFromResult(requestCode, resultCode, photoUri, data);
    }

    public static String handleImageResult(int requestCode, int resultCode, Uri photoUri, Intent data) {
        return getImagePathFromResult(requestCode, resultCode, photoUri, data);
    }

    /** A JPEG copy of the image at the quality (its longer side at most 1280); its path, or the path itself when it fails. */
    public static String compressImage(String path, int quality) {
        Bitmap bitmap = decodeScaledBitmap(path, 1280, 1280);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(App.getInstance().getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        return writeJpeg(bitmap, out, quality) ? out.getAbsolutePath() : path;
    }

    /** The image decoded at the largest power-of-two reduction that still covers width x height. */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // Halves while both sides still cover the target: 4000 x 3000 for 1280 x 1280 stops at
            // 2, giving 2000 x 1500.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // When the bounds cannot be read the sample stays 1, and this decode gives null.
        return BitmapFactory.decodeFile(path, options);
    }

    /** The working copy of the picked image that is uploaded; "" when there is none. */
    public static String resolveImagePath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return "";
        }
        return compressImage(path, 80);
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The folder is made here, so the callers need not make it first.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress gives false when the JPEG could not be written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
