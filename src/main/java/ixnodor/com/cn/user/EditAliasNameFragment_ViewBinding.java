/*
 * Connects EditAliasNameFragment's toolbar and etIntro fields to required views in the source
 * hierarchy, throwing if either is missing or has the wrong type. unbind nulls both fields and
 * clears target, so a second call throws IllegalStateException.
 */
package ixnodor.com.cn.user;

import android.view.View;
import android.widget.EditText;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditAliasNameFragment_ViewBinding implements Unbinder {
  private EditAliasNameFragment target;

  public EditAliasNameFragment_ViewBinding(EditAliasNameFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ixnodor.com.cn.custom.MyToolBar.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.etIntro, "field 'etIntro'", android.widget.EditText.class);
  }

  @Override
  public void unbind() {
    EditAliasNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etIntro = null;
  }
}
