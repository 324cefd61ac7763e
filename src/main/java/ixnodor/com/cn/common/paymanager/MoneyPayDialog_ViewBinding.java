/*
 * Connects MoneyPayDialog's annotated fields to the inflated dialog view. The constructor looks up
 * each required view by id, assigns it to the dialog, wires six clickable views to onViewClicked
 * through ButterKnife's debouncing listener, and loads three strings. unbind reverses this by
 * nulling the dialog's view fields and removing each listener, and throws if called a second time.
 */
package ixnodor.com.cn.common.paymanager;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.PowRadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MoneyPayDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private MoneyPayDialog target;

  /**
   * These references exist so unbind can detach the click listeners; flClose, llAli and llWx have
   * no dialog field of their own.
   */
  private View viewBtnPay;
  private View viewLlGold;
  private View viewBtnRecharge;
  private View viewFlClose;
  private View viewLlAli;
  private View viewLlWx;

  public MoneyPayDialog_ViewBinding(final MoneyPayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so every id used here must
    // exist in the inflated layout or binding fails.
    target.vGold = Utils.findRequiredView(source, R.id.vGold, "field 'vGold'");
    view = Utils.findRequiredView(source, R.id.btnPay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btnPay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
    // Each listener forwards the clicked view to onViewClicked, which switches on its id; the
    // debouncing wrapper drops taps that follow the first in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGold, "field 'llGold' and method 'onViewClicked'");
    target.llGold = Utils.castView(view, R.id.llGold, "field 'llGold'", LinearLayout.class);
    viewLlGold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", TextView.class);
    viewBtnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPriceType = Utils.findRequiredViewAsType(source, R.id.tvPriceType, "field 'tvPriceType'", TextView.class);
    target.tvGoldShow = Utils.findRequiredViewAsType(source, R.id.tvGoldShow, "field 'tvGoldShow'", TextView.class);
    // The field rgPay is bound to the view whose id is powRadioGroup.
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.powRadioGroup, "field 'rgPay'", PowRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.flClose, "method 'onViewClicked'");
    viewFlClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAli, "method 'onViewClicked'");
    viewLlAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWx, "method 'onViewClicked'");
    viewLlWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Strings are read through the view's context, so they follow that context's resources.
    Resources res = source.getContext().getResources();
    target.goldPayString = res.getString(R.string.goldpay_amt);
    target.goldString = res.getString(R.string.gold);
    target.yuanString = res.getString(R.string.yuan);
  }

  @Override
  public void unbind() {
    MoneyPayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the three string fields keep their values.
    target.vGold = null;
    target.btnPay = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.llGold = null;
    target.btnRecharge = null;
    target.tvPriceType = null;
    target.tvGoldShow = null;
    target.rgPay = null;

    // Removing the listeners stops views that outlive the binding from calling onViewClicked on
    // the dialog.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewLlGold.setOnClickListener(null);
    viewLlGold = null;
    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewFlClose.setOnClickListener(null);
    viewFlClose = null;
    viewLlAli.setOnClickListener(null);
    viewLlAli = null;
    viewLlWx.setOnClickListener(null);
    viewLlWx = null;
  }
}
