/*
 * ButterKnife binding that finds ivImage, tvWord and tvMaster by id in a ResultSealAdapter item
 * view and assigns them to the holder. unbind nulls them once and throws IllegalStateException on
 * a second call.
 */
package ixnodor.com.cn.detector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultSealAdapter$Holder_ViewBinding implements Unbinder {
  private ResultSealAdapter.Holder target;

  public ResultSealAdapter$Holder_ViewBinding(ResultSealAdapter.Holder target, View view) {
    this.target = target;
    // Each required lookup throws if result_seal_more_item lacks the id or the view has another
    // type.
    target.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvWord = Utils.findRequiredViewAsType(view, R.id.tvWord, "field 'tvWord'", TextView.class);
    target.tvMaster = Utils.findRequiredViewAsType(view, R.id.tvMaster, "field 'tvMaster'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultSealAdapter.Holder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.ivImage = null;
      target.tvWord = null;
      target.tvMaster = null;
    }
  }
}
