/*
 * Binds the search fragment's cancel view, category label and search input from the inflated
 * layout, and routes cancel clicks through a debouncing listener to onViewClicked. unbind nulls
 * the three fields and removes that listener; calling it a second time throws.
 */
package ixnodor.com.cn.H5.v3;

import android.view.View;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ClearEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View cancelClickView;

  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, using the quoted description in the message.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityName'", TextView.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.etSearchKey, "field 'etSearchKey'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Binding can be cleared only once; a repeat call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.cityName = null;
    target.etSearchKey = null;

    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
