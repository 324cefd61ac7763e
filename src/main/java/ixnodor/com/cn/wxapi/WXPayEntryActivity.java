package ixnodor.com.cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ixnodor.com.cn.common.socialManager.SocialWeChat;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.MessageEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果页：支付完成时发出 MessageEvent("sWeixinPay", "success")，
 * 取消或失败时发出 "cancel" / "fail"，订单仍未支付。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "success";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = "cancel";
            } else {
                result = "fail";
            }
            EventBusHelper.post(new MessageEvent("sWeixinPay", result));
        }
        finish();
    }
}
