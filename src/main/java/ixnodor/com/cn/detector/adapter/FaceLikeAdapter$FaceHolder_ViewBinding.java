/*
 * Wires the seven view fields of a FaceLikeAdapter.FaceHolder to views looked up by id inside one
 * row layout, and later clears them. The constructor fills every field from the given source view,
 * and unbind sets the same fields back to null, so each instance binds one holder once and
 * releases it once.
 */
package ixnodor.com.cn.detector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FaceLikeAdapter$FaceHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance fills; it becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private FaceLikeAdapter.FaceHolder target;

  public FaceLikeAdapter$FaceHolder_ViewBinding(FaceLikeAdapter.FaceHolder target, View source) {
    this.target = target;

    // Each lookup is a required one: ButterKnife fails here if the id is absent from the row
    // layout or the view there is not of the requested class.
    target.tvSimilarRate = Utils.findRequiredViewAsType(source, R.id.tvSimilarRate, "field 'tvSimilarRate'", TextView.class);
    target.ivYou = Utils.findRequiredViewAsType(source, R.id.ivYou, "field 'ivYou'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.ivShe = Utils.findRequiredViewAsType(source, R.id.ivShe, "field 'ivShe'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceLikeAdapter.FaceHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing, so a double release shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSimilarRate = null;
    target.ivYou = null;
    target.tvAge = null;
    target.tvSex = null;
    target.ivShe = null;
    target.tvName = null;
    target.tvAuthor = null;
  }
}
