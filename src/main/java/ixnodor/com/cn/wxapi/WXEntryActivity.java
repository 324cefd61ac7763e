/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent both pass the current intent to
 * SocialWeChat's API and finish at once if it is not handled. Requests from WeChat are dropped.
 * Responses go to SocialWeChat.onResp, and the screen finishes in either case.
 */
package ixnodor.com.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ixnodor.com.cn.common.socialManager.SocialWeChat;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录授权和分享的回调页：把结果交给 SocialWeChat，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SocialWeChat.getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the redelivered one rather than
        // the first.
        setIntent(intent);
        if (!SocialWeChat.getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SocialWeChat.onResp(resp);
        finish();
    }
}
