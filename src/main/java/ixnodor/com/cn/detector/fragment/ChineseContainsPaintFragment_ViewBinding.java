package ixnodor.com.cn.detector.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the fragment's list view and releases it on unbind.
 */
public class ChineseContainsPaintFragment_ViewBinding implements Unbinder {
  private ChineseContainsPaintFragment target;

  public ChineseContainsPaintFragment_ViewBinding(ChineseContainsPaintFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChineseContainsPaintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail the null check above.
    this.target = null;

    target.mList = null;
  }
}
