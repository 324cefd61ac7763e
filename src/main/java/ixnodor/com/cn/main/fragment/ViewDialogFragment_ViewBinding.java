/*
 * Wires the dialog's views into ViewDialogFragment's fields by looking each one up by ID in the
 * inflated layout. Each lookup fails at once if a view is missing or has a different type. unbind
 * clears those fields again and may run only once per binding.
 */
package ixnodor.com.cn.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewDialogFragment_ViewBinding implements Unbinder {
  private ViewDialogFragment target;

  public ViewDialogFragment_ViewBinding(ViewDialogFragment target, View source) {
    this.target = target;

    // The description string only labels the field in the error thrown when the view is absent or
    // of the wrong class.
    target.orgBgImg = Utils.findRequiredViewAsType(source, R.id.org_bg_img, "field 'orgBgImg'", ImageView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    target.orgBtn = Utils.findRequiredViewAsType(source, R.id.org_btn, "field 'orgBtn'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewDialogFragment target = this.target;
    // A second unbind call throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgBgImg = null;
    target.orgName = null;
    target.showTitle = null;
    target.orgBtn = null;
    target.btnCancel = null;
  }
}
