/*
 * Fills the nine view fields of a search result card holder by looking each one up by id in the
 * card view, and sets them all back to null on unbind.
 */
package ixnodor.com.cn.search.cultualrelics.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchResultAdapter$Holder_ViewBinding implements Unbinder {
  private SearchResultAdapter.Holder target;

  /**
   * All binding happens in this constructor, so the card view must contain every id below.
   */
  public SearchResultAdapter$Holder_ViewBinding(SearchResultAdapter.Holder target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view has another type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivAISign = Utils.findRequiredViewAsType(source, R.id.ivAISign, "field 'ivAISign'", ImageView.class);
    target.tvClickCount = Utils.findRequiredViewAsType(source, R.id.tvClickCount, "field 'tvClickCount'", TextView.class);
    // The divider is looked up as a plain View, so no type check is made for it.
    target.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
    target.tvExhing = Utils.findRequiredViewAsType(source, R.id.tvExhing, "field 'tvExhing'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDynasty = Utils.findRequiredViewAsType(source, R.id.tvDynasty, "field 'tvDynasty'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvTakePic = Utils.findRequiredViewAsType(source, R.id.tvTakePic, "field 'tvTakePic'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.Holder target = this.target;
    // this.target is nulled before the fields, so any later unbind throws instead of clearing a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivAISign = null;
    target.tvClickCount = null;
    target.viewDiv = null;
    target.tvExhing = null;
    target.tvName = null;
    target.tvDynasty = null;
    target.tvLocation = null;
    target.tvTakePic = null;
  }
}
