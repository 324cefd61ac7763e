/*
 * Byte and bitmap helpers used to build share thumbnails: compressing bitmaps to JPEG, reading
 * streams and file slices into arrays, decoding an image file at a requested size with optional
 * centre crop, and downloading an image on a new thread. The download methods pass the bytes
 * through compressBitmap, which leaves data under 32 KB alone and otherwise downsamples it against
 * a 120-pixel target edge before handing it to the callback on the worker thread.
 */
package ixnodor.com.cn.common.socialManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import ixnodor.com.cn.utils.IxnodorUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * <p>描述：组件工具类</p>
 * <p>
 */
public class SocialUtil {
    /**
     * 日志标记
     */
    private static final String TAG = "SocialUtil";

    /***
     * 最大解码BITMAP数据
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 2560 * 1080;

    /**
     * Bitmap转化为字节数组
     *
     * @param bmp       bitmap对象
     * @param needRecycle   是否保存bmp,true表示不保存原数据
     * @return  字节数组数据
     */
    public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        byte[] result = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 80; compression has to finish before the optional recycle, and once
        // needRecycle is true the caller must not use bmp again.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, output);
        if (needRecycle) {
            bmp.recycle();
        }
        result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * InputStream转化为字节
     * @param in    输入流
     * @return  字节数据
     */
    public static byte[] inputStreamToByte(InputStream in) {
        // Reads one byte per call until -1; the stream is left open for the caller, and any
        // exception yields null.
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                output.write(ch);
            }
            byte[] buffer = output.toByteArray();
            output.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从指定文件filePath起始位置offset处读取len个字节数据，len为-1则表示读整个文件
     *
     * @param filePath      文件路径
     * @param offset        偏移量
     * @param len           读取长度
     * @return  字节数组(封装实体)
     */
    public static byte[] readFromFile(String filePath, int offset, int len) {
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }
        // len -1 means the whole file; an empty file then gives len 0, which the len check
        // rejects.
        if (len == -1) {
            len = (int)file.length();
        }
        Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = "
                + (offset + len));
        if (offset < 0) {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        // The slice must fit the file: a 100-byte file with offset 90 and len 20 needs 110 bytes
        // and returns null.
        if (offset + len > (int)file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        byte[] buf = null;
        try {
            // seek then readFully fills exactly len bytes starting at offset.
            RandomAccessFile rFile = new RandomAccessFile(filePath, "r");
            buf = new byte[len];
            rFile.seek(offset);
            rFile.readFully(buf);
            rFile.close();
        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
            return buf;
        }
        return buf;
    }

    /**
     * 从源文件中按照指定的宽高加载成Bitmap对象
     *
     * @param srcPath   源图资源路径
     * @param requestHeight 请求的高度
     * @param requestWidth  请求的宽度
     * @param crop          是否裁剪
     * @return    bitmap对象
     */
    public static Bitmap extractThumbNail(String srcPath, int requestHeight, int requestWidth,
                                          boolean crop) {
        // A null or empty path or a non-positive size returns null before any decoding.
        if (srcPath == null || srcPath.equals("") || requestHeight <= 0
                || requestWidth <= 0) {
            return null;
        }

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // returned bitmap is normally null.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            Log.d(TAG, "extractThumbNail: round=" + requestWidth + "x" + requestHeight
                    + ", crop=" + crop);
            double beX = options.outWidth * 1.0 / requestWidth;
            double beY = options.outHeight * 1.0 / requestHeight;
            Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
            // Cropping takes the smaller ratio so the sampled image still covers the request on
            // both axes; fitting takes the larger. For 1000x500 into 100x100, beX is 10 and beY 5,
            // giving 5 with crop and 10 without.
            options.inSampleSize = (int)(crop ? Math.min(beX, beY) : Math.max(beX, beY));

            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // NOTE: out of memory error
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }

            int newHeight = requestHeight;
            int newWidth = requestWidth;
            // Crop keeps the request on the axis with the smaller ratio and scales the other by
            // aspect so it overshoots; fit keeps the larger-ratio axis so the other undershoots.
            // For 1000x500 into 100x100, crop gives 200x100 and fit 100x50.
            if (crop) {
                if (beY > beX) {
                    newHeight = (int)(requestWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int)(requestHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int)(requestWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int)(requestHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            // Second pass decodes real pixels with the chosen sample.
            options.inJustDecodeBounds = false;
            Log.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight
                    + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample="
                    + options.inSampleSize);
            bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }
            Log.i(TAG, "bitmap decoded size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            // The decoded bitmap is scaled to the computed target, then the intermediate is
            // recycled.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            if (scaledBitmap != null) {
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
            if (crop) {
                // Centre crop: the offsets halve the overshoot, e.g. (200 - 100) >> 1 = 50 on x
                // and 0 on y for the 1000x500 example.
                Bitmap cropedBitmap = Bitmap.createBitmap(bitmap,
                        (bitmap.getWidth() - requestWidth) >> 1,
                        (bitmap.getHeight() - requestHeight) >> 1, requestWidth, requestHeight);
                if (cropedBitmap != null) {
                    bitmap.recycle();
                    bitmap = cropedBitmap;
                    Log.i(TAG, "bitmap croped size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                }
            }
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here; it turns into a null result, while other
            // exceptions propagate.
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
            options = null;
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 通过阔型下载的模式，获取图片的byte字节数据
     *
     * @param urlString     图片的路径地址
     * @param callBack      图片下载的回调
     */
    public static void thumbUrlToByteArray(final String urlString, final ImageDownloadCallBack callBack) {
        // Runs on a new thread and calls finish from that thread: null for a null or empty URL or
        // an IOException, otherwise the compressed bytes, which may still be null.
        new Thread(() -> {
            if(urlString == null || urlString.isEmpty()){
                callBack.finish(null);
                return;
            }
            try {
                // A malformed URL throws MalformedURLException, an IOException, so it lands in the
                // null branch too.
                URL url = new URL(urlString);
                BufferedInputStream bis;
                bis = new BufferedInputStream(url.openStream());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedOutputStream bos2 = new BufferedOutputStream(bos);
                copy(bis, bos2);
                // Flushing before toByteArray pushes the buffered tail into bos; without it the
                // last bytes could be missing.
                bos2.flush();
                bos2.close();
                byte[] bytes = bos.toByteArray();
                callBack.finish(compressBitmap(bytes));
            } catch (IOException e) {
                callBack.finish(null);
            }
        }).start();
    }

    /**
     * Same download as above, but delivers both the raw bytes and their compressed form; both are
     * null on an empty URL or IOException, and the compressed one can be null alone.
     */
    public static void thumbUrlToByteArray(final String urlString, final ImageDownloadCallBack2 callBack) {
        new Thread(() -> {
            if(urlString == null || urlString.isEmpty()){
                callBack.finish(null,null);
                return;
            }
            try {
                URL url = new URL(urlString);
                BufferedInputStream bis;
                bis = new BufferedInputStream(url.openStream());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                BufferedOutputStream bos2 = new BufferedOutputStream(bos);
                copy(bis, bos2);
                bos2.flush();
                bos2.close();
                byte[] bytes = bos.toByteArray();
                callBack.finish(bytes,compressBitmap(bytes));
            } catch (IOException e) {
                callBack.finish(null,null);
            }
        }).start();
    }

    public interface ImageDownloadCallBack{
        void finish(byte[] bytes);
    }

    public interface ImageDownloadCallBack2{
        void finish(byte[] bytes,byte[] bytes2);
    }

    /**
     * Input under 32 KB (32768 bytes) is returned unchanged; null or empty input returns null.
     */
    private static byte[] compressBitmap(byte[] bitmapByte) {
        if (bitmapByte == null || bitmapByte.length == 0) {
            return null;
        }
        if(bitmapByte.length<32*1024){
            return bitmapByte;
        }
        int scaleSize = 120;
        ByteArrayOutputStream outputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray( bitmapByte, 0, bitmapByte.length, options);
            //计算出实际宽高和目标宽高的比率
            int widthRatio = (int)Math.ceil(options.outWidth * 1.0f / scaleSize);
            // Ceiling ratios against the 120-pixel target: an 800x600 image gives 7 and 5, so the
            // sample is 7.
            int heightRatio = (int)Math.ceil(options.outHeight * 1.0f / scaleSize);
            //选择宽和高中最大的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            //一定都会小于等于目标的宽和高。
            int ratio = Math.max(widthRatio, heightRatio);
            //如果inSampleSize == 1说明图片的宽和高都小于等于目标宽高，直接返回
            if (ratio <= 1) return bitmapByte;
            options.inSampleSize = ratio;
            //使用RGB_565解码以减少内存占用
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            // Undecodable data leaves sourceBitmap null; the resulting exception is caught below
            // and null is returned.
            Bitmap sourceBitmap =
                    BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length, options);
            outputStream = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 100 after RGB_565 decoding, which has no alpha
            // channel.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            IxnodorUtils.logNoop(("分享的图片的大小 = "+outputStream.toByteArray().length + " 缩放倍数="+ratio));
            return outputStream.toByteArray();
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError error) {
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
    }


    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    private static void copy(InputStream bis, OutputStream bos) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
    }
}
