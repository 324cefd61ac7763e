/*
 * Shows the stamps matched to a detection: a paged banner of similar stamps, seal and artist
 * detail rows for the selected stamp, a login cover, and a child ResultRecommandFragment with more
 * similar and recommended items. onCreateView binds the views, runs setupLayout to add the child
 * fragment, reads back the inputs that newInstance packed into the arguments, and then calls
 * refreshViews to rebuild the banner and rows. bindData swaps new inputs into a live view and
 * rebuilds the same way. Selecting a banner page, or the first item during a rebuild, calls
 * fillDetail. It fills the row values, writes the share maps, updates the like icon and cover, and
 * reloads the child fragment. Row i of each detail block pairs with key i, because both loops
 * build rows in key order.
 */
package ixnodor.com.cn.detector.fragment;

import android.content.Context;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;
import ixnodor.com.cn.custom.transformer.DeepPageTransformer;
import ixnodor.com.cn.detector.activity.AnimationActivity;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.detector.api.ResultHelper;
import ixnodor.com.cn.detector.model.ArtWorkBase;
import ixnodor.com.cn.detector.model.DetectResult;
import ixnodor.com.cn.detector.model.StampSimilar;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.FormatUtils;
import ixnodor.com.cn.utils.JsonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StampDetectResultFragment1 extends BaseDetectFragment {

    @BindView(R.id.mBannerResult)
    Banner mBannerResult;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.llTopContent)
    LinearLayout llTopContent;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvSuitability)
    TextView tvSuitability;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.llLike)
    LinearLayout llLike;
    @BindView(R.id.tvSealCollect)
    TextView tvSealCollect;
    @BindView(R.id.llSealDetail)
    LinearLayout llSealDetail;
    @BindView(R.id.llArtistDetail)
    LinearLayout llArtistDetail;
    @BindView(R.id.rlResultCover)
    RelativeLayout rlResultCover;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.btnAllWrong)
    Button btnAllWrong;


    /**
     * Created in setupLayout before the arguments are read, so it starts with a null result;
     * refreshViews hands it the result later.
     */
    ResultRecommandFragment recommendFragment;

    /**
     * Row labels read from extraInfo through infoKeys, one per seal row at the same index;
     * fillDetail uses them as keys into stampParams.
     */
    private String[] sealValues = null;
    private String[] artistValues = null;

    /**
     * Holds what the share action needs under "img", "key", "share_url", "artist" and "stamp". The
     * last two are the same map objects each time, so they carry the values from the most recent
     * fillDetail.
     */
    private Map<String, Object> shareParams = new HashMap<>();
    private Map<String, String> stampParams = new HashMap<>();
    private Map<String, String> artistParams = new HashMap<>();
    /**
     * refreshViews appends every seal and artist label here and stores the list under the "key"
     * share entry.
     */
    private List<String> detailValues = new ArrayList<>();

    public Map<String, Object> getShareParams() {
        return shareParams;
    }

    private DetectResult result;
    private ArrayList<StampSimilar> similarList;
    private String[] infoKeys;
    private String[] artistKeys;
    private JSONObject extraInfo;
    private boolean showDetail;
    private StampSimilar currentSimilar;


    /**
     * The inputs go into the arguments Bundle under key1 to key6, which onCreateView reads back.
     * extra is stored as its string form and parsed again there, so it must not be null.
     */
    public static StampDetectResultFragment1 newInstance(DetectResult result, String[] infoKeys, String[] artistKeys, JSONObject extra, ArrayList<StampSimilar> list, boolean showDetail) {
        Bundle args = new Bundle();
        args.putSerializable("key1", result);
        args.putStringArray("key2", infoKeys);
        args.putStringArray("key3", artistKeys);
        args.putString("key4", extra.toString());
        args.putParcelableArrayList("key5", list);
        args.putBoolean("key6", showDetail);
        StampDetectResultFragment1 fragment = new StampDetectResultFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view must already exist, since this touches btnAllWrong. The all-wrong button is hidden
     * and enabled again so that a new result can be reported.
     */
    public void bindData(DetectResult result, String[] infoKeys, String[] artistKeys, JSONObject extra, ArrayList<StampSimilar> list, boolean showDetail) {
        this.result = result;
        this.infoKeys = infoKeys;
        this.artistKeys = artistKeys;
        this.extraInfo = extra;
        this.similarList = list;
        this.showDetail = showDetail;
        btnAllWrong.setVisibility(View.INVISIBLE);
        btnAllWrong.setEnabled(true);
        refreshViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.result_fragment_stamp, container, false);
        ButterKnife.bind(this, root);

        // Runs while result is still null, which is why the child fragment is created without a
        // result.
        setupLayout();

        result = (DetectResult) getArguments().getSerializable("key1");
        similarList = getArguments().getParcelableArrayList("key5");
        infoKeys = getArguments().getStringArray("key2");
        artistKeys = getArguments().getStringArray("key3");
        // JSONObject is neither Serializable nor Parcelable, so it travels through the Bundle as a
        // string.
        extraInfo = JsonUtils.parseJSONObject(getArguments().getString("key4"));
        showDetail = getArguments().getBoolean("key6");

        refreshViews();
        return root;
    }

    private void refreshViews() {
        // A null list becomes an empty one so the banner and the size checks below have a list to
        // work with.
        if (similarList == null)
            similarList = new ArrayList<>();
        // infoKeys and artistKeys must be non-null; these arrays set how many rows each block
        // gets.
        sealValues = new String[infoKeys.length];
        artistValues = new String[artistKeys.length];

        // Clearing first keeps repeated rebuilds from stacking new rows on top of old ones.
        llSealDetail.removeAllViews();
        llArtistDetail.removeAllViews();

        mBannerResult
                .createView((context, parent, viewType) -> createBannerItem(context, parent, viewType))
                .setPageTransformer(new DeepPageTransformer())
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The banner position is used directly as an index into similarList.
                        currentSimilar = similarList.get(position);

                        // Prefer the largest image that is available
                        String img = currentSimilar.getLarge_url() != null && currentSimilar.getLarge_url().length() > 0 ? currentSimilar.getLarge_url() : currentSimilar.getMedium_url() != null && currentSimilar.getMedium_url().length() > 0 ? currentSimilar.getMedium_url() : currentSimilar.getSmall_url();
                        shareParams.put("img", img);
                        fillDetail(currentSimilar, infoKeys, artistKeys);

                        // For example, the second of five stamps shows "2/5".
                        tvNo.setText((position + 1) + "/" + similarList.size());


                        // Only the last page offers "all wrong"
                        int size = similarList.size();
                        // With three matches the button appears at position 2 and is gone at
                        // positions 0 and 1.
                        btnAllWrong.setVisibility(size - 1 == position ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setOnClickBannerListener(new OnClickBannerListener() {
                    @Override
                    public void onClickBanner(View view, Object obj, int pos) {
                        // The viewer gets the whole list plus the tapped index so it can open on
                        // that stamp.
                        Intent intent = new Intent(getActivity(), ViewBigPictureActivity.class);
                        intent.putParcelableArrayListExtra("data", similarList);
                        intent.putExtra("index", pos);
                        IntentUtils.startIntentForResult(getActivity(), intent);
                    }
                })
                .bindView((cn.ymex.widget.banner.callback.BindViewCallBack<RelativeLayout, StampSimilar>) (innerView, data, position) -> {
                    loadBannerImage(innerView, data, position);
                }).execute(similarList);


        // Each row's text is the label read from extraInfo under its key; the value is left for
        // fillDetail. The second row (i equal to 1) also shows its ivValue image.
        for (int i = 0; sealValues != null && i < sealValues.length; i++) {
            sealValues[i] = JsonUtils.getStringOrEmpty(extraInfo, infoKeys[i]);
            View keyValueView = LayoutInflater.from(getActivity()).inflate(R.layout.result_seal_detail_item, null);
            TextView tvKey = keyValueView.findViewById(R.id.tvKey);
            tvKey.setText(sealValues[i]);
            if (i == 1) {
                ImageView ivDetail = keyValueView.findViewById(R.id.ivValue);
                ivDetail.setVisibility(View.VISIBLE);

            }
            llSealDetail.addView(keyValueView);

            detailValues.add(sealValues[i]);
        }

        // Artist rows are built the same way, without the extra image.
        for (int i = 0; i < artistValues.length; i++) {
            artistValues[i] = JsonUtils.getStringOrEmpty(extraInfo, artistKeys[i]);
            View keyValueView = LayoutInflater.from(getActivity()).inflate(R.layout.result_seal_detail_item, null);
            TextView tvKey = keyValueView.findViewById(R.id.tvKey);
            tvKey.setText(artistValues[i]);
            llArtistDetail.addView(keyValueView);

            detailValues.add(artistValues[i]);
        }


        shareParams.put("key", detailValues);


        // With no matches, currentSimilar, the share image and the child fragment keep their
        // earlier state, and fillDetail is not called.
        if (similarList.size() == 0)
            return;
        tvNo.setText("1/" + similarList.size());
        currentSimilar = similarList.get(0);
        String img = currentSimilar.getLarge_url() != null && currentSimilar.getLarge_url().length() > 0 ? currentSimilar.getLarge_url() : currentSimilar.getMedium_url() != null && currentSimilar.getMedium_url().length() > 0 ? currentSimilar.getMedium_url() : currentSimilar.getSmall_url();
        shareParams.put("img", img);

        // Gives the child fragment the result it was created without.
        recommendFragment.setDetectResult(result);
        fillDetail(currentSimilar, infoKeys, artistKeys);
        refreshData();
    }

    /**
     * Items are square, with the banner height as their side. Before the banner is laid out its
     * height is 0, and the item keeps the size from its own layout.
     */
    private View createBannerItem(Context context, ViewGroup parent, int viewType) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.result_item_stamp_iv, parent, false);
        // Square items sized to the banner height
        int size = mBannerResult.getHeight();
        if (size > 0) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
            view.setLayoutParams(lp);
        }
        return view;
    }

    private void loadBannerImage(RelativeLayout innerView, StampSimilar data, int position) {
        // The item layout's first child must be an ImageView; Glide loads whatever
        // StampSimilar.toString returns.
        Glide.with(this).load(data.toString()).into((ImageView) (innerView.getChildAt(0)));
    }


    /**
     * Walks the rows built by refreshViews by index, taking values from item.getAllInfo() under
     * the same keys. An empty value hides its row, and the share maps are rewritten for this item.
     */
    private void fillDetail(StampSimilar item, String[] infoKeys, String[] artistKeys) {
        tvSuitability.setText("匹配度：" + FormatUtils.formatPercent(item.getMatch_percent()));


        String sid = item.getSid();
        stampParams.put("sid", sid);

        shareParams.put("share_url", UrlBuilder.getStampDetailUrl(sid));

        for (int i = 0; i < llSealDetail.getChildCount(); i++) {
            View keyValueView = llSealDetail.getChildAt(i);
            TextView value = keyValueView.findViewById(R.id.tvValue);
            String valueStr = JsonUtils.getStringOrEmpty(item.getAllInfo(), infoKeys[i]);

            // Keyed by the row label, so when two rows share a label only the later value stays.
            stampParams.put(sealValues[i], valueStr);
            if (TextUtils.isEmpty(valueStr)) {
                llSealDetail.getChildAt(i).setVisibility(View.GONE);
            } else {
                llSealDetail.getChildAt(i).setVisibility(View.VISIBLE);
                value.setText(valueStr);
            }
            // The artist row links to the artist page
            if ("artist".equals(infoKeys[i])) {
                value.setTextColor(IxnodorUtils.getColor2(R.color.v4_dark_gold));
                value.setOnClickListener(v -> {
                    onValueClicked(item, v);
                });
            }
        }
        for (int i = 0; i < llArtistDetail.getChildCount(); i++) {
            View keyValueView = llArtistDetail.getChildAt(i);
            TextView value = keyValueView.findViewById(R.id.tvValue);
            String valueStr = JsonUtils.getStringOrEmpty(item.getAllInfo(), artistKeys[i]);

            artistParams.put(artistValues[i], valueStr);
            if (TextUtils.isEmpty(valueStr)) {
                llArtistDetail.getChildAt(i).setVisibility(View.GONE);
            } else {
                llArtistDetail.getChildAt(i).setVisibility(View.VISIBLE);
                value.setText(valueStr);

            }

        }

        shareParams.put("artist", artistParams);
        shareParams.put("stamp", stampParams);

        // The like icon and the login cover follow the newly selected stamp.
        updateLikeIcon(item);

        refreshData();

        // Reloads the child fragment's lists for this stamp, which also resets the shared page
        // index to 1.
        recommendFragment.showStampResult(item);
    }

    /**
     * A source that is not a TextView skips the check and opens the artist page directly.
     */
    private void onValueClicked(StampSimilar item, View v) {
        if (v instanceof TextView) {
            String str = ((TextView) v).getText().toString();
            // Anonymous or unknown artists have no page
            if (TextUtils.isEmpty(str) || "佚名".equals(str) || "未知".equals(str)) {
                return;
            }
        }
        GeneralWebActivity.startWithUrl(getActivity(), UrlBuilder.getArtistDetailUrl(item.getArtist_sid()));
    }

    private void updateLikeIcon(ArtWorkBase artWork) {
        if (artWork.isIs_favorite()) {
            ivLike.setImageResource(R.drawable.ic_collection_yes);
        } else {
            ivLike.setImageResource(R.drawable.ic_collection_no);
        }
    }


    /**
     * Side padding with clipToPadding turned off lets neighbouring banner pages show at the edges,
     * and the page margin keeps them apart.
     */
    private void setupLayout() {
        int padding = DensityUtils.dp2px(getActivity(), 34);
        int padding2 = DensityUtils.dp2px(getActivity(), 20);
        mBannerResult.getPageView().setPadding(padding, padding2, padding, 0);

        mBannerResult.getPageView().setPageMargin(padding2);
        mBannerResult.getPageView().setClipToPadding(false);

        // Posted because the button and the top content have no height until layout has run.
        btnAllWrong.post(() -> adjustButtonPosition());

        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // Reuses an existing child fragment, showing it if it is already added and otherwise
        // adding it into flContainer. commitAllowingStateLoss lets the commit go through even
        // after the host's state has been saved.
        if (recommendFragment == null)
            recommendFragment = ResultRecommandFragment.newInstance(1, result, null);
        if (recommendFragment.isAdded())
            trans.show(recommendFragment);
        else
            trans.add(R.id.flContainer, recommendFragment);
        trans.commitAllowingStateLoss();


    }

    private void adjustButtonPosition() {
        // Center the button on the bottom edge of the top content
        int buttonHeight = btnAllWrong.getHeight();
        if (buttonHeight > 0) {
            // For example, top content 400 px high and a button 80 px high give y = 360, so the
            // button straddles the bottom edge.
            int y = llTopContent.getHeight() - (buttonHeight / 2);
            btnAllWrong.setY(y);
        }
    }


    @Override
    public void refreshData() {
        // Cover the results until the user is logged in
        if (!UserManager.loggedIn) {
            rlResultCover.setVisibility(View.VISIBLE);
            // Posted so the content's measured height is known when the cover is sized.
            rlContent.post(() -> setCoverHeight());
        } else
            rlResultCover.setVisibility(View.GONE);
    }

    private void setCoverHeight() {
        ivCover.getLayoutParams().height = rlContent.getMeasuredHeight();
    }


    @OnClick({R.id.btnAllWrong, R.id.btnLogin, R.id.ivClose, R.id.llLike, R.id.ivShare})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                IntentUtils.startActivityWithBundle(getActivity(), LoginActivity.class, null);
                break;
            // Closes this screen and opens the classifier again with the host's model settings;
            // the host must be an AnimationActivity for the cast to work.
            case R.id.ivClose:
                getActivity().finish();
                AnimationActivity animationActivity = (AnimationActivity) getActivity();
                ClassifierActivity.start(getActivity(), animationActivity.modelId, animationActivity.modelName, animationActivity.source);

                break;
            case R.id.llLike:
                if (currentSimilar == null)
                    break;
                ResultHelper.updateFavorite(currentSimilar, new JsonResponseCallback<String>(String.class) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The favourite flag changes locally only after the server call succeeds.
                        currentSimilar.setIs_favorite(!currentSimilar.isIs_favorite());
                        updateLikeIcon(currentSimilar);
                    }
                });
                break;
            case R.id.ivShare:
                if (currentSimilar == null)
                    break;
                SocialMessageWebPageObj obj = new SocialMessageWebPageObj();
                // This case and getShareObj build the same object from currentSimilar, which
                // stays null when there are no matches.
                obj.title = currentSimilar.getArtist();
                obj.descr = currentSimilar.getShareContent();
                obj.webPageUrl = UrlBuilder.getStampDetailUrl(currentSimilar.getId());
                obj.setThumbUrl(getActivity(), currentSimilar.getSmall_url());
                ShareConfig.getInstance().share(this, Social.NO_REPORT, obj);

                break;
            case R.id.btnAllWrong:
                // Reports the whole result together with the stamp now shown. After success the
                // button stays disabled until bindData enables it again.
                ResultHelper.reportScan(getActivity(), result, currentSimilar, new JsonResponseCallback(String.class) {
                    @Override
                    public void onSuccess(Response response) {
                        com.blankj.utilcode.util.ToastUtils.showShort("收到，小艺将火速禀告老板！");
                        btnAllWrong.setEnabled(false);
                    }
                });
                break;
        }
    }


    @Override
    public SocialMessageWebPageObj getShareObj() {
        // With no match there is nothing to share; ShareConfig ignores a null object.
        if (currentSimilar == null)
            return null;
        SocialMessageWebPageObj obj = new SocialMessageWebPageObj();
        obj.title = currentSimilar.getArtist();
        obj.descr = currentSimilar.getShareContent();
        obj.webPageUrl = UrlBuilder.getStampDetailUrl(currentSimilar.getId());
        obj.setThumbUrl(getActivity(), currentSimilar.getSmall_url());
        return obj;
    }
}
