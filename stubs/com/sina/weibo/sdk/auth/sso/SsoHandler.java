// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.sso.SsoHandler: Weibo sign-in, answering as on a phone without the Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/** No Weibo client can be reached here, so every sign-in fails (on the main thread) and no token is given. */
public class SsoHandler {

    public static final String ERROR_NO_CLIENT = "-1";

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFailure(new WbConnectErrorMessage(ERROR_NO_CLIENT, "未安装微博客户端")));
    }

    /** Nothing is ever started for a result, so there is nothing to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
