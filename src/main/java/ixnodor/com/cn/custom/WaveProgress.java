/*
 * Draws a progress disc from three pieces of state: the progress ratio, the wave settings and a
 * moving offset. A Runnable reposts itself every frame from attach until detach. Each run advances
 * offset by waveSpeed, wraps it into one wavelength and invalidates the view. onDraw clips to the
 * circle, paints the pale disc, works out the water line from current / maxProgress, draws two
 * sine waves half a wavelength apart and then centres the text over them. The setters change
 * paints or wave sizes and invalidate; a new speed takes effect on the next frame.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round water-wave progress: the disc fills from the bottom up to current / max, with a sine
 * wave on the water line that keeps moving while the view is attached, and a text in the middle.
 * Sizes given to setText and setWave are in dp; the wave speed is in tenths of a dp per frame.
 */
public class WaveProgress extends View {

    /**
     * Delay between frames in milliseconds, about 60 frames per second.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();

    private int current;
    private int maxProgress = 100;
    private String text = "";
    private float waveAmplitude;
    private float waveLength;
    private float waveSpeed;
    private float offset;
    private final float density;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The wave's period is waveLength, so wrapping the offset leaves the picture unchanged
            // and keeps the float small. For example, with a length of 120 px and a speed of 6 px,
            // offset goes back to 0 after 20 frames.
            offset += waveSpeed;
            // The guard skips the modulo when the length is 0, because x % 0 on a float gives NaN.
            if (waveLength > 0) {
                offset %= waveLength;
            }
            invalidate();
            // Reposts itself, so the loop runs until onDetachedFromWindow removes it.
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#EAF3FF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        waveAmplitude = 8 * density;
        waveLength = 40 * density;
        waveSpeed = 2 * density;
        setWaveColor("#378FFF");
    }

    public void setCurrent(int progress, String text) {
        this.current = progress;
        this.text = text;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setText(String colorHex, int textSize) {
        textPaint.setColor(Color.parseColor(colorHex));
        textPaint.setTextSize(textSize * density);
        invalidate();
    }

    public void setWaveColor(String colorHex) {
        int color = Color.parseColor(colorHex);
        wavePaint.setColor(color);
        // The second wave behind is the same colour, half transparent.
        backWavePaint.setColor((color & 0x00FFFFFF) | 0x80000000);
        invalidate();
    }

    public void setWave(float amplitude, float cycle) {
        this.waveAmplitude = amplitude * density;
        this.waveLength = cycle * density;
        invalidate();
    }

    public void setmWaveSpeed(int speed) {
        // Tenths of a dp: speed 20 at density 3 gives 20 * 3 / 10 = 6 px per frame.
        this.waveSpeed = speed * density / 10f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the Runnable first means a repeated attach cannot start a second loop, which
        // would double the speed.
        removeCallbacks(frame);
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Uses the smaller side, so a non-square view still gets a full circle centred in it.
        float radius = Math.min(width, height) / 2f;
        float cx = width / 2f;
        float cy = height / 2f;

        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Everything until restore, disc and both waves, is cut to the circle; the text is drawn
        // after restore and is not clipped.
        canvas.clipPath(clipPath);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // The ratio is clamped to 0..1, and a max of 0 or less shows an empty disc. Example: a 200
        // px view with current 30 and max 100 gives radius 100 and a water line at 100 + 100 - 200
        // * 0.3 = 140.
        float ratio = maxProgress > 0 ? Math.max(0f, Math.min(1f, (float) current / maxProgress)) : 0f;
        float waterLine = cy + radius - 2 * radius * ratio;
        // The back wave is shifted by half a wavelength, so its crests sit under the front wave's
        // troughs. It is drawn first so the opaque front wave covers it.
        drawWave(canvas, backWavePaint, waterLine, offset + waveLength / 2);
        drawWave(canvas, wavePaint, waterLine, offset);
        canvas.restore();

        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so this moves the baseline until the glyphs
            // are centred on cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, float waterLine, float shift) {
        int width = getWidth();
        wavePath.reset();
        // The path starts at the bottom left, follows the wave and closes at the bottom right, so
        // the fill covers everything below the water line.
        wavePath.moveTo(0, getHeight());
        // Samples about one point per dp and at least one per pixel; a 300 px wide view at density
        // 3 gets about 101 points.
        float step = Math.max(1f, density);
        for (float x = 0; x <= width; x += step) {
            // With a wavelength of 0 the angle stays 0 and the water line is drawn flat.
            double angle = waveLength > 0 ? 2 * Math.PI * (x + shift) / waveLength : 0;
            wavePath.lineTo(x, (float) (waterLine + waveAmplitude * Math.sin(angle)));
        }
        wavePath.lineTo(width, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
