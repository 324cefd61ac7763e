/*
 * Share payload of title, description and thumbnail, where the thumbnail is an explicit bitmap,
 * the launcher icon as fallback, or JPEG bytes fetched in the background from a URL.
 */
package ixnodor.com.cn.common.socialManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ixnodor.com.cn.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class SocialMessageObj implements Serializable {
    /**
     * 标题
     */
    public String title;

    /**
     * 描述
     */
    public String descr;

    /**
     * 缩略图数据
     */
    public byte[] thumbBytes;

    public Bitmap thumbBmp;


    public String thumbUrl;

    /**
     * 获取分享的缩略图
     * @param context 上下文
     * @return 缩略图资源
     */
    public Bitmap getThumbBmp(Context context) {
        // A set thumbBmp wins; otherwise the launcher icon is decoded, and a null context yields
        // null.
        if (thumbBmp != null) {
            return thumbBmp;
        }
        WeakReference<Context> mContext = new WeakReference<>(context);
        if (mContext.get() != null) {
            return BitmapFactory.decodeResource(mContext.get().getResources(),
                    R.mipmap.ic_launcher);
        }

        return null;
    }

    /**
     * thumbUrl is set at once but thumbBytes only later, on the UI thread, after the download;
     * context must be an Activity, and a failed download stores null.
     */
    public void setThumbUrl(Context context, String tempUrl) {
        this.thumbUrl = tempUrl;
        WeakReference<Context> mContext = new WeakReference<>(context);
        SocialUtil.thumbUrlToByteArray(tempUrl, new SocialUtil.ImageDownloadCallBack() {
            @Override
            public void finish(byte[] data) {
                if(mContext!=null  && mContext.get() != null){
                    ((Activity)mContext.get()).runOnUiThread(() -> thumbBytes = data);
                }
            }
        });
    }
}
