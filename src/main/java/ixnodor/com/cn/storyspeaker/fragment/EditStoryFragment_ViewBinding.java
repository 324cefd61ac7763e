/*
 * Binds EditStoryFragment's view fields and click handling for ButterKnife. The constructor finds
 * each view by id in the inflated layout, assigns it to the fragment and routes swEdit, help and
 * btnUpload clicks to onViewClicked. unbind undoes all of this; EditStoryFragment calls it from
 * onDestroyView, before the next bind runs.
 */
package ixnodor.com.cn.storyspeaker.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditStoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private EditStoryFragment target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View swEditView;
  private View helpView;
  private View btnUploadView;

  public EditStoryFragment_ViewBinding(final EditStoryFragment target, View source) {
    this.target = target;

    // If an id is missing or a view has the wrong type, these required lookups throw, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.etStoryTitle = Utils.findRequiredViewAsType(source, R.id.etStoryTitle, "field 'etStoryTitle'", EditText.class);
    target.etStoryContent = Utils.findRequiredViewAsType(source, R.id.etStoryContent, "field 'etStoryContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.swEdit, "field 'swEdit' and method 'onViewClicked'");
    target.swEdit = Utils.castView(view, R.id.swEdit, "field 'swEdit'", Switch.class);
    swEditView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards them to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = Utils.castView(view, R.id.help, "field 'help'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'onViewClicked'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditStoryFragment target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etStoryTitle = null;
    target.etStoryContent = null;
    target.swEdit = null;
    target.help = null;
    target.btnUpload = null;

    // Removing the listeners drops the views' reference to the fragment, which the anonymous
    // listeners capture.
    swEditView.setOnClickListener(null);
    swEditView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
