/*
 * Wraps another Drawable and, when a non-empty path is set, erases the area inside that path from
 * the wrapped image. draw() renders the wrapped drawable into an offscreen layer, paints the path
 * with CLEAR to punch it out, and then composites the layer back. With no path it draws the
 * wrapped drawable unchanged.
 */
package ixnodor.com.cn.custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

/**
 * 一个帮助绘制（Drawable）并应用路径遮罩的自定义Drawable类。
 * 它将其他Drawable作为输入，并允许根据特定路径裁剪输出图像。
 */
public class PathMaskDrawable extends Drawable {
    private Drawable wrapped;
    /**
     * Replaced wholesale by setPath; a null path makes draw() skip masking.
     */
    private Path path = new Path();
    private Paint paint;

    // 构造函数初始化路径和绘制器
    public PathMaskDrawable(Drawable drawable) {
        this.wrapped = drawable;

        // 创建一个初始空路径
        this.path.addRect(0.0F, 0.0F, 0.0F, 0.0F, Path.Direction.CW);

        this.paint = new Paint(1);
        this.paint.setColor(-1);
    }

    // 允许设置新的裁剪路径
    public void setPath(Path newPath) {
        this.path = newPath;
    }

    // 绘制方法，将被包装Drawable的内容绘制到Canvas上，并应用裁剪路径
    @Override
    public void draw(Canvas canvas) {
        // Resizes the wrapped drawable to this drawable's bounds on every draw, so bounds changes
        // need no separate override.
        this.wrapped.setBounds(this.getBounds());

        if (this.path != null && !this.path.isEmpty()) {
            // The layer spans the whole canvas, not just getBounds(), and is composited back using
            // this paint.
            int saveCount = canvas.saveLayer(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight(), this.paint, 31);
            this.wrapped.draw(canvas);
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(this.path, this.paint);
            // The transfer mode must be reset because the same paint is passed to saveLayer on the
            // next draw; if CLEAR were left on it, it would change how that layer is composited.
            this.paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            this.wrapped.draw(canvas);
        }

    }

    // 设置透明度的方法，直接传递给被包装的Drawable
    @Override
    public void setAlpha(int alpha) {
        this.wrapped.setAlpha(alpha);
    }

    // 设置颜色过滤器的方法，直接传递给被包装的Drawable
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.wrapped.setColorFilter(colorFilter);
    }

    // 获取不透明度的方法，直接从被包装的Drawable获取
    @Override
    public int getOpacity() {
        return this.wrapped.getOpacity();
    }
}
