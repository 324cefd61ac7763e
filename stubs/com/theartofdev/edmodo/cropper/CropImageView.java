// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): a view that shows a picture with
// a crop window over it; the window is moved by dragging inside it and resized by dragging a corner,
// and getCroppedImage cuts that part out of the full-size bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {
    /** When the rule-of-thirds lines are drawn in the crop window. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchRadius;
    private final float minSize;
    private int activeCorner = -1;
    private boolean moving;
    private boolean touching;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 42 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0x88000000);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Decodes the picture at the uri off the main thread and shows it when ready. */
    public void setImageUriAsync(Uri uri) {
        Handler main = new Handler(Looper.getMainLooper());
        Context context = getContext().getApplicationContext();
        // Each call starts its own thread and nothing cancels an earlier load, so after two quick
        // calls whichever decode finishes last is shown; the library cancels the earlier load
        // still running.
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // BitmapFactory.decodeStream does not apply the EXIF orientation, so a photo shows
                // as stored, while the library's loader rotates it by its EXIF tag; a failed
                // decode here just shows no picture and reports nothing, where the library tells
                // its OnSetImageUriCompleteListener.
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = decoded;
            main.post(() -> setImageBitmap(result));
        }, "CropImageView-decode").start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage(true);
        invalidate();
    }

    /** The part of the full-size bitmap under the crop window, or null without a picture. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() <= 0) return null;
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp((int) ((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp((int) ((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp((int) (cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp((int) (cropRect.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(true);
    }

    /** Fits the picture in the view; a new picture gets a crop window of 80% of it. */
    private void layoutImage(boolean resetCrop) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (resetCrop) {
            cropRect.set(imageRect);
            cropRect.inset(w * 0.1f, h * 0.1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), imageRect, Matrix.ScaleToFit.FILL);
        canvas.drawBitmap(bitmap, matrix, null);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the four corners, within touchRadius, resize and the inside moves the
                // window; the library also resizes by dragging any of the four edges.
                activeCorner = cornerAt(x, y);
                moving = activeCorner < 0 && cropRect.contains(x, y);
                touching = activeCorner >= 0 || moving;
                lastX = x;
                lastY = y;
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (activeCorner >= 0) resizeCorner(x, y);
                else if (moving) move(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeCorner = -1;
                moving = false;
                touching = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) return i;
        }
        return -1;
    }

    private void resizeCorner(float x, float y) {
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        if (activeCorner == 0 || activeCorner == 3) cropRect.left = Math.min(x, cropRect.right - minSize);
        if (activeCorner == 1 || activeCorner == 2) cropRect.right = Math.max(x, cropRect.left + minSize);
        if (activeCorner == 0 || activeCorner == 1) cropRect.top = Math.min(y, cropRect.bottom - minSize);
        if (activeCorner == 2 || activeCorner == 3) cropRect.bottom = Math.max(y, cropRect.top + minSize);
    }

    private void move(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }
}
