/*
 * Connects CheckCodeActivity's bound fields to views under a source view. Each of back_login,
 * phone_num, time and time_rtext is looked up by id, and the lookup throws if a view is missing or
 * of the wrong type. Back-button clicks go through a debouncing listener to onButtonClick. unbind
 * nulls the fields, detaches the listener and clears the target, so a second call throws
 * IllegalStateException.
 */
package ixnodor.com.cn.login.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckCodeActivity_ViewBinding implements Unbinder {
  private CheckCodeActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backLoginView;

  public CheckCodeActivity_ViewBinding(final CheckCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_login, "field 'mBackLogin' and method 'onButtonClick'");
    target.mBackLogin = Utils.castView(view, R.id.back_login, "field 'mBackLogin'", ImageButton.class);
    backLoginView = view;
    // ButterKnife's debouncing listener ignores repeated clicks arriving before the first one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'mPhoneNum'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.timeRtext = Utils.findRequiredViewAsType(source, R.id.time_rtext, "field 'timeRtext'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackLogin = null;
    target.mPhoneNum = null;
    target.mTime = null;
    target.timeRtext = null;

    backLoginView.setOnClickListener(null);
    backLoginView = null;
  }
}
