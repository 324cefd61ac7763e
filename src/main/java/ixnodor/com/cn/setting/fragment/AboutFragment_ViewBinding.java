/*
 * Wires AboutFragment to its layout. The constructor looks up five views by id, stores them in the
 * fragment's fields, and gives the three clickable rows a debouncing listener that passes the
 * tapped view to the fragment's onClick. unbind later clears those fields and listeners, and it
 * may be called only once for each binding.
 */
package ixnodor.com.cn.setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * AboutFragment的绑定（包含视图绑定和事件绑定）类
 */
public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * The three clickable views are kept here, apart from the fragment's fields, so that unbind can
   * still remove their listeners after it has cleared the fragment's references.
   */
  private View clContactView;

  private View agreementLineView;

  private View policyLineView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // If an id is missing, or its view has another type, ButterKnife throws, and the quoted field
    // name appears in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.tvEdition = Utils.findRequiredViewAsType(source, R.id.tv_edition, "field 'tvEdition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_contact, "field 'clContact' and method 'onClick'");
    target.clContact = Utils.castView(view, R.id.cl_contact, "field 'clContact'", ConstraintLayout.class);
    clContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three rows call the same method, and the fragment tells them apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_line, "field 'agreementLine' and method 'onClick'");
    target.agreementLine = Utils.castView(view, R.id.agreement_line, "field 'agreementLine'", ConstraintLayout.class);
    agreementLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy_line, "field 'policyLine' and method 'onClick'");
    target.policyLine = Utils.castView(view, R.id.policy_line, "field 'policyLine'", ConstraintLayout.class);
    policyLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind on the same binding fails here, before it touches views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvEdition = null;
    target.clContact = null;
    target.agreementLine = null;
    target.policyLine = null;

    clContactView.setOnClickListener(null);
    clContactView = null;
    agreementLineView.setOnClickListener(null);
    agreementLineView = null;
    policyLineView.setOnClickListener(null);
    policyLineView = null;
  }
}
