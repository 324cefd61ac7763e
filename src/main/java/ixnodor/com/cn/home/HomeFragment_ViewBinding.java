/*
 * Connects HomeFragment's fields to the views of its inflated layout and wires taps to its
 * handlers, then undoes all of it in unbind. The constructor looks up each view by id and assigns
 * it into the fragment. The nine clickable views are also kept in fields here, because unbind must
 * still reach them after the fragment's fields are nulled. The target field marks whether bindings
 * are active, so unbind can run only once.
 */
package ixnodor.com.cn.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.home.HomeGestureRoot;
import ixnodor.com.cn.custom.home.MyLinearLayout;
import ixnodor.com.cn.custom.home.ObservableScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.IndicatorLayout;
import com.tmall.ultraviewpager.UltraViewPager;

/**
 * Binds the views, the margin dimension and the two click groups of HomeFragment (onclick for the
 * search bar, news ticker, see-more link and detect button; onViewClicked for the four entries).
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private HomeFragment target;

  /**
   * Each of these holds a view that has a click listener, so unbind can detach it later.
   */
  private View llNewsView;
  private View llTopView;
  private View tvSeeMoreView;
  private View llSpeakerView;
  private View llVenueView;
  private View llCultureSayView;
  private View llAskPeopleView;
  private View btnDetectView;
  private View flSearchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped, cast for the fragment field, kept for unbind,
    // then given a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.aliViewpager = Utils.findRequiredViewAsType(source, R.id.aliViewpager, "field 'aliViewpager'", UltraViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", LinearLayout.class);
    target.llRecommand4u = Utils.findRequiredViewAsType(source, R.id.llRecommand4u, "field 'llRecommand4u'", RelativeLayout.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ObservableScrollView.class);
    view = Utils.findRequiredView(source, R.id.llNews, "field 'llNews' and method 'onclick'");
    target.llNews = Utils.castView(view, R.id.llNews, "field 'llNews'", LinearLayout.class);
    llNewsView = view;
    // DebouncingOnClickListener drops a repeat tap that comes in quick succession, then passes the
    // tapped view on to onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Wired the same way as llNews: llTop also goes to onclick.
    view = Utils.findRequiredView(source, R.id.llTop, "field 'llTop' and method 'onclick'");
    target.llTop = Utils.castView(view, R.id.llTop, "field 'llTop'", LinearLayout.class);
    llTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvRecommand = Utils.findRequiredViewAsType(source, R.id.tvRecommand, "field 'tvRecommand'", TextView.class);
    target.llFix = Utils.findRequiredViewAsType(source, R.id.llFix, "field 'llFix'", MyLinearLayout.class);
    target.llSV = Utils.findRequiredViewAsType(source, R.id.llSV, "field 'llSV'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSeeMore, "field 'tvSeeMore' and method 'onclick'");
    target.tvSeeMore = Utils.castView(view, R.id.tvSeeMore, "field 'tvSeeMore'", TextView.class);
    tvSeeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", ImageView.class);
    // The four entry tiles share onViewClicked instead of onclick.
    view = Utils.findRequiredView(source, R.id.llSpeaker, "field 'llSpeaker' and method 'onViewClicked'");
    target.llSpeaker = Utils.castView(view, R.id.llSpeaker, "field 'llSpeaker'", ConstraintLayout.class);
    llSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVenue, "field 'llVenue' and method 'onViewClicked'");
    target.llVenue = Utils.castView(view, R.id.llVenue, "field 'llVenue'", ConstraintLayout.class);
    llVenueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCultureSay, "field 'llCultureSay' and method 'onViewClicked'");
    target.llCultureSay = Utils.castView(view, R.id.llCultureSay, "field 'llCultureSay'", ConstraintLayout.class);
    llCultureSayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAskPeople, "field 'llAskPeople' and method 'onViewClicked'");
    target.llAskPeople = Utils.castView(view, R.id.llAskPeople, "field 'llAskPeople'", ConstraintLayout.class);
    llAskPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnDetect is cast to LinearLayout, so the layout must declare it with that type.
    view = Utils.findRequiredView(source, R.id.btnDetect, "field 'btnDetect' and method 'onclick'");
    target.btnDetect = Utils.castView(view, R.id.btnDetect, "field 'btnDetect'", LinearLayout.class);
    btnDetectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Views without a listener are not kept here; unbind only nulls their fields in the fragment.
    target.homeRoot = Utils.findRequiredViewAsType(source, R.id.homeRoot, "field 'homeRoot'", HomeGestureRoot.class);
    // Here the layout id (magic_indicator) and the field name differ.
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mIndicatorLayout'", IndicatorLayout.class);
    target.tvNewStory = Utils.findRequiredViewAsType(source, R.id.tvNewStory, "field 'tvNewStory'", TextView.class);
    target.rlSV = Utils.findRequiredViewAsType(source, R.id.rlSV, "field 'rlSV'", RelativeLayout.class);
    target.rlVP = Utils.findRequiredViewAsType(source, R.id.rlVP, "field 'rlVP'", RelativeLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.flSearch, "field 'flSearch' and method 'onclick'");
    target.flSearch = Utils.castView(view, R.id.flSearch, "field 'flSearch'", FrameLayout.class);
    flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);

    // The margin is read in pixels from a dimension resource, so it already matches the screen
    // density.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.dpMargin = res.getDimensionPixelSize(R.dimen.py_content_padding_right);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above trips on any later call.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // object lives on.
    target.aliViewpager = null;
    target.indicatorView = null;
    target.llRecommand4u = null;
    target.sv = null;
    target.llNews = null;
    target.llTop = null;
    target.tvRecommand = null;
    target.llFix = null;
    target.llSV = null;
    target.tvSeeMore = null;
    target.icon1 = null;
    target.llSpeaker = null;
    target.llVenue = null;
    target.llCultureSay = null;
    target.llAskPeople = null;
    target.btnDetect = null;
    target.homeRoot = null;
    target.mIndicatorLayout = null;
    target.tvNewStory = null;
    target.rlSV = null;
    target.rlVP = null;
    target.flContainer = null;
    target.flSearch = null;
    target.llHome = null;
    // Listeners are removed from the kept views so those views no longer reach the fragment
    // through the listeners' target.
    llNewsView.setOnClickListener(null);
    llNewsView = null;
    llTopView.setOnClickListener(null);
    llTopView = null;
    tvSeeMoreView.setOnClickListener(null);
    tvSeeMoreView = null;
    llSpeakerView.setOnClickListener(null);
    llSpeakerView = null;
    llVenueView.setOnClickListener(null);
    llVenueView = null;
    llCultureSayView.setOnClickListener(null);
    llCultureSayView = null;
    llAskPeopleView.setOnClickListener(null);
    llAskPeopleView = null;
    btnDetectView.setOnClickListener(null);
    btnDetectView = null;
    flSearchView.setOnClickListener(null);
    flSearchView = null;
  }
}
