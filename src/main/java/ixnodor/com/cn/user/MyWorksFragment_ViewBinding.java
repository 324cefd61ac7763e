/*
 * Connects MyWorksFragment to its six layout views and releases them again. The constructor looks
 * each id up in the source view and stores it, type-checked, in the fragment's field. unbind nulls
 * those fields and clears target.
 */
package ixnodor.com.cn.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyWorksFragment_ViewBinding implements Unbinder {
  private MyWorksFragment target;

  /**
   * A missing id or wrong view type throws IllegalStateException at that lookup, leaving earlier
   * fields set and later ones null.
   */
  public MyWorksFragment_ViewBinding(MyWorksFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.tvWorksCount = Utils.findRequiredViewAsType(source, R.id.tvWorksCount, "field 'tvWorksCount'", TextView.class);
    target.tvWorksListens = Utils.findRequiredViewAsType(source, R.id.tvWorksListens, "field 'tvWorksListens'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llEmptyView, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyWorksFragment target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvWorksCount = null;
    target.tvWorksListens = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.llEmptyView = null;
  }
}
