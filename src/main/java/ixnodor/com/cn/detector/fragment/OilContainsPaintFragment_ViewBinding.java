/*
 * Binds the fragment's RecyclerView to R.id.list in the given view, and the lookup fails if that
 * view is missing or of another type. unbind clears the field and drops the target, so a second
 * call throws.
 */
package ixnodor.com.cn.detector.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OilContainsPaintFragment_ViewBinding implements Unbinder {
  private OilContainsPaintFragment target;

  public OilContainsPaintFragment_ViewBinding(OilContainsPaintFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OilContainsPaintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
