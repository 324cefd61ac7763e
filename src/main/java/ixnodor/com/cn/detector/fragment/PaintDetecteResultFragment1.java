/*
 * Shows a list of painting detection results as a swipeable banner and fills the panels below it
 * for whichever result is selected. Arguments from newInstance carry a DetectResult and the result
 * list, which initData reads. Selecting a page sets currentResult; showResult, refreshData, the
 * like button, story loading, uploads and sharing all read that shared field. Stories arrive
 * asynchronously into a full list and a displayed list, and favourite states are fetched once and
 * matched to results by index. The view must be bound and initBanner must run before initData,
 * because initData's first showResult call uses the audio adapter and story lists that initBanner
 * creates.
 */
package ixnodor.com.cn.detector.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;
import ixnodor.com.cn.custom.ExpandableTextView;
import ixnodor.com.cn.custom.MutilDotImageView;
import ixnodor.com.cn.custom.label.TagContainerLayout;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.custom.transformer.ShallowPageTransformer;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.detector.adapter.PaintTagAdapter;
import ixnodor.com.cn.detector.adapter.ResultAudioAdapter;
import ixnodor.com.cn.detector.api.ResultHelper;
import ixnodor.com.cn.detector.model.DetectResult;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.model.Collection;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.FastBlur;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.PermissionUtils;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class PaintDetecteResultFragment1 extends BaseDetectFragment {
    @BindView(R.id.mBannerResult)
    Banner mBannerResult;

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    @BindView(R.id.llContent)
    LinearLayout llContent;

    @BindView(R.id.tv_paint_name)
    TextView tvPaintName;

    @BindView(R.id.tv_paint_property)
    TextView tvPaintProperty;

    @BindView(R.id.rv_paint_tags)
    RecyclerView rvPaintTags;

    //语音整合
    @BindView(R.id.llAudio)
    LinearLayout llAudio;

    @BindView(R.id.rl_audio_title)
    RelativeLayout rlAudioTitle;

    @BindView(R.id.llSpeakTitle)
    LinearLayout llSpeakTitle;

    @BindView(R.id.ic_voice)
    ImageView icVoice;

    @BindView(R.id.rl_audio_progress)
    RelativeLayout rlAudioProgress;

    @BindView(R.id.tv_audio_plays)
    TextView tvAudioPlays;

    @BindView(R.id.tv_audio_times)
    TextView tvAudioTimes;

    @BindView(R.id.tv_audio_author)
    TextView tvAudioAuthor;


    @BindView(R.id.tvMoreContent)
    ExpandableTextView tvMoreContent;

    @BindView(R.id.id_source_textview)
    TextView idSourceTextview;

    @BindView(R.id.id_expand_textview)
    TextView idExpandTextview;

    @BindView(R.id.rlResultCover)
    RelativeLayout rlResultCover;
    @BindView(R.id.ivCover)
    ImageView ivCover;

    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindString(R.string.paintResultAudioAuthor)
    String paintResultAudioAuthor;

    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.tvSealCollect)
    TextView tvSealCollect;
    @BindView(R.id.lowNotice)
    TextView lowNotice;
    @BindView(R.id.rl_audio_free_listen)
    RelativeLayout rlAudioFreeListen;
    @BindString(R.string.like)
    String like;
    @BindString(R.string.nolike)
    String nolike;

    @BindView(R.id.llParent)
    LinearLayout llParent;

    @BindView(R.id.rvAudioList)
    RecyclerView rvAudioList;
    @BindView(R.id.tagLayout)
    TagContainerLayout tagLayout;
    //展示更多
    @BindView(R.id.tvToggle)
    TextView tvToggle;
    @BindView(R.id.tvSpeakMyself)
    TextView tvSpeakMyself;

    @BindView(R.id.llLike)
    LinearLayout llLike;

    /**
     * Results passed in through the "dataList" argument, in banner order; page positions and
     * collection states both index into this list.
     */
    ArrayList<PaintResult> paintResults;
    /**
     * Result of the selected banner page, and null until initData picks the first one; every
     * action and panel on the screen reads it, so it must be set before showResult or any click
     * handler runs.
     */
    PaintResult currentResult;
    List<String> tagList;
    PaintTagAdapter tagAdapter;
    /**
     * Full story list of the current result; playAudio passes this list, not the displayed one, to
     * the player.
     */
    List<Story> storyList;
    /**
     * Stories the adapter displays: the same as storyList after loading, or its first three after
     * the toggle is clicked.
     */
    List<Story> audioStoryList;
    DetectResult detectResult;
    /**
     * Created only once and reused, so a later initData call shows the existing child instead of
     * adding a second one.
     */
    ResultRecommandFragment recommendFragment;
    ResultAudioAdapter audioAdapter;

    /**
     * The keys "data" and "dataList" must match the ones initData reads back.
     */
    public static PaintDetecteResultFragment1 newInstance(DetectResult r, ArrayList<PaintResult> results) {
        PaintDetecteResultFragment1 paintDetecteResultFragment = new PaintDetecteResultFragment1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", r);
        bundle.putParcelableArrayList("dataList", results);
        paintDetecteResultFragment.setArguments(bundle);
        return paintDetecteResultFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_fragment_paint, container, false);
        // Binding must happen before initBanner and initData, because both use the injected views.
        ButterKnife.bind(PaintDetecteResultFragment1.this, view);
        initBanner();
        initData();
        return view;
    }

    /**
     * Sets up the banner geometry and the audio list, and creates the two story lists and their
     * adapter that later story loads fill.
     */
    private void initBanner() {

        int itemWidth = ScreenUtils.getScreenWidth();
        int i = (int) getResources().getDimension(R.dimen.paint_result_vp_height);
        // Width left over once one page of the dimen's width is placed on the screen.
        int offsetX = itemWidth - i;
        // center the current page so the neighbouring pages peek in at the sides
        int padding = offsetX / 2;
        mBannerResult.getPageView().setPadding(padding, 0, padding, 0);
        // Page gap is two thirds of the side padding; with a 1080 px screen and a 720 px dimen,
        // offsetX is 360, padding 180 and margin (int)(360 / 2 / 9 * 6) = 120.
        mBannerResult.getPageView().setPageMargin((int) (offsetX * 1f / 2 / 9 * 6));
        // Without this the padding would clip the neighbouring pages instead of letting them show.
        mBannerResult.getPageView().setClipToPadding(false);

        LinearLayoutManager manage = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manage.setSmoothScrollbarEnabled(true);
        manage.setAutoMeasureEnabled(true);
        // The list grows to fit its content inside the outer scrolling layout instead of scrolling
        // by itself.
        rvAudioList.setNestedScrollingEnabled(false);
        rvAudioList.setLayoutManager(manage);

        storyList = new ArrayList<>();
        audioStoryList = new ArrayList<>();

        audioAdapter = new ResultAudioAdapter((BaseActivity) getActivity(), this, audioStoryList);
        rvAudioList.setAdapter(audioAdapter);
        tvSpeakMyself.setOnClickListener(v -> showUploadChoiceDialog(v));
    }

    private void showUploadChoiceDialog(View view) {
        // Item 0 is "本地上传" and item 1 is "录音"; the tag passed back to onChoiceSelected is that
        // index.
        ItemPickerDialog dialog = ItemPickerDialog.newInstance("", "", false, new String[]
                {"本地上传", "录音"});
        dialog.setItemClickListener((tag, text) -> onChoiceSelected(dialog, tag, text));
        dialog.show(getChildFragmentManager(), "");
    }

    private void onChoiceSelected(ItemPickerDialog dialog, int tag, String text) {
        // Tag 0 asks for storage read permission and then opens a file chooser; any other tag
        // opens GeneralFragmentActivity page 8 with the current result. Both branches dismiss the
        // dialog.
        switch (tag) {
            case 0:
                PermissionUtils.requestPermissions(getActivity(), true,
                        getString(R.string.upload_local_audio_need_sd_permission),
                        hasPermission -> onStoragePermissionResult(hasPermission),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
            default:
                GeneralFragmentActivity.start(getActivity(), 8, currentResult);
                break;
        }
        dialog.dismiss();
    }

    private void onStoragePermissionResult(boolean hasPermission) {
        // The chosen file comes back through onActivityResult with request code 2024.
        IntentUtils.chooseFile(this);
    }

    /** The picked audio of "本地上传" (request 2024) becomes a story of the shown painting. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2024 && resultCode == Activity.RESULT_OK) {
            // A null story means nothing could be built from the pick, and no page opens.
            RecordStory story = GeneralWebFragment.storyOfPickedAudio(getActivity(), currentResult, data);
            if (story != null) {
                GeneralFragmentActivity.start(getActivity(), GeneralFragmentActivity.PAGE_EDIT_STORY, story);
            }
        }
    }

    /**
     * Reads the arguments, sets up the tag list, attaches the recommendation child, builds the
     * banner and then shows the first result.
     */
    private void initData() {
        detectResult = (DetectResult) getArguments().getSerializable("data");
        paintResults = getArguments().getParcelableArrayList("dataList");

        LinearLayoutManager layoutManage = new LinearLayoutManager(getActivity());
        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPaintTags.setLayoutManager(layoutManage);
        tagList = new ArrayList<>();
        tagAdapter = new PaintTagAdapter(getActivity(), tagList);
        rvPaintTags.setAdapter(tagAdapter);

        mBannerResult.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (recommendFragment == null) {
            // Built with type 2 and the DetectResult; it must exist before showResult, which calls
            // showPaintResult on it.
            recommendFragment = ResultRecommandFragment.newInstance(2, detectResult, null);
        }
        if (recommendFragment.isAdded()) {
            transaction.show(recommendFragment);
        } else {
            transaction.add(R.id.flContainer, recommendFragment);
        }
        // Commits even after state is saved, so the child may be lost on state restore instead of
        // the commit throwing.
        transaction.commitAllowingStateLoss();
        ((Banner) mBannerResult.createView((context, parent, position) -> {
            return PaintDetecteResultFragment1.createBannerView(context, parent, position);
        }).setPageTransformer(new ShallowPageTransformer()).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentResult = paintResults.get(position);
                showResult(currentResult);
                refreshData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).setOnClickBannerListener((OnClickBannerListener<View, Object>) (view, index, position) -> {
            onBannerItemClick(view, index, position);
        }).bindView((cn.ymex.widget.banner.callback.BindViewCallBack<FrameLayout, PaintResult>) (container, result, position) ->
                loadBannerImage(container, result, position))).execute(paintResults);
        // With no results, currentResult stays null and no panel, story or collection request is
        // started.
        if (paintResults.size() == 0) return;

        ResultHelper.requestCollectionStates("22", paintResults,
                collections -> onCollectionsLoaded(collections));
        currentResult = paintResults.get(0);
        // The low-match notice depends only on the first result and is not changed on page swipes;
        // 0.6 hides it, and 0.55 or less shows it because the test is strictly greater.
        lowNotice.setVisibility(IxnodorUtils.isGreaterThan(currentResult.getMatch_percent(), 0.55)
                ? View.GONE : View.VISIBLE);
        showResult(currentResult);
        refreshData();
    }

    private static View createBannerView(Context context, ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(R.layout.result_paint_top_item, parent, false);
    }

    /**
     * Passes the whole result list as JSON plus the tapped position, so the big-picture screen can
     * page through all results.
     */
    private void onBannerItemClick(View view, Object index, int position) {
        Intent intent = new Intent(getActivity(), ViewBigPictureActivity.class);
        intent.putExtra("data2", GsonUtils.getGson().toJson(paintResults,new TypeToken<List<PaintResult>>(){}.getType()));
        intent.putExtra("index2", position);
        intent.putExtra("type", 2);
        IntentUtils.startIntentForResult(getActivity(), intent);
    }

    /**
     * Fills one banner page when its image finishes loading: a blurred copy goes into child 0 and
     * the sharp image with its detection dots into child 1, so result_paint_top_item must have
     * that child order.
     */
    private void loadBannerImage(FrameLayout container, PaintResult result, int position) {
        // Skips the load when the fragment is not attached to an activity, since Glide.with(this)
        // needs one.
        if (getActivity() == null) return;
        Glide.with(this).load(IxnodorUtils.getFullImageUrl(result.getMedium_url())).into(
                new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object o, Transition transition) {
                        showBitmap((Drawable) o, transition);
                    }

                    public void showBitmap(Drawable resource, Transition<? super Drawable> transition) {
                        // The load can finish after the fragment is removed, when getResources and
                        // the views are no longer usable.
                        if (!isAdded()) return;
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        ImageView imageView = (ImageView) container.getChildAt(0);
                        // Blurs with radius 20 through FastBlur.scaleAndBlur; the result is the
                        // page background.
                        BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), FastBlur.scaleAndBlur(bitmapDrawable.getBitmap(), 20));
                        Bitmap backgroundBitmap = backgroundDrawable.getBitmap();
                        if (backgroundBitmap != null) {
                            imageView.setImageBitmap(backgroundBitmap);
                        }
                        GlideUtils.loadBitmapRounded(PaintDetecteResultFragment1.this.getActivity(), backgroundBitmap, imageView,
                                true, GlideRoundedCornersTransform.CornerType.ALL, false, 0, 0);
                        // Leaves a 9 dp margin on each side; on a 300 px wide image view at
                        // density 2, that gives 300 - 36 = 264 px.
                        int maxWidth = imageView.getWidth() - DensityUtils.dpToPx(App.getInstance(), 9 * 2);
                        int maxHeight = imageView.getHeight() - DensityUtils.dpToPx(App.getInstance(), 9 * 2);

                        MutilDotImageView mutilDotImageView = (MutilDotImageView) container.getChildAt(1);
                        mutilDotImageView.setMaxWidth(maxWidth);
                        mutilDotImageView.setMaxHeight(maxHeight);
                        mutilDotImageView.setAdjustViewBounds(true);
                        mutilDotImageView.setImageBitmap(bitmapDrawable.getBitmap());
                        // Dot data comes from the result at this page position, so positions must
                        // match paintResults.
                        mutilDotImageView.setData(paintResults.get(position).getObjects(), null);
                    }
                });
    }

    /**
     * Copies favourite flags onto the results only when the reply has exactly one entry per
     * result, matched by index; an Is_collect of "1" means favourite and anything else means not.
     */
    private void onCollectionsLoaded(List<Collection> collections) {
        if (collections == null || paintResults.size() != collections.size() || collections.size() == 0)
            return;
        for (int i = 0; i < collections.size(); i++) {
            paintResults.get(i).setIs_favorite("1".equals(collections.get(i).getIs_collect()));
        }
        updateLikeIcon();
    }

    /**
     * Fills the name, like icon, label tags and tag layout for the given result, then starts a
     * story request and updates the recommendation child; parts other than the name and label
     * adapter read currentResult, so callers pass currentResult.
     */
    private void showResult(PaintResult resultItem) {
        setTextOrHide(tvPaintName, resultItem.getTitle());
        updateLikeIcon();
        tagAdapter.setData(resultItem.getLabel());

        PaintResult.setTags(tagLayout, currentResult);
        loadStories();
        recommendFragment.showPaintResult(currentResult);

    }

    private void loadStories() {
        // A fast page swipe can start several requests; each reply replaces both lists with
        // whatever arrives last.
        ResultHelper.requestStories(currentResult.getSid(), stories -> onStoriesLoaded(stories));
    }

    /**
     * Clears both lists first so stories from the previous result never remain; a null or empty
     * reply hides the story title.
     */
    private void onStoriesLoaded(ArrayList<Story> stories) {
        storyList.clear();
        audioStoryList.clear();
        if (stories == null || stories.isEmpty()) {
            llSpeakTitle.setVisibility(View.GONE);
        } else {
            storyList.addAll(stories);
            audioStoryList.addAll(stories);
            llSpeakTitle.setVisibility(View.VISIBLE);
        }
        audioAdapter.notifyDataSetChanged();
        fillStoryInfo();

    }

    /**
     * Gives every story an artwork URL from the current result, taking the first non-empty of
     * small, medium and large; with an empty small and a set medium, medium is used, and with none
     * set the URL is "".
     */
    private void fillStoryInfo() {
        if (storyList != null) {
            for (Story story : storyList) {
                if (!TextUtils.isEmpty(currentResult.getSmall_url())) {
                    story.artWorkUrl = (currentResult.getSmall_url());
                } else if (!TextUtils.isEmpty(currentResult.getMedium_url())) {
                    story.artWorkUrl = (currentResult.getMedium_url());
                } else if (!TextUtils.isEmpty(currentResult.getLarge_url())) {
                    story.artWorkUrl = (currentResult.getLarge_url());
                } else {
                    story.artWorkUrl = ("");
                }
                story.title = story.getTitle();
                story.guider = (story.getGuider());
            }
        }
    }

    /**
     * The position is an index into storyList; it still matches the displayed rows after the
     * toggle, because those are the first three entries of the same list.
     */
    public void playAudio(int position) {
        AudioPlayer.getInstance().play(position, 4, storyList, (BaseActivity) getActivity());
    }

    /**
     * Hides the view for null or empty text, so empty fields leave no blank line.
     */
    private void setTextOrHide(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    @Override
    public void refreshData() {
        // Logged-out users see the cover over the content; the height fix is posted so it runs
        // after layout, once measured heights exist.
        if (!UserManager.getInstance().isLogin()) {
            rlResultCover.setVisibility(View.VISIBLE);
            llContent.post(() -> adjustCoverHeight());
        } else {
            rlResultCover.setVisibility(View.GONE);
        }
    }

    private void adjustCoverHeight() {
        // Cover height is content height plus twice the expand text height plus 50 px; with 800
        // and 40, that is 800 + 80 + 50 = 930.
        ivCover.getLayoutParams().height = llContent.getMeasuredHeight() + idExpandTextview.getMeasuredHeight() * 2+50;
    }

    @Override
    public SocialMessageWebPageObj getShareObj() {
        // These ShareConfig fields are static and shared, so the last call to getShareObj decides
        // them for any later reader.
        ShareConfig.shareTitle = currentResult.getTitle();
        ShareConfig.shareSid = currentResult.getSid();
        ShareConfig.shareType = 2;

        SocialMessageWebPageObj webPageObj = new SocialMessageWebPageObj();
        webPageObj.title = currentResult.getTitle();
        webPageObj.descr = tvPaintProperty.getText().toString();
        webPageObj.webPageUrl = UrlBuilder.getArtworkDetailUrl(currentResult.getSid());
        webPageObj.setThumbUrl(getContext(), currentResult.getSmall_url());
        return webPageObj;
    }

    public void onPlaybackEnded() {

    }

    public PaintResult getCurrentResult() {
        return currentResult;
    }

    /**
     * Reads currentResult, so it must not be called before a result is selected.
     */
    public void updateLikeIcon() {
        if (!currentResult.isIs_favorite()) {
            ivLike.setImageResource(R.drawable.ic_collection_no);
        } else {
            ivLike.setImageResource(R.drawable.ic_collection_yes);
        }
    }

    @OnClick({R.id.rl_audio_title,
            R.id.btnLogin,
            R.id.tvToggle,
            R.id.llLike,
            R.id.tv_paint_author})
    public void oClick(View view) {
        switch (view.getId()) {
            case R.id.tv_paint_author:
                break;
            //点击切换
            case R.id.tvToggle:
                audioStoryList.clear();
                // Shows at most the first three stories: five stories give three rows, two give
                // two, and the toggle is then hidden but keeps its space.
                audioStoryList.addAll(storyList.subList(0, Math.min(3, storyList.size())));
                audioAdapter.notifyDataSetChanged();
                tvToggle.setVisibility(View.INVISIBLE);
                break;
            case R.id.btnLogin:
                // Reads the static UserManager.isLoggedIn flag, not the isLogin() call that
                // refreshData uses.
                if (UserManager.isLoggedIn) {
                    GeneralWebActivity.startWithUrl(getActivity(), UrlBuilder.getVipUrl());
                } else {
                    IntentUtils.startActivityWithBundle(getActivity(), LoginActivity.class, null);
                }
                break;
            case R.id.llLike:
                // Flips the local flag and icon only after the server call succeeds, so a failed
                // request leaves the old state shown.
                ResultHelper.updateFavorite(currentResult, new JsonResponseCallback(String.class) {
                    @Override
                    public void onSuccess(Response response) {
                        currentResult.setIs_favorite(!currentResult.isIs_favorite());
                        updateLikeIcon();
                    }
                });
                break;
        }
    }
}
