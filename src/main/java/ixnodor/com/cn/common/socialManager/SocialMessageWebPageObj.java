package ixnodor.com.cn.common.socialManager;

/**
 * 网页分享的消息对象
 *
 */
public class SocialMessageWebPageObj extends SocialMessageObj {
    /**
     * 网页链接地址
     */
    public String webPageUrl;
}
