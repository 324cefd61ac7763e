/*
 * Draws QR codes into ARGB_8888 bitmaps with ZXing. createQrBitmap fills in default settings and
 * hands off to createQrBitmapWithOptions. That method encodes the text into a BitMatrix and copies
 * each cell to one pixel in the chosen colors. createQrBitmapWithLogo encodes in black and white
 * with high error correction and pastes a scaled logo over a square in the middle. It is the only
 * method that uses the static logoSize, and each call replaces it with a tenth of the requested
 * size.
 */
package ixnodor.com.cn.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * Half the side, in pixels, of the centered logo square. It is 50 until createQrBitmapWithLogo
     * sets it to size/10.
     */
    private static int logoSize = 50;
    /**
     * 创建二维码
     *
     * @param content 二维码内容
     * @param widthPix 宽
     * @param heightPix 高
     * @return 二维码的Bitmap
     */
    public static Bitmap createQrBitmap(String content, int widthPix,
                                        int heightPix) {
        // Defaults: UTF-8 text, error correction level H and a 2-module quiet zone, drawn black on
        // white.
        return createQrBitmapWithOptions(content,widthPix,heightPix,"UTF-8","H","2",Color.BLACK,Color.WHITE);
    }

    /**
     * Returns null for empty content, a negative width or height, or a ZXing WriterException. Any
     * hint passed as empty is left out, so ZXing's own default applies.
     */
    public static Bitmap createQrBitmapWithOptions(String content, int widthPix,
                                                   int heightPix, String charset, String errorCorrection, String margin, int qrColor, int backColor) {
        if(TextUtils.isEmpty(content))
            return null;

        if(widthPix<0||heightPix<0)
            return null;

        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if(!TextUtils.isEmpty(charset))
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            if(!TextUtils.isEmpty(errorCorrection))
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
            if(!TextUtils.isEmpty(margin))
                hints.put(EncodeHintType.MARGIN, margin);

            // ZXing scales the code to fill widthPix by heightPix, so the matrix has the requested
            // size and can be read one pixel at a time.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hints);

            // Row-major buffer: pixel (x, y) is at y * widthPix + x, so (3, 2) is at 2 * widthPix
            // + 3.
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = qrColor;
                    } else {
                        pixels[y * widthPix + x] = backColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);

            // A stride of widthPix matches the row-major layout of pixels.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成带中心图片功能的（logo）二维码
     * @param content  二维码内容
     * @param size  二维码大小
     * @param logoBitmap   自定义二维码logo图片
     */
    public static Bitmap createQrBitmapWithLogo(String content, int size,
                                                Bitmap logoBitmap) {
        try {
            // For example, size 400 gives logoSize 40, so the logo fills an 80 by 80 square around
            // the center.
            QrCodeUtils.logoSize = size/10;
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // 内容所使用字符集编码
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置图片的纠错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    size, size, hst);

            int width = matrix.getWidth();
            int height = matrix.getHeight();

            int middleW = width / 2;
            int middleH = height / 2;

            // logo缩放
            float scaleWidth = logoSize * 2f /logoBitmap.getWidth();
            float scaleHeight = logoSize * 2f /logoBitmap.getHeight();
            Matrix logoMatrix = new Matrix();
            logoMatrix.setScale(scaleWidth, scaleHeight);
            // The scaled copy is 2 * logoSize on each side. For example, a logo 200 pixels wide
            // with logoSize 40 is scaled by 0.4 to 80 pixels, matching the square the loop below
            // fills.
            Bitmap bitmap2 = Bitmap.createBitmap(logoBitmap, 0, 0,
                    logoBitmap.getWidth(), logoBitmap.getHeight(), logoMatrix, false);

            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The strict bounds cover x from middleW - logoSize + 1 to middleW + logoSize
                    // - 1. With size 400 that is 161 to 239 around the center at 200, and the logo
                    // is sampled at offset x - middleW + logoSize, which runs from 1 to 79.
                    if (x > middleW - logoSize && x < middleW + logoSize
                            && y > middleH - logoSize
                            && y < middleH + logoSize) {
                        pixels[y*width+x] = bitmap2.getPixel(x - middleW + logoSize , y
                                - middleH + logoSize);
                    } else {
                        // Outside the logo square, dark cells become opaque black and light cells
                        // opaque white.
                        if (matrix.get(x, y)) {
                            pixels[y*size+x] = 0xff000000;
                        } else {
                            pixels[y*size+x] = 0xffffffff;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
