/*
 * Holds at most one coin-payment dialog for a page. show() builds a fresh PointPayDialog from the
 * stored goods and listener and adds it through the activity's fragment manager; hide() dismisses
 * it and drops the reference, so the next show() creates a new one.
 */
package ixnodor.com.cn.common.paymanager;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.model.Goods;

import wendu.dsbridge.DWebView;

/**
 * 作品详情页的打赏面板：用金币支付的 PointPayDialog。
 * 页面隐藏时 hide()，回到页面时再 show()；支付结果交给页面的 PayListener。
 */
public class PayHelper {

    private final FragmentActivity activity;
    private final Goods goods;
    private final DWebView webView;
    private final PointPayDialog.PayListener listener;
    private PointPayDialog dialog;

    public PayHelper(FragmentActivity activity, Goods goods, DWebView webView, PointPayDialog.PayListener listener) {
        this.activity = activity;
        this.goods = goods;
        this.webView = webView;
        this.listener = listener;
    }

    public void show() {
        // 页面已关闭（网页不在窗口中）时不再弹出
        if (activity == null || activity.isFinishing() || webView == null || webView.getWindowToken() == null) {
            return;
        }
        // A dialog that is still attached is kept rather than stacked, so repeated show() calls
        // open only one.
        if (dialog != null && dialog.isAdded()) {
            return;
        }
        dialog = PointPayDialog.newInstance(goods, listener);
        dialog.show(activity.getSupportFragmentManager(), "PointPayDialog");
    }

    public void hide() {
        if (dialog != null) {
            if (dialog.isAdded()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
