package ixnodor.com.cn.H5.adpater;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;

public class CultureV3Adapter$Holder_ViewBinding implements Unbinder {
  private CultureV3Adapter.Holder holder;

  /**
   * Each lookup uses the id and field name from the Holder's annotations; a view missing from the
   * layout will make binding fail here.
   */
  public CultureV3Adapter$Holder_ViewBinding(CultureV3Adapter.Holder holder, View source) {
    this.holder = holder;

    holder.ivImage = butterknife.a.b.a(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    holder.ivAISign = butterknife.a.b.a(source, R.id.ivAISign, "field 'ivAISign'", ImageView.class);
    holder.tvClickCount = butterknife.a.b.a(source, R.id.tvClickCount, "field 'tvClickCount'", TextView.class);
    holder.viewDiv = butterknife.a.b.a(source, R.id.viewDiv, "field 'viewDiv'");
    holder.tvExhing = butterknife.a.b.a(source, R.id.tvExhing, "field 'tvExhing'", TextView.class);
    holder.tvName = butterknife.a.b.a(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.tvDynasty = butterknife.a.b.a(source, R.id.tvDynasty, "field 'tvDynasty'", TextView.class);
    holder.tvLocation = butterknife.a.b.a(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    holder.tvTakePic = butterknife.a.b.a(source, R.id.tvTakePic, "field 'tvTakePic'", TextView.class);
  }

  @Override
  public void unbind() {
    CultureV3Adapter.Holder holder = this.holder;
    // Unbinding twice is an error, matching the other binding class.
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
