package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import ixnodor.com.cn.detector.render.CornerRenderer;

/**
 * Transparent layer over the camera preview that draws the tap-to-focus frame: drawAt marks the
 * touched point, clearTouchPoint removes the mark once focusing is done.
 */
public class CameraViewOverlay extends View {

    private CornerRenderer drawer;
    private Paint[] paints;
    private Point touchPoint;

    public CameraViewOverlay(Context context) {
        super(context);
    }

    public CameraViewOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null drops the renderer and its paints, so nothing is drawn until another renderer
     * is set.
     */
    public void setCanvasDrawer(CornerRenderer drawer) {
        this.drawer = drawer;
        // Paints are made once here, not while drawing.
        this.paints = drawer != null ? drawer.createPaints() : null;
        invalidate();
    }

    public void drawAt(int x, int y) {
        touchPoint = new Point(x, y);
        invalidate();
    }

    public void clearTouchPoint() {
        touchPoint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame shows only while both a renderer and a touch point exist; clearTouchPoint
        // hides it but keeps the renderer.
        if (drawer != null && touchPoint != null) {
            drawer.drawCorners(canvas, touchPoint, paints);
        }
    }
}
