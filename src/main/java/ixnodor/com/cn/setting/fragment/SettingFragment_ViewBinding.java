/*
 * Wires the setting page's views into the fragment's fields when constructed and undoes that in
 * unbind. Six rows get a debouncing click listener that forwards the tapped view to the fragment's
 * single onViewClicked, so the handler must tell rows apart by the view it receives. The binding
 * keeps its own reference to each clicked view so unbind can detach the listeners after the
 * fragment's fields are cleared.
 */
package ixnodor.com.cn.setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SettingFragment's rows and click handlers; the fragment calls unbind in onDestroyView.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SettingFragment target;

  private View viewBindLine;

  private View viewScoreLine;

  private View viewAboutLine;

  private View viewTvLogout;

  private View viewPushLine;

  private View viewLlClearCache;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the layout lacks the
    // id, so a renamed or removed view shows up here at bind time.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.bind_line, "field 'bindLine' and method 'onViewClicked'");
    target.bindLine = Utils.castView(view, R.id.bind_line, "field 'bindLine'", ConstraintLayout.class);
    viewBindLine = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_line, "field 'scoreLine' and method 'onViewClicked'");
    target.scoreLine = Utils.castView(view, R.id.score_line, "field 'scoreLine'", ConstraintLayout.class);
    viewScoreLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_line, "field 'aboutLine' and method 'onViewClicked'");
    target.aboutLine = Utils.castView(view, R.id.about_line, "field 'aboutLine'", ConstraintLayout.class);
    viewAboutLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_line, "field 'pushLine' and method 'onViewClicked'");
    target.pushLine = Utils.castView(view, R.id.push_line, "field 'pushLine'", ConstraintLayout.class);
    viewPushLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row has only a click handler and no field in the fragment, so unbind has no field to
    // clear for it but still removes its listener.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated call hits the exception above instead of touching
    // views already released.
    this.target = null;

    target.bindLine = null;
    target.tvCacheSize = null;
    target.scoreLine = null;
    target.aboutLine = null;
    target.tvLogout = null;
    target.pushLine = null;
    target.mytoolbar = null;

    // Each listener is an anonymous class holding the fragment, so removing it stops the views
    // from keeping the fragment reachable.
    viewBindLine.setOnClickListener(null);
    viewBindLine = null;
    viewScoreLine.setOnClickListener(null);
    viewScoreLine = null;
    viewAboutLine.setOnClickListener(null);
    viewAboutLine = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewPushLine.setOnClickListener(null);
    viewPushLine = null;
    viewLlClearCache.setOnClickListener(null);
    viewLlClearCache = null;
  }
}
