/*
 * Wires an AudioPlayActivity to its inflated layout in the ButterKnife style. The constructor
 * looks up each required view by id, casts it and stores it in the activity's fields. It attaches
 * debounced click listeners that forward to the activity's handlers, and loads two drawables and
 * four strings from resources. unbind() reverses this: it nulls each activity field and detaches
 * every listener, so the views no longer hold the activity through those listeners. It can succeed
 * only once, because a second call throws.
 */
package ixnodor.com.cn.audio;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AudioPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and that null is how a second unbind call
   * is detected.
   */
  private AudioPlayActivity target;

  /**
   * Views that carry click listeners are kept here, apart from the activity's fields, so unbind
   * can detach their listeners. This includes ivVoice, tvComment and llZan, which have no field in
   * the activity.
   */
  private View llGuideView;

  private View tvBuyView;

  private View ivVoiceView;

  private View tvCommentView;

  private View llZanView;

  /**
   * source is the root that views are searched under. Each findRequired call throws if its id is
   * absent, and the quoted text names the field or method in that error. A layout missing any of
   * these ids therefore fails here rather than later with a null field.
   */
  public AudioPlayActivity_ViewBinding(final AudioPlayActivity target, View source) {
    this.target = target;

    target.viewGuideRight = Utils.findRequiredView(source, R.id.viewGuideRight, "field 'viewGuideRight'");
    target.viewDGuide = Utils.findRequiredView(source, R.id.viewDGuide, "field 'viewDGuide'");
    View view;
    // llGuide needs both a field and a click handler. The view is looked up once untyped, cast for
    // the field, and kept in llGuideView for unbind.
    view = Utils.findRequiredView(source, R.id.llGuide, "field 'llGuide' and method 'gotoGuideDetail'");
    target.llGuide = Utils.castView(view, R.id.llGuide, "field 'llGuide'", LinearLayout.class);
    llGuideView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap does not run gotoGuideDetail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoGuideDetail();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AppCompatSeekBar.class);
    target.ibOrder = Utils.findRequiredViewAsType(source, R.id.ibOrder, "field 'ibOrder'", ImageView.class);
    target.playOrder = Utils.findRequiredViewAsType(source, R.id.playOrder, "field 'playOrder'", FrameLayout.class);
    target.ibPrev = Utils.findRequiredViewAsType(source, R.id.ibPrev, "field 'ibPrev'", ImageButton.class);
    target.playPrev = Utils.findRequiredViewAsType(source, R.id.playPrev, "field 'playPrev'", FrameLayout.class);
    target.cbPlay = Utils.findRequiredViewAsType(source, R.id.cbPlay, "field 'cbPlay'", AppCompatCheckBox.class);
    target.ibNext = Utils.findRequiredViewAsType(source, R.id.ibNext, "field 'ibNext'", ImageButton.class);
    target.playNext = Utils.findRequiredViewAsType(source, R.id.playNext, "field 'playNext'", FrameLayout.class);
    target.ivPlayList = Utils.findRequiredViewAsType(source, R.id.ivPlayList, "field 'ivPlayList'", ImageButton.class);
    target.playList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'playList'", FrameLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagContainerLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.ivMask, "field 'ivMask'", ImageView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    target.tvPlayingTime = Utils.findRequiredViewAsType(source, R.id.tvPlayingTime, "field 'tvPlayingTime'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tvLastTime, "field 'tvLastTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llBuyNotice = Utils.findRequiredViewAsType(source, R.id.llBuyNotice, "field 'llBuyNotice'", LinearLayout.class);
    target.ivGuideImage = Utils.findRequiredViewAsType(source, R.id.ivGuideImage, "field 'ivGuideImage'", ImageView.class);
    target.tvGuideName = Utils.findRequiredViewAsType(source, R.id.tvGuideName, "field 'tvGuideName'", TextView.class);
    target.ivProGuideSign = Utils.findRequiredViewAsType(source, R.id.ivProGuideSign, "field 'ivProGuideSign'", ImageView.class);
    target.tvShortDesc = Utils.findRequiredViewAsType(source, R.id.tvShortDesc, "field 'tvShortDesc'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ConstraintLayout.class);
    target.tvNoticeWord = Utils.findRequiredViewAsType(source, R.id.tvNoticeWord, "field 'tvNoticeWord'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBuy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvZanCount = Utils.findRequiredViewAsType(source, R.id.tvZanCount, "field 'tvZanCount'", TextView.class);
    target.mSmartLayout = Utils.findRequiredViewAsType(source, R.id.mSmartLayout, "field 'mSmartLayout'", SmartRefreshLayout.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.ivZan, "field 'ivZan'", ImageView.class);
    // ivVoice, tvComment and llZan share one handler that receives the clicked view, so
    // OnCommentViewClicked must tell them apart by v.
    view = Utils.findRequiredView(source, R.id.ivVoice, "method 'OnCommentViewClicked'");
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnCommentViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComment, "method 'OnCommentViewClicked'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnCommentViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llZan, "method 'OnCommentViewClicked'");
    llZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnCommentViewClicked(v);
      }
    });

    // The drawables and strings below are resolved through the source view's own context rather
    // than the activity passed in.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.downDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vip_down);
    target.upDrawable = ContextCompat.getDrawable(context, R.drawable.ic_vip_up);
    target.strTrialLessonDone = res.getString(R.string.trial_lesson_done);
    target.strTrialStoryDone = res.getString(R.string.trial_story_done);
    target.strLessonBuyButton = res.getString(R.string.lesson_buy);
    target.strStoryBuyButton = res.getString(R.string.one_buy_story);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // use it while any later call already sees null and throws.
    AudioPlayActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.viewGuideRight = null;
    target.viewDGuide = null;
    target.llGuide = null;
    target.toolbar = null;
    target.image = null;
    target.imageBack = null;
    target.progress = null;
    target.ibOrder = null;
    target.playOrder = null;
    target.ibPrev = null;
    target.playPrev = null;
    target.cbPlay = null;
    target.ibNext = null;
    target.playNext = null;
    target.ivPlayList = null;
    target.playList = null;
    target.tagLayout = null;
    target.title = null;
    target.ivMask = null;
    target.tvOpen = null;
    target.tvPlayingTime = null;
    target.tvLastTime = null;
    target.tvTitle = null;
    target.llBuyNotice = null;
    target.ivGuideImage = null;
    target.tvGuideName = null;
    target.ivProGuideSign = null;
    target.tvShortDesc = null;
    target.tvContent = null;
    target.contentLayout = null;
    target.tvNoticeWord = null;
    target.tvBuy = null;
    target.tvZanCount = null;
    target.mSmartLayout = null;
    target.ivZan = null;

    // Listeners are removed before their views are dropped because each anonymous listener
    // captures the activity, and leaving them would keep it reachable from the view tree.
    llGuideView.setOnClickListener(null);
    llGuideView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    llZanView.setOnClickListener(null);
    llZanView = null;
  }
}
