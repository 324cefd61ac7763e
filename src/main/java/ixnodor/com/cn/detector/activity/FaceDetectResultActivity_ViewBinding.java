/*
 * Binds and releases the activity's view fields. The constructor looks up each of the fourteen
 * views in source by id and casts it to the field's type, failing with the quoted field name when
 * a view is missing or has another type. unbind nulls every field and the stored target; a second
 * call throws IllegalStateException, so each binding can be released only once.
 */
package ixnodor.com.cn.detector.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

public class FaceDetectResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where null marks a binding that has already been released.
   */
  private FaceDetectResultActivity target;

  public FaceDetectResultActivity_ViewBinding(FaceDetectResultActivity target, View source) {
    this.target = target;

    // Each id must exist in the inflated layout with a matching view type; e.g. R.id.toolbar must
    // be a MyToolBar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvReTake = Utils.findRequiredViewAsType(source, R.id.tvReTake, "field 'tvReTake'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", Banner.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvPaintName = Utils.findRequiredViewAsType(source, R.id.tv_paint_name, "field 'tvPaintName'", TextView.class);
    target.tvPaintAuthor = Utils.findRequiredViewAsType(source, R.id.tv_paint_author, "field 'tvPaintAuthor'", TextView.class);
    target.tvPaintProperty = Utils.findRequiredViewAsType(source, R.id.tv_paint_property, "field 'tvPaintProperty'", TextView.class);
    target.tvPaintAddress = Utils.findRequiredViewAsType(source, R.id.tv_paint_address, "field 'tvPaintAddress'", TextView.class);
    target.rvPaintTags = Utils.findRequiredViewAsType(source, R.id.rv_paint_tags, "field 'rvPaintTags'", RecyclerView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tvWord, "field 'tvWord'", TextView.class);
    target.flParent = Utils.findRequiredViewAsType(source, R.id.flParent, "field 'flParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FaceDetectResultActivity target = this.target;
    // Rejects a second release instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a failure partway still counts as
    // released.
    this.target = null;

    target.toolbar = null;
    target.tvNo = null;
    target.tvReTake = null;
    target.tvShare = null;
    target.mListView = null;
    target.ivImage = null;
    target.tvPaintName = null;
    target.tvPaintAuthor = null;
    target.tvPaintProperty = null;
    target.tvPaintAddress = null;
    target.rvPaintTags = null;
    target.llParent = null;
    target.tvWord = null;
    target.flParent = null;
  }
}
