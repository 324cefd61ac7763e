/*
 * Connects PayConfirmActivity to its views and click handlers. The constructor finds the toolbar,
 * title and Alipay button in the source view and stores them in the activity's fields. It also
 * sends clicks on both payment buttons through debouncing listeners to onViewClicked. unbind
 * clears those fields and listeners and may run only once, because a second call throws
 * IllegalStateException.
 */
package ixnodor.com.cn.common.paymanager;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;

public class PayConfirmActivity_ViewBinding implements Unbinder {
  private PayConfirmActivity target;

  /**
   * The button views are kept so that unbind can detach their listeners.
   */
  private View alipayView;
  private View wxPayView;

  public PayConfirmActivity_ViewBinding(final PayConfirmActivity target, View source) {
    this.target = target;

    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The description string is used in the error that findRequiredView throws when the id is not
    // in the layout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnAlipay, "field 'btnAlipay' and method 'onViewClicked'");
    target.btnAlipay = butterknife.internal.Utils.castView(view, R.id.btnAlipay, "field 'btnAlipay'", Button.class);
    alipayView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The WeChat Pay button has no field in the activity, so only its listener is set, and
    // wxPayView keeps the reference for unbind.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnWXPay, "method 'onViewClicked'");
    wxPayView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before anything else is cleared, so any later call fails at the check
    // above.
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.btnAlipay = null;

    alipayView.setOnClickListener(null);
    alipayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
  }
}
