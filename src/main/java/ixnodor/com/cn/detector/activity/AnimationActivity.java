/*
 * Shows a photo passed in by URI and plays a repeating point animation while the image uploads to
 * a detection endpoint. It then draws the returned boxes over the photo and loads matching
 * paintings or stamps into a result fragment inside a sliding panel. readIntentExtras decodes the
 * photo, sizes the frame to the screen width and starts the upload. The success callback stops the
 * timer-driven animation, turns the detected signs into Line boxes and blinks the box overlay;
 * after a delay it draws the selected box, requests results and crops the selection into the
 * static croppedBitmap. A tap on another box changes selectedIndex and repeats cropping,
 * highlighting and loading, while detectType chooses the stamp (2) or painting (0) flow.
 */
package ixnodor.com.cn.detector.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.common.share.ActivityResultDispatcher;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.shareManager.ShareTipHelper;
import ixnodor.com.cn.custom.CustomLayout;
import ixnodor.com.cn.custom.ObservableScrollView;
import ixnodor.com.cn.custom.slidinguppanel.SlidingUpPanelLayout2;
import ixnodor.com.cn.detector.animation.AnimationView;
import ixnodor.com.cn.detector.api.ResultHelper;
import ixnodor.com.cn.detector.fragment.BaseDetectFragment;
import ixnodor.com.cn.detector.fragment.PaintDetecteResultFragment1;
import ixnodor.com.cn.detector.fragment.StampDetectResultFragment1;
import ixnodor.com.cn.detector.model.ArtWorkBase;
import ixnodor.com.cn.detector.model.DetectResult;
import ixnodor.com.cn.detector.model.DetectSign;
import ixnodor.com.cn.detector.model.Line;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.dialog.SharePaintCardFragment;
import ixnodor.com.cn.dialog.ShareStampCardFragment;
import ixnodor.com.cn.dialog.TreasureDialog;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.ScreenUtils;
import ixnodor.com.cn.utils.TensorflowLogger;
import ixnodor.com.cn.utils.handler.WeakReferenceHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Most state below is set by readIntentExtras and the upload callback. The drawing methods rely on
 * sourceBitmap, labelBitmap, labelCanvas and lines having been set together from the same photo.
 */
public class AnimationActivity extends BaseActivity {

    private static final TensorflowLogger logger = new TensorflowLogger();
    /**
     * screenWidth over imageWidth is the scale from image pixels to view pixels. It sets the frame
     * height and each sign's rate; for example, a 1080-wide screen and a 3000-wide image give
     * 0.36.
     */
    private int screenWidth;
    private int imageWidth;
    @BindView(R.id.ivImgDown)
    ImageView ivImgDown;


    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.label_view)
    ImageView mLabelView;
    @BindView(R.id.point_anim_view)
    AnimationView mPointAnimView;
    @BindView(R.id.image_show)
    FrameLayout mImageShow;

    /**
     * Holds the part of sourceBitmap under the selected box and is replaced on every cropSelected
     * call. Being static, it outlives this instance until onDestroy nulls it or exitPage recycles
     * it.
     */
    public static Bitmap croppedBitmap = null;

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.close)
    ImageButton mClose;
    @BindView(R.id.mContainer)
    LinearLayout mContainer;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivCompare)
    ImageView ivCompare;
    @BindView(R.id.mResultContainer)
    FrameLayout mResultContainer;
    @BindView(R.id.custom_layout)
    CustomLayout mCustomLayout;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout2 slidingLayout;
    @BindView(R.id.mDragView)
    LinearLayout mDragView;
    @BindView(R.id.bottom)
    ObservableScrollView bottom;

    private Timer timer;
    private Bitmap sourceBitmap = null;   //原始的Bitmap
    private DetectResult detectResult;
    private Paint linePaint = new Paint();    //画笔
    /**
     * Boxes in source-bitmap pixel coordinates, built by toLines from detectResult's objects. The
     * list is empty until a result arrives, so drawLines draws nothing before then.
     */
    private List<Line> lines = new ArrayList<>();
    /**
     * Starts at 0, so the first detected box counts as selected once a result arrives; only the
     * touch listener changes it afterwards.
     */
    private Integer selectedIndex = 0;         //当前选择的标签
    /**
     * Transparent ARGB overlay with the same pixel size as the photo. labelCanvas draws into it
     * and mLabelView displays it.
     */
    private Bitmap labelBitmap = null;
    private Canvas labelCanvas = null;

    /**
     * readIntentExtras overwrites this default with the model_id extra, which is null when the
     * extra is absent.
     */
    public String modelId = "auto";
    public String modelName = "";
    private Integer detectType;  //检测类型
    public Integer source;
    public Integer provideMethod;
    public String photoType;

    private BaseDetectFragment detectFragment = null;

    /**
     * Its own message handling is empty; it is used only to post the no-object dialog, and
     * onDestroy clears what it still holds.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this) {
        @Override
        protected void onHandleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initViews uses them, and screenWidth must
        // be read before readIntentExtras sizes the frame. The timer starts last, so the animation
        // runs while the upload is in flight.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        ButterKnife.bind(this);
        BarUtils.setStatusBarVisibility((this), false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews();
        readIntentExtras();
        startTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with an OK result is forwarded to ActivityResultDispatcher; any
        // other result gets only the superclass handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ActivityResultDispatcher.dispatch(data);
        }
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it twice on the same bitmap does nothing
     * the second time.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own background thread, so the view call is moved
                // to the UI thread.
                runOnUiThread(() -> mPointAnimView.playAnimations());
            }
        };
        // Replays the point animation immediately and then every second until stopAnimation or
        // onDestroy cancels the timer.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Called from the upload callback so the view and timer are stopped on the UI thread.
     */
    private void stopAnimationAsync() {
        runOnUiThread(this::stopAnimation);
    }

    private void stopAnimation() {
        mPointAnimView.stopAnimations();
        // A cancelled Timer cannot schedule again, which is why startTimer always creates a new
        // one. Cancelling it a second time, as onDestroy may do, has no effect.
        timer.cancel();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        //触摸事件
        mLabelView.setOnTouchListener(touchListener);
        mClose.setOnClickListener(this::onBackClick);

        //初始化画笔
        linePaint.setStrokeWidth(3);
        // The stroke width of 3 is in photo pixels, because the lines are drawn on labelCanvas, so
        // the width seen on screen scales with the image-to-screen ratio.
        linePaint.setColor(getResources().getColor(R.color.blue));
        linePaint.setAlpha(255);
        //设置拖动
        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout2.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Any movement of the panel hides the share tip.
                ShareTipHelper.dismiss();
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout2.PanelState previousState, SlidingUpPanelLayout2.PanelState newState) {
                // Collapsing the panel ends the page. A painting result fragment is told that
                // playback ended before the activity finishes.
                if (newState == SlidingUpPanelLayout2.PanelState.COLLAPSED) {
                    if (detectFragment != null && detectFragment instanceof PaintDetecteResultFragment1) {
                        ((PaintDetecteResultFragment1) detectFragment).onPlaybackEnded();
                    }
                    finish();
                } else if (newState == SlidingUpPanelLayout2.PanelState.EXPANDED) {
                    // The tip shows only while the share_tip flag is true, and the flag is cleared
                    // before showing, so each time the flag is set the tip appears at most once.
                    boolean shareTip = SPUtils.getInstance().getBoolean("share_tip", false);
                    if (shareTip) {
                        SPUtils.getInstance().put("share_tip", false);
                        ShareTipHelper.show(AnimationActivity.this, ivShare);
                    }
                }
            }
        });
        // Dragging and scrolling only hide the tip. onDragTouch returns false, so the drag view
        // does not consume the touch.
        mDragView.setOnTouchListener((v, event) -> onDragTouch(v, event));
        bottom.setScrollViewListener((scrollView, x, y, oldx, oldy) -> onScrollChanged(scrollView, x, y, oldx, oldy));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private static boolean onDragTouch(View v, MotionEvent event) {
        ShareTipHelper.dismiss();
        return false;
    }

    static private void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        ShareTipHelper.dismiss();
    }

    private void readIntentExtras() {
        //获取Intent
        Intent intent = getIntent();
        // A missing type extra gives 0, which selects the painting flow in loadResults.
        detectType = intent.getIntExtra("type", 0);
        modelId = intent.getStringExtra("model_id");
        modelName = intent.getStringExtra("model_name");
        source = intent.getIntExtra("source", 0);
        provideMethod = intent.getIntExtra("provide_method", 0);
        photoType = intent.getStringExtra("photo_type");

        Uri uri = intent.getData();

        // Without a URI nothing is decoded or uploaded, so the point animation keeps running until
        // the page is closed.
        if (uri != null) {
            try {
                sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                imageWidth = sourceBitmap.getWidth();
                ViewGroup.LayoutParams params = mImageShow.getLayoutParams();
                params.width = screenWidth;
                // The frame height keeps the image's aspect ratio at full screen width. For
                // example, a 1080 screen and a 3000x4000 image give 1080 / 3000 * 4000 = 1440.
                params.height = (int) ((float) (screenWidth * 1.0) / imageWidth * sourceBitmap.getHeight());
                mImageShow.setLayoutParams(params);

                // The overlay matches the photo's pixel size, so the sign coordinates from the
                // server can be drawn without rescaling.
                labelBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                labelCanvas = new Canvas(labelBitmap);

                mImage.setImageBitmap(sourceBitmap);
                // The uploaded file comes from the file_path extra, separately from the URI used
                // for display.
                final String imagePath = intent.getStringExtra("file_path");
                uploadImage(new File(imagePath), detectType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //获取图片宽度
    int getImageWidth(File file) {
        // A bounds-only decode reads the size from the file header without allocating pixels. On a
        // file that cannot be decoded, BitmapFactory leaves outWidth at -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth;
    }

    int getImageHeight(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outHeight;
    }

    private void uploadImage(File bitmapFile, Integer detectType) {
        // Stamp detection (type 2) has its own endpoint, and every other type uses the artwork
        // endpoint. An empty URL sends nothing and leaves the animation running.
        String url = detectType == 2 ? ApiUrls.getStampDetectUrl() : ApiUrls.getArtworkDetectUrl();
        if (url.isEmpty()) return;
        String did = UserManager.getInstance().getDeviceId();
        String uid = UserManager.getInstance().getUid();
        IxnodorUtils.logNoop("上传model id = " + modelId);
        try {
            // The "detect" tag lets OkGo cancel this request by tag.
            PostRequest<String> postRequest = OkGo.<String>post(url)
                    .tag("detect");
            IxnodorUtils.putAddressParams(postRequest);
            // w and h are read from the uploaded file's header rather than from sourceBitmap.
            // Looking up client_version can throw NameNotFoundException, which is caught below,
            // and in that case no request is sent.
            postRequest.params("uid", uid)
                    .params("did", did)
                    .params("image", bitmapFile)
                    .params("w", getImageWidth(bitmapFile))
                    .params("h", getImageHeight(bitmapFile))
                    .params("provide_method", provideMethod)
                    .params("photo_type", photoType)
                    .params("model_name", modelId)
                    .params("platform", 2)
                    .params("os_version", Build.VERSION.RELEASE)
                    .params("client_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
                    .params("latitude", LocationManager2.getInstance().getLatitude())
                    .params("longitude", LocationManager2.getInstance().getLongitude())
                    .params("location", LocationManager2.getInstance().getLocationText())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A body that does not parse to a model returns here, before the
                            // animation is stopped.
                            detectResult = DetectResult.getModel(response.body());
                            if (detectResult == null) return;
                            stopAnimationAsync();
                            //详细处理算法返回的结果
                            if (detectType != 2) {
                                if (detectResult.getObjects() != null && detectResult.getObjects().size() > 1) {
                                    IxnodorUtils.logNoop("lines size=" + detectResult.getObjects().size());
                                    DetectSign maxSign = null;
                                    for (int i = 0; i < detectResult.getObjects().size(); i++) {
                                        DetectSign sign = detectResult.getObjects().get(i);
                                        if (maxSign == null) {
                                            maxSign = sign;
                                        } else {
                                            // Each side length is truncated to int before
                                            // multiplying. On a tie the earlier box stays, because
                                            // only a strictly larger area replaces it.
                                            int maxArea = (int)Math.abs(maxSign.getX1() - maxSign.getX2()) * (int)Math.abs(maxSign.getY1() - maxSign.getY2());
                                            int newArea = (int)Math.abs(sign.getX1() - sign.getX2()) * (int)Math.abs(sign.getY1() - sign.getY2());
                                            if (newArea > maxArea) {
                                                maxSign = sign;
                                            }
                                        }
                                    }

                                    // The list is changed in place, so detectResult itself now
                                    // holds the single object, and index 0 used later refers to
                                    // it.
                                    detectResult.getObjects().clear();
                                    detectResult.getObjects().add(maxSign);
                                }
                            }
                            // toLines returns null only when sourceBitmap is null. It can return
                            // an empty list when every stamp box lies near an edge, and both cases
                            // show the no-object dialog.
                            lines = toLines(detectResult.getObjects());
                            if (lines == null || lines.size() == 0) {
                                postNoObjectDialog();
                            } else {
                                // Drawing touches views and the overlay, so it runs on the UI
                                // thread.
                                runOnUiThread(() -> animateLabel());
                            }
                        }

                        private void animateLabel() {
                            //绘图,绘图part1,绘制物体检测框
                            drawLines(null);
                            // Animating alpha from 1 to 0 to 1 over one second blinks the box
                            // overlay once. The 1300 ms delay below lets the blink finish before
                            // the selected box is drawn.
                            ObjectAnimator showLabel = ObjectAnimator.ofFloat(mLabelView, "alpha", 1f, 0f, 1f);
                            showLabel.setDuration(1000);
                            showLabel.start();

                            //绘图,绘图part2,绘制当前选择的框,并加载搜索结果
                            new Handler().postDelayed(() -> showBoxes(), 1300);
                        }

                        private void showBoxes() {
                            // The delayed runnable can fire after the page has closed; this check
                            // stops it from drawing or requesting results then.
                            if (isFinishing()) {
                                return;
                            }

                            //绘图,绘图part2,绘制当前选择的框
                            drawSign(labelCanvas, detectResult.getObjects().get(0));
                            //加载搜索结果
                            loadResults();
                            //裁剪出当前被选中的图
                            cropSelected();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showNoResult();
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the activity right after the toast, so every no-result path ends the page.
     */
    private void showNoResult() {
        ToastUtils.showShort("没有识别结果");
        AnimationActivity.this.finish();
    }

    private void recordPaintVisit(List<PaintResult> paints) {
        // Only the first paint is considered. If it is a treasure, the dialog and treasure record
        // happen once per UserManager.treasureShown reset; otherwise a recog record is added.
        if (paints.isEmpty()) return;
        PaintResult paint = paints.get(0);
        if (paint != null && paint.isIs_treasure()) {
            if (!UserManager.treasureShown) {
                TreasureDialog.show(this, paint, 3);
                UserManager.treasureShown = true;
                // The insideTreasure flag picks the indoor or outdoor treasure record key; the
                // other arguments are the same in both calls.
                if (UserManager.insideTreasure) {
                    // 寻宝记录->室内寻宝活动
                    ApiClient.addPointRecord((FragmentActivity) this, "treasure_hunt_activity_in",
                            paint.getSid(), 0, paint.getTitle(), "artwork", null);
                } else {
                    // 寻宝记录->室外寻宝活动
                    ApiClient.addPointRecord((FragmentActivity) this, "treasure_hunt_activity_out",
                            paint.getSid(), 0, paint.getTitle(), "artwork", null);
                }
            }
        } else {
            if (paints.size() <= 0) return;
            ApiClient.addPointRecord((FragmentActivity) this, "recog",
                    paint.getSid(), 0, paint.getTitle(), "artwork", null);
        }
    }

    // 绘制所有行
    private void drawLines(Integer selectIndex) {
        // The CLEAR transfer mode wipes the whole overlay to transparent, so the boxes drawn
        // before disappear before this redraw.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (labelCanvas == null) return;
        labelCanvas.drawPaint(paint);
        for (int i = 0; i < lines.size(); i++) {
            // A null index draws every box. Otherwise the selected box is left out, because
            // drawSign draws it with the nine-patch frame instead. Each outline sits 10 px outside
            // the box.
            if (selectIndex == null || selectIndex != i) {
                Line line = lines.get(i);
                //上画线
                labelCanvas.drawLine(line.getLeft() - 10, line.getTop() - 10, line.getRight() + 10, line.getTop() - 10, linePaint);
                //下画线
                labelCanvas.drawLine(line.getLeft() - 10, line.getBottom() + 10, line.getRight() + 10, line.getBottom() + 10, linePaint);
                //左画线
                labelCanvas.drawLine(line.getLeft() - 10, line.getTop() - 10, line.getLeft() - 10, line.getBottom() + 10, linePaint);
                //右画线
                labelCanvas.drawLine(line.getRight() + 10, line.getTop() - 10, line.getRight() + 10, line.getBottom() + 10, linePaint);
            }
        }
        // The first draw attaches labelBitmap to the view. Later draws change the same bitmap, so
        // they only need an invalidate.
        if (selectIndex == null) {
            mLabelView.setImageBitmap(labelBitmap);
        } else {
            mLabelView.postInvalidate();
        }
    }

    /**
     * Pads the box by 10 px on every side so the nine-patch frame lines up with the outlines of
     * the boxes that are not selected. It also hands the sign to mCustomLayout.
     */
    private void drawSign(Canvas labelCanvas, DetectSign selectedSign) {
        if (labelCanvas == null) return;
        if (sourceBitmap == null) return;

        drawLines(selectedIndex);

        Rect rect = new Rect();
        // The float coordinates are truncated to whole pixels.
        rect.left = (int) (selectedSign.getX1() - 10);
        rect.top = (int) (selectedSign.getY1() - 10);
        rect.right = (int) (selectedSign.getX2() + 10);
        rect.bottom = (int) (selectedSign.getY2() + 10);
        Drawable d = loadBoxDrawable(R.drawable.ic_kuang, rect);
        d.draw(labelCanvas);
        mLabelView.postInvalidate();
        mCustomLayout.setSign(selectedSign);
        mCustomLayout.invalidate();
    }

    /**
     * Crops in photo pixels from the selected Line, which for paintings may already be pulled 20
     * px inward by toLines. For example, a box from (100, 50) to (400, 250) gives a 300x200 crop.
     */
    private void cropSelected() {
        if (selectedIndex == null) return;
        if (sourceBitmap == null) return;
        if (lines.size() <= selectedIndex) return;

        Line line = lines.get(selectedIndex);
        croppedBitmap = Bitmap.createBitmap(sourceBitmap, (int) line.getLeft(), (int) line.getTop(),
                (int) (line.getRight() - line.getLeft()), (int) (line.getBottom() - line.getTop()));
    }

    //线更加突出
    private void highlightSelected() {
        drawLines(selectedIndex);
        // The sign is looked up in detectResult's objects by the same index as lines.
        DetectSign selectedSign = detectResult.getObjects().get(selectedIndex);
        drawSign(labelCanvas, selectedSign);
    }

    //找出点击事件落点在哪个矩形里面
    private Integer findTappedIndex(float x1, float y1, float x2, float y2) {
        // Returns the first box, in list order, that strictly contains both the down point and the
        // up point. Scaling by each sign's rate turns photo pixels into view pixels: with rate
        // 0.36, x1 = 500 becomes 180. The rate is set only in toLines.
        if (detectResult == null || detectResult.getObjects() == null) return null;

        for (int i = 0; i < detectResult.getObjects().size(); i++) {
            DetectSign sign = detectResult.getObjects().get(i);
            if (sign.getX1() * sign.getRate() < x1 && sign.getY1() * sign.getRate() < y1
                    && sign.getX2() * sign.getRate() > x1 && sign.getY2() * sign.getRate() > y1
                    && sign.getX1() * sign.getRate() < x2 && sign.getY1() * sign.getRate() < y2
                    && sign.getX2() * sign.getRate() > x2 && sign.getY2() * sign.getRate() > y2) {
                return i;
            }
        }

        return null;
    }

    private void loadResults() {
        // The current choice, model id and type are written into detectResult before the request,
        // so the helpers see the box the user selected.
        detectResult.setChoose(selectedIndex);
        detectResult.setModel_id(modelId);
        detectResult.setType(detectType);
        // Type 0 asks for recognition models starting at page 1. Type 2 asks for the stamp result.
        // Any other type requests nothing.
        if (detectType == 0) {
            ivCompare.setVisibility(View.GONE);
            ResultHelper.requestRecogModels(this, detectResult, 1, this::onRecogListLoaded);

        } else if (detectType == 2) {   //盖章识别
            ivCompare.setVisibility(View.VISIBLE);
            ResultHelper.requestStampResult(this, detectResult, this::showStampFragment);
        }
    }

    private void onRecogListLoaded(List recogList) {
        if (isFinishing()) {
            return;
        }

        // An empty or null list ends the page with the no-result toast. Otherwise the paintings
        // for those sids are fetched.
        if (recogList == null || recogList.size() == 0) {
            showNoResult();
        } else {
            ResultHelper.requestPaintResultsBySids(recogList, this::showPaintFragment);
        }
    }

    private void showPaintFragment(ArrayList paintList) {
        // Every painting result creates a new fragment. The share record and the visit record both
        // use only the first item of the list.
        detectFragment = PaintDetecteResultFragment1.newInstance(detectResult, paintList);
        recordShare(paintList);
        recordPaintVisit(paintList);
        showResultSheet(paintList);
    }

    private void showStampFragment(String stampPaths[], String[] imgPath64, JSONObject imgInfo, ArrayList stampList, boolean isLocal) {
        if (isFinishing()) {
            return;
        }

        // The first stamp result creates the fragment. Later results, for example after another
        // box is tapped, rebind the existing fragment instead of replacing it.
        if (detectFragment == null) {
            detectFragment = StampDetectResultFragment1.newInstance(detectResult, stampPaths, imgPath64, imgInfo, stampList, isLocal);
            // A new fragment reads the result from its arguments when its view is made.
            showResultSheet(stampList);
            return;
        }
        // In the stamp flow detectFragment is only ever assigned a stamp fragment, so this cast
        // matches it.
        StampDetectResultFragment1 fragment = (StampDetectResultFragment1) detectFragment;
        showResultSheet(stampList);
        fragment.bindData(detectResult, stampPaths, imgPath64, imgInfo, stampList, isLocal);
    }

    private void showResultSheet(List<? extends ArtWorkBase> stampList) {

        // A fragment already added is shown again instead of being added a second time.
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved.
        if (detectFragment != null) {
            //显示结果Fragment
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (detectFragment.isAdded()) {
                ft.show(detectFragment).commitAllowingStateLoss();
            } else {
                ft.add(R.id.mResultContainer, detectFragment).commitAllowingStateLoss();
            }
            // The padding leaves room for the panel anchored at 35% of the screen, minus the
            // status bar. For example, a 2000 px screen with a 60 px status bar gives 700 - 60 =
            // 640.
            int result = (int) (ScreenUtils.getScreenHeight((Context) this) * 0.35f);
            result = result - ScreenUtils.getStatusBarHeight(this);
            mContainer.setPadding(0, 0, 0, result);
            slidingLayout.setAnchorPoint(0.35f);
            slidingLayout.refreshLayout();
            if (stampList != null && stampList.size() == 1 && stampList.get(0) instanceof PaintResult) {
                ((PaintResult) stampList.get(0)).getTitle();
            }
        }
    }

    @OnClick({R.id.ivClose, R.id.ivShare, R.id.ivCompare, R.id.ivImgDown})
    public void onclick(View view) {
        // The share, compare and card actions need a result fragment, so they do nothing until one
        // exists.
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.ivShare:
                if (detectFragment == null) return;
                // Shares the current fragment's share object with the NO_REPORT setting.
                ShareConfig.getInstance().share(this, Social.NO_REPORT, detectFragment.getShareObj());
                break;
            case R.id.ivCompare:
                Intent intent = new Intent(this, StampCompareActivity.class);
                if (detectType == 2) {
                    // The compare page only receives stamp details when the type is 2. For other
                    // types it opens with no extras. Before the stamp result arrives there is
                    // nothing to compare.
                    if (detectFragment == null) return;
                    StampDetectResultFragment1 detectFragmentTmp = (StampDetectResultFragment1) detectFragment;
                    Map<String, Object> map = detectFragmentTmp.getShareParams();
                    intent.putExtra("compare_img", (String) map.get("img"));
                    Map stampInfo = (Map) map.get("stamp");
                    // Title, artist and source work are read from fixed keys of the stamp map in
                    // the fragment's share params.
                    intent.putExtra("title", (String) stampInfo.get("印文"));
                    intent.putExtra("artist", (String) stampInfo.get("印主"));
                    intent.putExtra("from", (String) stampInfo.get("出自作品"));
                    intent.putExtra("model_id", modelId);
                    intent.putExtra("model_name", modelName);
                    intent.putExtra("source", source);
                    intent.putExtra("photo_type", photoType);
                    intent.putExtra("stamp_sid", (String) stampInfo.get("sid"));
                }
                this.startActivity(intent);
                break;
            case R.id.ivImgDown:
                // Users who are not logged in go to the login page instead of seeing a card.
                if (UserManager.loggedIn) {
                    if (detectFragment == null) return;
                    // The card type follows detectType, and each branch casts detectFragment to
                    // the fragment class that flow creates.
                    if (detectType == 0) {
                        PaintDetecteResultFragment1 fragment = (PaintDetecteResultFragment1) detectFragment;
                        new SharePaintCardFragment().show(this, getSupportFragmentManager(), fragment.getCurrentResult());
                    } else if (detectType == 2) {
                        StampDetectResultFragment1 fragment = (StampDetectResultFragment1) detectFragment;
                        Map<String, Object> map = fragment.getShareParams();
                        new ShareStampCardFragment().showCard(this, getSupportFragmentManager(), map);
                    }
                } else {
                    IntentUtils.startActivity(this, LoginActivity.class);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not a repeat, finishes the page. Every key returns false, and
        // the superclass method is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }

        return false;
    }

    @Override
    public void exitPage() {
        // croppedBitmap is static and shared, so recycling it here affects any other reader of
        // that field. The image view lets go of the source first, so it never draws it recycled.
        mImage.setImageDrawable(null);
        // sourceBitmap and croppedBitmap are recycled here; labelBitmap is not touched.
        recycleBitmap(sourceBitmap);
        recycleBitmap(croppedBitmap);

        Intent it = new Intent(this, ClassifierActivity.class);
        it.putExtra("model_id", modelId);
        it.putExtra("model_name", modelName);
        it.putExtra("source", source);
        it.putExtra("photo_type", photoType);
        finish();
    }

    private void recordShare(List<? extends ArtWorkBase> list) {
        // The share_tip flag is cleared on every result. For a painting, the share_artlot point
        // record is then added for the first item.
        SPUtils.getInstance().put("share_tip", false);
        if (list == null || list.size() == 0) {
            SPUtils.getInstance().put("share_tip", false);
            return;
        }

        ArtWorkBase artwork = list.get(0);
        String sid = artwork.getSid();

        // 分享记录
        if (artwork instanceof PaintResult) {

            // The record callback passes the point count to updateIsPayed for this artwork.
            ApiClient.addPointRecord(this, "share_artlot", sid, 0, ((PaintResult) artwork).getTitle(), "artwork", (isAdd, pointCount) -> updateIsPayed(artwork, String.valueOf(pointCount)));

        }
    }

    private static void updateIsPayed(ArtWorkBase artwork, String result) {
        // When the point count parses to 0, isPayed becomes 1 for an artwork with isFree 0 and 0
        // otherwise. For example, "0" with isFree 0 sets isPayed to 1. A count that is not a
        // number changes nothing.
        try {
            int newTotal = Integer.valueOf(result);
            if (newTotal <= 0 && newTotal == 0) {
                artwork.setIsPayed(artwork.getIsFree() == 0 ? 1 : 0);
            }
        } catch (Exception err) {

        }
    }

    private void postNoObjectDialog() {
        // The dialog is not posted once the page is finishing, so it never appears over a closing
        // page.
        if (isFinishing()) {
            return;
        }

        handler.post(this::showNoObjectDialog);
    }

    private void showNoObjectDialog() {
        // The dialog's only button goes back through onBackPressed.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage("没有检测到对象")
                .setPositiveButton("确定", this::onDialogConfirm).create();
        dialog.show();
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        onBackPressed();
    }

    //将shape转Line
    public List<Line> toLines(List<DetectSign> shapeList) {
        // Sets each sign's rate to screenWidth / imageWidth, including signs that are skipped
        // later. Returns null when there is no sourceBitmap.
        List<Line> lines = new ArrayList<>();
        if (shapeList != null && shapeList.size() > 0) {
            for (int j = 0; j < shapeList.size(); j++) {
                shapeList.get(j).setRate((float) (screenWidth * 1.0 / imageWidth));
                DetectSign shape = shapeList.get(j);
                if (sourceBitmap == null) {
                    return null;
                }
                int height = sourceBitmap.getHeight();
                int width = sourceBitmap.getWidth();
                // Stamp boxes within 5 px of any photo edge are dropped. Other boxes that reach
                // that margin are pulled 20 px inward on that side; for example, with width 3000,
                // x2 = 2998 exceeds 2995 and becomes 2978.
                if (detectType == 2) {
                    if (shape.getX1() < 5 || shape.getY1() < 5 || shape.getX2() > width - 5 || shape.getY2() > height - 5) {
                        continue;
                    }
                    lines.add(new Line(shape.getX1().floatValue(),
                            shape.getY1().floatValue(),
                            shape.getX2().floatValue(),
                            shape.getY2().floatValue()));
                } else {
                    lines.add(new Line(shape.getX1() < 5 ? (float) (shape.getX1() + 20.0) : shape.getX1().floatValue(),
                            shape.getY1() < 5 ? (float) (shape.getY1() + 20.0) : shape.getY1().floatValue(),
                            shape.getX2() > width - 5 ? (float) (shape.getX2() - 20.0) : shape.getX2().floatValue(),
                            shape.getY2() > height - 5 ? (float) (shape.getY2() - 20.0) : shape.getY2().floatValue()));
                }
            }
        }
        // Boxes that are not stamps are never dropped, so for paintings this list has one Line per
        // sign, in the same order.
        return lines;
    }

    public Drawable loadBoxDrawable(int boxId, Rect rect) {
        //加载nine图
        Resources xRes = getResources();
        // Decodes the resource as a raw stream with RGB_565. The result is cast to
        // NinePatchDrawable, so boxId must name a nine-patch image.
        InputStream xInputStream = xRes.openRawResource(boxId);
        BitmapFactory.Options xOpt = new BitmapFactory.Options();
        xOpt.inPreferredConfig = Bitmap.Config.RGB_565;
        NinePatchDrawable boxDraw = (NinePatchDrawable) Drawable.createFromResourceStream(
                xRes,
                null,
                xInputStream,
                null,
                xOpt
        );
        // The bounds set where the frame is drawn on the canvas. The stream is closed only after
        // the drawable has been created from it.
        boxDraw.setBounds(rect);
        try {
            xInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return boxDraw;
    }

    @Override
    protected void onDestroy() {
        // The timer runs until a result stops it; a page closed before that stops it here.
        if (timer != null) {
            // The timer runs until a result stops it. If the page closes before that, it is
            // stopped here.
            timer.cancel();
        }
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }
        if (labelBitmap != null) {
            labelBitmap = null;
        }
        if (labelCanvas != null) {
            labelCanvas = null;
        }
        if (croppedBitmap != null) {
            croppedBitmap = null;
        }
        // Resets the shared page counter so the next result page starts again at page 1.
        ResultHelper.pageIndex = 1;
        detectFragment = null;
        // Removes any pending no-object dialog post before the handler is dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Holds the down and up points of one tap in mLabelView's coordinates.
        float downX, downY, upX, upY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Returning true on down is what makes the view deliver the matching up event.
                    return true;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    // A coordinate of exactly 0 counts as unset, so a tap on the view's left or
                    // top edge is ignored.
                    if (downX == 0 || downY == 0 || upX == 0 || upY == 0) {
                        return false;
                    }
                    //找出点击事件落点在哪个矩形里面
                    Integer index = findTappedIndex(downX, downY, upX, upY);
                    // A tap outside every box, or on the box already selected, changes nothing.
                    if (index == null || index.equals(selectedIndex)) {
                        return false;
                    }
                    selectedIndex = index;
                    //裁剪出当前被选中的图
                    cropSelected();
                    //线更加突出
                    highlightSelected();
                    //搜索结果
                    loadResults();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void refreshData() {
        // Passes the refresh on to the result fragment, if one exists.
        if (detectFragment != null) {
            detectFragment.refreshData();
        }
    }
}
