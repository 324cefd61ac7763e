/*
 * Bottom-anchored dialog for buying a Goods item with coins. It fills in the title, author and
 * price, then asks ApiClient for the wallet balance and switches the pay button between buying and
 * a not-enough-coins state. Paying either records a coin purchase through
 * ApiClient.addPointRecord, whose result reaches the PayListener through onPayResult, or opens the
 * recharge web page; the dialog closes right away in both cases. A static showing flag keeps a
 * second instance from being shown while one is up.
 */
package ixnodor.com.cn.common.paymanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.WebUrls;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.BottomUpDialogFragment;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ToastHelper;

import java.util.Objects;

import org.json.JSONObject;

public class PointPayDialog extends BottomUpDialogFragment implements View.OnClickListener{


    /**
     * Static, so it is shared by all instances: show() does nothing while it is true, and
     * dismiss() and onCancel() set it back to false.
     */
    public static boolean showing = false;


    TextView titleView;
    Goods goods;
    TextView closeView;
    RelativeLayout readerLayout;
    RelativeLayout amountLayout;
    TextView availableView;
    Button payButton;
    PayListener listener;
    private TextView readerView;
    private TextView amountView;
    /**
     * Starts true and changes only when the balance reply parses, so a tap before that reply tries
     * the coin purchase.
     */
    private boolean canBuyWithCoin = true;

    /**
     * goods and listener go into plain fields, not the argument Bundle, so this factory is the way
     * to supply them.
     */
    public static PointPayDialog newInstance(Goods goods, PayListener listener){
        PointPayDialog pointPayDialog = new PointPayDialog();
        pointPayDialog.goods = goods;
        pointPayDialog.listener = listener;
        return pointPayDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        View rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_pay_point, null);
        configureWindow(dialog, rootView);
        titleView = rootView.findViewById(R.id.tvTitle);
        closeView = rootView.findViewById(R.id.tvClose);
        readerLayout = rootView.findViewById(R.id.rlReader);
        amountLayout = rootView.findViewById(R.id.rlAmt);
        availableView = rootView.findViewById(R.id.tvAvailable);
        payButton = rootView.findViewById(R.id.btnPay);
        readerView = rootView.findViewById(R.id.tvReader);
        amountView = rootView.findViewById(R.id.tvAmt);
        bindClickListeners();
        bindData();
        return dialog;
    }

    private void bindData(){
        if(goods == null)
            return;
        // Voice goods get a fixed prefix before their title; other types show the bare title.
        titleView.setText(("voice".equals(goods.getGoods_type()) ? "语音解锁：" : "") + goods.getGoods_title());
        readerView.setText(goods.getGoods_author());
        try {
            // The price is parsed as a Double and printed with %s, so a price of "12" shows as
            // 12.0; a price that does not parse is caught and the amount view keeps its layout
            // text.
            String price = String.format("<font color=\"red\">%s</font>金币", Double.valueOf(goods.getPrice()));
            amountView.setText(Html.fromHtml(price));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The balance arrives in a callback; until it does, the button and balance line keep their
        // layout text.
        ApiClient.loadWalletBalance(object -> showCoinBalance(object));


    }

    private void showCoinBalance(JSONObject object){
        try {
            String coin = JsonUtils.getString(object,"category_virtual_coin");
            String coinAvailableTxt = String.format("仅支持金币支付，金币余额：<font color=\"red\">%s</font>", coin);
            // A balance of "0" shows the not-enough text and turns the button into a recharge
            // link; "35" allows buying. A value that is not an integer throws before the button,
            // flag or balance line change, and the exception is caught.
            int coinAvailable = Integer.valueOf(coin);
            payButton.setText(coinAvailable > 0 ? R.string.buy_now : R.string.not_enough_as_coin);
            this.canBuyWithCoin = coinAvailable > 0;
            availableView.setText(Html.fromHtml(coinAvailableTxt));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void bindClickListeners(){
        closeView.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void configureWindow(Dialog dialog, View view){
        WindowManager.LayoutParams wmlp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(wmlp);
        // Called before setContentView below, since Android requires window features to be
        // requested before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent background lets the layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btnPay:
                if(goods == null){
                    dismiss();
                    break;
                }
                // With coins the purchase is recorded as "audio_buy"; otherwise the user is sent
                // to recharge instead.
                if(canBuyWithCoin){
                    ApiClient.addPointRecord(getActivity(), "audio_buy", goods.getSid(),
                            goods.getId(), goods.getGoods_title(), null, this::onPayResult);
                }else{
                    GeneralWebActivity.startWithUrl(getActivity(), WebUrls.getRechargeUrl());
                }
                // Dismisses without waiting; the purchase result is delivered later to
                // onPayResult.
                dismiss();
                break;
            case R.id.tvClose:
                dismiss();
                break;
        }
    }

    private void onPayResult(boolean isCancel, int errcode) {
        // Success needs a non-cancelled result, errcode 0 or above and a listener; errcode -1, for
        // example, calls onFailure. With no listener, even a success shows no toast.
        if (!isCancel && errcode >= 0 && listener != null) {
            ToastHelper.showToast("支付成功");
            listener.onSuccess();
        }else{
            if(listener != null)
                listener.onFailure();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call while any instance is showing returns without showing anything.
        if(showing)
            return;
        super.show(manager, tag);
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the flag so the dialog can be shown again. This path and onCancel reset it.
        showing = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        showing = false;
    }

    public interface PayListener {
        void onSuccess();
        void onFailure();
    }
}
