/*
 * Binding that ButterKnife creates for UploadSuccessFragment: the constructor looks up the
 * required mList view in the inflated layout and assigns it, and unbind sets it back to null,
 * throwing IllegalStateException on any second call.
 */
package ixnodor.com.cn.gather.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadSuccessFragment_ViewBinding implements Unbinder {
  private UploadSuccessFragment target;

  public UploadSuccessFragment_ViewBinding(UploadSuccessFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.mList, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UploadSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
