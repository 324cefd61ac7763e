/*
 * Binds the big-picture screen's pager, counter, sliding panel, result container and tab controls
 * into the fields of a ViewBigPictureActivity. It routes clicks on the close icon and the three
 * tab buttons to the activity's onclick method. The constructor resolves each id inside the source
 * view, and Utils throws when an id is missing or has another type. unbind undoes all of this, and
 * only once. The four clickable views are held here so unbind can remove their listeners.
 */
package ixnodor.com.cn.detector.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.slidinguppanel.SlidingUpPanelLayout2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewBigPictureActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a repeated unbind throw.
   */
  private ViewBigPictureActivity target;

  private View ivCloseView;

  private View rbChinesePaintView;

  private View rbOilPaintView;

  private View rbAllView;

  public ViewBigPictureActivity_ViewBinding(final ViewBigPictureActivity target, View source) {
    this.target = target;

    View view;
    target.mBigViewPager = Utils.findRequiredViewAsType(source, R.id.mBigViewPager, "field 'mBigViewPager'", ViewPager.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    // Fetched as a plain View first, so one reference serves the cast into the field, the copy
    // kept for unbind and the listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onclick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener lets a click through only after the previous one has been handled,
    // so two quick taps reach onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.llResultTop = Utils.findRequiredViewAsType(source, R.id.llResultTop, "field 'llResultTop'", ConstraintLayout.class);
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.mResultContainer, "field 'mResultContainer'", FrameLayout.class);
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.mDragView, "field 'mDragView'", LinearLayout.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout2.class);
    target.ivCutPaint = Utils.findRequiredViewAsType(source, R.id.iv_cut_paint, "field 'ivCutPaint'", ImageView.class);
    target.viewControl = Utils.findRequiredViewAsType(source, R.id.view_control, "field 'viewControl'", ConstraintLayout.class);
    // rbALl sits inside rgControl but gets its own click listener, and that click is what switches
    // the result fragment.
    view = Utils.findRequiredView(source, R.id.rbALl, "field 'rbALl' and method 'onclick'");
    target.rbALl = Utils.castView(view, R.id.rbALl, "field 'rbALl'", RadioButton.class);
    rbAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbOilPaint, "field 'rbOilPaint' and method 'onclick'");
    target.rbOilPaint = Utils.castView(view, R.id.rbOilPaint, "field 'rbOilPaint'", RadioButton.class);
    rbOilPaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbChinesePaint, "field 'rbChinesePaint' and method 'onclick'");
    target.rbChinesePaint = Utils.castView(view, R.id.rbChinesePaint, "field 'rbChinesePaint'", RadioButton.class);
    rbChinesePaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The radio group is bound only as a field with no listener, and the activity calls check on
    // it directly.
    target.rgControl = Utils.findRequiredViewAsType(source, R.id.rgControl, "field 'rgControl'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ViewBigPictureActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBigViewPager = null;
    target.tvIndex = null;
    target.ivClose = null;
    target.llResultTop = null;
    target.mResultContainer = null;
    target.mDragView = null;
    target.slidingLayout = null;
    target.ivCutPaint = null;
    target.viewControl = null;
    target.rbALl = null;
    target.rbOilPaint = null;
    target.rbChinesePaint = null;
    target.rgControl = null;

    // Removing the listeners frees the views from the anonymous classes that hold the activity,
    // and then the stored view references are dropped.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rbAllView.setOnClickListener(null);
    rbAllView = null;
    rbOilPaintView.setOnClickListener(null);
    rbOilPaintView = null;
    rbChinesePaintView.setOnClickListener(null);
    rbChinesePaintView = null;
  }
}
