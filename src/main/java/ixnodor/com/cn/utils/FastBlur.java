package ixnodor.com.cn.utils;

import android.graphics.Bitmap;

/**
 * A quick blur: the bitmap is scaled down, then blurred with a box blur run three times in each
 * direction (close to a gaussian). The source bitmap is left as it is.
 */
public class FastBlur {

    /**
     * Both sides are divided by 8, so an 800 x 600 source is blurred at 100 x 75.
     */
    private static final int SCALE = 8;

    /** A blurred, smaller copy of the source, or null when it cannot be made. */
    public static Bitmap scaleAndBlur(Bitmap source, int radius) {
        // A radius below 1 would mean no blur, so null is returned instead of a copy.
        if (source == null || source.isRecycled() || radius < 1) {
            return null;
        }
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap bitmap;
        try {
            // copy(..., true) gives a mutable bitmap that setPixels can write; Throwable also
            // catches an OutOfMemoryError.
            bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is scaled with the bitmap: 16 gives 16 / 8 + 1 = 3, a window of 7 pixels.
        int r = Math.max(1, radius / SCALE + 1);
        for (int pass = 0; pass < 3; pass++) {
            // Horizontal from pixels into buffer, then vertical back into pixels, so pixels holds
            // the result after each pass.
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur pass along the rows (horizontal) or the columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // The first window, centred on pixel 0; positions past the edges repeat the edge
            // pixel.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                // The alpha uses >>> so the top byte is not sign-extended.
                sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
            }
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] =
                        ((sa / size) << 24) | ((sr / size) << 16) | ((sg / size) << 8) | (sb / size);
                // Slides the window one pixel: the one at i - r leaves and the one at i + r + 1
                // comes in.
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // The arrays are row by row, w per row; vertically a line is a column.
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
