/*
 * Assigns PushFragment's toolbar field from the inflated view on construction and sets it back to
 * null in unbind; a second unbind throws because target is already cleared.
 */
package ixnodor.com.cn.setting.fragment;

import android.view.View;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PushFragment_ViewBinding implements Unbinder {
  private PushFragment target;

  public PushFragment_ViewBinding(PushFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
  }

  @Override
  public void unbind() {
    PushFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
