/*
 * Connects a PaintDetecteResultFragment1 to its inflated layout: the constructor finds each
 * required view by id, casts it and stores it in the fragment's field. Five views also get
 * debouncing click listeners that forward to oClick, and three strings are loaded from resources.
 * unbind clears every field and listener so the views and the fragment stop referring to each
 * other. Calls must come in order: construct once per inflated view, then unbind exactly once.
 */
package ixnodor.com.cn.detector.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ExpandableTextView;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

public class PaintDetecteResultFragment1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks that the bindings are already cleared.
   */
  private PaintDetecteResultFragment1 target;

  /**
   * Each clickable view is also kept here, because unbind must detach its listener after the
   * fragment's field is nulled.
   */
  private View rlAudioTitleView;

  private View btnLoginView;

  private View tvToggleView;

  private View llLikeView;

  /**
   * tv_paint_author has no fragment field, so this reference is the only one that unbind can use
   * to remove its listener.
   */
  private View tvPaintAuthorView;

  public PaintDetecteResultFragment1_ViewBinding(final PaintDetecteResultFragment1 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or the view has another type.
    target.mBannerResult = Utils.findRequiredViewAsType(source, R.id.mBannerResult, "field 'mBannerResult'", Banner.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.tvPaintName = Utils.findRequiredViewAsType(source, R.id.tv_paint_name, "field 'tvPaintName'", TextView.class);
    target.tvPaintProperty = Utils.findRequiredViewAsType(source, R.id.tv_paint_property, "field 'tvPaintProperty'", TextView.class);
    target.rvPaintTags = Utils.findRequiredViewAsType(source, R.id.rv_paint_tags, "field 'rvPaintTags'", RecyclerView.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.llAudio, "field 'llAudio'", LinearLayout.class);
    // The view is found once and used both for the field cast and for attaching the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_audio_title, "field 'rlAudioTitle' and method 'oClick'");
    target.rlAudioTitle = Utils.castView(view, R.id.rl_audio_title, "field 'rlAudioTitle'", RelativeLayout.class);
    rlAudioTitleView = view;
    // DebouncingOnClickListener drops a further tap that arrives before the current click has
    // finished being handled, so oClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oClick(p0);
      }
    });
    target.llSpeakTitle = Utils.findRequiredViewAsType(source, R.id.llSpeakTitle, "field 'llSpeakTitle'", LinearLayout.class);
    target.icVoice = Utils.findRequiredViewAsType(source, R.id.ic_voice, "field 'icVoice'", ImageView.class);
    target.rlAudioProgress = Utils.findRequiredViewAsType(source, R.id.rl_audio_progress, "field 'rlAudioProgress'", RelativeLayout.class);
    target.tvAudioPlays = Utils.findRequiredViewAsType(source, R.id.tv_audio_plays, "field 'tvAudioPlays'", TextView.class);
    target.tvAudioTimes = Utils.findRequiredViewAsType(source, R.id.tv_audio_times, "field 'tvAudioTimes'", TextView.class);
    target.tvAudioAuthor = Utils.findRequiredViewAsType(source, R.id.tv_audio_author, "field 'tvAudioAuthor'", TextView.class);
    target.tvMoreContent = Utils.findRequiredViewAsType(source, R.id.tvMoreContent, "field 'tvMoreContent'", ExpandableTextView.class);
    target.idSourceTextview = Utils.findRequiredViewAsType(source, R.id.id_source_textview, "field 'idSourceTextview'", TextView.class);
    target.idExpandTextview = Utils.findRequiredViewAsType(source, R.id.id_expand_textview, "field 'idExpandTextview'", TextView.class);
    target.rlResultCover = Utils.findRequiredViewAsType(source, R.id.rlResultCover, "field 'rlResultCover'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'oClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oClick(p0);
      }
    });
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.tvSealCollect = Utils.findRequiredViewAsType(source, R.id.tvSealCollect, "field 'tvSealCollect'", TextView.class);
    target.lowNotice = Utils.findRequiredViewAsType(source, R.id.lowNotice, "field 'lowNotice'", TextView.class);
    target.rlAudioFreeListen = Utils.findRequiredViewAsType(source, R.id.rl_audio_free_listen, "field 'rlAudioFreeListen'", RelativeLayout.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
    target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.rvAudioList, "field 'rvAudioList'", RecyclerView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagContainerLayout.class);
    view = Utils.findRequiredView(source, R.id.tvToggle, "field 'tvToggle' and method 'oClick'");
    target.tvToggle = Utils.castView(view, R.id.tvToggle, "field 'tvToggle'", TextView.class);
    tvToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oClick(p0);
      }
    });
    target.tvSpeakMyself = Utils.findRequiredViewAsType(source, R.id.tvSpeakMyself, "field 'tvSpeakMyself'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llLike, "field 'llLike' and method 'oClick'");
    target.llLike = Utils.castView(view, R.id.llLike, "field 'llLike'", LinearLayout.class);
    llLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oClick(p0);
      }
    });
    // Only a click listener is bound here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_paint_author, "method 'oClick'");
    tvPaintAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oClick(p0);
      }
    });
    // Strings come from the layout's context resources once, at bind time, and are not refreshed
    // later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.paintResultAudioAuthor = res.getString(R.string.paintResultAudioAuthor);
    target.like = res.getString(R.string.like);
    target.nolike = res.getString(R.string.nolike);
  }

  @Override
  public void unbind() {
    PaintDetecteResultFragment1 target = this.target;
    // A second unbind throws instead of running twice on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard holds even if a later step throws.
    this.target = null;

    target.mBannerResult = null;
    target.flContainer = null;
    target.llContent = null;
    target.tvPaintName = null;
    target.tvPaintProperty = null;
    target.rvPaintTags = null;
    target.llAudio = null;
    target.rlAudioTitle = null;
    target.llSpeakTitle = null;
    target.icVoice = null;
    target.rlAudioProgress = null;
    target.tvAudioPlays = null;
    target.tvAudioTimes = null;
    target.tvAudioAuthor = null;
    target.tvMoreContent = null;
    target.idSourceTextview = null;
    target.idExpandTextview = null;
    target.rlResultCover = null;
    target.ivCover = null;
    target.btnLogin = null;
    target.ivLike = null;
    target.tvSealCollect = null;
    target.lowNotice = null;
    target.rlAudioFreeListen = null;
    target.llParent = null;
    target.rvAudioList = null;
    target.tagLayout = null;
    target.tvToggle = null;
    target.tvSpeakMyself = null;
    target.llLike = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    rlAudioTitleView.setOnClickListener(null);
    rlAudioTitleView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvToggleView.setOnClickListener(null);
    tvToggleView = null;
    llLikeView.setOnClickListener(null);
    llLikeView = null;
    tvPaintAuthorView.setOnClickListener(null);
    tvPaintAuthorView = null;
  }
}
