/*
 * Binds the views of a StampDetectResultFragment1 layout to that fragment's fields and sends
 * clicks on the login, all-wrong and like views to its onViewClick method. The constructor looks
 * up each view by id in the source view and assigns it to the matching field. For the three
 * clickable views it also keeps the raw View and attaches a debouncing listener. unbind must run
 * once after the views are gone: it nulls every bound field and detaches the three listeners.
 */
package ixnodor.com.cn.detector.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

public class StampDetectResultFragment1_ViewBinding implements Unbinder {
  private StampDetectResultFragment1 target;

  /**
   * Raw views kept only so unbind can remove the click listeners set in the constructor.
   */
  private View btnLoginView;
  private View btnAllWrongView;
  private View llLikeView;

  /**
   * Every lookup uses ButterKnife's required variants, so a layout missing any of these ids fails
   * here with an exception instead of leaving a field null.
   */
  public StampDetectResultFragment1_ViewBinding(final StampDetectResultFragment1 target,
                                                View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    target.mBannerResult = Utils.findRequiredViewAsType(source, R.id.mBannerResult, "field 'mBannerResult'", Banner.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.llSealDetail = Utils.findRequiredViewAsType(source, R.id.llSealDetail, "field 'llSealDetail'", LinearLayout.class);
    target.llArtistDetail = Utils.findRequiredViewAsType(source, R.id.llArtistDetail, "field 'llArtistDetail'", LinearLayout.class);
    target.tvSealCollect = Utils.findRequiredViewAsType(source, R.id.tvSealCollect, "field 'tvSealCollect'", TextView.class);
    target.rlResultCover = Utils.findRequiredViewAsType(source, R.id.rlResultCover, "field 'rlResultCover'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    View view;
    // The view is fetched once and then both cast into the field and given a listener, so the
    // field and the listener share one object.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onViewClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one, so a fast double tap does not reach onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three listeners share onViewClick, which has to tell the views apart by the clicked
        // view's id.
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAllWrong, "field 'btnAllWrong' and method 'onViewClick'");
    target.btnAllWrong = Utils.castView(view, R.id.btnAllWrong, "field 'btnAllWrong'", Button.class);
    btnAllWrongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.tvSuitability = Utils.findRequiredViewAsType(source, R.id.tvSuitability, "field 'tvSuitability'", TextView.class);
    target.llTopContent = Utils.findRequiredViewAsType(source, R.id.llTopContent, "field 'llTopContent'", LinearLayout.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llLike, "field 'llLike' and method 'onViewClick'");
    target.llLike = Utils.castView(view, R.id.llLike, "field 'llLike'", LinearLayout.class);
    llLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StampDetectResultFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.mBannerResult = null;
    target.rlContent = null;
    target.llSealDetail = null;
    target.llArtistDetail = null;
    target.tvSealCollect = null;
    target.rlResultCover = null;
    target.ivCover = null;
    target.btnLogin = null;
    target.btnAllWrong = null;
    target.tvSuitability = null;
    target.llTopContent = null;
    target.tvNo = null;
    target.ivLike = null;
    target.llLike = null;

    // Removing the listeners drops the anonymous classes that still point at the fragment through
    // the captured target.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnAllWrongView.setOnClickListener(null);
    btnAllWrongView = null;
    llLikeView.setOnClickListener(null);
    llLikeView = null;
  }
}
