/*
 * Runs the client side of paying an already created order. pay() asks the server to prepare the
 * chosen channel for that order. For Alipay, the signed data goes to the SDK on a worker thread
 * and the result comes back through handler. For WeChat, the data goes to the WeChat SDK and the
 * result travels by event bus, not through PayCallback. payVirtualCoin is a separate static path
 * for gold payments, where the server replies with a status number. pay() stores order and
 * callback for the handler to read later, so each instance serves one payment at a time.
 */
package ixnodor.com.cn.common.paymanager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PayResult;
import ixnodor.com.cn.model.SignResult;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.model.order.Order;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理者。
 * 发起支付并回调支付结果。
 */

public class PayManager {


  /*---------------------
   * 变量
   *  --------------------*/

  private FragmentActivity activity;
  /**
   * When non-null, an Alipay success also records an "audio_buy" point entry for this story.
   */
  private Story story;
  /**
   * Set by pay() and invoked from handler after Alipay returns; the WeChat path never calls it.
   */
  PayCallback callback;
  private Order order;

  public PayManager(FragmentActivity attachedActivity) {
    activity = attachedActivity;
  }


  /*---------------------
   * Interface define
   *  --------------------*/
  public interface PayCallback {
    void onPaySucceeded(Order paidOrder);
    void onPayFailed();
  }




  /*---------------------
   * 静态方法
   *  --------------------*/

  /**
   * 填写从服务端获取的订单信息，开启微信支付。
   *
   * @param json 服务端返回的支付参数
   */
  public static void startWeixinPay(JSONObject json) {
    ToastUtils.showShort("获取订单中...");
    IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), "YOUR_WX_APP_ID");

    try {
      // 保存订单号，供微信支付结果回调使用
      String userOrderSid = JsonUtils.getStringOrEmpty(json, "user_order_sid");
      EventBusHelper.post(new MessageEvent("sWeixinPayOrderSid", userOrderSid));

      PayReq request = new PayReq();
      request.appId = "YOUR_WX_APP_ID";
      // A missing field throws JSONException, which is caught below: the request is not sent, but
      // the order sid event has already been posted.
      request.partnerId = json.getString("mch_id");
      request.prepayId = json.getString("prepay_id");
      request.packageValue = "Sign=WXPay";
      request.nonceStr = json.getString("nonce_str");
      request.timeStamp = json.getString("timestamp");
      request.sign = json.getString("sign");
      request.extData = "artspringsupermuseum";
      api.sendReq(request);

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  /*---------------------
   * 支付宝发起支付
   *  --------------------*/

  public void startAliPay(String params) {
    // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map returns
    // through handler.
    Runnable payRunnable = () -> doAliPay(params);

    // 在新线程中调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }


  private void doAliPay(String params) {
    // 构造PayTask 对象
    PayTask alipay = new PayTask(activity);

    // 调用支付接口，获取支付结果
    Map<String, String> result = alipay.payV2(params, true);

    // what = 1 marks an Alipay result; handleMessage decodes only messages with this code.
    Message msg = new Message();
    msg.what = 1;
    msg.obj = result;
    handler.sendMessage(msg);
  }


  /*---------------------
   * Handler
   *  --------------------*/

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler(){
    // The no-argument Handler binds to the looper of the thread that constructs the PayManager, so
    // instances must be created on a looper thread such as the main thread, where handleMessage
    // then runs.
    @Override
    public void handleMessage(Message msg) {

      // Stays -1 for any unlisted resultStatus, which lands in the default toast; for example
      // "6001" maps to 4 and shows "已取消支付".
      int status = -1;

      // 支付宝反馈
      if (msg.what == 1) {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        IxnodorUtils.logNoop(("payresult = " +payResult));

        // 判断resultStatus 为 9000 则代表支付成功
        switch (resultStatus) {
          case "9000": status = 0; break;     // success
          case "8000": status = 1; break;     // 正在处理中
          case "4000": status = 2; break;     // failed
          case "5000": status = 3; break;     // 重复请求
          case "6001": status = 4; break;     // cancel
          case "6002": status = 5; break;     // 网络连接出错
          case "6004": status = 6; break;     // 正在处理中
        }

        switch (status) {
          case 0: // 支付成功
            String toastString = "支付成功";
            Toast.makeText(App.getInstance(), toastString, Toast.LENGTH_SHORT).show();

            if (story != null) {
              ApiClient.addPointRecord(
                      (FragmentActivity) activity, "audio_buy", story.getSid(), 0,
                      story.getTitle(), story.getObject_table(), null);
            }
            if (callback != null) {
              callback.onPaySucceeded(order);
              return;
            }
            break;

          case 1: // 正在处理中
            Toast.makeText(App.getInstance(), "正在处理中", Toast.LENGTH_SHORT).show();
            break;

          case 2: // 失败
            Toast.makeText(App.getInstance(), "订单支付失败", Toast.LENGTH_SHORT).show();
            break;

          case 3:
            Toast.makeText(App.getInstance(), "重复请求", Toast.LENGTH_SHORT).show();
            break;

          case 4:
            Toast.makeText(App.getInstance(), "已取消支付", Toast.LENGTH_SHORT).show();
            break;

          case 5:
            Toast.makeText(App.getInstance(), "网络连接出错", Toast.LENGTH_SHORT).show();
            break;

          case 6:
            Toast.makeText(App.getInstance(), "正在处理中", Toast.LENGTH_SHORT).show();
            break;

          default:
              Toast.makeText(App.getInstance(), "支付失败", Toast.LENGTH_SHORT).show();
              break;
        }
      }

      // Only a success with a callback returns early above; every other status reaches this after
      // its toast, so a cancelled payment still ends in onPayFailed.
      if (callback != null) callback.onPayFailed();

    }
  };


  /**
   * Stores order and callback for the handler, then posts the order sid and pay type to the
   * unified-order endpoint.
   */
  public void pay(Order _order, PayCallback callback) {
    order = _order;
    this.callback = callback;

    HashMap<String, Object> params = new HashMap<>();

    params.put("user_order_sid", order.sid); // 用户订单SID
    params.put("ixnodor_pay_type", order.payType); // AliPay / WXPay

    // create request
    PostRequest request = PostRequestFactory.createFragmentJsonPostRequest(
            (Fragment) null, ApiUrls.getUnifiedOrderUrl(), params, true, 2, "创建订单中", false);

    // execute request
    request.execute(new StringResponseCallback() {
      @Override public void onSuccess(Response<String> response) {
        super.onSuccess(response);

        // Reads the pay type when the response arrives; a type other than AliPay or WXPay does
        // nothing and never calls the callback.
        if ("AliPay".equals(_order.payType)) {
          // 支付宝支付
          SignResult signResult = GsonUtils.fromJson(response.body(), SignResult.class);

          // 调用支付宝支付
          if (signResult != null && signResult.getAli_sdk_body() != null) {
            // A reply without the signed SDK body shows a toast and does not call the callback.
            startAliPay(signResult.getAli_sdk_body());

          } else ToastUtils.showShort("创建订单失败");


        } else if ("WXPay".equals(_order.payType)) {
          // 微信支付
          JSONObject json = JsonUtils.parseJSONObject(response.body());
          // The whole reply goes to startWeixinPay, which reads user_order_sid, mch_id, prepay_id,
          // nonce_str, timestamp and sign from it.
          startWeixinPay(json);
        }
      }
    });
  }



  /*---------------------
   * 虚拟币支付
   *  --------------------*/

  public static void payVirtualCoin(Order order, PayCallback callback) {
    // Static and independent of instance state: it needs only the order sid plus the common
    // parameters.
    HashMap<String, Object> params = new HashMap<>();
    params.put("user_order_sid", order.sid);
    IxnodorUtils.putCommonParams(params);

    // create request
    PostRequest<String> postRequest = PostRequestFactory.createPostRequest(ApiUrls.getPayWithVirtualCoinUrl());
    JSONObject jsonParam = new JSONObject(params);
    postRequest.upJson(jsonParam);

    // execute request
    postRequest.execute(new StringResponseCallback(new StringResponseCallback.SuccessListener() {
      @Override public void onsuccess(Response<String> response) {
        try {
          // The body must be a bare integer: "0" gives a success toast and onPaySucceeded, while
          // "1" or a JSON body (which throws here) leads to onPayFailed; callback is used without
          // a null check.
          int statusCode = Integer.valueOf(response.body());
          if (statusCode == 0) {
            ToastUtils.showShort("购买成功");
            callback.onPaySucceeded(order);
            return;
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

        callback.onPayFailed();
      }
    }));
  }


}
