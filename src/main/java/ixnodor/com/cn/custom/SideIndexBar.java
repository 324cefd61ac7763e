/*
 * setLetters turns the string into one-character strings and clears the selection. The height the
 * layout gives, less padding, is shared evenly between the rows. onTouchEvent maps the touch's y
 * to a row, tints the background while pressed, and reports the letter only when the row changes;
 * lifting or cancelling restores the background and clears the highlight without reporting.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z index down the side of a list. Each character of the letters string is one row;
 * touching or dragging over a row highlights it and reports the letter and its index.
 */
public class SideIndexBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#378FFF");
    private static final int PRESSED_BACKGROUND = Color.parseColor("#1A000000");

    private String[] letters = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex = -1;
    private OnLetterChangedListener listener;
    private Drawable normalBackground;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setLetters(String letters) {
        // Each char becomes one entry, e.g. "ABC" gives A, B and C; the old selection is dropped
        // because its index may no longer fit.
        this.letters = new String[letters.length()];
        for (int i = 0; i < letters.length(); i++) {
            this.letters[i] = String.valueOf(letters.charAt(i));
        }
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the width is exact, the bar is set to twice the text size plus padding: 36 px
        // text gives a 72 px bar.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        super.onMeasure(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    private float rowHeight() {
        // No letters gives 0, so nothing divides by zero; otherwise 260 px with no padding and 26
        // letters gives 10 px rows.
        return letters.length == 0 ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative, so this centres the text in its row: a 40 px row with top -30 and
        // bottom 8 puts the baseline 31 px down, with the text spanning 1 to 39.
        float baselineOffset = (rowHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
            paint.setFakeBoldText(i == selectedIndex);
            canvas.drawText(letters[i], x, getPaddingTop() + rowHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        // Touches beyond the letters clamp to the first or last row: in 10 px rows, y 275 gives
        // row 27, which is clamped to 25.
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The current background is kept so ACTION_UP or ACTION_CANCEL can put it back.
                normalBackground = getBackground();
                setBackgroundColor(PRESSED_BACKGROUND);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The listener is called only on a row change, so dragging within one row sends
                // one callback.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters[index], index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(normalBackground);
                selectedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
