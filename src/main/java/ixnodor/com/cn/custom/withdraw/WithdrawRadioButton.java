/*
 * A radio button that paints its own content on top of the normal drawing. On the left it draws
 * the ali or wx icon with its label. When a bottom compound drawable is set, it also draws a bind
 * prompt to that drawable's left, red while binding is needed and grey otherwise. The type
 * attribute read in initAttributes chooses the icon and label. setNeedBind and setBindedAccount
 * switch the state and force a redraw. Paints and text bounds are measured once at construction
 * and reused on every draw.
 */
package ixnodor.com.cn.custom.withdraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;

public class WithdrawRadioButton extends AppCompatRadioButton {
    public WithdrawRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public WithdrawRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Pixel gap between the icon's right edge and its label.
     */
    int iconPadding = DensityUtils.dpToPx(App.getInstance(), 10);
    /**
     * Pixel height of wxLabel's drawn bounds, used to centre both texts vertically.
     */
    float labelHeight;
    /**
     * 0 selects the ali icon and label; any other value selects the wx ones.
     */
    private int type;
    Paint paint;
    int bindTextMargin = DensityUtils.dpToPx(App.getInstance(), 16);
    TextPaint labelPaint;
    TextPaint bindPaint;

    String wxLabel = "微信";
    String aliLabel = "支付宝";
    String bindLabel = "立即绑定";
    float bindTextHeight;
    float bindTextWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int heightBox = getHeight();
        boolean isAli = type == 0;
        int resId = isAli ? R.mipmap.ic_ali_withdraw : R.mipmap.ic_wx_withdraw;
        // The bitmap is decoded from resources again on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Halving the spare height centres the icon; for example, a 120px view with a 48px icon
        // puts its top at 36.
        canvas.drawBitmap(bitmap, 0, (heightBox - bitmap.getHeight()) >> 1, paint);
        String label = isAli ? aliLabel : wxLabel;
        // The baseline is the top gap plus the text height, which centres the measured text box;
        // for example, height 120 and labelHeight 40 give (120-40)/2+40 = 80.
        canvas.drawText(label, bitmap.getWidth() + iconPadding, (heightBox - labelHeight) / 2f + labelHeight, labelPaint);
        // Index 3 of getCompoundDrawables is the bottom drawable, and only its presence brings up
        // the bind prompt.
        Drawable compoundDrawable = getCompoundDrawables()[3];
        if (compoundDrawable != null) {
            int gravity = getGravity();
            int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int drawableHeight = compoundDrawable.getIntrinsicHeight();
            int drawableWidth = compoundDrawable.getIntrinsicWidth();
            int top = 0;
            int bottom = 0;
            //begin treat as no gravity
            switch (verticalGravity) {
                case Gravity.TOP:
                    break;
                case Gravity.BOTTOM:
                    bottom = getHeight();
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - drawableHeight) / 2;
                    break;
            }
            int right = getWidth();
            // Only left feeds the drawing: the drawable is treated as flush with the view's right
            // edge. For example, width 600 and drawable width 40 give left 560.
            int left = right - drawableWidth;
            right = getWidth();
            bottom = bottom + top;
            bindPaint.setColor(Color.parseColor(needBind ? "#F05050" : "#888888"));
            // The text ends 16dp left of the drawable's start, by its measured width. Red means
            // binding is still needed.
            canvas.drawText(bindLabel, left - bindTextMargin - bindTextWidth, (heightBox - labelHeight) / 2f + bindTextHeight, bindPaint);
        }
    }

    private String account;
    private boolean needBind;

    /**
     * The next draw shows the prompt in red.
     */
    public void setNeedBind() {
        needBind = true;
        invalidate();
    }

    /**
     * Stores the number and clears the need-bind state, so the next draw shows the prompt in grey.
     */
    public void setBindedAccount(String number) {
        this.needBind = false;
        this.account = number;
        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // getInteger(0, 0) reads the first WithdrawButton attribute, and a missing value gives 0,
        // the ali type.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WithdrawButton);
        type = typedArray.getInteger(0, 0);
        paint = new Paint(Color.BLUE);
        labelPaint = new TextPaint();
        labelPaint.setTextSize(DensityUtils.spToPx(App.getInstance(), 16));
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();
        // Heights come from the bounds of the drawn glyphs, not from font metrics.
        labelPaint.getTextBounds(wxLabel, 0, wxLabel.length(), bounds);
        labelHeight = bounds.height();
        bindPaint = new TextPaint();
        bindPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bindPaint.setTextSize(DensityUtils.spToPx(App.getInstance(), 14));
        Rect bounds2 = new Rect();
        bindPaint.getTextBounds(bindLabel, 0, bindLabel.length(), bounds2);
        bindTextHeight = bounds2.height();
        bindTextWidth = bounds2.width();
    }

}
