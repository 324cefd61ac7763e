/*
 * Shows a bottom-anchored payment dialog that fetches the user's coin balance, shows it, and sets
 * the pay button to either buy or not-enough. The balance arrives asynchronously through ApiClient
 * and sets canBuy. onClick reads canBuy to decide whether to open the purchase web page before
 * dismissing. A static showing flag, set in show and cleared in both dismiss paths, stops a second
 * instance from appearing while one is up.
 */
package ixnodor.com.cn.common.paymanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ShareDialogFragment;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonUtils;

import java.util.Objects;

import org.json.JSONObject;

public class PayPointDialog extends ShareDialogFragment implements View.OnClickListener {
    /**
     * Set true only after super.show succeeds and reset whenever the dialog is dismissed, by
     * any means.
     */
    public static boolean showing = false;
    TextView tvTitle;
    TextView tvClose;
    RelativeLayout rlReader;
    RelativeLayout rlAmt;
    TextView tvAvailable;
    Button btnPay;
    private TextView tvReader;
    private TextView tvAmt;
    /**
     * Stays false until showBalance parses a positive balance, so a pending or failed balance
     * request makes the pay button lead to the purchase page.
     */
    private boolean canBuy;

    public interface PayCallback {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pay_point,
                null);
        setupWindow(dialog, view);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvClose = view.findViewById(R.id.tvClose);
        rlReader = view.findViewById(R.id.rlReader);
        rlAmt = view.findViewById(R.id.rlAmt);
        tvAvailable = view.findViewById(R.id.tvAvailable);
        btnPay = view.findViewById(R.id.btnPay);
        tvReader = view.findViewById(R.id.tvReader);
        tvAmt = view.findViewById(R.id.tvAmt);
        bindClicks();

        // The balance request starts only after every view is bound, because showBalance writes to
        // btnPay and tvAvailable.
        loadVirtualCoin();
        return dialog;
    }

    private void loadVirtualCoin() {
        ApiClient.loadWalletBalance(this::showBalance);
    }

    private void showBalance(JSONObject js) {
        try {
            String balance = JsonUtils.getStringOrEmpty(js, "category_virtual_coin");
            String txt = String.format("仅支持金币支付，金币余额：<font color=\"red\">%s</font>", balance);
            // An empty or non-numeric balance makes valueOf throw, and the catch below then leaves
            // the button text, canBuy and the balance line untouched. For example, "0" gives the
            // not-enough text and canBuy false, while "25" gives buy-now and canBuy true.
            int amt = Integer.valueOf(balance);
            btnPay.setText(amt > 0 ? R.string.buy_now : R.string.not_enough_as_coin);
            canBuy = (amt > 0);
            tvAvailable.setText(Html.fromHtml(txt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClicks() {
        tvClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    private void setupWindow(Dialog dialog, View view) {
        WindowManager.LayoutParams params = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(params);
        // requestFeature has to run before setContentView a few lines down, because Android
        // rejects feature requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvClose:
                dismiss();
                break;
            case R.id.btnPay:
                // Only a non-positive or unparsed balance opens the purchase page; dismiss runs on
                // both branches.
                if (!canBuy) {
                    GeneralWebActivity.startWithUrl(getActivity(), UrlBuilder.getPurchaseUrl());
                }
                dismiss();
                break;
        }
    }

    /*
    * Only one instance of this dialog may be shown at a time.
    * */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (showing) {
            return;
        }
        super.show(manager, tag);
        showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

}
