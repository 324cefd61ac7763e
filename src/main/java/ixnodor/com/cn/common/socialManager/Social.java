/*
 * Constants and callback contracts shared by social login and sharing. Share targets are single
 * bits ORed into one int, and capability values are precomputed unions of them; platform names,
 * user-info keys and result codes travel between SocialManager and the callbacks. Every annotation
 * has SOURCE retention, so it only lets lint check arguments and leaves nothing in compiled code.
 */
package ixnodor.com.cn.common.socialManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import ixnodor.com.cn.model.SocialModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class Social {
    /**
     * Each target owns one bit (1, 2, 4, 8, 16), so targets combine with | as the flag IntDef
     * allows.
     */
    public static final int WECHAT_SESSION = 1;    // 0x1
    public static final int WECHAT_TIMELINE = 2;
    public static final int QQ_FRIENDS = 4;
    public static final int WEIBO = 16;
    public static final int QQ_ZONE = 8;
    /**
     * 19 = 1 + 2 + 16: both WeChat targets plus WEIBO, with neither QQ bit.
     */
    public static final int ONLY_SOCIAL = 19;
    /**
     * 115 = 1 + 2 + 16 + 32 + 64: the ONLY_SOCIAL bits, COPY_URL and bit 32, which no share-target
     * constant names.
     */
    public static final int ALL = 115;
    public static final int COPY_URL = 64;
    /**
     * 51 is ALL with the COPY_URL bit (64) cleared.
     */
    public static final int NO_COPY = 51;
    /**
     * 83 is ALL with bit 32 cleared.
     */
    public static final int NO_REPORT = 83;

    public static final int COUNT = 7;

    @IntDef(flag = true, value = {Social.WECHAT_SESSION, Social.WECHAT_TIMELINE,
            Social.QQ_FRIENDS, Social.QQ_ZONE, Social.WEIBO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {}

    @IntDef(flag = true, value = {Social.ONLY_SOCIAL, Social.ALL, Social.COPY_URL, NO_COPY, NO_REPORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareCapability {}

    /**
     * PLATFORM_WECHAT equals SocialWeChat.class.getSimpleName(), which is the string
     * SocialManager.auth compares against.
     */
    @StringDef({Social.PLATFORM_WECHAT, Social.PLATFORM_WEIBO, Social.PLATFORM_ALI})
    @Retention(RetentionPolicy.SOURCE)
    @interface Platform {}

    /**
     * Per-platform operations; the share methods take a ShareType mask and accept a null callback,
     * while auth and getUserInfo require a non-null one.
     */
    public interface PlatformIMP {
        void auth(@NonNull Social.AuthCallBack callBack);

        void getUserInfo(@NonNull Social.UserCallBack2 callBack);

        void onShareText(@Social.ShareType int type, @NonNull SocialMessageObj msgObj, @Nullable Social.ShareCallBack callBack);

        void onShareWebPage(@Social.ShareType int type, @NonNull SocialMessageWebPageObj msgObj, @Nullable Social.ShareCallBack callBack);

        void onSharePictue(@Social.ShareType int type, @NonNull SocialMessagePictureObj msgObj, @Nullable Social.ShareCallBack callBack);
    }

    @StringDef({Social.APP_ID, Social.OPEN_ID, Social.NICK_NAME, Social.SEX, Social.AVATAR_URL})
    @Retention(RetentionPolicy.SOURCE)
    @interface UserInfoKey {

    }

    public static final String APP_ID = "appid";
    public static final String OPEN_ID = "openid";
    public static final String NICK_NAME = "nickname";
    public static final String SEX = "sex";
    public static final String AVATAR_URL = "avatarUrl";

    /**
     * These codes are distinct values compared with ==, not bits; SUCCESS is 0 and every failure
     * code is non-zero.
     */
    @IntDef(flag = true, value = {Social.SUCCESS, Social.REPORT_ERROR, Social.REQUEST_AUTHORIZE_FAILED,
            Social.AUTHORIZE_FAILED, Social.SHARE_FAILED, Social.NO_INSTALL, Social.REQUEST_USER_FAILED, Social.UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Error {}

    public static final int SUCCESS = 0;
    public static final int REPORT_ERROR = 32;
    public static final int REQUEST_AUTHORIZE_FAILED = 400;
    public static final int AUTHORIZE_FAILED = 401;
    public static final int SHARE_FAILED = 402;   // 0x192
    public static final int NO_INSTALL = 403;  // 0x193
    public static final int REQUEST_USER_FAILED = 404;
    public static final int UNKNOWN = 410;  // 0x19a

    // 平台
    // 微信
    public static final String PLATFORM_WECHAT = "SocialWeChat";
    // 微博
    public static final String PLATFORM_WEIBO = "SocialWeibo";
    // 支付宝
    public static final String PLATFORM_ALI = "SocialAli";

    public interface UserCallBack {
        void userInfo(Map<String,Object> userInfo,int code);
    }
    /**
     * Model-based variant used by SocialManager.getUserInfo; each failure branch there delivers a
     * null model.
     */
    public interface UserCallBack2 {
        void userInfo(SocialModel model,int code);
    }

    public interface AuthCallBack {
        /**
         * 授权结果回调
         *
         * @param platform 授权的平台
         * @param code {@link Social.Error}
         */
        void onAuth(@Social.Platform String platform, @Social.Error int code);
    }
    public interface ShareCallBack {
        /**
         * 分享结果回调
         *  @param platform 分享的平台
         * @param code {@link Social.Error}
         */
        void onShare(@Social.Platform String platform, @Social.Error int code);
    }
}
