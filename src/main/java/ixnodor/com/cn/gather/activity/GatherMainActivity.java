/*
 * Full-screen camera screen that captures photos for one exhibit of an exhibition, each filed
 * under one of four types chosen on a wheel. onCreate binds views, installs listeners, reads the
 * intent extras and registers for surface events. surfaceCreated opens the back camera,
 * surfaceChanged picks sizes, orients and starts the preview, and surfaceDestroyed releases the
 * camera. A shutter tap captures a JPEG, rotates it by the device orientation, shows and saves it,
 * records a GatherInfo row and raises the per-type count shown on the wheel. The capturing flag
 * refuses touch focus and further shutter taps until the preview is restarted.
 */
package ixnodor.com.cn.gather.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.gather.fragment.ViewBigFragment;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.GatherInfo;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.ErrorToast;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.database.GatherInfoDao;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * @explain :图片采集主界面
 */
public class GatherMainActivity extends AppCompatActivity implements SurfaceHolder.Callback, WheelView.OnWheelItemSelectedListener {
  /** Base focus area size before multiplying by the factor. */
  private static final int FOCUS_AREA_SIZE_DEFAULT = 300;

  /**
   * Filled by ButterKnife.bind in onCreate, so none of these views or bound strings may be touched
   * before that call.
   */
  @BindView(R.id.surfaceView) SurfaceView surfaceView;
  @BindView(R.id.btnTake) ImageView btnTake;
  @BindView(R.id.ivPreview) ImageView ivPreview;
  @BindView(R.id.tvExhiName) TextView tvExhiName;
  @BindView(R.id.flNext) FrameLayout flNext;
  @BindView(R.id.mTypeWheel) WheelView mTypeWheel;
  @BindView(R.id.tvFlash) TextView tvFlash;
  @BindView(R.id.tvTime) TextView tvTime;
  @BindView(R.id.tvCount) TextView tvCount;
  @BindView(R.id.tvZoom) TextView tvZoom;
  @BindView(R.id.tvNext) TextView tvNext;
  @BindView(R.id.tvNowTag) TextView tvNowTag;
  @BindView(R.id.flGallery) FrameLayout flGallery;
  @BindView(R.id.llCenterNotice) LinearLayout llCenterNotice;
  @BindView(R.id.llTopNotice) LinearLayout llTopNotice;
  @BindString(R.string.main_pic) String strMainPic;
  @BindString(R.string.sign_pic) String strSignPic;
  @BindString(R.string.more_pic) String strMorePic;
  @BindString(R.string.video_pic) String strVideoPic;
  /**
   * Opened in surfaceCreated and set to null whenever it is released or fails to open. The touch,
   * shutter, flash, zoom and surface-change paths check it for null first.
   */
  Camera camera;

  /** From the web page: photographs new exhibits of the exhibition (name, id). */
  public static void start(Activity activity, String name, int id) {
    // No exhibitsId extra is put here, so readExtras gives the exhibit a new id taken from the
    // current time.
    Intent intent = new Intent(activity, GatherMainActivity.class);
    intent.putExtra("name", name);
    intent.putExtra("id", id);
    activity.startActivity(intent);
  }

  /** From the list: photographs the photo's slot (its type) of the artlot again. */
  public static void start(Activity activity, Artlot artlot, Photo photo) {
    // The photo's type is passed so the wheel opens on the slot being retaken.
    Intent intent = new Intent(activity, GatherMainActivity.class);
    intent.putExtra("name", artlot.getExhibitName());
    intent.putExtra("id", artlot.getExhibitId());
    intent.putExtra("exhibitsId", artlot.getId());
    intent.putExtra("type", photo.getType());
    activity.startActivity(intent);
  }

  /** A new exhibit gets a fresh id; a retake keeps the artlot's id and opens on the photo's type. */
  private void readExtras() {
    // Must run after ButterKnife.bind and after initListeners has filled the wheel's items,
    // because it selects a wheel entry.
    Intent intent = getIntent();
    exhibitionName = intent.getStringExtra("name") == null ? "" : intent.getStringExtra("name");
    // A missing id keeps the field's initial value, 8008.
    exhibitionId = intent.getIntExtra("id", exhibitionId);
    exhibitsId = intent.getLongExtra("exhibitsId", System.currentTimeMillis());
    // The type is used both as a wheel index and as an index into typeCodes. This works because
    // typeCodes[i] equals i. A type outside 0..3 throws ArrayIndexOutOfBoundsException in
    // selectType.
    int type = intent.getIntExtra("type", typeCodes[0]);
    mTypeWheel.selectIndex(type);
    selectType(type);
  }
  /**
   * Example: clamp(1150, -1000, 1000) gives 1000, and clamp(-1200, -1000, 1000) gives -1000.
   */
  private static int clamp(int x, int min, int max) {
    if (x > max) {
      return max;
    }
    if (x < min) {
      return min;
    }
    return x;
  }

  long exhibitsId = 0;
  int exhibitionId = 8008;
  String exhibitionName = "";


  /**
   * Per-type photo counts. They start at zero for every new instance of the screen and are raised
   * only by incrementCount.
   */
  int mainImageCount = 0;
  int tagCount = 0;
  int multiAngleCount = 0;
  int videoCount = 0;

  /**
   * Wheel position i selects code typeCodes[i]. In the order of updateTypeWheel's labels these are
   * tag (0), main image (1), multi-angle (2) and video (3).
   */
  final int[] typeCodes = new int[]{
      0,
      1,
      2,
      3,
  };

  int selectedType = typeCodes[0];
  /**
   * Number of the last photo taken in the selected type. selectType resets it to that type's
   * count, and each capture raises it before it is used in the file name and the database row.
   */
  int photoIndex;

  /**
   * Maps a touch point in view pixels onto the camera's focus grid, which runs from -1000 to 1000
   * on both axes, as a square of 300 × previewWidthScale units. Example: a 1080x1920 view touched
   * at (540, 960) gives (-150, -150, 150, 150). A touch at (1080, 1920) centres at (1000, 1000)
   * and is clamped to (850, 850, 1000, 1000).
   */
  private static Rect getFocusArea(float touchX, float touchY, float previewWidthScale, int previewWidth,
      int previewHeight) {
    int areaWidth = Float.valueOf(FOCUS_AREA_SIZE_DEFAULT * previewWidthScale).intValue();
    int areaHeight = Float.valueOf(FOCUS_AREA_SIZE_DEFAULT * previewWidthScale).intValue();

    int centerX = (int) (touchX / previewWidth * 2000f - 1000f);
    int centerY = (int) (touchY / previewHeight * 2000f - 1000f);

    RectF touchRect = new RectF(
        clamp(centerX - areaWidth / 2, -1000, 1000),
        clamp(centerY - areaHeight / 2, -1000, 1000),
        clamp(centerX + areaWidth / 2, -1000, 1000),
        clamp(centerY + areaHeight / 2, -1000, 1000)
    );

    Rect rect = new Rect(Math.round(touchRect.left),
        Math.round(touchRect.top),
        Math.round(touchRect.right),
        Math.round(touchRect.bottom));
    return rect;
  }

  /**
   * Surface size last passed to configureParameters, not the chosen camera size. onPictureTaken
   * uses half of each value as the rotation pivot.
   */
  private int previewWidth;
  private int previewHeight;
  private Camera.Parameters configureParameters(int width, int height) {
    Camera.Parameters cameraParam = camera.getParameters();

    // The surface size is rarely a supported preview size, and one unsupported size makes
    // setParameters drop every parameter, so both sizes are chosen from the supported lists.
    Size previewSize = chooseOptimalSize(cameraParam.getSupportedPreviewSizes(), width, height);
    cameraParam.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

    //根据相机大小选择合适的图片size比例
    List<Camera.Size> supportedPictureSizes = cameraParam.getSupportedPictureSizes();

    Size chooseOptimalSize =
        chooseOptimalSize(supportedPictureSizes, width, height);
    cameraParam.setPictureSize(chooseOptimalSize.getWidth(), chooseOptimalSize.getHeight());

    // Same key that setJpegQuality writes; 100 is the top of its 1–100 range.
    cameraParam.set("jpeg-quality", 100);

    previewWidth = width;
    previewHeight = height;
    // If the camera rejects the parameters, the exception is swallowed and the returned object
    // still holds the requested values.
    try {
      camera.setParameters(cameraParam);
    } catch (Exception e) {
    }
    return cameraParam;
  }

  /**
   * Orders android.util.Size objects by pixel area, smallest first, for Collections.min. It casts
   * its arguments, so it works only on lists of that type.
   */
  static class SizeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

      return compareArea((Size) lhs, (Size) rhs);
    }

    public int compareArea(Size lhs, Size rhs) {
      // Cast to long so the multiplications won't overflow
      return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }
  }


  /**
   * 按宽高比例选择拍摄图片的大小
   *
   * @param choices 用于选择的大小
   * @param width 图片宽度
   * @param height 图片高度
   * @return 与请求的宽度和高度最匹配的大小
   */
  protected static Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {

    // 求需要的最小宽度和高度
    int minSize = Math.max(Math.min(width, height), 320);

    // Collect the supported resolutions that are at least as big as the minimum size
    List<Size> bigEnough = new ArrayList<>();

    // Collect the supported resolutions that are smaller than the minimum size
    List<Size> notBigEnough = new ArrayList<>();

    // Wraps the request only so it can be compared in both orientations and printed in the log.
    Size desiredSize = new Size(width, height);

    // Set when a supported size matches the request in either orientation, e.g. 1920x1080 for a
    // 1080x1920 request. That supported size is then returned.
    Size exactMatch = null;

    for (Camera.Size option : choices) {
      if ((option.width == desiredSize.getWidth() && option.height == desiredSize.getHeight()) ||
          (option.height == desiredSize.getWidth() && option.width == desiredSize.getHeight())) {
        // Set the size but don't return yet so that remaining sizes will still be logged.
        exactMatch = new Size(option.width, option.height);
      }

      // Both sides must reach minSize. Example: a 1080x1920 request gives minSize 1080, so
      // 1920x1080 counts as big enough and 1280x720 does not.
      if (option.height >= minSize && option.width >= minSize) {
        bigEnough.add(new Size(option.width, option.height));
      } else {
        notBigEnough.add(new Size(option.width, option.height));
      }

    }
    IxnodorUtils.log((Object) ("Desired size: " + desiredSize + ", min size: " + minSize + "x" + minSize));
    IxnodorUtils.log((Object) ("Valid preview sizes: [" + TextUtils.join(", ", bigEnough) + "]"));
    IxnodorUtils.log((Object) ("Rejected preview sizes: [" + TextUtils.join(", ", notBigEnough) + "]"));

    if (exactMatch != null) {
      IxnodorUtils.log((Object) "Exact size match found.");
      return exactMatch;
    }

    //如果宽长比大于等于2
    int ratio = Math.max(width, height) / Math.min(width, height);

    // Integer division: a 1080x1920 request gives 1, which skips this aspect search, while
    // 1080x2340 gives 2. Any size whose long side is 2.0 to 2.99 times its short side then
    // matches, and the first such size in the camera's list order wins.
    if (ratio >= 2) {
      for (int i = 0; i < bigEnough.size(); i++) {
        if(Math.max(bigEnough.get(i).getWidth(), bigEnough.get(i).getHeight()) / Math.min(bigEnough.get(i).getWidth(), bigEnough.get(i).getHeight()) == ratio){
          return bigEnough.get(i);
        }
      }

      // Only when no big-enough size has the same integer ratio does a smaller size with that
      // ratio win, before the area rule below is tried.
      for (int i = 0; i < notBigEnough.size(); i++) {
        if(Math.max(notBigEnough.get(i).getWidth(), notBigEnough.get(i).getHeight()) / Math.min(notBigEnough.get(i).getWidth(), notBigEnough.get(i).getHeight()) == ratio){
          return notBigEnough.get(i);
        }
      }
    }

    if (bigEnough.size() > 0) {
      // Smallest big-enough area, whatever its aspect ratio. Example: with minSize 1080, choosing
      // from 1920x1080 and 3840x2160 gives 1920x1080.
      return Collections.min(bigEnough, new SizeComparator());
    } else {
      // No supported size reaches minSize, so the camera's first listed size is used. An empty
      // list would throw here.
      return new Size(choices.get(0).width, choices.get(0).height);
    }
  }

  private boolean autoFocusSucceeded = false;

  /**
   * i is a wheel position. The next capture continues the numbering of the chosen type: if two
   * tags exist, photoIndex becomes 2 and the next tag photo is saved as 3.
   */
  private void selectType(int i) {
    selectedType = typeCodes[i];
    if (selectedType == 0) {
      photoIndex = tagCount;
    } else if (selectedType == 1) {
      photoIndex = mainImageCount;
    } else if (selectedType == 2) {
      photoIndex = multiAngleCount;
    } else if(selectedType == 3){
      photoIndex = videoCount;
    }
  }

  /**
   * Turns the sensor's mounting angle and the screen rotation into the preview rotation. Example:
   * a back camera at 90 degrees with rotation 0 gives (90 − 0 + 360) % 360 = 90. A front camera at
   * 270 degrees gives 270, then (360 − 270) % 360 = 90 to undo the mirroring.
   */
  public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
    android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    int degrees = 0;

    switch (rotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
      default:
        break;
    }
    int result;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (info.orientation + degrees) % 360;
      result = (360 - result) % 360;  // compensate the mirror
    } else {  // back-facing
      result = (info.orientation - degrees + 360) % 360;
    }
    camera.setDisplayOrientation(result);
  }

  /**
   * Cancels any running focus, points the camera at the touched square, switches to macro mode and
   * runs one autofocus pass. The callback restores the earlier focus mode whether or not focusing
   * succeeded.
   */
  private void focusAt(MotionEvent event) {
    int previewWidth = surfaceView.getWidth();
    int previewHeight = surfaceView.getHeight();
    Rect focusingRect = GatherMainActivity.getFocusArea(event.getX(), event.getY(), 1f,
        previewWidth, previewHeight);

    camera.cancelAutoFocus();

    Camera.Parameters params = camera.getParameters();

    // Devices reporting no focus-area support still get the macro switch and the autofocus pass,
    // just without a target area. Weight 800 lies within the 1–1000 range Camera.Area accepts.
    if (params.getMaxNumFocusAreas() > 0) {
      List<Camera.Area> focusArea = new ArrayList<>();
      focusArea.add(new Camera.Area(focusingRect, 800));
      params.setFocusAreas(focusArea);
    }

    // Saved before the switch so the callback can put it back.
    final String focusMode = params.getFocusMode();
    params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
    camera.setParameters(params);
    camera.autoFocus(
        new Camera.AutoFocusCallback() {
          @Override
          public void onAutoFocus(boolean b, Camera camera) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(focusMode);
            camera.setParameters(params);
          }
        });

  }

  /**
   * Autofocus callback used after each preview start, in surfaceChanged and after every capture.
   */
  private Camera.AutoFocusCallback autoFocusCallback = this::onAutoFocusResult;
  private void onAutoFocusResult(boolean success, Camera camera) {
    autoFocusSucceeded = success;
  }

  /**
   * True from takePicture until onPictureTaken has restarted the preview. The shutter button and
   * touch focus both check it.
   */
  boolean capturing = false;
  /**
   * Only the JPEG callback is passed, so onPictureTaken receives compressed bytes. Taking a
   * picture stops the preview, which onPictureTaken restarts.
   */
  private void takePicture() {
    capturing = true;
    camera.cancelAutoFocus();
    camera.takePicture(
        null,
        null,
        null,
        this::onPictureTaken);
  }

  /**
   * Snapped device orientation (0, 90, 180 or 270) kept up to date by the orientation listener; it
   * stays 0 when the sensor cannot report orientation.
   */
  protected int orientation = 0;
  /**
   * The camera was opened on the main thread in surfaceCreated, so this callback runs there too
   * and may update views directly.
   */
  private void onPictureTaken(byte[] data, Camera camera) {
    // Numbering starts at 1: with no tags taken, photoIndex is 0, so the first tag photo is saved
    // and recorded as index 1.
    incrementCount();

    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    // Adds a fixed 90 degrees to the snapped orientation. For example, orientation 0 rotates the
    // image by 90 and orientation 270 rotates it by 360, a full turn.
    int orientation = this.orientation + 90;
    Bitmap rotate = com.blankj.utilcode.util.ImageUtils.rotate(bitmap, orientation, previewWidth / 2, previewHeight / 2);

    Glide.with(getActivity()).load(rotate).into(ivPreview);
    ImageUtils.saveBitmap(getActivity(), ImageUtils.getImageFile(exhibitionId, exhibitsId, selectedType, photoIndex), rotate);

    GatherInfo info =
        new GatherInfo(System.currentTimeMillis(), exhibitsId, exhibitionId, selectedType,
            photoIndex, 0, 0, 0);
    GatherInfoDao.getInstance().insert(info);
    updateTypeWheel();

    // Restarts the preview that takePicture stopped, then refocuses. capturing is cleared last so
    // taps are refused until the preview is back.
    this.camera.startPreview();
    this.camera.autoFocus(autoFocusCallback);
    capturing = false;
  }

  /**
   * Every event of a one-finger gesture, not only the first touch, starts a focus pass. Returning
   * false leaves the event unconsumed.
   */
  private boolean onTouchEvent(View v, MotionEvent event) {
    if (event.getPointerCount() == 1 && camera != null && !capturing) {
      focusAt(event);
    }
    return false;
  }

  OrientationEventListener orientationListener;

  private void updateExhibitionName() {
    tvExhiName.setText(exhibitionName);
  }

  private void initListeners() {
    surfaceView.setOnTouchListener(this::onTouchEvent);
    // Readings within 10 degrees of 0, 90, 180 or 270 snap to that angle. Readings in between (for
    // example 45) and an unknown reading from a device lying flat leave the last value unchanged,
    // while 95 gives 90.
    orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
      @Override
      public void onOrientationChanged(int reading) {
        if (reading == ORIENTATION_UNKNOWN) {
          return;
        }
        if (reading > 350 || reading < 10) {
          orientation = 0;
        } else if (reading > 80 && reading < 100) {
          orientation = 90;
        } else if (reading > 170 && reading < 190) {
          orientation = 180;
        } else if (reading > 260 && reading < 280) {
          orientation = 270;
        } else {
          return;
        }
      }
    };
    // The listener is enabled only when the device has a usable sensor; it is disabled again in
    // onDestroy.
    if (orientationListener.canDetectOrientation()) {
      orientationListener.enable();
    } else {
      orientationListener.disable();
    }

    mTypeWheel.setOnWheelItemSelectedListener(this);
    // Fills the wheel with its four labels before readExtras selects one of them.
    updateTypeWheel();
  }

  private void initSurface() {
    SurfaceHolder holderOne = surfaceView.getHolder();
    holderOne.addCallback(this);
    holderOne.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

  }

  /**
   * Returns the id of the first back-facing camera, or -1 when the device has none.
   */
  private int findBackCameraId() {
    int cameraId = -1;
    // Search for the back facing camera
    // get the number of cameras
    int numberOfCameras = Camera.getNumberOfCameras();
    // for every camera check
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        break;
      }
    }

    return cameraId;
  }
  /**
   * Order matters. Views are bound before the listeners and extras use them, the wheel has items
   * before readExtras selects one, and the surface callback is registered last so the camera opens
   * only once the surface exists.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // 全屏，隐藏状态栏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_gather_camera);
    ButterKnife.bind(this);
    initListeners();
    readExtras();
    updateExhibitionName();
    initSurface();

  }

  /**
   * Releases the camera in case surfaceDestroyed has not, and stops orientation updates.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (camera != null) {
      camera.release();
    }
    camera = null;
    orientationListener.disable();
  }
  /**
   * Returns this activity for the Glide and ImageUtils calls that need one.
   */
  private Activity getActivity() {
    return this;
  }
  @OnClick({R.id.btnTake, R.id.flNext, R.id.ivPreview, R.id.tvNext, R.id.flGallery, R.id.tvFlash, R.id.tvZoom, R.id.imageViewClose})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btnTake:
        if (capturing || camera == null) {
          return;
        }
        camera.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        takePicture();
        break;
      case R.id.flNext:
      case R.id.tvNext:
        // Opens the list of gathered items for this exhibition, passed as "eid".
        startActivity(new Intent(this, GatherListActivity.class).putExtra("eid", exhibitionId));
        break;
      case R.id.imageViewClose:
        finish();
        break;
      case R.id.tvFlash:
        toggleFlash();
        break;
      case R.id.tvZoom:
        stepZoom();
        break;
      case R.id.ivPreview:
      case R.id.flGallery:
        // Video type plays the exhibit's video file. Tag and main-image types open the last saved
        // photo of the current index, but only once a preview is showing. Multi-angle does
        // nothing.
        if (selectedType == 3) {
          IntentUtils.playVideo(this, ImageUtils.getVideoFile(exhibitionId, exhibitsId).getAbsolutePath());
        } else if(ivPreview.getDrawable() != null && (selectedType == 1 || selectedType == 0)){
          GatherInfo gatherInfo = new GatherInfo();
          gatherInfo.setExhibitionid(exhibitionId);
          gatherInfo.setExhibitsid(exhibitsId);
          gatherInfo.setType(selectedType);
          gatherInfo.setIndex(photoIndex);
          ViewBigFragment.newInstance(gatherInfo).show(getSupportFragmentManager(), "");
        }
        break;
    }
  }

  /** Torch on or off where the camera has a flash. */
  private void toggleFlash() {
    if (camera == null) {
      return;
    }
    Camera.Parameters params = camera.getParameters();
    List<String> modes = params.getSupportedFlashModes();
    if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
      return;
    }
    boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode());
    params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
    camera.setParameters(params);
    tvFlash.setSelected(!on);
  }

  /** Zooms in by a quarter of the range per tap, back to none after the maximum. */
  private void stepZoom() {
    if (camera == null || !camera.getParameters().isZoomSupported()) {
      return;
    }
    Camera.Parameters params = camera.getParameters();
    int max = params.getMaxZoom();
    int zoom = params.getZoom() >= max ? 0 : Math.min(max, params.getZoom() + Math.max(1, max / 4));
    params.setZoom(zoom);
    camera.setParameters(params);
  }

  /**
   * Runs after every surface size change and reconfigures the camera each time. If the preview
   * cannot be attached to the surface, the camera is released and set to null, so later handlers
   * skip it until the surface is created again.
   */
  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    if (camera == null) {
      return;
    }
    Camera.Parameters cameraParameter = configureParameters(width, height);

    cameraParameter.setGpsTimestamp(new Date().getTime());
    cameraParameter.setPictureFormat(ImageFormat.JPEG);
    try {
      camera.setPreviewDisplay(surfaceHolder);
      setCameraDisplayOrientation(this, 0, camera);
    } catch (IOException e) {
      camera.release();
      camera = null;
      e.printStackTrace();
      return;
    }
    // autoFocus needs a running preview, so it must come after startPreview.
    camera.startPreview();
    camera.autoFocus(autoFocusCallback);

  }

  /**
   * Releases any camera still held before opening, since a camera can be held by only one client
   * at a time. On failure the camera stays null, surfaceChanged returns early and an error toast
   * is shown.
   */
  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    if (camera != null) {
      camera.release();
    }

    boolean cameraOpenFaile = false;
    try {
      int backCameraId = findBackCameraId();
      camera = Camera.open(backCameraId);
    } catch (Exception e) {
      e.printStackTrace();
      if (camera != null) {
        camera.release();
      }
      camera = null;
      cameraOpenFaile = true;
    }

    if(cameraOpenFaile){
      ErrorToast.showCameraError(GatherMainActivity.this);
    }

  }

  /**
   * Stops and releases the camera as soon as the surface goes away, so onDestroy finds it null.
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      if (camera != null) {
        camera.stopPreview();
        camera.release();
        camera = null;
      }
  }

  /**
   * Keeps photoIndex and the selected type's count in step. Switching types and back therefore
   * continues the numbering: after two tags, photoIndex is 2 on return and the next tag is saved
   * as 3.
   */
  private void incrementCount() {
    photoIndex++;
    if (selectedType == 0) {
      tagCount++;
    } else if (selectedType == 1) {
      mainImageCount++;
    } else if (selectedType == 2) {
      multiAngleCount++;
    } else if (selectedType == 3) {
      videoCount++;
    }
  }

  /**
   * Both wheel callbacks reselect the type, so photoIndex follows the wheel while it scrolls as
   * well as when it settles.
   */
  @Override
  public void onWheelItemSelected(WheelView view, int position) {
    selectType(position);
  }

  @Override
  public void onWheelItemChanged(WheelView view, int position) {
    selectType(position);

  }

  List<String> wheelItems = new ArrayList<>();
  /**
   * Rebuilds the four labels in typeCodes order with their current counts; after two tag photos
   * the first label reads 标签2个.
   */
  public void updateTypeWheel() {
    wheelItems.clear();
    wheelItems.add("标签" + tagCount + "个");
    wheelItems.add("主图" + mainImageCount + "个");
    wheelItems.add("多角度" + multiAngleCount + "个");
    wheelItems.add("视频" + videoCount + "个");

    mTypeWheel.setItems(wheelItems);
  }
}
