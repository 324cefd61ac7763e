/*
 * Fills a CultureAdapter.Holder's name text and underline view from the row layout, and clears
 * both again through unbind.
 */
package ixnodor.com.cn.H5.adpater;

import android.view.View;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CultureAdapter$Holder_ViewBinding implements Unbinder {
  private CultureAdapter.Holder holder;

  public CultureAdapter$Holder_ViewBinding(CultureAdapter.Holder holder, View source) {
    this.holder = holder;

    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    CultureAdapter.Holder holder = this.holder;
    // Clearing this.holder first makes a second unbind throw here rather than null the fields a
    // second time.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvName = null;
    holder.view = null;
  }
}
