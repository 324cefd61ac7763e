/*
 * Runs the detection camera screen for a ClassifierActivity. It finds the screen's views, reads
 * the launch extras into a DetectModel, and reacts to taps, swipes and wheel changes. A wheel
 * change passes through a debounced RxJava observable into changeMode, which sets mode and
 * autoDetect and the static ClassifierActivity.detectEnabled flag read by the activity, and shows
 * or hides the scan line and model name. Tapping the model name posts a search, fills a popup
 * list, and a pick there replaces detectModel. For the face launch type, checkFaceInCircle tests
 * detector boxes against circle bounds measured after layout and posts hints. The owning activity
 * has to forward onResume, onPause and onDestroy; the last of these disposes the wheel
 * subscription.
 */
package ixnodor.com.cn.detector.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyPopupWindow;
import ixnodor.com.cn.custom.TreasureHuntView;
import ixnodor.com.cn.custom.detect.BoundingBoxView;
import ixnodor.com.cn.custom.detect.NoScrollViewPager;
import ixnodor.com.cn.custom.detect.SimpleGestureCameraLayout;
import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.detector.adapter.ImagePagerAdapter;
import ixnodor.com.cn.detector.fragment.CameraConnectionFragment;
import ixnodor.com.cn.detector.fragment.LegacyCameraConnectionFragment;
import ixnodor.com.cn.dlib.VisionDetRet;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.DetectModel;
import ixnodor.com.cn.model.Museum;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.AnimationUtils2;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.ImagePicker;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ScreenUtils;
import ixnodor.com.cn.utils.TensorflowLogger;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The constructor looks up views through the activity, so the activity's layout must already be
 * inflated when this object is created.
 */
public class DetectController implements View.OnClickListener, SimpleGestureCameraLayout.CameraGestureListener {

    /**
     * Used only by the detect button branch, to log its clickable state and any exception thrown
     * by the capture.
     */
    private static final TensorflowLogger logger = new TensorflowLogger();

    // Flash mode values passed to the camera2 fragment.
    private static final int[] cameraModes = {CaptureRequest.FLASH_MODE_TORCH, CaptureRequest.FLASH_MODE_OFF,};

    // Names of camera flash modes and their corresponding display icons:
    private static final String[] flashModeNames = {"torch", "off",};

    /**
     * flashIcons, cameraModes and flashModeNames are all indexed by flashIndex. toggleFlash wraps
     * the index by cameraModes.length, so the three arrays must keep the same length and the same
     * order.
     */
    private static final int[] flashIcons = {R.drawable.ic_flash_on, R.drawable.ic_flash_off,};

    // Detection mode of each wheel entry (IxnodorUtils.getTypeNames(): 识文物, 智能识别, 识画, 识章):
    // 1 is auto detection by the classifier, 0 painting, 2 stamp, 3 cultural relics.
    public static final int[] modeTypes = {3, 1, 0, 2};

    private SimpleGestureCameraLayout cameraLayout;

    private List<Museum> museums = new ArrayList<>();

    private MuseumAdapter museumAdapter;

    private MyPopupWindow searchPopup;

    private BoundingBoxView boxView;

    private TextView venueNoticeView;
    private TextView modelNameView;
    private RecyclerView locationRecycler;
    private LinearLayout searchResultLayout;
    private AppCompatEditText keywordEdit;
    private WheelView wheelView;
    private NoScrollViewPager iconPager;
    private ImageView scanView;
    private TranslateAnimation ta;
    private Fragment cameraFragment;

    private Handler handler;
    private ClassifierActivity activity;
    private DetectCallback detectCallback;
    private TextView toastView;
    private ImageView maskView;

    private LinearLayout faceLayout;
    private ImageView circleAnimView;
    /**
     * Window coordinates of the face circle. updateFaceBounds fills them after layout, and they
     * stay 0 until then.
     */
    private int faceLeft;
    private int faceRight;
    private int faceTop;
    private int faceBottom;
    private ImageButton flashButton;
    /**
     * Starts at 1, which is the "off" entry in every flash array.
     */
    private int flashIndex = 1;
    private ImageButton detectAiButton;
    private ImageButton changeCameraButton;
    private ImageButton albumButton;
    /**
     * Counts frames for the notice throttle in onFrameRecognized.
     */
    private int frameCount = 0;
    private DetectModel detectModel;
    /**
     * Always holds one of the modeTypes values, taken from the wheel position in changeMode.
     */
    public int mode = 1;
    public boolean autoDetect = true;

    /**
     * True only for the face launch type "1". initViews sets it, and isModeCamera recomputes it on
     * each new wheel position.
     */
    private boolean detecting = false;
    private boolean manualDetect = false;
    private boolean searchShown = false;
    private boolean enabled = true;
    /**
     * Set when the detect button is tapped during face detection, in place of a capture. Read and
     * reset by the activity through the accessors.
     */
    private boolean faceNotified = false;
    /**
     * True when the launch model id is "auto" or empty. It decides whether the venue notice
     * appears next to the model name.
     */
    private boolean autoModel = false;
    private boolean mTreasureEnabled = false;
    private Disposable disposable;
    private TextView faceNoticeView;
    /**
     * Starts at -1 so that the first wheel change is never skipped as a repeat of the current
     * page.
     */
    int currentPage = -1;
    /**
     * Horizontal offset used when the search popup drops down under the model name.
     */
    int po = 0;
    private RotateAnimation circleAnimation = AnimationUtils2.createRotateAnimation();
    public Museum defaultMuseum;

    /**
     * defaultMuseum is built first because searchMuseums puts it at the top of a keyword-free
     * result list. readIntentExtras must run before initViews, because initViews shows
     * detectModel's name and derives autoModel from its id.
     */
    public DetectController(ClassifierActivity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        defaultMuseum = new Museum();
        defaultMuseum.setName("");
        defaultMuseum.setChecked(false);
        defaultMuseum.setModel_id("auto");
        readIntentExtras();
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Cases that return early skip the setDetectButtonEnabled(true) at the end. Every other
        // case, including a detect tap that started a capture, ends with the button enabled again.
        switch (view.getId()) {
            case R.id.camera_flash:
                // The index is advanced before switchCamera so the fragment receives the newly
                // selected flash mode.
                toggleFlash();
                switchCamera();
                break;
            default:
                break;
            case R.id.changeCamera:
                break;
            case R.id.detect_ai:
                // Taps that arrive too soon after the previous one are ignored.
                if (!IxnodorUtils.isIntervalPassed()) {
                    return;
                }
                // During face detection the tap only records faceNotified and starts no capture.
                if (detecting) {
                    faceNotified = true;
                    return;
                }
                try {
                    // The button and the static frame-detection flag are turned off before
                    // capturePhoto, so no frame is classified while the photo is taken.
                    setDetectButtonEnabled(false);
                    ClassifierActivity.detectEnabled = false;
                    Log.e("   ", "auto detect false ");
                    activity.capturePhoto();
                } catch (Exception e) {
                    logger.debug("mDetectAi.state " + e.getLocalizedMessage().toString());
                    e.printStackTrace();
                }
                logger.debug("mDetectAi.state " + detectAiButton.isClickable());
                break;
            case R.id.album:
                // manualDetect marks that the next result comes from a picked image. In face mode
                // the picker is opened for a result with request code 24; otherwise the plain
                // picker is used.
                manualDetect = true;
                if (detecting) {
                    ImagePicker.openImagePickerForResult(activity, 24);
                } else {
                    ImagePicker.openImagePicker(activity);
                }
                break;
        }
        setDetectButtonEnabled(true);
    }

    /**
     * Decides whether the treasure hunt overlay is used. Without a venue_sid extra, the global
     * UserManager flag decides. With one, two cases enable it. Case one: is_from_h5 is 1,
     * activity_venue is 1, and the sid equals UserManager.treasureVenueSid. Case two: is_from_h5
     * is 0 and the global flag is on. For example, is_from_h5=1 with activity_venue=0 always gives
     * false.
     */
    private void readIntentExtras() {
        int activityVenue = activity.getIntent().getIntExtra("activity_venue", 0);
        int isFromH5 = activity.getIntent().getIntExtra("is_from_h5", 0);
        String passVenueSid = activity.getIntent().getStringExtra("venue_sid");
        if (TextUtils.isEmpty(passVenueSid)) {
            mTreasureEnabled = UserManager.treasureHuntEnabled;
        } else
            mTreasureEnabled = (isFromH5 == 1 && activityVenue == 1 && passVenueSid.equals(UserManager.treasureVenueSid))
                    || (isFromH5 == 0 && UserManager.treasureHuntEnabled);

        String modelName = activity.getIntent().getStringExtra("model_name");
        String modelId = activity.getIntent().getStringExtra("model_id");
        int source = activity.getIntent().getIntExtra("source", 0);
        String type = activity.getIntent().getStringExtra("type");
        int activity_venue = activity.getIntent().getIntExtra("source", 0);
        String org_id = activity.getIntent().getStringExtra("venue_sid");
        detectModel = new DetectModel();
        // An empty or "auto" id becomes the automatic model with an empty name. The source, type,
        // venue and org fields are then left at their DetectModel defaults.
        if (TextUtils.isEmpty(modelId) || "auto".equals(modelId)) {
            detectModel.setModel_name("");
            detectModel.setModel_id("auto");
        } else {
            detectModel.setModel_id(modelId);
            detectModel.setModel_name(modelName);
            detectModel.setSource(source);
            detectModel.setType(type);
            detectModel.setActivity_venue(activity_venue);
            detectModel.setOrg_id(org_id);

        }
    }

    /**
     * Wheel positions are debounced by 100 ms. A fast fling over several items therefore delivers
     * only the last position, once the wheel has been still for 100 ms.
     */
    private Observable<Integer> createSearchObservable() {
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> bindWheelListener(emitter)).debounce(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Only onWheelItemChanged feeds the stream; onWheelItemSelected just logs. The cancellable
     * removes the listener when the subscription is disposed, so the wheel no longer holds the
     * emitter.
     */
    private void bindWheelListener(final ObservableEmitter<Integer> emitter) {
        final WheelView.OnWheelItemSelectedListener listener = new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemChanged(WheelView wv, int position) {
                IxnodorUtils.logNoop("---------------------onWheelItemChanged");
                emitter.onNext(position);
            }

            @Override
            public void onWheelItemSelected(WheelView wv, int position) {
                IxnodorUtils.logNoop("---------------------onWheelItemSelected");
            }
        };
        wheelView.setOnWheelItemSelectedListener(listener);

        emitter.setCancellable(() -> clearWheelListener());
    }

    private void clearWheelListener() {
        wheelView.setOnWheelItemSelectedListener(null);
    }

    private void initViews() {
        // Looks up the camera fragment by the tag "camera". switchCamera later casts it to the
        // camera2 or legacy fragment class.
        cameraFragment = activity.getFragmentManager().findFragmentByTag("camera");
        modelNameView = activity.findViewById(R.id.model_name);
        venueNoticeView = activity.findViewById(R.id.tvVenueNotice);
        modelNameView.setText(detectModel.getModel_name());
        modelNameView.setOnClickListener(v -> onModelNameClick(v));
        flashButton = findViewById(R.id.camera_flash);
        flashButton.setOnClickListener(this);
        albumButton = findViewById(R.id.album);
        albumButton.setOnClickListener(this);
        changeCameraButton = findViewById(R.id.changeCamera);
        changeCameraButton.setOnClickListener(this);
        faceLayout = findViewById(R.id.llFaceLayout);
        circleAnimView = findViewById(R.id.ivCircleAnim);
        circleAnimView.setAnimation(circleAnimation);
        // Posted so the circle is measured after layout. Reading its location and size earlier
        // would give zeros.
        circleAnimView.post(() -> updateFaceBounds());
        boxView = findViewById(R.id.boxView);
        detectAiButton = findViewById(R.id.detect_ai);
        detectAiButton.setOnClickListener(this);
        cameraLayout = findViewById(R.id.camera_view);
        cameraLayout.setCameraGestureImp(this);
        maskView = findViewById(R.id.maskLayout);
        faceNoticeView = findViewById(R.id.tvFaceNotice);
        View optionToast = findViewById(R.id.option_toast);
        toastView = findViewById(R.id.toast_hold);
        iconPager = findViewById(R.id.vpIcon);
        iconPager.setPageTransformer(false, new leifu.viewpagertransfomerlibrary.transformer.ScalePageTransformer());
        ImagePagerAdapter.setupPager(activity, iconPager);

        wheelView = findViewById(R.id.wheelview);
        wheelView.setItems(IxnodorUtils.getTypeNames());

        // Both callbacks run on the main thread. doOnNext disables the wheel and applies
        // changeMode, then the subscriber turns the wheel back on. The wheel therefore rejects
        // input only while a mode change is being applied.
        disposable = createSearchObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<Integer>) position -> onPageSelectedStart(position))
                .subscribe((Consumer<Integer>) position -> onPageSelectedEnd(position));

        autoModel = "auto".equals(detectModel.getModel_id());
        // Face launch: detecting stays true, and the face circle layout is shown in place of the
        // model, venue, flash and toast views.
        if ("1".equals(activity.intentType)) {
            // The camera opened for faces (type "1") looks for faces: CameraActivity's face path.
            detecting = true;
            faceLayout.setVisibility(View.VISIBLE);
            modelNameView.setVisibility(View.INVISIBLE);
            venueNoticeView.setVisibility(View.INVISIBLE);
            flashButton.setVisibility(View.INVISIBLE);
            toastView.setVisibility(View.INVISIBLE);
        } else {
            modelNameView.setVisibility(View.INVISIBLE);
            venueNoticeView.setVisibility(View.INVISIBLE);
            // The scan line and model name are shown for any launch type other than "", "5" and
            // "2".
            if (!"".equals(activity.intentType) && !"5".equals(activity.intentType) && !"2".equals(activity.intentType)) {
                showScanView();
                modelNameView.setVisibility(View.VISIBLE);
                venueNoticeView.setVisibility(autoModel ? View.VISIBLE : View.INVISIBLE);
            }
            // The wheel and the icon pager are set to the same index, so both show the same type.
            // That index is the default one when there is no launch type, and otherwise the one
            // mapped from the type code.
            if (TextUtils.isEmpty(activity.intentType)) {
                wheelView.selectIndex(IxnodorUtils.getDefaultTypeIndex());
                iconPager.setCurrentItem(IxnodorUtils.getDefaultTypeIndex());
            } else {
                wheelView.selectIndex(IxnodorUtils.indexOfTypeCode(activity.intentType));
                iconPager.setCurrentItem(IxnodorUtils.indexOfTypeCode(activity.intentType));
            }
            handler.postDelayed(() -> hideToast(), 1000);
            // The first-use option notice is shown for 3 s the first time only. hideOptionToast
            // stores the flag that suppresses it afterwards.
            boolean notFirst = SPUtils.getInstance().getBoolean("camera_notice_show_once", false);
            if (!notFirst) {
                activity.findViewById(R.id.option_toast).setVisibility(View.VISIBLE);
                handler.postDelayed(() -> hideOptionToast(optionToast), 3000);
            } else {
                if (optionToast != null) {
                    optionToast.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onModelNameClick(View v) {
        searchMuseums();
    }

    /**
     * Converts the circle's window location and size into edges. For example, a 300 x 300 circle
     * at (100, 400) gives left 100, top 400, right 400 and bottom 700.
     */
    private void updateFaceBounds() {
        int[] location = new int[2];
        circleAnimView.getLocationInWindow(location);
        faceLeft = location[0];
        faceTop = location[1];
        int faceWidth = circleAnimView.getWidth();
        int faceHeight = circleAnimView.getHeight();
        faceRight = faceLeft + faceWidth;
        faceBottom = faceTop + faceHeight;
        IxnodorUtils
                .argsLogNoop("face== cleft=%s cright=%s ctop=%s cbottom=%s", faceLeft, faceRight, faceTop, faceBottom);
    }

    private void onPageSelectedStart(Integer position) {
        wheelView.setEnabled(false);
        changeMode(position);
    }

    private void onPageSelectedEnd(Integer position) {
        wheelView.setEnabled(true);
    }

    private void hideToast() {
        toastView.setVisibility(View.GONE);
    }

    /**
     * Persists the shown flag even when the view is missing, so the notice is never shown again.
     */
    private static void hideOptionToast(View optionToast) {
        if (optionToast != null) {
            optionToast.setVisibility(View.GONE);
        }
        SPUtils.getInstance().put("camera_notice_show_once", true);
    }

    public DetectModel getDetectModel() {
        return detectModel;
    }

    /**
     * A repeat of the current position does nothing. For the face launch, isModeCamera returns
     * true, so mode and detection stay unchanged. Otherwise automatic detection is on only at the
     * default index, and mode comes from modeTypes. For example, position 1 gives mode 1 (scan
     * line and model name shown), while position 0 gives mode 3 (scan and circle animations
     * stopped).
     */
    private void changeMode(int pos) {
        IxnodorUtils.logNoop("----------------change 1");
        if (currentPage == pos) {
            return;
        }
        IxnodorUtils.logNoop("----------------change 2");
        currentPage = pos;
        iconPager.setCurrentItem(pos, true);
        if (isModeCamera(pos)) {
            modelNameView.setVisibility(View.INVISIBLE);
            venueNoticeView.setVisibility(View.INVISIBLE);
            flashButton.setVisibility(View.INVISIBLE);
            return;
        }
        flashButton.setVisibility(View.VISIBLE);
        autoDetect = pos == IxnodorUtils.getDefaultTypeIndex();
        ClassifierActivity.detectEnabled = autoDetect;
        mode = modeTypes[pos];
        if (mode == 1) {
            showScanView();
            modelNameView.setVisibility(View.VISIBLE);
            venueNoticeView.setVisibility(autoModel ? View.VISIBLE : View.INVISIBLE);
        } else {
            stopScanAnimation();
            circleAnimation.cancel();
            modelNameView.setVisibility(View.INVISIBLE);
            venueNoticeView.setVisibility(View.INVISIBLE);
        }
    }

    public void setManualDetect(boolean manualDetect) {
        this.manualDetect = manualDetect;
    }

    /**
     * The popup and its views are built only once, on the first successful search. Later calls
     * just show it again.
     */
    private void showSearchPopup() {
        if (searchPopup == null) {
            searchPopup = new MyPopupWindow(activity);
            View content = LayoutInflater.from(activity).inflate(R.layout.layout_detect_search, null, false);
            searchPopup.setContentView(content);
            searchPopup.setFocusable(true);
            searchPopup.setOutsideTouchable(true);
            searchPopup.setBackgroundDrawable(new BitmapDrawable());
            searchPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            searchPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            searchPopup.setOnDismissListener(() -> onSearchDismissed());

            searchResultLayout = content.findViewById(R.id.llSearchResult);
            locationRecycler = content.findViewById(R.id.mLocationRv);

            keywordEdit = content.findViewById(R.id.cetKeyword);
            searchResultLayout.setOnClickListener(v -> onSearchResultClick(v));
            keywordEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
            searchResultLayout.setVisibility(View.VISIBLE);
            locationRecycler.setLayoutManager(new LinearLayoutManager(activity));
        }

        showSearchResults();
    }

    /**
     * Clearing searchShown means the next tap on the model name reuses the loaded list instead of
     * posting a new search.
     */
    private void onSearchDismissed() {
        searchShown = false;
        if (detectCallback != null) {
            stopScanAnimation();
        }
    }

    private void onSearchResultClick(View v) {
        hideSearchResults();
    }

    /**
     * Only the IME search action starts a search; returning true consumes it. Every other action
     * goes on to the default handling.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchMuseums();
            return true;
        }
        return false;
    }

    public void searchMuseums() {
        // The loaded list is reused for a tap on the name, but a search typed in the shown popup
        // is sent again with its keyword.
        if (!searchShown && museums != null && !museums.isEmpty()) {
            showSearchResults();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String keyword = "";
        // The keyword field is read only while the popup is showing. A tap on the model name
        // therefore always searches with an empty keyword.
        if (searchShown) {
            keyword = keywordEdit.getText().toString();
        }
        map.put("", keyword);
        map.put("version", "");
        IxnodorUtils.putUidIfLoggedIn(map);
        IxnodorUtils.putDeviceId(activity, map);
        IxnodorUtils.putAddress(map);
        IxnodorUtils.putLocation(map);

        JSONObject param = new JSONObject(map);

        IxnodorUtils.logNoop("--> POST " + param.toString());
        String url = ApiUrls.getModelSearchUrl();
        String query = keyword;
        // The request runs asynchronously. Results are applied in onSuccess, and a failed request
        // leaves the current list as it is.
        OkGo.<String>post(url).tag("")
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (body == null || StringUtils.isEmpty(body)) {
                            return;
                        }
                        JSONObject object = JsonUtils.parseJSONObject(body);
                        Integer code = JsonUtils.getInt(object, "status");
                        // Only status 0 replaces the list. An empty query puts defaultMuseum
                        // first, so the user can go back to the automatic model. For example,
                        // three results for "" give four rows, with the "auto" entry at the top.
                        if (code == 0) {
                            museums.clear();
                            if (TextUtils.isEmpty(query)) {
                                museums.add(defaultMuseum);
                            }
                            museums.addAll(Museum.getDataList(object));
                            IxnodorUtils.logNoop("" + museums.size());
                            // A null recycler means the popup was never built. The first success
                            // builds it and creates the adapter; later successes update the
                            // existing adapter.
                            if (locationRecycler != null) {
                                museumAdapter.updateMuseums(museums);
                                showSearchResults();
                            } else {
                                showSearchPopup();
                                museumAdapter = new MuseumAdapter(museums);
                                locationRecycler.setAdapter(museumAdapter);
                                museumAdapter.setOnItemClickListener(
                                        museum -> onMuseumSelected(museum));
                            }
                        }
                    }

                    // The new DetectModel carries only the picked name and id; source, type, venue
                    // and org are not copied over. Picking the default entry yields id "auto" and
                    // an empty name.
                    private void onMuseumSelected(Museum museum) {
                        modelNameView.setText(museum.getName());
                        detectModel = null;
                        detectModel = new DetectModel();
                        detectModel.setModel_name(museum.getName());
                        detectModel.setModel_id(museum.getModel_id());
                        hideSearchResults();
                    }
                });
    }

    public boolean isSearchShown() {
        return searchShown;
    }

    /**
     * Returns without doing anything when the activity is finishing, the popup has not been built
     * yet, or it is already showing. Otherwise the popup drops down under the model name, shifted
     * by po.
     */
    public void showSearchResults() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (searchPopup == null || searchPopup.isShowing()) {
            return;
        }
        if (modelNameView == null) {
            int width = modelNameView.getMeasuredWidth();
            int screenWidth = ScreenUtils.getScreenWidth((Context) activity);
            po = width / 2;
        }
        searchPopup.showAsDropDown(modelNameView, po, 0);
        searchShown = true;
        if (detectCallback != null) {
            showScanView();
        }

    }

    /**
     * The dismiss triggers onSearchDismissed, which clears searchShown. The typed keyword is also
     * cleared for the next opening.
     */
    public void hideSearchResults() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (searchPopup == null || !searchPopup.isShowing()) {
            return;
        }
        searchPopup.dismiss();
        if (keywordEdit != null) {
            keywordEdit.setText("");
        }
    }

    /**
     * Frames are ignored during face detection and in painting mode (0). The notice is posted with
     * runOnUiThread, so this may be called from a background thread.
     */
    public void onFrameRecognized(String noticeText) {
        if (detecting) {
            return;
        }
        if (mode == 0) {
            return;
        }
        // Only every eleventh frame updates the notice text.
        if (frameCount < 10) {
            frameCount++;
        } else {
            frameCount = 0;
            activity.runOnUiThread(() -> showNoticeText(noticeText));
        }
    }

    /**
     * Both delays count from this call: the toast is made visible again at 500 ms and hidden at
     * 1000 ms.
     */
    private void showNoticeText(String noticeText) {
        toastView.setVisibility(View.VISIBLE);
        toastView.setText(noticeText);
        handler.postDelayed(() -> showToast(), 500);
        handler.postDelayed(() -> hideToastDelayed(), 1000);
    }

    private void showToast() {
        toastView.setVisibility(View.VISIBLE);
    }

    private void hideToastDelayed() {
        toastView.setVisibility(View.GONE);
    }

    /**
     * The animation is created only once, from the camera layout's position at that first call. It
     * moves the scan line from just above the top edge down to the bottom over 2000 ms and repeats
     * without end. Later calls reuse the same coordinates.
     */
    public void showScanView() {
        if (cameraLayout == null) {
            return;
        }
        int l = cameraLayout.getLeft();
        int t = cameraLayout.getTop();
        int b = cameraLayout.getBottom();
        scanView = findViewById(R.id.ivScan);
        scanView.setVisibility(View.VISIBLE);
        if (ta == null) {
            ta = AnimationUtils2
                    .createTranslateAnimation(l, l, t - scanView.getMeasuredHeight(), b, 2000, Animation.INFINITE);
        }
        scanView.setAnimation(ta);
        ta.startNow();
    }

    /**
     * The scan view is looked up at the same time ta is first created, so it is set whenever ta
     * exists.
     */
    public void stopScanAnimation() {
        if (ta != null) {
            scanView.setVisibility(View.INVISIBLE);
            ta.cancel();
        }
    }

    /**
     * Enabled and clickable are set together, so a disabled button also ignores clicks.
     */
    private void setDetectButtonEnabled(boolean enabled) {
        detectAiButton.setEnabled(enabled);
        detectAiButton.setClickable(enabled);
    }

    /**
     * A right swipe moves the wheel one item to the left and stops at index 0. onSwipeLeft mirrors
     * this and stops at the last item.
     */
    @Override
    public void onSwipeRight() {
        if (wheelView.getSelectedPosition() == 0) {
            return;
        }
        wheelView.smoothSelectIndex(wheelView.getSelectedPosition() - 1);
    }

    @Override
    public void onSwipeLeft() {
        if (wheelView.getSelectedPosition() == wheelView.getItems().size() - 1) {
            return;
        }
        wheelView.smoothSelectIndex(wheelView.getSelectedPosition() + 1);
    }

    /**
     * The adapter copies rows into its own list, so clearing the controller's list does not change
     * the rows until updateMuseums is called. An empty or null update is ignored and the old rows
     * stay.
     */
    class MuseumAdapter extends RecyclerView.Adapter<MuseumAdapter.MuseumViewHolder> {

        private List<Museum> museums = new ArrayList<>();

        private OnMuseumClickListener listener;

        public MuseumAdapter(List<Museum> data) {
            museums.clear();
            museums.addAll(data);
        }

        public void updateMuseums(List<Museum> data) {
            if (data == null || data.size() == 0) {
                return;
            }
            museums.clear();
            museums.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public MuseumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each row is built in code: a vertical layout holding a centered 16sp text view with
            // a 20dp top margin. The ids are set so the view holder can find the text view.
            LinearLayout museumLinear = new LinearLayout(activity);
            museumLinear.setId(R.id.museum_Linear);
            museumLinear.setOrientation(LinearLayout.VERTICAL);
            museumLinear.setGravity(Gravity.CENTER_HORIZONTAL);
            ViewGroup.LayoutParams museumLinearParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            museumLinear.setLayoutParams(museumLinearParams);
            TextView museumTv = new TextView(activity);
            museumTv.setId(R.id.museum_tv);
            museumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            museumTv.setGravity(Gravity.CENTER_HORIZONTAL);
            param.topMargin = DensityUtils.dp2px(activity, 20f);
            museumTv.setLayoutParams(param);
            museumLinear.addView(museumTv);
            return new MuseumViewHolder(museumLinear);
        }

        @Override
        public void onBindViewHolder(MuseumViewHolder museumViewHolder, int position) {
            museumViewHolder.nameView.setText(museums.get(position).getName());
            // The checked entry is drawn in white and the others in the description color.
            if (museums.get(position).isChecked()) {
                museumViewHolder.nameView.setTextColor(Color.WHITE);
            } else {
                museumViewHolder.nameView.setTextColor(IxnodorUtils.getColor2(R.color.v4_desc_text));
            }
            // The click listener captures the position at bind time. A full data refresh rebinds
            // every row, so the captured positions are renewed.
            museumViewHolder.nameView.setOnClickListener(v -> onItemClicked(position, v));
        }

        /**
         * Keeps a single selection. Every row is unchecked and refreshed, then the tapped row is
         * colored and checked, and the listener receives that museum.
         */
        private void onItemClicked(int pos, View v) {
            for (Museum museum : museums) {
                museum.setChecked(false);
            }
            notifyDataSetChanged();
            ((TextView) v).setTextColor(Color.WHITE);
            museums.get(pos).setChecked(true);
            if (listener != null) {
                listener.onItemClick(museums.get(pos));
            }
        }

        public void setOnItemClickListener(OnMuseumClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return museums.size();
        }

        class MuseumViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public MuseumViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.museum_tv);
            }
        }
    }

    interface OnMuseumClickListener {

        void onItemClick(Museum museum);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true only for launch type "1", and it refreshes detecting as a side effect. For any
     * other type it hides the camera-switch button and the face layout and stops the circle
     * animation.
     */
    private boolean isModeCamera(int position) {
        detecting = "1".equals(activity.intentType);
        if (detecting) {
            return true;
        }
        changeCameraButton.setVisibility(View.INVISIBLE);
        if (faceLayout.getVisibility() != View.GONE) {
            faceLayout.setVisibility(View.GONE);
        }
        circleAnimation.cancel();
        return false;
    }

    public boolean isDetecting() {
        return detecting;
    }

    /**
     * With several boxes, it prefers the box inside the circle for which isBig wins against the
     * current pick. If none is inside, or there is only one box, it uses the first box. Three
     * checks then run in order: move the phone away, get inside the circle, then face too small.
     * The first that fails posts its hint and returns false, and true means all three passed. It
     * relies on the bounds from updateFaceBounds.
     */
    public boolean checkFaceInCircle(List<VisionDetRet> boxes) {
        if (boxes == null || boxes.size() == 0) {
            return false;
        }
        VisionDetRet visionDetRet = null;
        if (boxes.size() > 1) {
            for (int i = 0; i < boxes.size(); i++) {
                VisionDetRet det = boxes.get(i);
                if (det.inCircle(faceLeft, faceRight, faceTop, faceBottom)) {
                    if (visionDetRet == null) {
                        visionDetRet = det;
                    } else {
                        if (det.isBig(visionDetRet)) {
                            visionDetRet = det;
                        }
                    }
                }
            }
            if (visionDetRet == null) {
                IxnodorUtils.logNoop("");
            }
        }
        if (visionDetRet == null) {
            visionDetRet = boxes.get(0);
        }
        if (visionDetRet.movePhoneFar(faceLeft, faceRight, faceTop, faceBottom)) {
            IxnodorUtils.logNoop("");
            postFaceNotice(R.string.face_move_far);
            return false;
        }
        if (!visionDetRet.inCircle(faceLeft, faceRight, faceTop, faceBottom)) {
            IxnodorUtils.logNoop("");
            postFaceNotice(R.string.face_inner_circle);
            return false;
        }
        if (visionDetRet.faceIsSmall(faceLeft, faceRight)) {
            IxnodorUtils.logNoop("");
            postFaceNotice(R.string.face_move_no_far);
            return false;
        }
        return true;
    }

    /**
     * Posting through the handler lets a detection thread change the notice text on the handler's
     * thread.
     */
    public void postFaceNotice(int resId) {
        if (handler != null) {
            handler.post(() -> showFaceNotice(resId));
        }
    }

    /**
     * Each hint is shown for 1.5 s before the text goes back to the circle prompt. Every call
     * schedules its own reset.
     */
    private void showFaceNotice(int resId) {
        faceNoticeView.setText(resId);
        if (handler != null) {
            handler.postDelayed(() -> resetFaceNotice(), 1500);
        }
    }

    private void resetFaceNotice() {
        if (faceNoticeView != null) {
            faceNoticeView.setText(R.string.face_inner_circle);
        }
    }

    public boolean isFaceNotified() {
        return faceNotified;
    }

    public void setFaceNotified(boolean faceNotified) {
        this.faceNotified = faceNotified;
    }

    /**
     * Detection is switched back on only when the current wheel position is the automatic one.
     * Manual modes stay off after returning to the screen.
     */
    public void onResume() {
        if (mTreasureEnabled) {
            TreasureHuntView.attachTo(activity);
        }
        if (autoDetect) {
            ClassifierActivity.detectEnabled = true;
        }
    }

    public void onPause() {
        if (mTreasureEnabled) {
            TreasureHuntView.hideHunt(activity);
        }
    }

    /**
     * Disposing cancels the emitter, which runs clearWheelListener and detaches the wheel
     * listener.
     */
    public void onDestroy() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public interface DetectCallback {
    }

    /**
     * Starts the camera screen for a result with request code 2018. No venue_sid is put in the
     * intent, so readIntentExtras falls back to the global treasure hunt flag.
     */
    public static void startDetect(Activity context, String modelId, String modelName, Integer source, String type) {
        Intent intent = new Intent(context, ClassifierActivity.class);
        intent.putExtra("model_name", modelName);
        intent.putExtra("model_id", modelId);
        intent.putExtra("source", source);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, 2018);
        context.overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_exit);
    }

    /**
     * The return type is inferred from the assignment. A view of another class therefore fails
     * with a ClassCastException at the caller's assignment.
     */
    public <T extends View> T findViewById(int res) {
        return activity.findViewById(res);
    }

    /**
     * Applies the current flash index. The camera2 fragment receives a CaptureRequest constant,
     * and the legacy fragment receives the matching mode name.
     */
    private void switchCamera() {
        if (activity.isCamera2Api()) {
            ((CameraConnectionFragment) cameraFragment).setFlashMode(cameraModes[flashIndex]);
        } else {
            ((LegacyCameraConnectionFragment) cameraFragment).setFlashMode(flashModeNames[flashIndex]);
        }
    }

    /**
     * Cycles through the two modes. Index 1 (off) becomes (1 + 1) % 2 = 0 (torch), and 0 becomes 1
     * again; the icon is updated to match.
     */
    private void toggleFlash() {
        flashIndex = (flashIndex + 1) % cameraModes.length;
        flashButton.setImageResource(flashIcons[flashIndex]);
    }
}
