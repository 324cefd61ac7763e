/*
 * Connects a VoiceRecordFragment's view fields to views in a source hierarchy and sends clicks on
 * the audition, record and save images to the fragment's single onViewClicked handler. The
 * constructor looks up each view by id through ButterKnife's Utils, which throws when a required
 * view is missing or has the wrong type. It also keeps the three clickable views so unbind can
 * detach their listeners. unbind nulls every bound fragment field and removes those listeners, and
 * calling it a second time throws IllegalStateException.
 */
package ixnodor.com.cn.storyspeaker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoiceRecordFragment_ViewBinding implements Unbinder {
  private VoiceRecordFragment target;

  /**
   * These three clickable views are held apart from the fragment fields so that unbind can still
   * reach them to remove listeners after it has nulled the fragment's own references.
   */
  private View viewIvAudition;

  private View viewIvRecord;

  private View viewIvSave;

  public VoiceRecordFragment_ViewBinding(final VoiceRecordFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.storyName = Utils.findRequiredViewAsType(source, R.id.storyName, "field 'storyName'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AppCompatSeekBar.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.recordTime, "field 'recordTime'", TextView.class);
    // The view is found once and then cast, because it fills both a field and a click binding; the
    // description names both, so an error message for a missing id points at each use.
    view = Utils.findRequiredView(source, R.id.ivAudition, "field 'ivAudition' and method 'onViewClicked'");
    target.ivAudition = Utils.castView(view, R.id.ivAudition, "field 'ivAudition'", ImageView.class);
    viewIvAudition = view;
    // All three listeners call the same onViewClicked, so the fragment must tell the buttons apart
    // by the clicked view's id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", ImageView.class);
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", TagContainerLayout.class);
    target.tvAudition = Utils.findRequiredViewAsType(source, R.id.tvAudition, "field 'tvAudition'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind hit the check above and
    // throw, instead of running twice.
    this.target = null;

    target.toolbar = null;
    target.ivImage = null;
    target.storyName = null;
    target.progress = null;
    target.recordTime = null;
    target.ivAudition = null;
    target.ivRecord = null;
    target.ivSave = null;
    target.tvRecord = null;
    target.labels = null;
    target.tvAudition = null;
    target.tvSave = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment captured from
    // the constructor, so the views no longer keep it reachable.
    viewIvAudition.setOnClickListener(null);
    viewIvAudition = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
  }
}
