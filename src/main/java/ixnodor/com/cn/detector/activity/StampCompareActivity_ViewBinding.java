/*
 * Binds the stamp comparison screen's views into the fields of a StampCompareActivity and sends
 * clicks on its three buttons to the activity's single onClick method. unbind later clears the
 * same fields and listeners. The constructor looks up each view by id inside the given source
 * view, and Utils throws when an id is missing or the view has another type. The three clickable
 * views are also kept in this object so unbind can detach their listeners.
 */
package ixnodor.com.cn.detector.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StampCompareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already released.
   */
  private StampCompareActivity target;

  private View btnNoSameView;

  private View btnSameView;

  private View btnDetectView;

  public StampCompareActivity_ViewBinding(final StampCompareActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolabar, "field 'toolbar'", MyToolBar.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.ivIxnodor = Utils.findRequiredViewAsType(source, R.id.ivIxnodor, "field 'ivIxnodor'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    // The button is fetched as a plain View first, so one reference can be cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btnNoSame, "field 'btnNoSame' and method 'onClick'");
    target.btnNoSame = Utils.castView(view, R.id.btnNoSame, "field 'btnNoSame'", Button.class);
    btnNoSameView = view;
    // A DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSame, "field 'btnSame' and method 'onClick'");
    target.btnSame = Utils.castView(view, R.id.btnSame, "field 'btnSame'", Button.class);
    btnSameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCompare = Utils.findRequiredViewAsType(source, R.id.llCompare, "field 'llCompare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnDetect, "field 'btnDetect' and method 'onClick'");
    // btnDetect is bound as an ImageView, not a Button, so the layout view with this id must be an
    // ImageView.
    target.btnDetect = Utils.castView(view, R.id.btnDetect, "field 'btnDetect'", ImageView.class);
    btnDetectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StampCompareActivity target = this.target;
    // Calling unbind a second time throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivMine = null;
    target.ivIxnodor = null;
    target.llContent = null;
    target.btnNoSame = null;
    target.btnSame = null;
    target.llCompare = null;
    target.btnDetect = null;

    // Detaching the listeners stops the views from holding the anonymous classes that reference
    // the activity.
    btnNoSameView.setOnClickListener(null);
    btnNoSameView = null;
    btnSameView.setOnClickListener(null);
    btnSameView = null;
    btnDetectView.setOnClickListener(null);
    btnDetectView = null;
  }
}
