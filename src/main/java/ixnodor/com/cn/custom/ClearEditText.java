package ixnodor.com.cn.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ixnodor.com.cn.R;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 带有动画的EditText
 * <p>
 * 点击右侧的icon可以清除文字内容同时无缝隐藏icon
 */
public class ClearEditText extends AppCompatEditText {

    private final int clearIconRes = R.drawable.ic_search_close;
    private Bitmap clearIcon;
    /**
     * 动画时长
     */
    private final int animDuration = 200;
    /**
     * icon 边缘间隔 dp
     */
    private final int iconMarginDp = 6;
    /**
     * icon 大小 dp
     */
    private final int iconSizeDp = 16;
    /**
     * icon 边缘间隔 px
     */
    private int iconMargin;
    /**
     * icon 大小 px
     */
    private int iconSize;
    /**
     * 图标等空间总宽度
     */
    private int totalIconWidth;
    private ValueAnimator fadeAnimator;
    private ValueAnimator shrinkAnimator;
    /**
     * 是否展示 清除图标
     */
    private boolean showingClear = false;
    private Paint paint;
    private int rightInset = 0;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

    }

    private void init(Context context) {

        //初始化图片
        clearIcon = loadBitmap(clearIconRes, context);

        iconMargin = ConvertUtils.dp2px(iconMarginDp);

        iconSize = ConvertUtils.dp2px(iconSizeDp);

        // Reserved width on the right: margin, icon, margin. With dp2px(6)=m and dp2px(16)=s the total
        // is 2m+s; onMeasure adds rightInset to this as right padding so text never runs under the
        // icon.
        totalIconWidth = iconMargin + iconSize + iconMargin;

        // Scale factor for the hide animation, 1 to 0; drawFadingIcon shrinks the icon toward its
        // centre by this factor.
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(animDuration);
        // Animates the icon's offset from (iconSize + iconMargin) down to 0, so the icon slides in
        // from the right edge; drawSlidingIcon adds this offset to the icon's right edge.
        shrinkAnimator = ValueAnimator.ofInt((iconSize + iconMargin), 0).setDuration(animDuration);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        showingClear = getText() != null && getText().length() > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure, so any right padding set elsewhere is overwritten; only
        // rightInset can widen it.
        setPadding(
                getPaddingLeft(),
                getPaddingTop(),
                // 图标总宽度
                totalIconWidth + rightInset,
                getPaddingBottom()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //如果正在执行 显示 动画
        if (shrinkAnimator.isRunning()) {
            //缩短宽度显示图标
            drawSlidingIcon((int) shrinkAnimator.getAnimatedValue(), canvas);
            // Redraws every frame while the slide runs, because nothing else invalidates the view
            // on animator updates.
            invalidate();
        } else if (showingClear) { //执行完 显示 动画， 或者直接展示( 如:修改文本保存后再次进入 ) idle
            //展示完整图标
            drawSlidingIcon(0, canvas);
        }
        //如果正在执行 隐藏 动画
        if (fadeAnimator.isRunning()) {
            drawFadingIcon((float) fadeAnimator.getAnimatedValue(), canvas);
            // Same per-frame redraw for the hide animation; once it stops, nothing is drawn
            // because showingClear is already false.
            invalidate();
        }
    }

    protected void drawFadingIcon(float fadeValue, Canvas canvas) {


        //图标右侧 X 轴位置
        float left = getWidth() + getScrollX() - iconMargin - rightInset;
        // Half of the width lost at this scale: at fadeValue 0.5 and iconSize 32, it is 8, so the
        // right edge moves 8 px left.
        float mTextV = (1 - fadeValue) * iconSize / 2f;
        //图标左侧 X 轴位置
        int fadeLeft = (int) (getWidth() + getScrollX() - iconMargin - rightInset - iconSize * ((1 - fadeValue) / 2f + fadeValue));
        //图标 Top 轴 Y 轴位置 ( 垂直居中 )
        int top = (int) ((getHeight() - iconSize * fadeValue) / 2);
        //图标 Bottom 轴 Y 轴位置
        int bottom = (int) (top + iconSize * fadeValue);
        //图标绘制区域
        Rect rect = new Rect(fadeLeft, top, (int) (left - mTextV), bottom);
        //绘制图标
        canvas.drawBitmap(clearIcon, null, rect, null);
    }

    protected void drawSlidingIcon(int left, Canvas canvas) {
        //图标右侧 X 轴位置
        int leftSite = getWidth() + getScrollX() - iconMargin - rightInset + left;
        //图标左侧 X 轴位置
        left = leftSite - iconSize;
        //图标 Top 轴 Y 轴位置 ( 垂直居中 )
        int top = (getHeight() - iconSize) / 2;
        //图标 Bottom 轴 Y 轴位置
        int bottom = top + iconSize;
        //图标绘制区域
        Rect rect = new Rect(left, top, leftSite, bottom);
        //绘制图标
        canvas.drawBitmap(clearIcon, null, rect, null);
    }

    /**
     * 展示 icon
     */
    private void showIcon() {
        //结束所有动画 ( 主要是 中止 隐藏)
        cancelAnimations();
        //开启动画, 向左展开
        shrinkAnimator.start();
        //刷新 View
        invalidate();
    }

    /**
     * 隐藏 icon
     */
    private void hideIcon() {
        //结束所有动画
        cancelAnimations();
        //开启动画, 向右收缩
        fadeAnimator.start();
        //刷新 View
        invalidate();
    }

    /**
     * end() jumps each animator to its final value rather than stopping mid-way, so a new
     * animation always starts from a settled state.
     */
    private void cancelAnimations() {
        //终止隐藏动画
        fadeAnimator.end();
        //终止显示动画
        shrinkAnimator.end();
    }

    /**
     * EditText 文本更新将会触发此方法( 也包括首次置值 )
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (fadeAnimator == null || shrinkAnimator == null) {
            return;
        }
        // showingClear is set before starting an animation, so repeated edits with text present
        // never restart the slide.
        if (text.length() > 0) { //文本不为空展示图标
            //没有展示图标, ( showingClear = false 为了防止重复触发 showIcon())
            if (!showingClear) {
                //设置当前状态展示状态 ( showingClear 为 true )
                showingClear = true;
                showIcon();
            }
        } else {
            //图标是否展示
            if (showingClear) {
                //设置当前状态隐藏状态( showingClear 为 false )
                showingClear = false;
                hideIcon();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击事件触发
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //检测是否点击在图标上
            boolean show = false;
            // Hit test covers only the icon's horizontal span and ignores Y and getScrollX(), so
            // any tap in that column clears the text.
            if (getWidth() - iconMargin - rightInset - iconSize < event.getX() && event.getX() < getWidth() - iconMargin - rightInset) {
                show = true;
            }

            if (show) {
                setError(null);
                //清除文字内容
                setText("");
            }
        }
        // The event is still passed on, so the tap also moves the cursor or focuses as usual.
        return super.onTouchEvent(event);
    }

    public Bitmap loadBitmap(int resId, Context context) {
        return drawableToBitmap(DrawableCompat.wrap(ContextCompat.getDrawable(context, resId)));
    }

    private Bitmap drawableToBitmap(Drawable drawable) {

        // Intrinsic size must be positive; a drawable with no intrinsic size (-1) makes
        // createBitmap throw.
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(
                width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

}
