/*
 * Wires the views of ContainsPaintFragment for ButterKnife. The constructor finds the three radio
 * buttons, the radio group and the content frame in the inflated view and assigns them to the
 * fragment's fields. It also routes a click on any of the buttons to target.onclick. The button
 * views are kept here as well, so unbind can detach their listeners after clearing the fragment's
 * fields.
 */
package ixnodor.com.cn.detector.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContainsPaintFragment_ViewBinding implements Unbinder {
  private ContainsPaintFragment target;

  /**
   * Held only so that unbind can remove this button's click listener.
   */
  private View rbAllView;

  private View rbOilView;

  private View rbChineseView;

  public ContainsPaintFragment_ViewBinding(final ContainsPaintFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout, naming the field and
    // method in its message.
    view = Utils.findRequiredView(source, R.id.rbALl, "field 'rbALl' and method 'onclick'");
    target.rbALl = Utils.castView(view, R.id.rbALl, "field 'rbALl'", RadioButton.class);
    rbAllView = view;
    // A DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbOilPaint, "field 'rbOilPaint' and method 'onclick'");
    target.rbOilPaint = Utils.castView(view, R.id.rbOilPaint, "field 'rbOilPaint'", RadioButton.class);
    rbOilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbChinesePaint, "field 'rbChinesePaint' and method 'onclick'");
    target.rbChinesePaint = Utils.castView(view, R.id.rbChinesePaint, "field 'rbChinesePaint'", RadioButton.class);
    rbChineseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.rgControl = Utils.findRequiredViewAsType(source, R.id.rgControl, "field 'rgControl'", RadioGroup.class);
    target.mViewContent = Utils.findRequiredViewAsType(source, R.id.view_content, "field 'mViewContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContainsPaintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a repeated unbind throws above instead of touching views that were
    // already released.
    this.target = null;

    target.rbALl = null;
    target.rbOilPaint = null;
    target.rbChinesePaint = null;
    target.rgControl = null;
    target.mViewContent = null;

    // Removing each listener drops the anonymous class's captured reference to the fragment, so
    // the views no longer keep it reachable.
    rbAllView.setOnClickListener(null);
    rbAllView = null;
    rbOilView.setOnClickListener(null);
    rbOilView = null;
    rbChineseView.setOnClickListener(null);
    rbChineseView = null;
  }
}
