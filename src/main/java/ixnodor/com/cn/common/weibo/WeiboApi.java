/*
 * Builds the Weibo user-profile request URL by appending the token string and uid from an
 * Oauth2AccessToken as query parameters.
 */
package ixnodor.com.cn.common.weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博开放接口地址。
 */
public class WeiboApi {

    public static final String USER_INFO_URL = "https://api.weibo.com/2/users/show.json";

    /** 用户信息接口，带 access_token 和 uid 两个参数 */
    public static String getUserInfoUrl(Oauth2AccessToken token) {
        return USER_INFO_URL + "?access_token=" + token.getToken() + "&uid=" + token.getUid();
    }
}
