/*
 * Connects a LoginActivity's layout to its fields and click handlers, and undoes that on request.
 * The constructor looks up each view by id in the given root and stores typed references in the
 * activity's fields. It also attaches debounced click listeners that forward to onImageButtonClick
 * for seven views, and to onViewClicked for the user agreement and privacy policy texts. It keeps
 * its own reference to every clickable view so unbind can detach those listeners before clearing
 * the activity fields. Construction must come after the layout holding these ids exists, and
 * unbind may run only once.
 */
package ixnodor.com.cn.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ClearEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already released.
   */
  private LoginActivity target;

  private View viewClose;

  private View viewPhone;

  private View viewNext;

  private View viewTvCode;

  private View viewTvPrivatePolicy;

  private View viewQq;

  private View viewWb;

  private View viewTvUserAgreement;

  private View viewWx;

  /**
   * Each lookup throws IllegalStateException when the id is absent from source, naming the field
   * or method from its description string. castView throws likewise when the view has another
   * type, so a layout change surfaces here rather than as a later null field.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onImageButtonClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageButton.class);
    viewClose = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending on the main thread, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    // Title gets no listener, so it has no matching view field and needs only a typed lookup.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onImageButtonClick'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", ClearEditText.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    target.cutLine1 = Utils.findRequiredViewAsType(source, R.id.cut_line1, "field 'cutLine1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onImageButtonClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    target.loginTotast = Utils.findRequiredViewAsType(source, R.id.login_totast, "field 'loginTotast'", TextView.class);
    target.cutLine2 = Utils.findRequiredViewAsType(source, R.id.cut_line2, "field 'cutLine2'", TextView.class);
    target.otherLogin = Utils.findRequiredViewAsType(source, R.id.other_login, "field 'otherLogin'", TextView.class);
    target.cutLine3 = Utils.findRequiredViewAsType(source, R.id.cut_line3, "field 'cutLine3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wx, "field 'wx' and method 'onImageButtonClick'");
    target.wx = Utils.castView(view, R.id.wx, "field 'wx'", ImageButton.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wb, "field 'wb' and method 'onImageButtonClick'");
    target.wb = Utils.castView(view, R.id.wb, "field 'wb'", ImageButton.class);
    viewWb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "field 'qq' and method 'onImageButtonClick'");
    target.qq = Utils.castView(view, R.id.qq, "field 'qq'", ImageButton.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onImageButtonClick'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageButtonClick(v);
      }
    });
    // The agreement and policy texts are bound only for clicks and have no activity field, so
    // viewTvUserAgreement and viewTvPrivatePolicy are the only references used to detach them
    // later.
    view = Utils.findRequiredView(source, R.id.tvUserAgreement, "method 'onViewClicked'");
    viewTvUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivatePolicy, "method 'onViewClicked'");
    viewTvPrivatePolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before anything else makes a second unbind call fail here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.title = null;
    target.phone = null;
    target.cutLine1 = null;
    target.next = null;
    target.loginTotast = null;
    target.cutLine2 = null;
    target.otherLogin = null;
    target.cutLine3 = null;
    target.wx = null;
    target.wb = null;
    target.qq = null;
    target.tvCode = null;

    // Listener removal goes through the stored view fields, since the two clickable texts have no
    // activity field and the activity fields were just cleared.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewWb.setOnClickListener(null);
    viewWb = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvUserAgreement.setOnClickListener(null);
    viewTvUserAgreement = null;
    viewTvPrivatePolicy.setOnClickListener(null);
    viewTvPrivatePolicy = null;
  }
}
