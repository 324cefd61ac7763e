/*
 * Turns WeChat pay responses into a "sWeixinPay" MessageEvent carrying "success", "cancel" or
 * "fail". Other response types post nothing, and because this override replaces the parent's, they
 * are not passed to SocialWeChat.
 */
package ixnodor.com.cn.wxapi;

import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.MessageEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果页：支付完成时发出 MessageEvent("sWeixinPay", "success")，
 * 取消或失败时发出 "cancel" / "fail"，订单仍未支付。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "success";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = "cancel";
            } else {
                // Any error code other than OK and user cancel reports "fail".
                result = "fail";
            }
            EventBusHelper.post(new MessageEvent("sWeixinPay", result));
        }
        finish();
    }
}
