/*
 * Fills a MyChooseAdapter.Holder's four view fields by id from an inflated row, and unbind clears
 * them again. A missing or wrongly typed view throws IllegalStateException during construction.
 */
package ixnodor.com.cn.login.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyChooseAdapter$Holder_ViewBinding implements Unbinder {
  private MyChooseAdapter.Holder target;

  public MyChooseAdapter$Holder_ViewBinding(MyChooseAdapter.Holder target, View source) {
    this.target = target;

    // All four ids must exist in the row layout inflated by the adapter.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rlItem, "field 'rlItem'", RelativeLayout.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
  }

  @Override
  public void unbind() {
    MyChooseAdapter.Holder target = this.target;
    // Nulling target first makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.tvKey = null;
    target.tvName = null;
    target.tvCode = null;
  }
}
