/*
 * Looks up the nine views of a cultural-relic card in the inflated row layout and stores each one
 * in the matching CultureV3Adapter.Holder field. Each lookup fails if a view with that id is
 * absent.
 */
package ixnodor.com.cn.H5.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CultureV3Adapter$Holder_ViewBinding implements Unbinder {
  private CultureV3Adapter.Holder holder;

  public CultureV3Adapter$Holder_ViewBinding(CultureV3Adapter.Holder holder, View source) {
    this.holder = holder;

    // The description string is used only in the error message when a lookup fails, and it names
    // the field that could not be bound.
    holder.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    holder.ivAISign = Utils.findRequiredViewAsType(source, R.id.ivAISign, "field 'ivAISign'", ImageView.class);
    holder.tvClickCount = Utils.findRequiredViewAsType(source, R.id.tvClickCount, "field 'tvClickCount'", TextView.class);
    holder.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
    holder.tvExhing = Utils.findRequiredViewAsType(source, R.id.tvExhing, "field 'tvExhing'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvDynasty = Utils.findRequiredViewAsType(source, R.id.tvDynasty, "field 'tvDynasty'", TextView.class);
    holder.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    holder.tvTakePic = Utils.findRequiredViewAsType(source, R.id.tvTakePic, "field 'tvTakePic'", TextView.class);
  }

  @Override
  public void unbind() {
    CultureV3Adapter.Holder holder = this.holder;
    // The saved holder is checked and cleared before any field is nulled, so only the first unbind
    // releases the views and any later call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivImage = null;
    holder.ivAISign = null;
    holder.tvClickCount = null;
    holder.viewDiv = null;
    holder.tvExhing = null;
    holder.tvName = null;
    holder.tvDynasty = null;
    holder.tvLocation = null;
    holder.tvTakePic = null;
  }
}
