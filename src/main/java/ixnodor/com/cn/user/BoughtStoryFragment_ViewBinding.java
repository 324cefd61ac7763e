/*
 * Connects BoughtStoryFragment's toolbar and powerLayout fields to required views in the source
 * hierarchy, failing at once if either is missing or has the wrong type. unbind nulls both fields
 * and clears target, so a second call throws IllegalStateException.
 */
package ixnodor.com.cn.user;

import android.view.View;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.PowerRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BoughtStoryFragment_ViewBinding implements Unbinder {
  private BoughtStoryFragment target;

  public BoughtStoryFragment_ViewBinding(BoughtStoryFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.powerLayout = Utils.findRequiredViewAsType(source, R.id.powerLayout, "field 'powerLayout'", PowerRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BoughtStoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.powerLayout = null;
  }
}
