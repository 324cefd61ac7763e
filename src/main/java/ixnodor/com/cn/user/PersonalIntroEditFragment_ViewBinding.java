/*
 * Binds PersonalIntroEditFragment's toolbar and intro EditText by id, throwing if either is
 * missing or of the wrong type, and nulls both on unbind.
 */
package ixnodor.com.cn.user;

import android.view.View;
import android.widget.EditText;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PersonalIntroEditFragment_ViewBinding implements Unbinder {
  private PersonalIntroEditFragment target;

  public PersonalIntroEditFragment_ViewBinding(PersonalIntroEditFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.etIntro, "field 'etIntro'", EditText.class);
  }

  @Override
  public void unbind() {
    PersonalIntroEditFragment target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etIntro = null;
  }
}
