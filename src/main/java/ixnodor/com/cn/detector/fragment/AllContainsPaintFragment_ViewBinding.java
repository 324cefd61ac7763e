/*
 * Binds and unbinds the RecyclerView field of AllContainsPaintFragment for ButterKnife: the
 * constructor finds R.id.list in the inflated view and assigns it, and unbind clears it again.
 */
package ixnodor.com.cn.detector.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllContainsPaintFragment_ViewBinding implements Unbinder {
  private AllContainsPaintFragment target;

  public AllContainsPaintFragment_ViewBinding(AllContainsPaintFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllContainsPaintFragment target = this.target;
    // Because target is nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
