package ixnodor.com.cn.detector.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Interface used to draw corners of a frame using Canvas. The renderer is creating a Paint
 * objects and uses those to draw corners.
 */
public interface CornerRenderer {
    /**
     * This method is called to create a set of paints used to draw corners
     */
    Paint[] createPaints();

    /**
     * This method is called to draw corners of the frame
     * @param canvas               Canvas to draw corners of the frame
     * @param frameMeasuredSize    Center of the frame
     * @param paints               Paints created in createPaints() method
     */
    void drawCorners(Canvas canvas, Point frameMeasuredSize, Paint[] paints);

    /**
     * Simple corners renderer implementation drawing a solid color corners
     */
    class SolidCornerRenderer implements CornerRenderer {

        /**
         * Left at 0 by the no-argument constructor, so those corners are drawn fully transparent.
         */
        private int color;

        public SolidCornerRenderer() {
        }

        public SolidCornerRenderer(int color) {
            this.color = color;
        }

        @Override
        public Paint[] createPaints() {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // Each call builds a new Paint. Callers reuse the returned array rather than
            // allocating while drawing.
            paint.setStrokeWidth(3f);
            paint.setColor(color);
            return new Paint[] { paint };
        }

        @Override
        public void drawCorners(Canvas canvas, Point frameMeasuredSize, Paint[] paints) {
            // Missing inputs, or an empty paints array, skip drawing silently instead of throwing.
            if(canvas == null || frameMeasuredSize == null || paints == null || paints.length == 0) {
                return;
            }

            // The frame is a fixed 300 px square centred on the given point, whatever the canvas
            // size. For a point at (500, 400), the corners run from (350, 250) to (650, 550).
            int left = frameMeasuredSize.x-150;
            int top = frameMeasuredSize.y-150;
            int right = frameMeasuredSize.x+150;
            int bottom = frameMeasuredSize.y+150;
            // Only the first paint is used, so any extra paints in the array are ignored.
            Paint paint = paints[0];

            // Draw corners
            canvas.drawLine(left, top + 80, left, top, paint);
            // Each corner is two 80 px strokes meeting at a square corner, drawn clockwise from
            // top-left.
            canvas.drawLine(left, top, left + 80, top, paint);
            canvas.drawLine(right - 80, top, right, top, paint);
            canvas.drawLine(right, top, right, top + 80, paint);
            canvas.drawLine(right, bottom - 80, right, bottom, paint);
            canvas.drawLine(right, bottom, right - 80, bottom, paint);
            canvas.drawLine(left + 80, bottom, left, bottom, paint);
            canvas.drawLine(left, bottom, left, bottom - 80, paint);
        }
    }
}
