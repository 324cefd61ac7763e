/*
 * Looks up the six views that AddPhoneFragment uses and stores them in its fields, throwing if an
 * id is missing or has the wrong type. It sets no listeners, because the fragment registers its
 * own in initViews. unbind sets the fields to null and refuses a second call.
 */
package ixnodor.com.cn.setting.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * AddPhoneFragment 的绑定（包含 视图绑定和事件绑定）类
 */
public class AddPhoneFragment_ViewBinding implements Unbinder {
  private AddPhoneFragment target;

  public AddPhoneFragment_ViewBinding(AddPhoneFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'etCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
  }

  @Override
  public void unbind() {
    AddPhoneFragment target = this.target;
    // A second call throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etPhone = null;
    target.etCode = null;
    target.btnCode = null;
    target.btnConfirm = null;
    // Listeners set by the fragment stay on the views, and only the fragment's references are
    // dropped.
    target.tvCode = null;
  }
}
