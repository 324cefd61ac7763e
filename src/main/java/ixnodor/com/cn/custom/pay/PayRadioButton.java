/*
 * Radio button that draws a payment icon and label on its left, chosen by the payType attribute,
 * before the normal radio button drawing runs on top. Values 0, 1 and 2 select ic_zhifubao,
 * ic_wxpay and ic_coinpay with alipayText, wxPayText and coinPayText; any other value draws only
 * the default button.
 */
package ixnodor.com.cn.custom.pay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;

public class PayRadioButton extends AppCompatRadioButton {

    /**
     * 14dp gap between the icon's right edge and the label, converted with the application
     * context.
     */
    int iconGap = DensityUtils.dp2px(App.getInstance(), 14.0F);
    String wxPayText = "微信支付";
    String alipayText = "支付宝支付";
    String coinPayText = "金币支付";

    Paint paint;
    TextPaint textPaint;
    float textHeight;
    private int payType;

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PayRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap;
        int w;
        int h = getHeight();
        if (payType == 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_zhifubao);
            w = bitmap.getWidth();
            // Subtraction binds tighter than >>, so this is (h - iconHeight) / 2, centering the
            // icon; h = 100 and an icon 40 tall give a top of 30.
            canvas.drawBitmap(bitmap, 0, h - bitmap.getHeight() >> 1, paint);
            // Treats the bounds height as the text above the baseline, so the baseline sits half
            // the leftover space down plus textHeight; h = 100 and textHeight 30 give y = 65.
            float y = (h - textHeight) / 2 + textHeight;
            canvas.drawText(alipayText, w + iconGap, y, textPaint);
        } else if (payType == 1) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_wxpay);
            w = bitmap.getWidth();
            canvas.drawBitmap(bitmap, 0, h - bitmap.getHeight() >> 1, paint);
            float y = (h - textHeight) / 2 + textHeight;
            canvas.drawText(wxPayText, w + iconGap, y, textPaint);
        } else if (payType == 2) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_coinpay);
            w = bitmap.getWidth();
            canvas.drawBitmap(bitmap, 0, h - bitmap.getHeight() >> 1, paint);
            float y = (h - textHeight) / 2 + textHeight;
            canvas.drawText(coinPayText, w + iconGap, y, textPaint);
        }
        super.onDraw(canvas);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayButton);
        // Attribute index 0 of PayButton, defaulting to 0.
        payType = typedArray.getInteger(0, 0);
        paint = new Paint(Color.BLUE);
        textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtils.sp2px(App.getInstance(), 14.0F));
        TextPaint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Rect bounds = new Rect();
        // Height is measured once from wxPayText's bounds and used to place all three labels.
        textPaint.getTextBounds(wxPayText, 0, wxPayText.length(), bounds);
        textHeight = bounds.height();
    }
}
