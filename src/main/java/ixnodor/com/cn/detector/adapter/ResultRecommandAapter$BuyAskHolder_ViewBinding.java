/*
 * ButterKnife view binding for ResultRecommandAapter.BuyAskHolder. The constructor looks up each
 * view by id in the item view and assigns it to the matching holder field. unbind clears the
 * fields again.
 */
package ixnodor.com.cn.detector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultRecommandAapter$BuyAskHolder_ViewBinding implements Unbinder {
  private ResultRecommandAapter.BuyAskHolder target;

  public ResultRecommandAapter$BuyAskHolder_ViewBinding(ResultRecommandAapter.BuyAskHolder target,
      View view) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every id listed here.
    target.tvShowName = Utils.findRequiredViewAsType(view, R.id.tvShowName, "field 'tvShowName'", TextView.class);
    target.ivItem1 = Utils.findRequiredViewAsType(view, R.id.ivItem1, "field 'ivItem1'", ImageView.class);
    target.tvItem1 = Utils.findRequiredViewAsType(view, R.id.tvItem1, "field 'tvItem1'", TextView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(view, R.id.ivItem2, "field 'ivItem2'", ImageView.class);
    target.tvItem2 = Utils.findRequiredViewAsType(view, R.id.tvItem2, "field 'tvItem2'", TextView.class);
    target.btnBuyAsk = Utils.findRequiredViewAsType(view, R.id.btnBuyAsk, "field 'btnBuyAsk'", TextView.class);
    target.tvShowType = Utils.findRequiredViewAsType(view, R.id.tvShowType, "field 'tvShowType'", TextView.class);
    target.rlFlag = Utils.findRequiredViewAsType(view, R.id.rlFlag, "field 'rlFlag'", RelativeLayout.class);
    // The ivIcon field is bound from R.id.ivImage, not from an id named ivIcon.
    target.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivIcon'", ImageView.class);
    target.tvFlag = Utils.findRequiredViewAsType(view, R.id.tvFlag, "field 'tvFlag'", TextView.class);
  }

  @Override
  public void unbind() {
    // Binding can be cleared only once. A second unbind finds target null and throws
    // IllegalStateException, because target is nulled before the fields.
    ResultRecommandAapter.BuyAskHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.tvShowName = null;
      target.ivItem1 = null;
      target.tvItem1 = null;
      target.ivItem2 = null;
      target.tvItem2 = null;
      target.btnBuyAsk = null;
      target.tvShowType = null;
      target.rlFlag = null;
      target.ivIcon = null;
      target.tvFlag = null;
    }
  }
}
