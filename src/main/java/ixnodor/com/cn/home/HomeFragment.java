/*
 * Drives the home tab: a looping image banner above a scroll view whose header, recommendation bar
 * and background react to scrolling, with a web page hosted below in a child fragment. Creation
 * binds views, adds the child page and the scroll listener, and loads the banner, first from the
 * cached image list and then from the network. Layout offsets are measured after the first view
 * pass and shared with HomeGestureRoot through its static snap offsets and scroll-top value. A
 * handler polls for the device location, then picks the nearest saved organization under 500 m;
 * this sets the activity state that the dialog and treasure-hunt steps read later. Page appear and
 * disappear callbacks start and stop banner auto-scroll and the news header, and show any pending
 * dialog.
 */
package ixnodor.com.cn.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.VunueFragment;
import ixnodor.com.cn.H5.v3.CultureFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.TreasureHuntView;
import ixnodor.com.cn.custom.home.HomeGestureRoot;
import ixnodor.com.cn.custom.home.MyLinearLayout;
import ixnodor.com.cn.custom.home.ObservableScrollView;
import ixnodor.com.cn.dialog.TreasureDialog;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.home.news.NewsFragment;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.main.fragment.ViewDialogFragment;
import ixnodor.com.cn.model.Data_update;
import ixnodor.com.cn.model.IndexImage;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.LoadingStringCallback;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.JsonModelUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.LocationUtils;
import ixnodor.com.cn.utils.PrefsStore;
import ixnodor.com.cn.utils.ScreenUtils;
import ixnodor.com.cn.utils.handler.WeakReferenceHandler;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ymex.widget.banner.IndicatorLayout;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tmall.ultraviewpager.UltraViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Reused by the scroll listener to build an #AARRGGBB string for the scroll view background;
     * it is cleared at the start of each scroll event.
     */
    StringBuffer colorBuilder = new StringBuffer();
    /**
     * Index of the indicator dot that is currently enabled; onPageSelected disables this one and
     * enables the new one.
     */
    int currentIndicator = 0;
    @BindView(R.id.aliViewpager)
    UltraViewPager aliViewpager;
    @BindView(R.id.indicatorView)
    LinearLayout indicatorView;
    @BindView(R.id.llRecommand4u)
    RelativeLayout llRecommand4u;
    @BindView(R.id.sv)
    ObservableScrollView sv;
    @BindView(R.id.llNews)
    LinearLayout llNews;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.tvRecommand)
    TextView tvRecommand;
    @BindView(R.id.llFix)
    MyLinearLayout llFix;
    @BindView(R.id.llSV)
    LinearLayout llSV;
    @BindDimen(R.dimen.py_content_padding_right)
    int dpMargin;
    @BindView(R.id.tvSeeMore)
    TextView tvSeeMore;
    @BindView(R.id.icon1)
    ImageView icon1;
    @BindView(R.id.llSpeaker)
    ConstraintLayout llSpeaker;
    @BindView(R.id.llVenue)
    ConstraintLayout llVenue;
    @BindView(R.id.llCultureSay)
    ConstraintLayout llCultureSay;
    @BindView(R.id.llAskPeople)
    ConstraintLayout llAskPeople;
    @BindView(R.id.btnDetect)
    LinearLayout btnDetect;
    @BindView(R.id.homeRoot)
    HomeGestureRoot homeRoot;
    @BindView(R.id.magic_indicator)
    IndicatorLayout mIndicatorLayout;
    @BindView(R.id.tvNewStory)
    TextView tvNewStory;
    @BindView(R.id.rlSV)
    RelativeLayout rlSV;
    @BindView(R.id.rlVP)
    RelativeLayout rlVP;
    @BindView(R.id.flContainer)
    FrameLayout flContainer;
    @BindView(R.id.flSearch)
    FrameLayout flSearch;
    Unbinder unbinder;
    @BindView(R.id.llHome)
    LinearLayout llHome;
    /**
     * The child page in flContainer; reused from the child fragment manager when it already holds
     * one.
     */
    private HomeWebFragment contentFragment;

    /**
     * Number of five-second retries done while waiting for a location; checked in handler2.
     */
    private int retryCount = 0;

    // waits for the location to be ready before looking for a nearby organization
    private WeakReferenceHandler handler2 = new WeakReferenceHandler(this) {
        // Message 1 is sent once from onActivityCreated, and while the location is not ready it
        // re-sends itself every 5 s. Trace: retryCount goes from 0 to 6 over six re-sends, so at
        // most seven checks happen, about 30 s, before it gives up silently. Once the location is
        // ready it runs locateNearestOrg. The same handler carries every runnable this fragment
        // posts, so onDestroyView clears them all.
        @Override
        protected void onHandleMessage(Message message) {
            if (message.what == 1) {
                if (!UserManager.locationReady) {
                    if (retryCount > 5) {
                        return;
                    }
                    retryCount++;
                    sendEmptyMessageDelayed(1, 5000L);
                } else {
                    locateNearestOrg();
                }
            }
        }
    };

    private boolean initialized = false;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Views must be bound before onBackClicked and loadIndexData touch them. The header helper is
     * only created on the next handler turn, so headerController is null until then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(HomeFragment.this, inflatedView);
        onBackClicked(inflatedView);
        loadIndexData();
        return inflatedView;
    }

    /**
     * The scroll is posted rather than done inline, so it runs after the hide or show change has
     * been handled; each toggle resets the scroll view to the top.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        handler2.post(this::scrollToTop);
    }

    private void scrollToTop() {
        sv.scrollTo(0, 0);
    }

    /**
     * Receivers are registered before the base class does its start handling.
     */
    @Override
    public void onStart() {
        registerReceivers();
        super.onStart();
    }

    /**
     * btnDetect is made clickable again here because a click on it disables it. If the
     * recommendation bar has not been measured yet (height still 0), layout is tried again after
     * the next view pass.
     */
    @Override
    public void onResume() {
        btnDetect.setClickable(true);
        super.onResume();
        if (recommendHeight == 0) {
            scheduleLayout();
        }
    }

    /**
     * Every pending message and runnable on handler2 is dropped after unbinding. This includes
     * location retries, the delayed org report and the launch tasks if 8 s have not yet passed, so
     * none of them runs against unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        handler2.removeCallbacksAndMessages(null);

    }

    /**
     * Posted so refreshData runs after the base class has finished its appear handling.
     */
    @Override
    public void onPageWillAppear() {
        super.onPageWillAppear();

        handler2.post(this::refreshData);
    }


    /**
     * Runs on each page appear: it retries layout if needed, hides the keyboard, shows any dialog
     * still pending from showRecommend, and restarts banner auto-scroll, the treasure hunt view
     * and the news header. headerController is null-checked because it is created on a later
     * handler turn than the view.
     */
    private void refreshData() {
        if (recommendHeight == 0) {
            scheduleLayout();
        }
        IxnodorUtils.hideSoftKeyboard(getActivity());
        showActivityDialog();


        startAutoScroll();
        showTreasureHunt();
        if (headerController != null)
            headerController.startNews();
    }

    /**
     * Posted counterpart of onPageWillAppear; pauseBanner stops auto-scroll and the news header
     * and removes the treasure hunt view.
     */
    @Override
    public void onPageWillDisappear() {
        super.onPageWillDisappear();
        handler2.post(this::pauseBanner);
    }

    private void pauseBanner() {
        aliViewpager.disableAutoScroll();
        if (headerController != null)
            headerController.stopNews();
        TreasureHuntView.hideHunt(getActivity());
    }

    /**
     * All three must hold: the page is visible, activityFlag is 1 (set only by showRecommend for
     * an active window with an activity sid), and treasure is enabled in UserManager.
     */
    private void showTreasureHunt() {

        if (isPageVisible())
            if (activityFlag == 1)
                if (UserManager.treasureEnabled) {
                    TreasureHuntView.attachTo(getActivity());
                }
    }

    /**
     * Starts three things once the activity exists: the open_app point record on the next handler
     * turn, the first location check (message 1) right away, and initLaunchTasks after 8 s.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initPreferences();

        handler2.post(this::reportOpenApp);
        handler2.sendEmptyMessage(1);
        handler2.postDelayed(HomeFragment::initLaunchTasks, 8000);
    }

    /**
     * Sends one open_app point record, with the remaining fields empty or null.
     */
    private void reportOpenApp() {
        ApiClient.addPointRecord(getActivity(), "open_app", "", 0,
                "", null, null);
    }


    /**
     * Uploads pending logs and starts syncing gather codes.
     */
    private static void initLaunchTasks() {
        // Because the method is static, the reference posted from onActivityCreated holds no
        // fragment instance. If any step throws, the exception is printed and the steps after it
        // are skipped.
        try {
            IxnodorUtils.uploadCrashLog();
            IxnodorUtils.uploadLogIfLarge();
            IxnodorUtils.uploadGatherLog();
            IxnodorUtils.startSyncGatherCodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls the location check; its result is discarded here.
     */
    private void initPreferences() {
        LocationUtils.isLocationEnabled();
    }


    /**
     * Any result that comes back to this fragment puts the scroll view back at the top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sv.scrollTo(0, 0);
    }


    /**
     * Reads the saved organization list from preferences, converts each point from GPS to the
     * map's coordinate system and measures its straight-line distance from the device. The closest
     * org under 500 m wins: for distances of 800, 320 and 450 m, index 1 is chosen and passed to
     * showRecommend. If none qualify, or the parsed list is null, the saved current org is
     * cleared. It returns at once after recommendLoaded has been set.
     */
    private void locateNearestOrg() {
        if (recommendLoaded) return;
        // One converter is reused for every point, and its source type is set once before the
        // loop.
        CoordinateConverter coordinateConverter = new CoordinateConverter(getActivity());

        coordinateConverter.from(CoordinateConverter.CoordType.GPS);

        String saveInfo = SPUtils.getInstance()

                .getString("recommend_org");
        Type listType = new TypeToken<List<RecommendOrganization>>() {
        }.getType();
        List<RecommendOrganization> list = GsonUtils.fromJson(saveInfo, listType);
        if (list == null) {
            saveNowOrg(null);
            return;
        }
        Float minDistance = null;
        int minIndex = 0;
        for (int i = 0; i < list.size(); i++) {

            RecommendOrganization org = list.get(i);

            try {
                DPoint dpoint = new DPoint();
                // Coordinates are swapped in place on the list item whenever latitude is greater
                // than longitude; for example, 116.4, 39.9 becomes 39.9, 116.4.
                if (org.getLatitude() > org.getLongitude()) {
                    //need a exchange
                    double midL = org.getLatitude();
                    org.setLatitude(org.getLongitude());
                    org.setLongitude(midL);

                }
                dpoint.setLatitude(org.getLatitude());
                dpoint.setLongitude(org.getLongitude());
                //待转换坐标点
                coordinateConverter.coord(dpoint);
                DPoint desLatLng = coordinateConverter.convert();
                DPoint startP = new DPoint();
                // The device position is read from LocationManager2 on every iteration; handler2
                // calls this method only after UserManager.locationReady is true.
                startP.setLatitude(LocationManager2.getInstance().getLocation().getLatitude());
                startP.setLongitude(LocationManager2.getInstance().getLocation().getLongitude());
                float distance = CoordinateConverter.calculateLineDistance(startP, desLatLng);
                // Only organizations closer than 500 m count. calculateLineDistance measures the
                // distance between the device position and the converted point.
                if (distance < 500) {
                    if (minDistance == null || distance < minDistance) {
                        minDistance = distance;
                        minIndex = i;
                    }

                }
            } catch (Exception e) {
                // A failure on one entry clears the saved org but the loop goes on, so a later
                // entry can still be chosen and saved again.
                saveNowOrg(null);
                e.printStackTrace();
            }
        }

        // minIndex only moves when minDistance is set below 500, so in effect this shows the
        // nearest org whenever any entry was under 500 m. With an empty list both checks fail and
        // the saved org is cleared.
        if (minIndex != 0 || (minDistance != null ? minDistance <= 500 : false))
            showRecommend(list.get(minIndex));
        else
            saveNowOrg(null);

    }

    /**
     * Organization last shown; it is used to skip repeats and is passed to ViewDialogFragment.
     */
    private RecommendOrganization currentOrg;

    /**
     * Returns early for the same id as currentOrg, so repeated location results don't re-report
     * the visit or re-open dialogs. Otherwise it saves the org, schedules a venue visit record 8 s
     * later and sets activityState from the activity window. A time strictly between start and end
     * with an sid gives 1 and enables the treasure hunt, the same window without an sid gives 2,
     * and anything else gives 3. Finally the pending state is shown, and recommendLoaded stops
     * further lookups.
     */
    private void showRecommend(RecommendOrganization org) {
        if (currentOrg != null) {
            if (org.getId() == currentOrg.getId())
                return;
        }
        currentOrg = org;
        saveNowOrg(org);
        handler2.postDelayed(() -> {
            reportOrg(org);


        }, 8000);

        // Times are compared with the device clock in milliseconds, and both bounds are exclusive,
        // so a time equal to the start or end falls into state 3.
        long now = System.currentTimeMillis();
        long startTime = org.getActivity_start_time();
        long endTime = org.getActivity_end_time();

        if (now > startTime
                && now < endTime
                && !TextUtils.isEmpty(org.getActivity_sid())) {

            UserManager.treasureEnabled = true;
            UserManager.activitySid = org.getActivity_sid();
            activityFlag = 1;
            activityState = 1;
        } else if (now > startTime
                && now < endTime
                && TextUtils.isEmpty(org.getActivity_sid())) {
            activityState = 2;


        } else {
            activityState = 3;


        }

        showActivityDialog();
        showTreasureHunt();
        recommendLoaded = true;

    }

    private static void reportOrg(RecommendOrganization org) {
        ApiClient.recordVenueVisit(org.getId());
    }

    private int activityState = 0;
    private int activityFlag = 0;

    /**
     * State 0 means nothing is pending. The state is cleared only when the page is visible, so a
     * state set while hidden waits until refreshData calls this again on page appear. Mapping: 1
     * shows treasure dialog type 2, 2 shows type 1, and 3 shows the org view dialog.
     */
    private void showActivityDialog() {
        if (activityState == 0) return;

        if (isPageVisible()) {
            if (activityState == 1) {
                handler2.post(this::showDialogType2);
            } else if (activityState == 2) {
                handler2.post(this::showDialogType1);
            } else if (activityState == 3) {
                handler2.post(this::showViewDialog);

            }

            activityState = 0;
        }
    }

    private void showDialogType2() {
        TreasureDialog.show(getActivity(), 2);

    }

    private void showDialogType1() {
        TreasureDialog.show(getActivity(), 1);
    }

    /**
     * Passes currentOrg, which showRecommend sets before it queues any state.
     */
    private void showViewDialog() {

        new ViewDialogFragment().show(getFragmentManager(), this, currentOrg);
    }


    /**
     * Static, so it stays true for the whole process, across new instances of this fragment, and
     * blocks later calls to locateNearestOrg.
     */
    public static boolean recommendLoaded;

    /**
     * Stores the org under nowOrg; null is stored to clear it when no nearby org is found.
     */
    private void saveNowOrg(RecommendOrganization org) {
        PrefsStore.getInstance().putSerializable("nowOrg", org);
    }

    /**
     * Builds the banner first from the image list cached under SAVE_INDEX_IMAGE_URL, then posts a
     * request for a fresh list. After that it shows the new-story count from the cached
     * config_home entry.
     */
    private void loadIndexData() {

        boolean cacheSuccess = false;
        String saveImage = SPUtils.getInstance()
                .getString("SAVE_INDEX_IMAGE_URL", "");

        if (!TextUtils.isEmpty(saveImage)) {
            try {
                JSONArray jsonArray = JsonUtils.parseJSONArray(saveImage);
                cacheSuccess = setupBanner(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Effectively-final copy so the callback can read whether the cached banner was built.
        final boolean cacheSuccessInside = cacheSuccess;
        String sid = UserManager.getInstance().getSid();


        Map<String, Object> m = new HashMap<>();
        m.put("version", "V4");
        m.put("user_sid", TextUtils.isEmpty(sid) ? "" : sid);
        m.put("did", UserManager.getInstance().getDid());
        m.put("width", ScreenUtils.getScreenWidth(getActivity()));
        m.put("app_version", "3.5.0");
        // The height sent is the screen height minus the navigation bar.
        m.put("height", ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getNavigationBarHeight(getActivity()));

        OkGo.<String>post(ApiUrls.getIndexBackgroundImageUrl())
                .tag("HomeFragment")
                .upJson(new JSONObject(m))
                .execute(new LoadingStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The data array replaces the cache only when it is present. If the cache
                        // did not build a banner, the network list builds it now. Otherwise the
                        // fresh images are only downloaded into Glide's disk cache with their
                        // original data, and the banner on screen is left unchanged. Exceptions
                        // here are swallowed, so a bad response leaves the banner as it was.
                        JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                        JSONArray arrUrls = JsonUtils.getJSONArray(jsonObject, "data");
                        if (arrUrls != null)
                            SPUtils.getInstance().put("SAVE_INDEX_IMAGE_URL", arrUrls.toString());
                        try {
                            if (!cacheSuccessInside) {
                                setupBanner(arrUrls);
                            } else {
                                JsonModelUtils<IndexImage> jsonModelUtils = new JsonModelUtils<>();
                                List<IndexImage> indexImages = jsonModelUtils.parseList(arrUrls,
                                        IndexImage.class);
                                // A single-thread pool runs one task per image, and each task only
                                // submits its Glide download request.
                                ExecutorService executorService = Executors.newFixedThreadPool(1);
                                for (int i = 0; i < indexImages.size(); i++) {
                                    int finalI = i;
                                    executorService.execute(() -> {
                                        Glide.with(App.getInstance())
                                                .downloadOnly()
                                                .load(indexImages.get(finalI).getImage_url()
                                                )
                                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                                                .submit();

                                    });
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                });

        String saveInfo = SPUtils.getInstance()

                .getString("config_home", "");
        if (!TextUtils.isEmpty(saveInfo)) {


            Data_update data_update = null;
            data_update = GsonUtils.fromJson(saveInfo, Data_update.class);
            // A positive story count is formatted into the new_story string and shown; otherwise
            // the label is hidden but keeps its space.
            if (data_update != null) {
                if (data_update.getStory() > 0) {
                    tvNewStory.setText(String.format(getString(R.string.new_story), data_update.getStory() + ""));
                    tvNewStory.setVisibility(View.VISIBLE);
                } else {
                    tvNewStory.setVisibility(View.INVISIBLE);
                }

            }

        }

    }

    /**
     * Current banner model list; onPageSelected and buildIndicators both depend on its size.
     */
    List<IndexImage> indexImages;


    /**
     * Returns false and leaves the pager untouched when the list is null or empty. Otherwise it
     * makes one FIT_XY ImageView per image and wires the adapter with the header helper. It then
     * turns on the infinite loop, starts auto-scroll, rebuilds the dots and adds a page listener
     * before selecting item 0.
     */
    private boolean setupBanner(JSONArray arrUrls) {

        JsonModelUtils<IndexImage> jsonModelUtils = new JsonModelUtils<>();
        indexImages = jsonModelUtils.parseList(arrUrls,
                IndexImage.class);
        if (indexImages != null && indexImages.size() > 0) {
            List<View> viewList = new ArrayList<>();
            //设置图片资源
            for (int i = 0; i < indexImages.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this)
                        .load(indexImages.get(i).getImage_url())
                        .into(imageView);

                viewList.add(imageView);
            }

            HomeBannerAdapter adapter = new HomeBannerAdapter(this,
                    viewList, indexImages, headerController);

            //初始化UltraViewPager
            aliViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            aliViewpager.setAdapter(adapter);
            aliViewpager.disableIndicator();
            aliViewpager.setInfiniteLoop(true);


            //自动轮播
            startAutoScroll();
            buildIndicators();
            addPageListener();
            aliViewpager.setCurrentItem(0);
            return true;

        } else {
            return false;
        }

    }

    /**
     * Auto-scroll with a 3000 ms interval starts only when the adapter has more than one page, so
     * a single image stays still; any exception is printed and ignored.
     */
    private void startAutoScroll() {
        //自动轮播
        try {
            if (aliViewpager.getAdapter()
                    .getCount() > 1) {
                aliViewpager.setAutoScroll(3000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this sets up the view: the header helper on the next handler turn, the
     * child web page, the deferred layout pass and the scroll listener.
     */
    private void onBackClicked(View inflateView) {
        handler2.post(() -> initHeader(inflateView));

        // Reusing the fragment already in flContainer avoids adding a second copy when the child
        // fragment manager has restored one.
        contentFragment = (HomeWebFragment) getChildFragmentManager().findFragmentById(R.id.flContainer);
        if (contentFragment == null) {
            contentFragment = HomeWebFragment.newInstance(UrlBuilder.getIndexUrl());
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.flContainer, contentFragment);
            fragmentTransaction.commit();
        }
        scheduleLayout();


        if (sv == null) return;
        // On each scroll, the fixed tab and the see-more link show once scrollY reaches the
        // HomeGestureRoot scroll-top value. With snapping on, moving down across snapDownOffset
        // snaps there, and moving up below snapUpOffset snaps to 0. After that the background and
        // the recommendation bar are updated.
        sv.setOnScrollChangedListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            try {
                llFix.setVisibility(scrollY >= homeRoot.getScrollTopValue() ?
                        View.VISIBLE : View.GONE);
                tvSeeMore.setVisibility(scrollY >= homeRoot.getScrollTopValue() ?
                        View.VISIBLE : View.GONE);
                if (sv.snapEnabled) {
                    if (scrollY > oldScrollY && (scrollY < HomeGestureRoot.snapDownOffset ||
                            oldScrollY < HomeGestureRoot.snapDownOffset)) {
                        sv.snapTo(HomeGestureRoot.snapDownOffset);
                    } else if (scrollY < oldScrollY && (scrollY < HomeGestureRoot.snapUpOffset ||
                            oldScrollY < HomeGestureRoot.snapUpOffset)) {
                        sv.snapTo(0);
                    }
                }


                // background alpha grows as the content scrolls toward the top
                colorBuilder.setLength(0);
                // Trace with a scroll-top of 600: scrollY 300 gives 255 - 300*255/600 = 128, hex
                // 80, colour #80ffffff. scrollY 0 gives 0, padded to #00ffffff. Values of scrollY
                // past 600 give more than 255 and are clamped.
                int alpha = 255 - (homeRoot.getScrollTopValue() - scrollY) * 255 / homeRoot.getScrollTopValue();

                if (alpha < 0) alpha = 0;
                if (alpha > 255) alpha = 255;

                String alphaHex = Integer.toHexString(alpha);
                colorBuilder.append("#");
                // A single hex digit needs a leading zero to keep the #AARRGGBB form that
                // Color.parseColor reads.
                if (alphaHex.length() == 1)
                    colorBuilder.append("0");
                colorBuilder.append(alphaHex).append("ffffff");


                try {


                    sv.setBackgroundColor(Color.parseColor(colorBuilder.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Once scrolled past the bar's own height, the bar becomes a full-width white
                // strip.
                if (scrollY >= recommendHeight) {
                    llRecommand4u.setBackgroundColor(Color.WHITE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            llRecommand4u.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    llRecommand4u.setLayoutParams(layoutParams);

                } else {
                    llRecommand4u.setBackgroundResource(R.drawable.shape_circle_rec_half);
                    // Values scale linearly with scrollY using integer division. With
                    // recommendHeight 200 and scrollY 100: text is 16 + 500/200 = 18 sp, side
                    // margins are 12 - 1200/200 = 6 dp, and vertical padding is 1000/200 + 15 = 20
                    // dp.
                    int fontSize = 16 + (5 * scrollY) / recommendHeight;
                    tvRecommand.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                    int leftMargin = 12 - scrollY * 12 / recommendHeight;
                    leftMargin = DensityUtils.dip2px(getActivity(), leftMargin);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            llRecommand4u.getLayoutParams();
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.rightMargin = leftMargin;
                    llRecommand4u.setLayoutParams(layoutParams);


                    DensityUtils.dip2px(getActivity(), 15.0f);
                    int padding = scrollY * 10 / recommendHeight + 15;
                    padding = DensityUtils.dip2px(getActivity(), padding);
                    llRecommand4u.setPadding(0, padding, 0, padding);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        });

    }

    /**
     * Measured height of llRecommand4u; it stays 0 until layoutRecommend has run, which is what
     * onResume and refreshData check.
     */
    int recommendHeight;

    /**
     * Created from handler2, so it exists only after the first posted turn following onCreateView.
     */
    private void initHeader(View inflateView) {
        headerController = new HomeNewsHelper(this, inflateView);
    }

    private HomeNewsHelper headerController;


    private void addPageListener() {
        aliViewpager.getViewPager()
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The looping pager reports positions beyond the image count, and the
                        // modulo maps them back; for example, 3 images and position 7 give dot 1.
                        // The dot changes only when both indexes are within the dot count.
                        int newPos = position % indexImages.size();
                        if (indicatorView != null) {
                            if (currentIndicator < indicatorView.getChildCount()) {
                                if (newPos >= indicatorView.getChildCount()) {
                                    return;
                                }
                                indicatorView.getChildAt(currentIndicator)
                                        .setEnabled(false);
                                indicatorView.getChildAt(newPos)
                                        .setEnabled(true);
                                currentIndicator = newPos;

                            }
                        }

                    }
                });
    }


    /**
     * Posted to llSV so that measuring happens after the view has been laid out.
     */
    private void scheduleLayout() {
        llSV.post(this::layoutRecommend);
    }

    /**
     * Fits the banner area to the visible screen. Trace: a screen of 2000, status bar 60, bottom
     * bar 140, bar 200 and llHome 300 give height 1800, top padding and indicator margins of 1300,
     * and snapUpOffset 2000-140-200-300 = 1360. The scroll view gets bottom padding equal to the
     * bottom bar. The parent fragment must be a MainFragment.
     */
    private void layoutRecommend() {

        int screenHeight = ScreenUtils.getScreenHeight(getActivity());


        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        MainFragment mainFragment = (MainFragment) getParentFragment();

        int navHeight = mainFragment
                .getBottomBarHeight();
        int height = screenHeight - statusBarHeight - navHeight;

        if (llRecommand4u == null) return;

        recommendHeight = llRecommand4u.getMeasuredHeight();
        IxnodorUtils.logNoop("llRecomdHeight " + recommendHeight);
        int llHomeHeight = llHome.getMeasuredHeight();
        int indicatorTop = height - recommendHeight - llHomeHeight;
        HomeGestureRoot.snapUpOffset = screenHeight - navHeight - recommendHeight - llHomeHeight;

        llSV.setPadding(0, indicatorTop, 0, 0);

        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        indicatorParams.topMargin = indicatorTop;
        indicatorView.setLayoutParams(indicatorParams);
        FrameLayout.LayoutParams indicatorParams1 = (FrameLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
        indicatorParams1.topMargin = indicatorTop;
        mIndicatorLayout.setLayoutParams(indicatorParams1);

        sv.setPadding(0, 0, 0, navHeight);


        // Posted again so the padding set above is applied before the bar's screen position is
        // read.
        llSV.post(() -> updateScrollTop(statusBarHeight));

    }

    /**
     * The scroll-top value is the bar's top on screen minus the fixed tab height and the status
     * bar; the scroll listener uses it for visibility and alpha.
     */
    private void updateScrollTop(int statusBarHeight) {
        int[] posArr = new int[2];
        if (llRecommand4u != null) {
            llRecommand4u.getLocationOnScreen(posArr);
            int bottom = posArr[1];
            int tabHeight = llFix.getMeasuredHeight();
            homeRoot.setScrollTopValue(bottom - tabHeight - statusBarHeight);
        }
    }

    /**
     * flSearch and llTop both open search. See-more opens the culture page and hides the new-story
     * label 100 ms later. btnDetect only disables itself until onResume re-enables it.
     */
    @OnClick({R.id.flSearch, R.id.llTop,
            R.id.llNews,
            R.id.tvSeeMore, R.id.btnDetect})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.flSearch:
            case R.id.llTop:
                getRootFragment()
                        .startFragment(SearchFragment.newInstance("index", "index"));
                break;
            case R.id.llNews:
                getRootFragment()
                        .startFragment(NewsFragment.newInstance());
                break;
            case R.id.tvSeeMore:
                getRootFragment()
                        .startFragment(CultureFragment.newInstance());
                tvSeeMore.postDelayed(this::hideNewStory, 100);
                break;

            case R.id.btnDetect:
                btnDetect.setClickable(false);
                break;
        }
    }

    private void hideNewStory() {
        tvNewStory.setVisibility(View.INVISIBLE);
    }

    /**
     * Each tile opens its page through the root fragment; llAskPeople opens the same search page
     * as the search bar.
     */
    @OnClick({R.id.llSpeaker, R.id.llVenue, R.id.llCultureSay, R.id.llAskPeople})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llSpeaker:
                getRootFragment()
                        .startFragment(GeneralWebFragment.newInstance(UrlBuilder
                                .getLecturerListUrl()));
                break;

            case R.id.llVenue:
                getRootFragment()
                        .startFragment(VunueFragment.newInstance(UrlBuilder.getOrgListUrl()));
                break;

            case R.id.llCultureSay:
                getRootFragment()
                        .startFragment(CultureFragment.newInstance());
                break;

            case R.id.llAskPeople:
                getRootFragment()
                        .startFragment(SearchFragment.newInstance("index", "index"));
                break;
        }
    }

    /**
     * One 10x10 px dot per image, with a 20 px left margin on every dot after the first. All dots
     * start disabled, and onPageSelected enables the current one.
     */
    private void buildIndicators() {
        indicatorView.removeAllViews();
        for (int i = 0; i < indexImages.size(); i++) {
            View dot = new View(getActivity());

            dot.setBackgroundResource(R.drawable.dot_selector);

            dot.setEnabled(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);

            if (i != 0) lp.leftMargin = 20;

            indicatorView.addView(dot, lp);
        }
    }


    /**
     * Left empty: login status changes trigger nothing on this page.
     */
    @Override
    protected void onLoginStatus(int loginStatus) {

    }
}
