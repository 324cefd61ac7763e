/*
 * Wraps a bitmap in a Weibo SDK ImageObject and returns a WeiboMultiMessage that carries only that
 * image, with no text or web-page part.
 */
package ixnodor.com.cn.common.socialManager;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * 生成分享到微博的图片消息。
 */
public class WeiboSharePicture {

    public static WeiboMultiMessage getWbSharePicture(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        multiMessage.imageObject = imageObject;
        return multiMessage;
    }
}
