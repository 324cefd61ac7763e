/*
 * ButterKnife-style binding for SettingFragment. The constructor looks up the toolbar, the cache
 * size text and the logout text in the inflated view and stores them in the fragment's fields. It
 * also routes clicks on the logout text and the clear-cache row to onViewClicked, which tells them
 * apart by view id. unbind reverses this by nulling the fields and removing both click listeners.
 */
package ixnodor.com.cn.setting;

import android.view.View;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View viewTvLogout;

  private View viewLlClearCache;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing or the view has the wrong type, so a
    // layout change fails at bind time.
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mytoolbar'", MyToolBar.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The clear-cache row has no field in the fragment; it is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.llClearCache, "method 'onViewClicked'");
    viewLlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.tvCacheSize = null;
    target.tvLogout = null;

    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewLlClearCache.setOnClickListener(null);
    viewLlClearCache = null;
  }
}
