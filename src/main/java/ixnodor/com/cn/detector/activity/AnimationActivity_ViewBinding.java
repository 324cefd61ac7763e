/*
 * Binds the views and click handlers of an AnimationActivity to the fields and the onclick method
 * of that activity, and undoes the binding again. The constructor looks up each view in the given
 * source view, stores it in the activity, and attaches debounced click listeners to four image
 * views. unbind must be called at most once after construction: it clears the activity's view
 * fields and detaches those listeners, so neither the binding nor the views keep the activity
 * alive.
 */
package ixnodor.com.cn.detector.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.CustomLayout;
import ixnodor.com.cn.custom.ObservableScrollView;
import ixnodor.com.cn.custom.slidinguppanel.SlidingUpPanelLayout2;
import ixnodor.com.cn.detector.animation.AnimationView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws instead of clearing twice.
   */
  private AnimationActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so unbind can still reach
   * them to remove their listeners after the activity's fields are cleared.
   */
  private View viewIvClose;

  private View viewIvShare;

  private View viewIvCompare;

  private View viewIvImgDown;

  public AnimationActivity_ViewBinding(AnimationActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw with the quoted field description in the message if
    // the id is absent from the layout or the view has another type, so a layout change fails here
    // rather than later as a null field.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mPointAnimView = Utils.findRequiredViewAsType(source, R.id.point_anim_view, "field 'mPointAnimView'", AnimationView.class);
    target.mCustomLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'mCustomLayout'", CustomLayout.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'mLabelView'", ImageView.class);
    target.mImageShow = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'mImageShow'", FrameLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageButton.class);
    // Looked up and cast in two steps because the same view is stored in the activity field and
    // also gets a click listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onclick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // Butter Knife's debouncing listener ignores a click that arrives right after another one, so
    // a double tap does not reach onclick twice; all four buttons share onclick, which receives
    // the clicked View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onclick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCompare, "field 'ivCompare' and method 'onclick'");
    target.ivCompare = Utils.castView(view, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    viewIvCompare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImgDown, "field 'ivImgDown' and method 'onclick'");
    target.ivImgDown = Utils.castView(view, R.id.ivImgDown, "field 'ivImgDown'", ImageView.class);
    viewIvImgDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mResultContainer = Utils.findRequiredViewAsType(source, R.id.mResultContainer, "field 'mResultContainer'", FrameLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", ObservableScrollView.class);
    target.mDragView = Utils.findRequiredViewAsType(source, R.id.mDragView, "field 'mDragView'", LinearLayout.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout2.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.mContainer, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copy to a local first, so the field can be nulled before the activity's fields are cleared.
    AnimationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mPointAnimView = null;
    target.mCustomLayout = null;
    target.mLabelView = null;
    target.mImageShow = null;
    target.mClose = null;
    target.ivClose = null;
    target.ivShare = null;
    target.ivCompare = null;
    target.ivImgDown = null;
    target.mResultContainer = null;
    target.bottom = null;
    target.mDragView = null;
    target.slidingLayout = null;
    target.mContainer = null;

    // Each listener captures the activity, so it is removed before the reference is dropped;
    // otherwise a view that outlives the binding would keep the activity alive.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvCompare.setOnClickListener(null);
    viewIvCompare = null;
    viewIvImgDown.setOnClickListener(null);
    viewIvImgDown = null;
  }
}
