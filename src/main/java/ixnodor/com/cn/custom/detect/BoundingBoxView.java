/*
 * Transparent overlay surface that draws detection results as red outlined rectangles above other
 * content. The constructor registers the view as its own surface callback, makes the surface
 * format transparent and puts it on top in Z order so the boxes cover a preview beneath.
 * surfaceCreated and surfaceDestroyed track whether the surface may be locked. setResults clears
 * the canvas, strokes one rectangle per result using its coordinates as given, and posts the
 * frame.
 */
package ixnodor.com.cn.custom.detect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ixnodor.com.cn.dlib.VisionDetRet;

import java.util.List;

public class BoundingBoxView extends SurfaceView implements SurfaceHolder.Callback {
    protected SurfaceHolder holder;
    private Paint boxPaint;
    private boolean surfaceReady;

    public BoundingBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        holder = getHolder();
        holder.addCallback(this);

        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

        boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        boxPaint.setColor(Color.RED);
        boxPaint.setStrokeWidth(5);
        boxPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void setResults(final List<VisionDetRet> results) {
        // Calls before surfaceCreated or after surfaceDestroyed return without drawing anything.
        if (!surfaceReady)
            return;

        Canvas canvas;
        canvas = holder.lockCanvas();

        // CLEAR mode wipes the previous frame's boxes to transparent pixels, so an empty list just
        // clears the overlay.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawColor(Color.TRANSPARENT);

        for (final VisionDetRet ret : results) {

            Rect bounds = new Rect();
            bounds.left = ret.getLeft();
            bounds.top = ret.getTop();
            bounds.right = ret.getRight();
            bounds.bottom = ret.getBottom();

            canvas.drawRect(bounds, boxPaint);

        }
        // Posting releases the lock taken by lockCanvas above; the two calls must stay paired.
        holder.unlockCanvasAndPost(canvas);
    }

}
