/*
 * Finds MyHolder's name text and selection marker in an item view by id, assigns them to the
 * holder, and clears both again on unbind.
 */
package ixnodor.com.cn.common.selectCity;

import android.view.View;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectCityAdapter$MyHolder_ViewBinding implements Unbinder {
  private SelectCityAdapter.MyHolder holder;

  public SelectCityAdapter$MyHolder_ViewBinding(SelectCityAdapter.MyHolder target, View source) {
    this.holder = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.vProvinceSelected = Utils.findRequiredView(source, R.id.vProvinceSelected, "field 'vProvinceSelected'");
  }

  @Override
  public void unbind() {
    SelectCityAdapter.MyHolder holder = this.holder;
    // unbind works only once; a second call throws because the first call already cleared the
    // holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvName = null;
    holder.vProvinceSelected = null;
  }
}
