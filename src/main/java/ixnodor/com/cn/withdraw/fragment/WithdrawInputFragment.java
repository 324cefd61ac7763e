/*
 * Takes a cash-out amount and a destination, checks the amount against the balance cached in
 * SPUtils, and sends it through ApiClient.requestWithdraw. onCreateView reads the cached balance
 * once into a field. Both the withdraw-all shortcut and submit use that field, so a balance cached
 * after the screen opens is not seen until the view is rebuilt. When the response carries a body,
 * the screen toasts and pops itself.
 */
package ixnodor.com.cn.withdraw.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

/**
 * 提现: the amount to cash out (in yuan) and where it goes, Alipay or WeChat. The balance that can
 * be cashed out is the one the wallet request cached under "withdraw_cash".
 */
public class WithdrawInputFragment extends BaseFragment {

    private EditText etAmount;
    private RadioGroup rgWithdrawTo;
    private String balance;

    public static WithdrawInputFragment newInstance() {
        return new WithdrawInputFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_withdraw_input, container, false);
        MyToolBar toolbar = inflatedView.findViewById(R.id.toolbar);
        setupBackToolbar(toolbar);
        toolbar.setTitle("提现");
        etAmount = inflatedView.findViewById(R.id.etAmount);
        rgWithdrawTo = inflatedView.findViewById(R.id.rgWithdrawTo);
        // Defaults to "0" when nothing is cached, so submit refuses any positive amount as larger
        // than the balance.
        balance = SPUtils.getInstance().getString("withdraw_cash", "0");
        ((TextView) inflatedView.findViewById(R.id.tvBalance)).setText("可提现金额：¥" + balance);
        // Copies the cached string as it is, so the shortcut's amount passes submit only if that
        // string parses as a number.
        inflatedView.findViewById(R.id.tvWithdrawAll).setOnClickListener(v -> etAmount.setText(balance));
        inflatedView.findViewById(R.id.btnWithdraw).setOnClickListener(v -> submit());
        return inflatedView;
    }

    private void submit() {
        String amount = etAmount.getText().toString().trim();
        double value;
        try {
            // Unparseable text becomes 0, so input such as "abc" is refused by the same check as
            // an empty or zero amount.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (TextUtils.isEmpty(amount) || value <= 0) {
            ToastUtils.showShort("请输入提现金额");
            return;
        }
        double available;
        try {
            available = Double.parseDouble(balance);
        } catch (NumberFormatException e) {
            available = 0;
        }
        // The comparison is on doubles: with balance "12.50", "12.5" passes and "12.51" is
        // refused.
        if (value > available) {
            ToastUtils.showShort("提现金额不能大于可提现金额");
            return;
        }
        hideKeyboard(etAmount);
        // Any other checked button, or none at all, sends antPay as false.
        boolean antPay = rgWithdrawTo.getCheckedRadioButtonId() == R.id.rbAliWithdraw;
        // The trimmed text goes to the server as typed, not the parsed double, so "10.0" is sent
        // as "10.0" even though it was checked as 10.
        ApiClient.requestWithdraw(this, amount, antPay, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The body is the response's data, null when the server refused the request (its
                // message has been shown then).
                if (response != null && response.body() != null) {
                    ToastUtils.showShort("提现申请已提交");
                    pop();
                }
            }
        });
    }
}
