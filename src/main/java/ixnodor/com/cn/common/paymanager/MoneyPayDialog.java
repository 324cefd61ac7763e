/*
 * Bottom-sheet payment dialog that shows the price of either a goods item or an existing order,
 * lets the user pick Alipay, WeChat Pay or gold coins, and starts the payment. For goods, the
 * dialog first creates a server order through OrderCreator, and orderCallback passes that order on
 * to PayManager. For an order, it goes straight to PayManager. Both paths end in payCallback,
 * which posts a "paySuccess" event and closes the dialog. WeChat results arrive separately through
 * the event-bus subscriber at the end. A static isShowing flag, set by show and cleared on
 * dismissal, stops a second instance from being shown while one is open.
 */
package ixnodor.com.cn.common.paymanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.socialManager.SocialWeChat;
import ixnodor.com.cn.custom.PowRadioGroup;
import ixnodor.com.cn.custom.ShareDialogFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.model.EBMessageEvent;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.order.Order;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.ToastHelper;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoneyPayDialog extends ShareDialogFragment {

  /**
   * Set only by showGoodsDialog, while order is set only by showOrderDialog; showPriceInfo,
   * setupViews and the pay button test goods first.
   */
  Goods goods;

  Order order;

  @BindView(R.id.vGold) View vGold;

  @BindView(R.id.btnPay) Button btnPay;

  @BindView(R.id.tvTitle) TextView tvTitle;

  @BindView(R.id.tvPrice) TextView tvPrice;

  @BindView(R.id.llGold) LinearLayout llGold;

  @BindView(R.id.btnRecharge) TextView btnRecharge;

  @BindView(R.id.tvPriceType) TextView tvPriceType;

  @BindView(R.id.tvGoldShow) TextView tvGoldShow;

  @BindView(R.id.powRadioGroup) PowRadioGroup rgPay;

  @BindString(R.string.goldpay_amt) String goldPayString;
  @BindString(R.string.gold) String goldString;
  @BindString(R.string.yuan) String yuanString;


  String priceString = "";
  String goldPrice = "";
  String priceType = "";
  /**
   * Channel key "AliPay", "WXPay" or "VirtualCoinPay", written only by onPayTypeChanged; it stays
   * null until a radio selection reaches that listener.
   */
  String payType;

  int goldBalance;
  /**
   * True only when the balance is strictly greater than the gold price: a balance of 100 against a
   * price of 100 gives false, so the pay button refuses gold and the recharge link stays visible.
   */
  boolean goldEnough = false;

  /**
   * Static, so shared by every instance; both factory methods and show check it, and onDismiss and
   * dismissDialog clear it.
   */
  public static boolean isShowing = false;


  /*---------------------
   *  静态方法
   *  --------------------*/

  public static MoneyPayDialog showGoodsDialog(FragmentActivity activity, Goods _goods) {
    // Returns null rather than a dialog while another one is open, so callers must handle a null
    // result.
    if (isShowing) return null;

    MoneyPayDialog dialog = new MoneyPayDialog();
    dialog.goods = _goods;
    // Uses the overridden show below; any exception is swallowed and the dialog is still returned
    // even if it never appeared.
    try { dialog.show(activity.getSupportFragmentManager(), "");} catch (Exception e) {}
    return dialog;
  }


  public static MoneyPayDialog showOrderDialog(FragmentActivity activity, Order _order) {
    if (isShowing) return null;

    MoneyPayDialog dialog = new MoneyPayDialog();
    dialog.order = _order;
    try {dialog.show(activity.getSupportFragmentManager(), "");} catch (Exception e) {}
    return dialog;
  }




  /*---------------------
   *  生命周期
   *  --------------------*/

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The view must be set on the dialog before ButterKnife.bind, and binding must finish before
    // showPriceInfo and setupViews touch the bound views.
    Dialog dialog = new Dialog(getActivity());
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_money_pay_point, null);
    applyWindowStyle(dialog, view);

    ButterKnife.bind(this, view);

    showPriceInfo();
    setupViews();

    return dialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy; this registration is what lets
    // onReceiveWeixinPayMsg receive WeChat result events.
    EventBusHelper.register(this);
  }


  @Override public void onDestroy() {
    super.onDestroy();
    EventBusHelper.unregister(this);
  }

  @Override public void onDismiss(DialogInterface dialog) {
    isShowing = false;
    super.onDismiss(dialog);
  }

  /*---------------------
   *  私有方法
   *  --------------------*/
  private void setupViews() {
    // Attached before the check calls below, so those selections and every later one go through
    // onPayTypeChanged.
    rgPay.setOnCheckedChangeListener((group, checkedId) -> {
      onPayTypeChanged(group, checkedId);
    });

    // Defaults the model's channel to Alipay before any selection; onPayTypeChanged overwrites it.
    if (goods != null) goods.payType = "AliPay";
    if (order != null) order.payType = "AliPay";

    // Only goods can offer gold; an order-only dialog hides the gold row and its divider and shows
    // the cash price.
    if (goods != null && goods.supportGold) {
      rgPay.check(R.id.rbGoldpay);
      llGold.setVisibility(View.VISIBLE);
      vGold.setVisibility(View.VISIBLE);
      updatePriceDisplay(true);

    } else {
      rgPay.check(R.id.rbAlipay);
      llGold.setVisibility(View.GONE);
      vGold.setVisibility(View.GONE);
      updatePriceDisplay(false);
    }
  }



  /**
   * Only the three known radio ids change payType; any other id keeps the previous value, which is
   * still copied onto goods or order.
   */
  private void onPayTypeChanged(PowRadioGroup group, int checkedId) {
    if (checkedId == R.id.rbAlipay) payType = "AliPay";
    if (checkedId == R.id.rbWxpay) payType = "WXPay";
    if (checkedId == R.id.rbGoldpay) payType = "VirtualCoinPay";

    if (goods != null) goods.payType = payType;
    if (order != null) order.payType = payType;
  }


  private void showPriceInfo() {
    String title = "";
    if (goods != null) {
      title = goods.title;
      priceString = goods.price_string;
      priceType = goods.price_type;

    } else if (order != null) {
      title = order.title;
      priceString = order.total_fee;
      priceType = order.priceType;
    }

    tvTitle.setText(title);
    tvPriceType.setText(priceType);
    tvPrice.setText(priceString);

    // 金币信息
    try {
      // Gold data depends on goods: with only an order set, goods is null, this throws and the
      // catch leaves goldBalance 0 and goldEnough false; a non-numeric price or stored balance
      // ends the same way. Example: price "50" and stored "ascoin" "80" give goldEnough true and
      // make the recharge link INVISIBLE, which keeps its space.
      int amt = Integer.valueOf(goods.price);
      goldPrice = goods.price;
      goldBalance = Integer.valueOf(SPUtils.getInstance().getString("ascoin", "0"));
      goldEnough = goldBalance > amt;

      tvGoldShow.setText(goldPayString +"剩余" +goldBalance +"个）");
      btnRecharge.setVisibility(goldEnough ? View.INVISIBLE : View.VISIBLE);

    } catch (Exception e) { goldBalance = 0; }
  }


  /**
   * Relies on showPriceInfo having filled goldPrice, priceString and priceType; gold shows the
   * gold unit label, cash shows the item's own price type.
   */
  private void updatePriceDisplay(boolean isGold) {
    if (isGold) {
      tvPriceType.setText(goldString);
      tvPrice.setText(goldPrice);

    } else {
      tvPriceType.setText(priceType);
      tvPrice.setText(priceString);
    }
  }

  private void applyWindowStyle(Dialog dialog, View contentView) {
    WindowManager.LayoutParams params = Objects.requireNonNull(dialog.getWindow()).getAttributes();
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    dialog.getWindow().setAttributes(params);

    // Android requires requestFeature before any content is set, which is why setContentView comes
    // last here.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(contentView);
  }


  /**
   * commitAllowingStateLoss avoids an exception when showing after the activity saved its state;
   * the flag is set at once, not when the dialog actually appears.
   */
  @Override public void show(FragmentManager manager, String tag) {
    if (isShowing) return;

    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
    isShowing = true;
  }


  /**
   * Clears the flag directly as well as through onDismiss, and drops payCallback from this dialog.
   */
  @Override public void dismissDialog() {
    dismiss();
    payCallback = null;
    isShowing = false;
  }


  /*---------------------
   *  OnClick
   *  --------------------*/
  @OnClick({R.id.btnPay, R.id.btnRecharge, R.id.flClose, R.id.llAli, R.id.llGold, R.id.llWx}) public void onViewClicked(View view) {
    // For btnPay, checks run in this order: gold balance, WeChat installed, then login; each
    // failure shows a message or opens login and returns before any request.
    switch (view.getId()) {
      case R.id.btnPay:
        // 判断金币是否足够
        if (rgPay.getCheckedRadioButtonId() == R.id.rbGoldpay) {
          if (!goldEnough) {
            ToastUtils.showShort(R.string.gold_is_not_enough); return;
          }
        }

        // 判断是否安装了微信
        if ("WXPay".equals(payType) && !SocialWeChat.isWxInstalled()) {
          ToastUtils.showShort(R.string.wechatNotInstall); return;
        }

        // 检查用户是否已登录
        if (!UserManager.loggedIn) {
          IntentUtils.startActivity(getActivity(), LoginActivity.class);
          return;
        }
        // The loading dialog appears before the asynchronous order or pay request starts.
        DialogUtils.showDefaultDialog(getActivity());

        if (goods != null) OrderCreator.createOrder(goods, orderCallback);
        else if (order != null) new PayManager(getActivity()).pay(order, payCallback);
        break;


      case R.id.btnRecharge:
        // The sheet closes first: while it counts as showing, the gold page's buy opens no sheet.
        // 7 is the page argument passed to GeneralFragmentActivity.start.
        dismissDialog();
        GeneralFragmentActivity.start(getActivity(), 7);
        break;


      case R.id.flClose:
        dismissDialog();
        break;

      // Each row click checks its radio and swaps the displayed price; only the gold row shows the
      // gold price.
      case R.id.llAli:
        rgPay.check(R.id.rbAlipay);
        updatePriceDisplay(false);
        break;

      case R.id.llGold:
        rgPay.check(R.id.rbGoldpay);
        updatePriceDisplay(true);
        break;

      case R.id.llWx:
        rgPay.check(R.id.rbWxpay);
        updatePriceDisplay(false);
        break;
    }
  }


  /**
   * Called by OrderCreator once the server order exists. Gold orders go to payVirtualCoin; any
   * other order first takes goods.payType, which is the dialog's current choice, and then goes to
   * PayManager.pay. A null order stops silently.
   */
  private OrderCreator.OrderCallback orderCallback = new OrderCreator.OrderCallback() {
    @Override
    public void onOrderCreated(Order newOrder) {
      // 创建成功执行支付
      if (newOrder == null) return;

      // 虚拟币支付
      if ("VirtualCoinPay".equals(newOrder.payType)) {
        PayManager.payVirtualCoin(newOrder, payCallback);
        return;
      }

      // 第三方支付
      newOrder.payType = goods.payType;
      new PayManager(getActivity()).pay(newOrder, payCallback);
    }
  };

  /**
   * Shared by both paths: "Vip_Buy" orders refresh the session before success is announced, and
   * failure shows a toast and closes the dialog.
   */
  private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
    @Override public void onPaySucceeded(Order paidOrder) {
      if ("Vip_Buy".equals(paidOrder.goodsType)) App.getInstance().refreshSession();
      IxnodorUtils.logNoop("支付成功");
      String orderSid = paidOrder.sid;
      onPaySuccess(orderSid);
    }

    @Override public void onPayFailed() {
      ToastHelper.showToastSafely("支付失败");
      dismissDialog();
    }
  };



  /*---------------------
   *  支付回调
   *  --------------------*/
  private void onPaySuccess(String orderSid) {

    // 通知支付成功
    EventBusHelper.post(new EBMessageEvent("paySuccess", orderSid));
    // The "paySuccess" event with the order sid is already posted when the dialog closes.
    dismissDialog();
  }


  /*---------------------
   *  微信支付回调
   *  --------------------*/
  String orderSid;

  /**
   * PayManager.startWeixinPay posts "sWeixinPayOrderSid" before sending the WeChat request, so
   * orderSid is stored here first; a later "sWeixinPay" event with data "success" completes the
   * payment, while any other data is ignored and leaves the dialog open.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveWeixinPayMsg(MessageEvent event) {
    // 微信支付结果返回
    if (event == null) return;

    if ("sWeixinPay".equals(event.getMsg())) {
      if ("success".equals( event.getData())) {
        onPaySuccess(orderSid);
      }

    } else if ("sWeixinPayOrderSid".equals(event.getMsg())) {
      orderSid = event.getData();
    }
  }

}
