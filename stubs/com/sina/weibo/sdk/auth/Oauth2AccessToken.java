// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.Oauth2AccessToken: the token a Weibo sign-in gives.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String token;
    private String uid;

    public Oauth2AccessToken() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
