// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareHandler: Weibo sharing, answering as on a phone without the Weibo app.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** False: there is no Weibo client to register with. */
    public boolean registerApp() {
        return false;
    }

    /** Nothing can be shared without the Weibo client: tells the user so. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        activity.runOnUiThread(() -> Toast.makeText(activity, "未安装微博客户端", Toast.LENGTH_SHORT).show());
    }
}
