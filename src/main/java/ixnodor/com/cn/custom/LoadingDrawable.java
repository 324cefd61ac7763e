/*
 * Draws the logo twice each frame: faint over the whole bounds, then solid, clipped to a band
 * rising from the bottom whose height is the fill fraction. A runnable reposted every 16 ms
 * recomputes fill from the time since startTime, so fill climbs from startFill to full over 1.2 s,
 * then jumps back and climbs again. running says whether frames are posted; animating remembers
 * that they are wanted, so hiding stops them and showing again restarts them.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

/**
 * The animated loading logo: the logo drawn faint, with a solid copy that fills it from the bottom
 * up again and again while animating. The level (0..10000) is where the fill starts, so level 1
 * starts it empty. setAnimating only marks whether start() should run; start() and stop() drive
 * the frames.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private static final long FRAME_DELAY = 16;
    private static final long FILL_DURATION = 1200;
    /**
     * Alpha of the faint copy at full drawable alpha, scaled by setAlpha: alpha 128 gives 70 * 128
     * / 255 = 35.
     */
    private static final int FAINT_ALPHA = 70;

    private final Drawable logo;
    private final Rect clip = new Rect();
    private boolean animating;
    private boolean running;
    private float fill;
    private long startTime;
    private float startFill;
    private int alpha = 255;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame still queued after stop or hiding ends here and posts no other.
            if (!running) {
                return;
            }
            // Position in the current cycle, 0 to just under 1: 1800 ms after startTime gives 600
            // / 1200 = 0.5, so with startFill 0.2 the fill is 0.6.
            float elapsed = (SystemClock.uptimeMillis() - startTime) % FILL_DURATION / (float) FILL_DURATION;
            fill = startFill + (1f - startFill) * elapsed;
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    };

    public LoadingDrawable(Context context, int drawableRes) {
        // mutate keeps the alpha and colour filter set here from reaching other drawables loaded
        // from the same resource.
        logo = ContextCompat.getDrawable(context, drawableRes).mutate();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animating && isVisible()) {
            start();
        } else if (!animating) {
            stop();
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        startFill = level / 10000f;
        fill = startFill;
        // Resetting startTime restarts the sweep from the new level.
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
        return true;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        animating = true;
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_DELAY);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(frame);
        // Once stopped, the logo is drawn fully solid.
        fill = 1f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            running = false;
            unscheduleSelf(frame);
        } else if (animating) {
            start();
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        logo.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        logo.setAlpha(FAINT_ALPHA * alpha / 255);
        logo.draw(canvas);

        // With height 100 and fill 0.25 the clip top is bottom - 25, so the lower quarter is
        // solid.
        clip.set(bounds.left, (int) (bounds.bottom - bounds.height() * fill), bounds.right, bounds.bottom);
        canvas.save();
        canvas.clipRect(clip);
        logo.setAlpha(alpha);
        logo.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return logo.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return logo.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        logo.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
