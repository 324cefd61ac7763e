/*
 * Binds the twelve view fields of a GatherListAdapter row holder to views found by id in the row
 * layout, and clears them again on unbind. The constructor looks up each required view and casts
 * it to the field's type. unbind nulls the fields and the stored target, and a second unbind
 * throws because the target is already gone.
 */
package ixnodor.com.cn.gather.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GatherListAdapter$GatherHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private GatherListAdapter.GatherHolder target;

  public GatherListAdapter$GatherHolder_ViewBinding(GatherListAdapter.GatherHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if source lacks the id or the view has another type, so a
    // layout missing any of these ids fails here at bind time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.ivSign, "field 'ivSign'", ImageView.class);
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
    target.tvMoreCount = Utils.findRequiredViewAsType(source, R.id.tvMoreCount, "field 'tvMoreCount'", TextView.class);
    // The field names differ from the ids here: lyRejectReason comes from lyReject and
    // tvRejectReason from tvReason.
    target.lyRejectReason = Utils.findRequiredViewAsType(source, R.id.lyReject, "field 'lyRejectReason'", LinearLayout.class);
    target.tvRejectReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvRejectReason'", TextView.class);
  }

  @Override
  public void unbind() {
    GatherListAdapter.GatherHolder target = this.target;
    // Clearing target first makes any later unbind fall through to the exception below.
    if (target != null) {
      this.target = null;
      target.tvName = null;
      target.ivSign = null;
      target.ivMain = null;
      target.ivMore = null;
      target.ivVideo = null;
      target.tvSign = null;
      target.tvMore = null;
      target.tvVideo = null;
      target.tvMain = null;
      target.tvMoreCount = null;
      target.lyRejectReason = null;
      target.tvRejectReason = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
