/*
 * Binding that ButterKnife creates for RejectFragment: the constructor finds the required mList
 * view in the inflated layout and assigns it, and unbind sets it to null, throwing
 * IllegalStateException if called a second time.
 */
package ixnodor.com.cn.gather.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RejectFragment_ViewBinding implements Unbinder {
  private RejectFragment target;

  public RejectFragment_ViewBinding(RejectFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.mList, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RejectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
