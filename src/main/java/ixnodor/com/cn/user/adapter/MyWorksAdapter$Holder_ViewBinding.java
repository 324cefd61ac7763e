/*
 * Connects the @BindView fields of MyWorksAdapter.Holder to views in an inflated row and releases
 * them again. The constructor looks up each id in the row view and assigns the result to the
 * holder. unbind clears the same fields, and it may run only once per binding.
 */
package ixnodor.com.cn.user.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MyWorksAdapter$Holder_ViewBinding implements Unbinder {
  private MyWorksAdapter.Holder holder;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has a different view
   * class, naming the field in the message. The row layout must therefore contain every one of
   * these ids with a matching class.
   */
  public MyWorksAdapter$Holder_ViewBinding(MyWorksAdapter.Holder holder, View view) {
    this.holder = holder;

    holder.swLayout = Utils.findRequiredViewAsType(view, R.id.swLayout, "field 'swLayout'", SwipeMenuLayout.class);
    holder.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    holder.tvVenue = Utils.findRequiredViewAsType(view, R.id.tvVenue, "field 'tvVenue'", TextView.class);
    holder.tvListenTimes = Utils.findRequiredViewAsType(view, R.id.tvListenTimes, "field 'tvListenTimes'", TextView.class);
    holder.tvDuring = Utils.findRequiredViewAsType(view, R.id.tvDuring, "field 'tvDuring'", TextView.class);
    holder.tvCreateDate = Utils.findRequiredViewAsType(view, R.id.tvCreateDate, "field 'tvCreateDate'", TextView.class);
    holder.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", LinearLayout.class);
    holder.tvEdit = Utils.findRequiredViewAsType(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    holder.llContent = Utils.findRequiredViewAsType(view, R.id.llContent, "field 'llContent'", LinearLayout.class);
    holder.flStatus = Utils.findRequiredViewAsType(view, R.id.flStatus, "field 'flStatus'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing the stored reference before nulling the fields makes a second unbind throw, instead
    // of silently running again on a released holder.
    MyWorksAdapter.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.swLayout = null;
    holder.ivImage = null;
    holder.tvTitle = null;
    holder.tvStatus = null;
    holder.tvVenue = null;
    holder.tvListenTimes = null;
    holder.tvDuring = null;
    holder.tvCreateDate = null;
    holder.content = null;
    holder.tvEdit = null;
    holder.llContent = null;
    holder.flStatus = null;
  }
}
