/*
 * Confirms a payment and launches it. onCreate binds the views, sets up the toolbar and reads the
 * intent, which decides between a story payment and a coin purchase. A non-empty "pay_type" extra
 * selects story payment and loads the parcelable "story_info". Otherwise the "as_coin_count" extra
 * is read. Each payment button passes "AliPay" or "WXPay" to a new PaymentLauncher, together with
 * either the story or the coin count, with the other argument set to null.
 */
package ixnodor.com.cn.common.paymanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.model.Story;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PayConfirmActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btnAlipay)
    Button btnAlipay;
    private Story story;
    private Integer coinCount;

    @OnClick({R.id.btnAlipay, R.id.btnWXPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAlipay:
                startPay("AliPay");
                break;
            case R.id.btnWXPay:
                startPay("WXPay");
                break;
        }
    }

    private void startPay(String payType) {
        PaymentLauncher paymentLauncher = new PaymentLauncher(getActivity());
        // The text of "pay_type" is used only as a flag here. The payment channel always comes
        // from the button that was clicked.
        if (isStoryPay) {
            paymentLauncher.pay(story, null, payType);
        } else {
            paymentLauncher.pay(null, coinCount, payType);
        }
    }

    /**
     * Defaults to false, so the screen is in coin mode unless parseIntent finds a non-empty
     * "pay_type".
     */
    private boolean isStoryPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        // Binding has to come first, because initToolbar and parseIntent both use the toolbar and
        // title fields it fills.
        ButterKnife.bind(this);
        initToolbar();
        parseIntent();
    }

    private void parseIntent() {
        String payType = getIntent().getStringExtra("pay_type");
        if (TextUtils.isEmpty(payType)) {
            // Falls back to -1 when the extra is absent, and that value is passed to the launcher
            // unchanged.
            coinCount = getIntent().getIntExtra("as_coin_count", -1);
        } else {
            isStoryPay = true;
            story = getIntent().getParcelableExtra("story_info");
            title.setText(story.toString());
        }
    }

    private void initToolbar() {
        toolbar.setTitleText("确认支付");
        toolbar.setBackVisible(true);
        toolbar.setBackIcon(R.mipmap.icon_back);
        // The cast picks the View.OnClickListener type for the method reference to onBackClicked.
        toolbar.setBackClickListener((View.OnClickListener) this::onBackClicked);
    }

    private void onBackClicked(View view) {
        goBack();
    }
}
