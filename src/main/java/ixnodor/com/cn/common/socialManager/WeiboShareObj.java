package ixnodor.com.cn.common.socialManager;

/**
 * 分享到微博的消息对象。SocialManager.onShare 不经微信处理它，微博分享走 onShareWeiboPicture。
 */
public class WeiboShareObj extends SocialMessageObj {
}
