/*
 * Connects a GatherMainActivity to its layout: it fills fifteen view fields, routes clicks from
 * eight views to the activity's onViewClicked, and loads four label strings from resources. Each
 * clickable view is also kept in a field of this class so unbind can remove its listener. unbind
 * then nulls the activity's view fields, and a second call throws.
 */
package ixnodor.com.cn.gather.activity;

import android.content.res.Resources;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.WheelView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GatherMainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked there to detect a second call.
   */
  private GatherMainActivity target;
  
  /**
   * Kept only so unbind can clear the listener, even after the activity's own field has been
   * nulled.
   */
  private View btnTakeView;
  
  private View ivPreviewView;
  
  private View tvFlashView;
  
  private View flNextView;
  
  private View tvZoomView;
  
  private View tvNextView;
  
  private View flGalleryView;
  
  private View imageViewCloseView;
  
  public GatherMainActivity_ViewBinding(GatherMainActivity target, View source) {
    this.target = target;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    // findRequiredView throws if the id is absent, and castView then checks the view's type before
    // it is assigned.
    View view = Utils.findRequiredView(source, R.id.btnTake, "field 'btnTake' and method 'onViewClicked'");
    target.btnTake = Utils.castView(view, R.id.btnTake, "field 'btnTake'", ImageView.class);
    this.btnTakeView = view;
    // DebouncingOnClickListener ignores clicks that follow another handled click in quick
    // succession, across all such listeners, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            // All eight views share onViewClicked, which has to tell them apart by the view passed
            // in.
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.ivPreview, "field 'ivPreview' and method 'onViewClicked'");
    target.ivPreview = Utils.castView(view, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    this.ivPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.tvExhiName = Utils.findRequiredViewAsType(source, R.id.tvExhiName, "field 'tvExhiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFlash, "field 'tvFlash' and method 'onViewClicked'");
    target.tvFlash = Utils.castView(view, R.id.tvFlash, "field 'tvFlash'", TextView.class);
    this.tvFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flNext, "field 'flNext' and method 'onViewClicked'");
    target.flNext = Utils.castView(view, R.id.flNext, "field 'flNext'", FrameLayout.class);
    this.flNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.mTypeWheel = Utils.findRequiredViewAsType(source, R.id.mTypeWheel, "field 'mTypeWheel'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.tvZoom, "field 'tvZoom' and method 'onViewClicked'");
    target.tvZoom = Utils.castView(view, R.id.tvZoom, "field 'tvZoom'", TextView.class);
    this.tvZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    this.tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.tvNowTag = Utils.findRequiredViewAsType(source, R.id.tvNowTag, "field 'tvNowTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flGallery, "field 'flGallery' and method 'onViewClicked'");
    target.flGallery = Utils.castView(view, R.id.flGallery, "field 'flGallery'", FrameLayout.class);
    this.flGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    target.llCenterNotice = Utils.findRequiredViewAsType(source, R.id.llCenterNotice, "field 'llCenterNotice'", LinearLayout.class);
    target.llTopNotice = Utils.findRequiredViewAsType(source, R.id.llTopNotice, "field 'llTopNotice'", LinearLayout.class);
    // Only a click target: the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.imageViewClose, "method 'onViewClicked'");
    this.imageViewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onViewClicked(v);
          }
        });
    // The strings are read from the source view's context, so they follow its configuration, such
    // as locale. unbind leaves them set.
    Resources resources = source.getContext().getResources();
    target.strMainPic = resources.getString(R.string.main_pic);
    target.strSignPic = resources.getString(R.string.sign_pic);
    target.strMorePic = resources.getString(R.string.more_pic);
    target.strVideoPic = resources.getString(R.string.video_pic);
  }
  
  @Override
  public void unbind() {
    GatherMainActivity gatherMainActivity = this.target;
    if (gatherMainActivity != null) {
      this.target = null;
      gatherMainActivity.surfaceView = null;
      gatherMainActivity.btnTake = null;
      gatherMainActivity.ivPreview = null;
      gatherMainActivity.tvExhiName = null;
      gatherMainActivity.tvFlash = null;
      gatherMainActivity.tvTime = null;
      gatherMainActivity.tvCount = null;
      gatherMainActivity.flNext = null;
      gatherMainActivity.mTypeWheel = null;
      gatherMainActivity.tvZoom = null;
      gatherMainActivity.tvNext = null;
      gatherMainActivity.tvNowTag = null;
      gatherMainActivity.flGallery = null;
      gatherMainActivity.llCenterNotice = null;
      gatherMainActivity.llTopNotice = null;
      // Each anonymous listener holds target, so the listeners are removed before the view
      // references are dropped.
      this.btnTakeView.setOnClickListener(null);
      this.btnTakeView = null;
      this.ivPreviewView.setOnClickListener(null);
      this.ivPreviewView = null;
      this.tvFlashView.setOnClickListener(null);
      this.tvFlashView = null;
      this.flNextView.setOnClickListener(null);
      this.flNextView = null;
      this.tvZoomView.setOnClickListener(null);
      this.tvZoomView = null;
      this.tvNextView.setOnClickListener(null);
      this.tvNextView = null;
      this.flGalleryView.setOnClickListener(null);
      this.flGalleryView = null;
      this.imageViewCloseView.setOnClickListener(null);
      this.imageViewCloseView = null;
      return;
    }
    // Reached when target was already null, i.e. unbind ran before.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
