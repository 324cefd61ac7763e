/*
 * Binds ChooseCountryActivity's toolbar, search field, recycler view and side bar by id from a
 * source view, throwing if any view is missing or of another type. No listeners are set here.
 * unbind nulls the four fields and clears the target, so calling it twice throws
 * IllegalStateException.
 */
package ixnodor.com.cn.login.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ClearEditText;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.SideIndexBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChooseCountryActivity_ViewBinding implements Unbinder {
  private ChooseCountryActivity target;

  public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.etSearchKey, "field 'etSearchKey'", ClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.mSideBar, "field 'mSideBar'", SideIndexBar.class);
  }

  @Override
  public void unbind() {
    ChooseCountryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeated unbind be detected by the null
    // check above.
    this.target = null;

    target.toolbar = null;
    target.etSearchKey = null;
    target.mRecyclerView = null;
    target.mSideBar = null;
  }
}
