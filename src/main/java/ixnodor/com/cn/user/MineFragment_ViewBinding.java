/*
 * Binds MineFragment's views, click handlers and resources from an inflated layout, and undoes
 * that on unbind. The constructor looks up each id in the source view, stores typed references in
 * the fragment's fields, and attaches click listeners that route every click to one of three
 * fragment methods: onNewClick, onViewClicked or onViewClickedNew. Each handler receives the
 * clicked View, so it has to tell controls apart by id. Each clickable view is also kept in a
 * field here so unbind can detach its listener. After unbind the fragment's bound view fields are
 * null and must not be used.
 */
package ixnodor.com.cn.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.home.MineListItemView;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared by unbind, which uses null
   * here to detect a second call.
   */
  private MineFragment target;

  /**
   * This and each View field below holds one clickable view only so unbind can remove its
   * listener. They are written once in the constructor and read nowhere else.
   */
  private View ivGuideMainPageView;

  private View avatarView;

  private View userNameView;

  private View editUserView;

  private View llAsCoinView;

  private View llIntegrationView;

  private View guideIntoView;

  private View llWorksView;

  private View llIncomeView;

  private View vipRightView;

  private View llHeadView;

  private View myRecogView;

  private View mySuggestView;

  private View settingView;

  private View inviteFriendView;

  private View stampsView;

  private View paintsView;

  private View exhibitionView;

  private View auctionView;

  private View artistsView;

  private View myOrderView;

  private View myCollectView;

  private View boughtStoryView;

  /**
   * Lookups run top to bottom, and each required one throws IllegalStateException if the id is
   * absent from source or the view has the wrong type. A layout missing any of these ids therefore
   * fails the whole binding and leaves the fragment partly bound. The description strings only
   * feed those error messages.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One lookup serves both the field and the click handler. The same view is cast to ImageView
    // for the fragment and stored untyped here for unbind.
    View view = Utils.findRequiredView(source, R.id.ivGuideMainPage, "field 'ivGuideMainPage' and method 'onNewClick'");
    target.ivGuideMainPage = Utils.castView(view, R.id.ivGuideMainPage, "field 'ivGuideMainPage'", ImageView.class);
    ivGuideMainPageView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
    // thread has run, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewClick(v);
      }
    });
    // avatar, user_name and edit_user all go to onViewClicked, so that method must branch on
    // v.getId() to tell them apart.
    View view1 = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
    target.mAvatar = Utils.castView(view1, R.id.avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onViewClicked'");
    target.mUserName = Utils.castView(view2, R.id.user_name, "field 'mUserName'", TextView.class);
    userNameView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.edit_user, "field 'mEditUser' and method 'onViewClicked'");
    target.mEditUser = Utils.castView(view3, R.id.edit_user, "field 'mEditUser'", TextView.class);
    editUserView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two counter TextViews are display only. The llAsCoin and llIntegration layouts bound
    // next carry the click handlers.
    target.tvAsCoin = Utils.findRequiredViewAsType(source, R.id.tvAsCoin, "field 'tvAsCoin'", TextView.class);
    target.tvIntegration = Utils.findRequiredViewAsType(source, R.id.tvIntegration, "field 'tvIntegration'", TextView.class);
    View view4 = Utils.findRequiredView(source, R.id.llAsCoin, "field 'llAsCoin' and method 'onViewClicked'");
    target.llAsCoin = Utils.castView(view4, R.id.llAsCoin, "field 'llAsCoin'", LinearLayout.class);
    llAsCoinView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.llIntegration, "field 'llIntegration' and method 'onViewClicked'");
    target.llIntegration = Utils.castView(view5, R.id.llIntegration, "field 'llIntegration'", LinearLayout.class);
    llIntegrationView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // guideInto is the first view routed to onViewClickedNew rather than onViewClicked, and it is
    // cast to the custom MineListItemView.
    View view6 = Utils.findRequiredView(source, R.id.guideInto, "field 'guideInto' and method 'onViewClickedNew'");
    target.guideInto = Utils.castView(view6, R.id.guideInto, "field 'guideInto'", MineListItemView.class);
    guideIntoView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    View view7 = Utils.findRequiredView(source, R.id.llWorks, "field 'llWorks' and method 'onViewClicked'");
    target.llWorks = Utils.castView(view7, R.id.llWorks, "field 'llWorks'", LinearLayout.class);
    llWorksView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These display-only views are type-checked and stored on the fragment but get no listener, so
    // unbind only nulls their fields.
    target.tvWorks = Utils.findRequiredViewAsType(source, R.id.tvWorks, "field 'tvWorks'", TextView.class);
    target.tvGuideIntro = Utils.findRequiredViewAsType(source, R.id.tvGuideIntro, "field 'tvGuideIntro'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagContainerLayout.class);
    target.ivProSign = Utils.findRequiredViewAsType(source, R.id.ivProSign, "field 'ivProSign'", ImageView.class);
    target.ivCommonUserShow = Utils.findRequiredViewAsType(source, R.id.ivCommonUserShow, "field 'ivCommonUserShow'", ImageView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    // llIncome, like llWorks and llAsCoin, sends its click to onViewClicked, while the tvIncome
    // TextView above it stays display only.
    View view8 = Utils.findRequiredView(source, R.id.llIncome, "field 'llIncome' and method 'onViewClicked'");
    target.llIncome = Utils.castView(view8, R.id.llIncome, "field 'llIncome'", LinearLayout.class);
    llIncomeView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llGuideWorkAndIncome = Utils.findRequiredViewAsType(source, R.id.llGuideWorkAndIncome, "field 'llGuideWorkAndIncome'", LinearLayout.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tvExpireDate, "field 'tvExpireDate'", TextView.class);
    target.ivVipSign = Utils.findRequiredViewAsType(source, R.id.ivVipSign, "field 'ivVipSign'", ImageView.class);
    View view9 = Utils.findRequiredView(source, R.id.vipRight, "field 'vipRight' and method 'onViewClickedNew'");
    // vipRight has no castView step, so the fragment field is a plain View and any view type in
    // the layout is accepted.
    target.vipRight = view9;
    vipRightView = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    target.ivTopBackground = Utils.findRequiredViewAsType(source, R.id.ivTopBackground, "field 'ivTopBackground'", ImageView.class);
    View view10;
    // From here on the views are bound for clicks only. The fragment gets no field for them, and
    // the description names just the method.
    view10 = Utils.findRequiredView(source, R.id.llHead, "method 'onViewClicked'");
    llHeadView = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view11;
    // myRecog, mySuggest, setting and inviteFriend follow the same click-only pattern as llHead,
    // all into onViewClicked.
    view11 = Utils.findRequiredView(source, R.id.myRecog, "method 'onViewClicked'");
    myRecogView = view11;
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view12;
    view12 = Utils.findRequiredView(source, R.id.mySuggest, "method 'onViewClicked'");
    mySuggestView = view12;
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view13;
    view13 = Utils.findRequiredView(source, R.id.setting, "method 'onViewClicked'");
    settingView = view13;
    view13.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view14;
    view14 = Utils.findRequiredView(source, R.id.inviteFriend, "method 'onViewClicked'");
    inviteFriendView = view14;
    view14.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view15;
    // stamps, paints, exhibition, auction and artists all share onViewClickedNew, along with
    // guideInto and vipRight above.
    view15 = Utils.findRequiredView(source, R.id.stamps, "method 'onViewClickedNew'");
    stampsView = view15;
    view15.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    View view16;
    view16 = Utils.findRequiredView(source, R.id.paints, "method 'onViewClickedNew'");
    paintsView = view16;
    view16.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    View view17;
    view17 = Utils.findRequiredView(source, R.id.exhibition, "method 'onViewClickedNew'");
    exhibitionView = view17;
    view17.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    View view18;
    view18 = Utils.findRequiredView(source, R.id.auction, "method 'onViewClickedNew'");
    auctionView = view18;
    view18.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    View view19;
    view19 = Utils.findRequiredView(source, R.id.artists, "method 'onViewClickedNew'");
    artistsView = view19;
    view19.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedNew(v);
      }
    });
    View view20;
    // myOrder, myCollect and boughtStroy go to onNewClick, the same handler as ivGuideMainPage at
    // the top.
    view20 = Utils.findRequiredView(source, R.id.myOrder, "method 'onNewClick'");
    myOrderView = view20;
    view20.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewClick(v);
      }
    });
    View view21;
    view21 = Utils.findRequiredView(source, R.id.myCollect, "method 'onNewClick'");
    myCollectView = view21;
    view21.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewClick(v);
      }
    });
    View view22;
    // The id is spelled boughtStroy while the holder field is boughtStoryView, so the layout must
    // use the id exactly as written.
    view22 = Utils.findRequiredView(source, R.id.boughtStroy, "method 'onNewClick'");
    boughtStoryView = view22;
    view22.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewClick(v);
      }
    });
    // Colors and drawables are resolved once, from the source view's context, at bind time.
    // ContextCompat.getColor returns a packed ARGB int. unbind leaves these five fields set.
    Context context = source.getContext();
    target.numbersColorGreen = ContextCompat.getColor(context, R.color.v4_copper_green);
    target.numbersColorGold = ContextCompat.getColor(context, R.color.v4_dark_gold);
    target.certingDrawable = ContextCompat.getDrawable(context, R.drawable.ic_certing);
    target.certSuccessDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cert_success);
    target.certFailedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cert_fail);
  }

  /**
   * Reverses the constructor. It nulls the fragment's view fields, then detaches and drops each
   * stored click view, so the layout no longer holds listeners that reference the fragment.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field work, so the guard above trips on any later call even if
    // a step below throws.
    this.target = null;

    target.ivGuideMainPage = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mEditUser = null;
    target.tvAsCoin = null;
    target.tvIntegration = null;
    target.llAsCoin = null;
    target.llIntegration = null;
    target.guideInto = null;
    target.llWorks = null;
    target.tvWorks = null;
    target.tvGuideIntro = null;
    target.tagLayout = null;
    target.ivProSign = null;
    target.ivCommonUserShow = null;
    target.tvIncome = null;
    target.llIncome = null;
    target.llGuideWorkAndIncome = null;
    target.tvExpireDate = null;
    target.ivVipSign = null;
    target.vipRight = null;
    target.ivTopBackground = null;

    // Listeners are removed from the view itself and not just dropped from this object. Otherwise
    // the view would keep the anonymous listener, and through it the fragment.
    ivGuideMainPageView.setOnClickListener(null);
    ivGuideMainPageView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    editUserView.setOnClickListener(null);
    editUserView = null;
    llAsCoinView.setOnClickListener(null);
    llAsCoinView = null;
    llIntegrationView.setOnClickListener(null);
    llIntegrationView = null;
    guideIntoView.setOnClickListener(null);
    guideIntoView = null;
    llWorksView.setOnClickListener(null);
    llWorksView = null;
    llIncomeView.setOnClickListener(null);
    llIncomeView = null;
    vipRightView.setOnClickListener(null);
    vipRightView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    myRecogView.setOnClickListener(null);
    myRecogView = null;
    mySuggestView.setOnClickListener(null);
    mySuggestView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    stampsView.setOnClickListener(null);
    stampsView = null;
    paintsView.setOnClickListener(null);
    paintsView = null;
    exhibitionView.setOnClickListener(null);
    exhibitionView = null;
    auctionView.setOnClickListener(null);
    auctionView = null;
    artistsView.setOnClickListener(null);
    artistsView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    myCollectView.setOnClickListener(null);
    myCollectView = null;
    boughtStoryView.setOnClickListener(null);
    boughtStoryView = null;
  }
}
