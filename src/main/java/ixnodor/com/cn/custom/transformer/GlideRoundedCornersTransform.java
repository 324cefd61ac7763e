/*
 * Glide bitmap transformation that center-crops to the target size, then redraws the result
 * through a BitmapShader inside a rounded-rectangle path, rounding only the corners the CornerType
 * names. roundBitmap takes a same-size ARGB_8888 bitmap from the pool, drawRoundedCorners maps the
 * type to eight radii, and drawRoundRect fills the path. equals and hashCode key Glide's memory
 * cache and updateDiskCacheKey keys its disk cache, each built from radius and corner type, so
 * different settings are cached apart.
 */
package ixnodor.com.cn.custom.transformer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundedCornersTransform extends CenterCrop {
    /**
     * Measured in pixels of the cropped bitmap, and used for both x and y of each rounded corner.
     */
    private float radius;
    private CornerType cornerType;

    public GlideRoundedCornersTransform(float radius,CornerType cornerType) {
        this.radius = radius;
        this.cornerType  = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the final output size.
        final Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool,transform);
    }
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 has an alpha channel, which the corners cut away by the path need in order to
        // be see-through.
        Bitmap roundBitmap  = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundBitmap == null){
            roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        // The shader paints the cropped bitmap's pixels wherever the path is filled; the path
        // covers exactly the bitmap, so the CLAMP edges never show.
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Path path = new Path();
        drawRoundedCorners(canvas, paint, path, width, height);
        return roundBitmap;
    }
    private void drawRoundedCorners( Canvas canvas,  Paint paint, Path path, int width, int height){
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, as
        // Path.addRoundRect expects; TOP_RIGHT, for example, gives {0,0,r,r,0,0,0,0}. TOP and
        // TOP_LEFT_TOP_RIGHT give the same array.
        switch (cornerType){
            case ALL:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},canvas,paint,path,width,height);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0},canvas,paint,path,width,height);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0},canvas,paint,path,width,height);
                break;
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0},canvas,paint,path,width,height);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius},canvas,paint,path,width,height);
                break;
            case TOP:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},canvas,paint,path,width,height);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius},canvas,paint,path,width,height);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius},canvas,paint,path,width,height);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0},canvas,paint,path,width,height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0},canvas,paint,path,width,height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius},canvas,paint,path,width,height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius,radius,radius, radius, radius, 0, 0},canvas,paint,path,width,height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0,radius,radius,radius,radius, radius, radius},canvas,paint,path,width,height);
                break;
            case TOP_LEFT_TOP_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},canvas,paint,path,width,height);
                break;
            // Each current constant has a case, so this only triggers for constants added without
            // one.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }
    private void  drawRoundRect(float[] radius, Canvas canvas,  Paint paint, Path path, int width, int height){
        // The path is fresh for each bitmap, so rounded rects never accumulate.
        path.addRoundRect(new RectF(0, 0, width, height), radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof GlideRoundedCornersTransform){
            GlideRoundedCornersTransform ran  = (GlideRoundedCornersTransform)o;
            // The radius is compared exactly, as a float.
            return cornerType.equals(ran.cornerType)&&radius==ran.radius;
        }
        return  false;
    }
    @Override
    public int hashCode() {
        // Combines the ID string, the radius and the corner constant's hash, so equal objects
        // always hash alike.
        int hash = Util.hashCode(ID.hashCode(), Util.hashCode(radius));
        hash = Util.hashCode(hash,  cornerType.hashCode());
        return  hash;
    }
    private static final String ID = "ixnodor.com.cnGlideRoundedCornersTransform.1";
    /**
     * CHARSET is the constant inherited from Glide's Key interface.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the radius as 4 float bytes and the corner type as its 4-byte ordinal. Reordering
        // CornerType therefore changes disk cache keys, and changing ID changes all of them.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(cornerType.ordinal()).array());
    }
    /**
     * Each name lists the corners to round; the ordinal is part of the disk cache key.
     */
    public  enum  CornerType{
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT, TOP_LEFT_TOP_RIGHT
    }
}
