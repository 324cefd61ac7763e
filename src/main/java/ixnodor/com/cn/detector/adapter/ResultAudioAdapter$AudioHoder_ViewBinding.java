/*
 * Fills the fourteen view fields of a ResultAudioAdapter.AudioHoder from views found by id in one
 * row layout, and later clears them. The constructor looks up and casts each view under the source
 * view, and unbind nulls those fields, so each instance binds one holder once.
 */
package ixnodor.com.cn.detector.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultAudioAdapter$AudioHoder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; cleared to null by unbind so that a repeated call can be detected.
   */
  private ResultAudioAdapter.AudioHoder target;

  public ResultAudioAdapter$AudioHoder_ViewBinding(ResultAudioAdapter.AudioHoder target,
      View source) {
    this.target = target;

    target.ivHeadImage = Utils.findRequiredViewAsType(source, R.id.ivHeadImage, "field 'ivHeadImage'", ImageView.class);
    target.tvStoryName = Utils.findRequiredViewAsType(source, R.id.tvStoryName, "field 'tvStoryName'", TextView.class);
    target.tvGuideName = Utils.findRequiredViewAsType(source, R.id.tvGuideName, "field 'tvGuideName'", TextView.class);
    target.ivGuideSign = Utils.findRequiredViewAsType(source, R.id.ivGuideSign, "field 'ivGuideSign'", ImageView.class);
    target.ivProGuideSign = Utils.findRequiredViewAsType(source, R.id.ivProGuideSign, "field 'ivProGuideSign'", ImageView.class);
    target.tvGuideDesc = Utils.findRequiredViewAsType(source, R.id.tvGuideDesc, "field 'tvGuideDesc'", TextView.class);
    // The view at tagLayout must be the app's TagContainerLayout class, or this required lookup
    // fails.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagContainerLayout.class);
    target.tvClickCount = Utils.findRequiredViewAsType(source, R.id.tvClickCount, "field 'tvClickCount'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tvPlay, "field 'tvPlay'", TextView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tvWord, "field 'tvWord'", TextView.class);
    // ivDiliver is declared as a plain View, so the untyped lookup is enough and no cast is done.
    target.ivDiliver = Utils.findRequiredView(source, R.id.ivDiliver, "field 'ivDiliver'");
    target.ivChildVersion = Utils.findRequiredViewAsType(source, R.id.ivChildVersion, "field 'ivChildVersion'", ImageView.class);
    target.tvTrial = Utils.findRequiredViewAsType(source, R.id.tvTrial, "field 'tvTrial'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultAudioAdapter.AudioHoder target = this.target;
    // A repeated unbind throws rather than returning, since the fields were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadImage = null;
    target.tvStoryName = null;
    target.tvGuideName = null;
    target.ivGuideSign = null;
    target.ivProGuideSign = null;
    target.tvGuideDesc = null;
    target.tagLayout = null;
    target.tvClickCount = null;
    target.ivPlay = null;
    target.tvPlay = null;
    target.tvWord = null;
    target.ivDiliver = null;
    target.ivChildVersion = null;
    target.tvTrial = null;
  }
}
