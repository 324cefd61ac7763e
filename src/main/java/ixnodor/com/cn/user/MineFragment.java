/*
 * Drives the personal "mine" page. It binds its views and fills them from the logged-in user state
 * in UserManager, and for users with a guide id it also uses a Guider loaded asynchronously
 * through ApiClient. The page is refreshed by login and logout callbacks, by a "refreshUserInfo"
 * EventBus message, and each time it becomes visible, when the wallet figures are reloaded and the
 * cached guider is applied again. Guider state chooses between a green guide header, which shows a
 * works count, an intro and label tags, and a gold header for everyone else. Three click handlers
 * route to other fragments or web pages, and most entries send logged-out users to LoginActivity
 * instead.
 */
package ixnodor.com.cn.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.MineWebFragment;
import ixnodor.com.cn.H5.MineWebFragment2;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.v3.PaintV3Fragment;
import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.home.MineListItemView;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.mine.myorder.MyOrderFragment;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.GuiderLabel;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.search.stamp.SearchStampFragment;
import ixnodor.com.cn.setting.fragment.SettingFragment;
import ixnodor.com.cn.setting.SuggestFragment;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.OkGoUtils;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.edit_user)
    TextView mEditUser;
    @BindView(R.id.llWorks)
    LinearLayout llWorks;
    @BindView(R.id.llIncome)
    LinearLayout llIncome;
    @BindView(R.id.tagLayout)
    TagContainerLayout tagLayout;
    @BindView(R.id.ivGuideMainPage)
    ImageView ivGuideMainPage;
    @BindView(R.id.llIntegration)
    LinearLayout llIntegration;
    @BindView(R.id.llAsCoin)
    LinearLayout llAsCoin;
    @BindView(R.id.guideInto)
    MineListItemView guideInto;
    @BindView(R.id.tvWorks)
    TextView tvWorks;
    @BindView(R.id.ivTopBackground)
    ImageView ivTopBackground;
    @BindView(R.id.tvExpireDate)
    TextView tvExpireDate;
    @BindView(R.id.ivVipSign)
    ImageView ivVipSign;
    @BindView(R.id.ivProSign)
    ImageView ivProSign;
    @BindView(R.id.vipRight)
    View vipRight;
    @BindView(R.id.llGuideWorkAndIncome)
    LinearLayout llGuideWorkAndIncome;
    @BindView(R.id.tvGuideIntro)
    TextView tvGuideIntro;
    @BindView(R.id.tvIntegration)
    TextView tvIntegration;
    @BindView(R.id.tvAsCoin)
    TextView tvAsCoin;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.ivCommonUserShow)
    ImageView ivCommonUserShow;
    @BindColor(R.color.mine_numbers)
    int numbersColorGold;
    @BindColor(R.color.mine_numbers_green)
    int numbersColorGreen;
    @BindDrawable(R.drawable.mine_cert_ing)
    Drawable certingDrawable;
    @BindDrawable(R.drawable.mine_cert_success)
    Drawable certSuccessDrawable;
    @BindDrawable(R.drawable.mine_cert_failed)
    Drawable certFailedDrawable;

    /**
     * Built in updateUserViews only when the user has a guide id, in the same order as
     * applyStatusTexts: in review, success, failed.
     */
    Drawable[] certStatusDrawables;
    TextView applyStatusText;
    /**
     * Status labels indexed by the guider's applying step, from 0 to 2, and read in
     * updateApplyStatus together with applyStatusColors at the same index.
     */
    String[] applyStatusTexts = new String[]{"审核中", "认证成功", "认证失败"};
    /**
     * Static, so the three colors are resolved once when the class loads. Their order matches
     * applyStatusTexts, so one step index selects both the text and its color.
     */
    public static final int[] applyStatusColors = new int[]{IxnodorUtils.getColor2(R.color.my_work_authering),
            IxnodorUtils.getColor2(R.color.my_word_push_success), IxnodorUtils.getColor2(R.color.my_word_block)};

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so bound views
     * are only valid between those two calls.
     */
    Unbinder unbinder;

    /**
     * The arguments bundle is empty; it is set so that getArguments() is non-null for code that
     * reads it later.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to run before updateUserViews, because that method reads the injected views
        // and the bound colors and drawables.
        unbinder = ButterKnife.bind(this, view);
        // Fills the header once from the current login state. A guide's details arrive later
        // through the ApiClient.loadGuider callback.
        updateUserViews();
        registerReceivers();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so receiveMsg only gets events while
        // the fragment is started.
        ixnodor.com.cn.event.bus.EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ixnodor.com.cn.event.bus.EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The wallet balance is loaded each time the page becomes visible, not on every resume.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadUserInfo();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Cancels in-flight account and guide requests for these two URLs, so their callbacks do
        // not update a page that is no longer shown.
        OkGoUtils.cancelRequests(ApiUrls.getUserAccountUrl());
        OkGoUtils.cancelRequests(ApiUrls.getGuideUserByCreateUrl());
    }

    /**
     * Login and logout both rebuild the header through the same path, which starts a new guider
     * load when the user has a guide id.
     */
    @Override
    protected void onLoginStatus(int status) {
        refreshView();
    }

    @Override
    protected void onLogoutStatus(int status) {
        refreshView();
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        updateUserViews();
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The callback runs updateCoinInfo. That method also re-applies the cached guider, so each
        // visibility change refreshes both the numbers and the guide header.
        ApiClient.loadWalletBalance(result -> updateCoinInfo(result));
    }

    /**
     * The displayed values come from SPUtils and not from the JSON. The result only decides
     * between showing the stored values and showing a dash in all three fields.
     */
    private void updateCoinInfo(JSONObject result) {
        if (result != null) {
            // The defaults are "0", so a dash appears only when the stored string is empty. For
            // example, a missing "ascoin" key shows 0, not "-".
            String ascoin = SPUtils.getInstance().getString("ascoin", "0");
            String point = SPUtils.getInstance().getString("point", "0");
            String withdraw_cash = SPUtils.getInstance().getString("withdraw_cash", "0");

            if (!TextUtils.isEmpty(ascoin)) {
                tvAsCoin.setText(String.valueOf(ascoin));
            } else {
                tvAsCoin.setText("-");
            }
            if (!TextUtils.isEmpty(withdraw_cash)) {
                tvIncome.setText(String.valueOf(withdraw_cash));
                // Writes the same value back under the same key, so the stored value is unchanged.
                SPUtils.getInstance().put("withdraw_cash", withdraw_cash);
            } else {
                tvIncome.setText("-");
            }
            if (!TextUtils.isEmpty(point)) {
                tvIntegration.setText(String.valueOf(point));
            } else {
                tvIntegration.setText("-");
            }

        } else {
            tvAsCoin.setText("-");
            tvIntegration.setText("-");
            tvIncome.setText("-");
        }

        // Uses the guider already cached in UserManager, not a fresh request, so it may be null
        // before the first loadGuider completes.
        updateGuiderInfo(UserManager.getInstance().getGuider());
    }

    /**
     * Rebuilds the header in one of three ways. The green guide view applies when the user is a
     * guide and a guider is present. The plain user view applies when there is no guide id, or the
     * guider is null, or it reports isGuide() without UserManager agreeing. The gold view with the
     * guider's nickname applies to a non-guide guider under an existing guide id.
     */
    private void updateGuiderInfo(Guider guider) {
            // Runs before the branches so the apply-status line is updated even for non-guides. It
            // returns early on a null guider.
            updateApplyStatus(guider);
            tvWorks.setText("-");
            // Any of these three conditions ends the method at the return below. Only a non-null,
            // non-guide guider under a non-empty guide id reaches the gold branch after it.
            if (TextUtils.isEmpty(UserManager.getInstance().getGuideId()) || guider == null || guider.isGuide()) {
                // Both UserManager's guide flag and a loaded guider are required. For example, a
                // guider whose isGuide() is true while UserManager says no still gets the plain
                // layout.
                if (UserManager.getInstance().isGuide() && guider != null) {
                    ivTopBackground.setBackgroundResource(R.drawable.bg_mine_top_green);
                    // "apshn" starts at 1 and is set to 0 the first time a level-1 guide is seen,
                    // so showProGuideTip(true) fires at most once per stored preference value.
                    boolean isShownProFlag = SPUtils.getInstance().getInt("apshn", 1) == 1 ? true : false;
                    // Apply level 1 marks a pro guide. It controls both the one-time tip and the
                    // visibility of ivProSign.
                    boolean isProGuide = guider.getApply_level() == 1 ? true : false;
                    if (isProGuide && isShownProFlag) {
                        SPUtils.getInstance().put("apshn", 0);
                        ((BaseActivity) getActivity()).showProGuideTip(true);
                    }
                    // The guide avatar comes from the guider's own head image URL, cropped to a
                    // circle.
                    Glide.with(this).load(guider.getHead_img_url()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((mAvatar));
                    ivProSign.setVisibility(isProGuide ? View.VISIBLE : View.GONE);
                    // Concatenating with "" turns the numeric story count into text, replacing the
                    // "-" set above.
                    tvWorks.setText(guider.getStory_count() + "");
                    tvGuideIntro.setText(guider.getShort_desc());
                    mUserName.setText(guider.getNickname());
                    // A null list leaves the previous tags and visibility untouched. An empty list
                    // sets zero tags and still passes the VIP check below.
                    List<GuiderLabel> label_list = guider.getLabel_list();
                    if (label_list != null) {
                        List<int[]> list = new ArrayList<>();
                        List<String> list1 = new ArrayList<>();
                        // Every tag receives the same shared labelColors array, one entry per
                        // label name, so the two lists given to setTags stay the same length.
                        for (int i = 0; i < label_list.size(); i++) {
                            list.add(labelColors);
                            list1.add(label_list.get(i).getName());
                        }
                        tagLayout.setTags(list1, list);
                        // VIP users keep tags hidden, matching the VIP branch in updateUserViews,
                        // which sets tagLayout to GONE.
                        if (!UserManager.getInstance().isVip()) {
                            tagLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    tvGuideIntro.setVisibility(View.VISIBLE);
                    llGuideWorkAndIncome.setVisibility(View.VISIBLE);
                    mEditUser.setVisibility(View.GONE);
                } else {
                    mEditUser.setVisibility(View.VISIBLE);
                    tvGuideIntro.setVisibility(View.GONE);
                    tagLayout.setVisibility(View.GONE);
                    llGuideWorkAndIncome.setVisibility(View.GONE);
                }
                return;
            }

            // This case does not show the guide intro or tags; it only switches the background,
            // loads the avatar URL from UserManager and shows the guider's nickname.
            ivTopBackground.setBackgroundResource(R.drawable.bg_mine_top_gold);
            Glide.with(this).load(UserManager.getInstance().getAvatarUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mAvatar);
            mUserName.setText(guider.getNickname());
    }

    /**
     * applyStatusText must already have been looked up by updateUserViews, which runs from
     * onCreateView before any guider can arrive.
     */
    private void updateApplyStatus(Guider guider) {
        if (guider == null) return;
        Integer status = guider.getApplingStep();
        if(status != null){
            // Negative steps are clamped to 0, so they show the first text and color. For example,
            // -1 is shown like step 0.
            if (status < 0) {
                status = 0;
            }
            // The step is used directly as an index into the three-entry arrays.
            applyStatusText.setText(applyStatusTexts[status]);
            applyStatusText.setTextColor(applyStatusColors[status]);
            applyStatusText.setVisibility(View.VISIBLE);
        }else {
            applyStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so refreshView can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsg(Object obj) {
        // The subscription accepts any posted object and ignores everything except MessageEvent.
        if (obj == null || !(obj instanceof MessageEvent)) {
            return;
        }

        MessageEvent event = (MessageEvent) obj;

        if ("refreshUserInfo".equals(event.getMsg())) //刷新用户信息
            refreshView();
    }

    /**
     * Rebuilds the header from UserManager. Logged-in users get the VIP badge and expiry, plus
     * either an async guider load or the plain nickname and avatar. Logged-out users get every
     * field reset.
     */
    private void updateUserViews() {
        // Looked up again on every call. tvDesc lives inside the guideInto list item, and
        // updateApplyStatus writes the review status there.
        applyStatusText = guideInto.findViewById(R.id.tvDesc);
        if (UserManager.isLogin) {

            if (UserManager.getInstance().isVip()) {
                ivVipSign.setVisibility(View.VISIBLE);
                tvExpireDate.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the edit label keeps its layout space for VIP
                // users.
                mEditUser.setVisibility(View.INVISIBLE);
                tvExpireDate.setText(UserManager.getInstance().getVipExpireDate());
                tagLayout.setVisibility(View.GONE);
            } else {
                ivVipSign.setVisibility(View.GONE);
                tvExpireDate.setVisibility(View.GONE);
            }
            vipRight.setVisibility(View.VISIBLE);
            ivGuideMainPage.setVisibility(View.VISIBLE);

            // A non-empty guide id means guider data must be fetched. The header is finished in
            // onGuiderLoaded, after this method has returned.
            if (!TextUtils.isEmpty(UserManager.getInstance().getGuideId())) {
                certStatusDrawables = new Drawable[]{certingDrawable, certSuccessDrawable, certFailedDrawable};
                ApiClient.loadGuider(guider -> onGuiderLoaded((Guider) guider));
            } else {
                // Users without a guide id get a circular avatar with icon_head as both
                // placeholder and error image.
                mEditUser.setVisibility(View.VISIBLE);
                mUserName.setText(UserManager.getInstance().getNickname());
                Glide.with(this).load(UserManager.getInstance().getAvatarUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.icon_head).placeholder(R.drawable.icon_head)).into(mAvatar);
            }
        } else {

            // The logged-out reset clears each field a logged-in pass may have set, including the
            // tags and the status text with its compound drawables.
            Glide.with(this).load(R.drawable.icon_head).into(mAvatar);
            mUserName.setText("点击登录");
            tvIntegration.setText("-");
            tvAsCoin.setText("-");
            llGuideWorkAndIncome.setVisibility(View.GONE);
            tvGuideIntro.setText(null);
            ivGuideMainPage.setVisibility(View.INVISIBLE);
            tagLayout.setVisibility(View.GONE);
            tagLayout.removeAllTags();
            tvExpireDate.setVisibility(View.GONE);
            tvExpireDate.setText(null);
            ivVipSign.setVisibility(View.GONE);
            mEditUser.setVisibility(View.VISIBLE);
            ivProSign.setVisibility(View.GONE);
            applyStatusText.setText(null);
            vipRight.setVisibility(View.GONE);
            ivTopBackground.setBackgroundResource(R.drawable.bg_mine_top_gold);
            applyStatusText.setCompoundDrawables(null, null, null, null);
        }
    }

    private void onGuiderLoaded(Guider result) {
        updateGuiderInfo(result);
    }

    /**
     * Four ARGB colors shared by every label tag. Two of the entries are fully transparent.
     */
    public static final int[] labelColors = new int[]{Color.parseColor("#F6F2DF"), Color.parseColor("#00000000"), Color.parseColor("#BDA071"), Color.parseColor("#00000000")};

    /**
     * R.id.avatar is bound only here. For logged-in guides it is passed on to onNewClick; otherwise
     * it opens UserFragment or starts login.
     */
    @OnClick({R.id.llHead, R.id.avatar, R.id.user_name, R.id.edit_user, R.id.llWorks, R.id.llIncome, R.id.llIntegration, R.id.llAsCoin, R.id.myRecog, R.id.inviteFriend, R.id.mySuggest, R.id.setting})
    public void onViewClicked(View view) {
        // Every login-gated entry here starts LoginActivity for a result with the same request
        // code, 2019.
        switch (view.getId()) {
            // For a logged-in guide, the avatar goes to onNewClick, which opens the guide's detail
            // page. Otherwise there is no break, and the case falls through to the profile
            // handling below.
            case R.id.avatar:
                if (UserManager.isLogin && UserManager.getInstance().isGuide()) {
                    onNewClick(view);
                    break;
                }
            // Logged-in users open UserFragment; others are sent to login.
            case R.id.llHead:
            case R.id.user_name:
            case R.id.edit_user:
                if (UserManager.isLogin) {
                    getRootFragment().startFragment(UserFragment.newInstance());
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            case R.id.llWorks:
                if (UserManager.isLogin) {
                    getRootFragment().startFragment(MyWorksFragment.newInstance());
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            case R.id.llIncome:
                if (UserManager.isLogin) {
                    startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getIncomeUrl()));
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            case R.id.llIntegration:
                if (UserManager.isLogin) {

                    openWebPage(UrlBuilder.getScoreUrl());
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            case R.id.llAsCoin:
                if (UserManager.isLogin) {
                    openWebPage(UrlBuilder.getGoldUrl());
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            case R.id.myRecog:
                if (UserManager.isLogin) {

                    getRootFragment().startFragment(MineWebFragment2.newInstance(UrlBuilder.getRecognizeUrl()));
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            case R.id.inviteFriend:
                if (UserManager.isLogin) {

                    getRootFragment().startFragment(GeneralWebFragment.newInstance(UrlBuilder.getInvitationUrl()));
                } else {
                    IntentUtils.startActivityForRequest(getActivity(), LoginActivity.class, 2019);
                }
                break;
            // Feedback and settings open without a login check.
            case R.id.mySuggest:
                getRootFragment().startFragment(SuggestFragment.newInstance());
                break;
            case R.id.setting:
                getRootFragment().startFragment(SettingFragment.newInstance());
                break;
        }
    }

    /**
     * None of these entries checks login; each one opens a list page or web page directly.
     */
    @OnClick({R.id.artists, R.id.paints, R.id.stamps, R.id.exhibition, R.id.auction, R.id.vipRight, R.id.guideInto})
    public void onViewClickedNew(View view) {
        switch (view.getId()) {
            case R.id.artists:
                startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getArtistListUrl()));
                break;
            case R.id.paints:
                startRootFragment(PaintV3Fragment.resetLoadMore());
                break;
            case R.id.stamps:
                startRootFragment(SearchStampFragment.newInstance());
                break;
            case R.id.exhibition:
                startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getExhibitionListUrl()));
                break;
            case R.id.auction:
                startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getAuctionListUrl()));
                break;
            case R.id.vipRight:
                startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getVipUrl()));
                break;
            case R.id.guideInto:
                startRootFragment(GeneralWebFragment.newInstance(UrlBuilder.getLecturerApplyUrl()));
                break;
        }
    }


    @OnClick({R.id.ivGuideMainPage, R.id.myOrder, R.id.boughtStroy, R.id.myCollect})
    public void onNewClick(View view) {
        // This handler starts LoginActivity without a request code, unlike onViewClicked.
        if (!UserManager.isLogin) {
            IntentUtils.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.ivGuideMainPage:
                startRootFragment(UserFragment.newInstance());
                break;
            case R.id.myOrder:
                startRootFragment(MyOrderFragment.newInstance());
                break;
            case R.id.boughtStroy:
                startRootFragment(BoughtStoryFragment.newInstance());
                break;
            case R.id.myCollect:
                startRootFragment(MineWebFragment.newInstance(UrlBuilder.getCollectUrl()));
                break;
            // Reached only through the avatar case in onViewClicked, since R.id.avatar is not in
            // this method's @OnClick list. The guide check is repeated here before the guide id is
            // used.
            case R.id.avatar:
                if (UserManager.getInstance().isGuide()) {
                    startRootFragment(ArtWebFragment.createWithUrl(UrlBuilder.getLecturerDetailUrl(UserManager.getInstance().getGuideId())));
                }
                break;
        }
    }

    /**
     * Green for guides and gold for others, the same two colors used for the header backgrounds.
     */
    private void updateNumberColors(boolean isGuide) {
        tvWorks.setTextColor(isGuide ? numbersColorGreen : numbersColorGold);
        tvIncome.setTextColor(isGuide ? numbersColorGreen : numbersColorGold);
        tvAsCoin.setTextColor(isGuide ? numbersColorGreen : numbersColorGold);
        tvIntegration.setTextColor(isGuide ? numbersColorGreen : numbersColorGold);
    }
}
