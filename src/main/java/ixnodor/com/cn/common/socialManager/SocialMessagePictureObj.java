/*
 * Picture-share message: the base fields plus the full bitmap in bmp.
 */
package ixnodor.com.cn.common.socialManager;

import android.graphics.Bitmap;

/**
 * 图片分享的消息对象
 */
public class SocialMessagePictureObj extends SocialMessageObj {
    public Bitmap bmp;

}
