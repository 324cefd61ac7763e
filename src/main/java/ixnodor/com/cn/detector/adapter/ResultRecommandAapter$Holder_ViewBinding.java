/*
 * ButterKnife view binding for ResultRecommandAapter.Holder. The constructor finds twelve views by
 * id in the item view and stores them in the holder's fields. unbind nulls every field and drops
 * the holder reference, so each binding can be cleared only once.
 */
package ixnodor.com.cn.detector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultRecommandAapter$Holder_ViewBinding implements Unbinder {
  private ResultRecommandAapter.Holder target;

  public ResultRecommandAapter$Holder_ViewBinding(ResultRecommandAapter.Holder target, View view) {
    this.target = target;
    // Each lookup throws if result_recommand_item lacks the id or the view's type differs. Unlike
    // BuyAskHolder, ivIcon here comes from R.id.ivIcon.
    target.tvShowName = Utils.findRequiredViewAsType(view, R.id.tvShowName, "field 'tvShowName'", TextView.class);
    target.ivItem1 = Utils.findRequiredViewAsType(view, R.id.ivItem1, "field 'ivItem1'", ImageView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(view, R.id.ivItem2, "field 'ivItem2'", ImageView.class);
    target.ivItem3 = Utils.findRequiredViewAsType(view, R.id.ivItem3, "field 'ivItem3'", ImageView.class);
    target.tvItem1 = Utils.findRequiredViewAsType(view, R.id.tvItem1, "field 'tvItem1'", TextView.class);
    // llItem3 is a LinearLayout that the adapter shows or hides as a whole, so ivItem3 and tvItem3
    // change with it.
    target.llItem3 = Utils.findRequiredViewAsType(view, R.id.llItem3, "field 'llItem3'", LinearLayout.class);
    target.tvItem2 = Utils.findRequiredViewAsType(view, R.id.tvItem2, "field 'tvItem2'", TextView.class);
    target.tvLeftBottomType = Utils.findRequiredViewAsType(view, R.id.tvLeftBottomType, "field 'tvLeftBottomType'", TextView.class);
    target.tvItem3 = Utils.findRequiredViewAsType(view, R.id.tvItem3, "field 'tvItem3'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvFlag = Utils.findRequiredViewAsType(view, R.id.tvFlag, "field 'tvFlag'", TextView.class);
    target.tvShowType = Utils.findRequiredViewAsType(view, R.id.tvShowType, "field 'tvShowType'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is read into a local and this.target is cleared first. Any later unbind call then
    // hits the null check and throws.
    ResultRecommandAapter.Holder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.tvShowName = null;
      target.ivItem1 = null;
      target.ivItem2 = null;
      target.ivItem3 = null;
      target.tvItem1 = null;
      target.llItem3 = null;
      target.tvItem2 = null;
      target.tvLeftBottomType = null;
      target.tvItem3 = null;
      target.ivIcon = null;
      target.tvFlag = null;
      target.tvShowType = null;
    }
  }
}
