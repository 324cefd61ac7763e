/*
 * The state is just progress and playing, set by setProgress and reset; each change invalidates,
 * and onDraw derives every size from the current width, height and density. The ring is a grey
 * full circle under a blue arc that starts at the top, and the icon is two bars or a triangle
 * scaled to the ring.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ixnodor.com.cn.audio.AudioPlayActivity;

/**
 * The round floating "now playing" button: a white disc with a ring that fills clockwise with the
 * playing progress, and a pause sign while playing or a play sign while paused or finished.
 * Tapping it opens the player.
 */
public class PlayProgressView extends View {

    private static final int RING_COLOR = Color.parseColor("#378FFF");
    private static final int TRACK_COLOR = Color.parseColor("#E5E5E5");
    private static final int ICON_COLOR = Color.parseColor("#333333");

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final Path playPath = new Path();

    /** 0..1 */
    private float progress;
    private boolean playing;

    public PlayProgressView(Context context) {
        this(context, null);
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        discPaint.setColor(Color.WHITE);
        discPaint.setShadowLayer(3 * density, 0, density, 0x33000000);
        // On older hardware-accelerated Android versions a shadow layer under a shape is drawn
        // only in a software layer, so the view gets one.
        setLayerType(LAYER_TYPE_SOFTWARE, discPaint);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setColor(ICON_COLOR);
        setClickable(true);
        setOnClickListener(v -> openPlayer());
    }

    private void openPlayer() {
        Intent intent = new Intent(getContext(), AudioPlayActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * @param progress 0..1 while playing; -1 means paused (the ring keeps its place) and 1 means
     *                 finished.
     */
    public void setProgress(float progress) {
        // Any negative value pauses: progress keeps its last value, so the ring stays put.
        if (progress < 0) {
            playing = false;
        } else {
            // Values above 1 are clamped, and 1 counts as finished: 0.3 gives a 108 degree arc
            // with the pause sign, and 1 gives a full ring with the play sign.
            this.progress = Math.min(progress, 1f);
            playing = progress < 1f;
        }
        invalidate();
    }

    public void reset() {
        progress = 0;
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // With a 4 dp margin, a 96 px view at density 2 gives radius 48 - 8 = 40, ring radius 32
        // and icon half-size 12.8.
        float radius = Math.min(cx, cy) - 4 * density;
        canvas.drawCircle(cx, cy, radius, discPaint);

        float ringRadius = radius - 4 * density;
        ringBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        ringPaint.setColor(TRACK_COLOR);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        ringPaint.setColor(RING_COLOR);
        canvas.drawArc(ringBounds, -90, 360 * progress, false, ringPaint);

        float icon = ringRadius * 0.4f;
        if (playing) {
            // Each bar is 0.35 of the icon half-size wide, with its outer edge 0.7 of it left or
            // right of centre.
            float bar = icon * 0.35f;
            canvas.drawRect(cx - icon * 0.7f, cy - icon, cx - icon * 0.7f + bar, cy + icon, iconPaint);
            canvas.drawRect(cx + icon * 0.7f - bar, cy - icon, cx + icon * 0.7f, cy + icon, iconPaint);
        } else {
            playPath.reset();
            // The triangle's left side is 0.6 half-sizes left of centre and its tip one half-size
            // right of centre.
            playPath.moveTo(cx - icon * 0.6f, cy - icon);
            playPath.lineTo(cx + icon, cy);
            playPath.lineTo(cx - icon * 0.6f, cy + icon);
            playPath.close();
            canvas.drawPath(playPath, iconPaint);
        }
    }
}
