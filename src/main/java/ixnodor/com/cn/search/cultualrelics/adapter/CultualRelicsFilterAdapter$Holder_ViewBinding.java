/*
 * Fills the three view fields of a filter-group row holder by looking each one up by id in the row
 * view, and clears those fields again on unbind.
 */
package ixnodor.com.cn.search.cultualrelics.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CultualRelicsFilterAdapter$Holder_ViewBinding implements Unbinder {
  private CultualRelicsFilterAdapter.Holder target;

  public CultualRelicsFilterAdapter$Holder_ViewBinding(CultualRelicsFilterAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different type than
    // the one asked for.
    target.tvFilterName = Utils.findRequiredViewAsType(source, R.id.tvFilterName, "field 'tvFilterName'", TextView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.ivFilterArrow, "field 'ivFilterArrow'", ImageView.class);
    target.mItemListView = Utils.findRequiredViewAsType(source, R.id.mItemListView, "field 'mItemListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CultualRelicsFilterAdapter.Holder target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterName = null;
    target.ivFilterArrow = null;
    target.mItemListView = null;
  }
}
