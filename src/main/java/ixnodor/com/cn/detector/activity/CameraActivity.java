/*
 * Runs a full-screen camera preview, turns its frames into ARGB pixels for a subclass, and starts
 * face detection on the shown preview. setupCamera picks a camera and, depending on its hardware
 * level, installs either a camera2 fragment, whose frames arrive in onImageAvailable, or a legacy
 * one, whose frames arrive in onPreviewFrame. Both paths store the raw YUV planes in shared
 * fields, set pendingCapture so later frames are dropped, and call the subclass's processImage;
 * the subclass must call readyForNextImage to release the frame and clear the flag. Heavy work
 * runs on an "inference" HandlerThread that exists only between onResume and onPause. An
 * accelerometer listener tracks whether the phone is still, and an orientation listener tracks the
 * display rotation.
 */
package ixnodor.com.cn.detector.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.custom.detect.BoundingBoxView;
import ixnodor.com.cn.detector.fragment.CameraConnectionFragment;
import ixnodor.com.cn.detector.fragment.LegacyCameraConnectionFragment;
import ixnodor.com.cn.dlib.FaceDet;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.task.BitmapDetectTask;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.TensorflowLogger;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Camera Activity for Ixnodor.
 */
public abstract class CameraActivity extends BaseActivity implements ImageReader.OnImageAvailableListener, Camera.PreviewCallback {
    /**
     * Camera request code; onRequestPermissionsResult ignores results with any other code.
     */
    private static final TensorflowLogger logger = new TensorflowLogger();
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * Set as a side effect of findCameraId; it decides which fragment is installed and whether
     * frames hold three planes or one interleaved array.
     */
    private boolean useCamera2Api;
    private boolean toggled = false;

    public boolean isCamera2Api() {
        IxnodorUtils.logNoop("" + useCamera2Api);
        return useCamera2Api;
    }

    public boolean detectStarted;
    /**
     * True from the moment a frame is accepted until its release task runs; both frame callbacks
     * drop new frames while it is set.
     */
    protected boolean pendingCapture = false;
    private HandlerThread inferenceThread;
    private Handler backgroundHandler;
    /**
     * Camera2 frames fill all three planes; legacy frames put the whole NV21 buffer in slot 0 and
     * leave the others unused.
     */
    protected byte[][] yuvPlanes = new byte[3][];
    /**
     * One int per pixel, so a 640x480 preview needs 307200 entries; it is allocated lazily once
     * the preview size is known.
     */
    private int[] argbPixels = null;
    protected int previewWidth = 0;
    protected int previewHeight = 0;
    private int yRowStride;
    int uvRowStride;
    int uvPixelStride;
    private Runnable convertTask;
    /**
     * Holds how to give back the current frame: returning the buffer to the legacy camera or
     * closing the camera2 Image. readyForNextImage runs it.
     */
    private Runnable releaseTask;
    protected FaceDet faceDetector;

    protected SensorManager sensorManager = null;
    protected Sensor accelerometer = null;
    protected boolean phoneStill = true;
    protected float lastX;
    protected float lastY;
    protected float lastZ;
    protected long lastSensorTime;
    /**
     * Marks the phone as moving when the acceleration change between two samples, scaled by the
     * time between them, exceeds a threshold.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                final long sensorTime = System.currentTimeMillis();
                final float currentX = event.values[0];
                final float currentY = event.values[1];
                final float currentZ = event.values[2];
                // The first event only records a baseline, because there is nothing to compare it
                // with yet.
                if (lastSensorTime != 0) {
                    final long timeDiff = sensorTime - lastSensorTime;
                    // Samples under 100 ms apart leave phoneStill as it was; the last values are
                    // still updated below, so the next comparison is always against the previous
                    // event.
                    if (timeDiff > 100) {
                        final float gX = currentX - lastX;
                        final float gY = currentY - lastY;
                        final float gZ = currentZ - lastZ;
                        // Change magnitude divided by elapsed milliseconds, times 10000; for
                        // example a change of 1.0 over 150 ms gives about 66.7, above 60, so the
                        // phone counts as moving.
                        final float speed = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ) / timeDiff * 10000;
                        final float speedThreshold = 60;
                        if (speed > speedThreshold) {
                            phoneStill = false;
                        } else {
                            phoneStill = true;
                        }
                    }
                }
                lastSensorTime = sensorTime;
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null rather than the saved state means the framework restores nothing, such as
        // an earlier camera fragment; setupCamera installs a fresh one.
        super.onCreate(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_camera);
        IxnodorUtils.setImmersiveStatusBar(this);
        ButterKnife.bind(this);

        // Without permission the camera is set up later from onRequestPermissionsResult, once the
        // user grants it.
        if (hasCameraPermissions()) {
            setupCamera();
        } else {
            requestCameraPermissions();
        }

        BarUtils.setStatusBarVisibility((Activity) this, false);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        OrientationEventListener mOrientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Only angles within 10 degrees of 0, 90, 180 or 270 change displayOrientation;
                // angles in between keep the last value, so the reading does not flicker near a
                // boundary.
                if (orientation == ORIENTATION_UNKNOWN)
                    return;

                //0度和180度时是竖屏（当屏幕是上下方向放置时）
                if ((orientation > 350 || orientation < 10)) { //竖屏
                    displayOrientation = 0;
                } else if (orientation > 80 && orientation < 100) {  //反向横屏
                    displayOrientation = 90;
                } else if (orientation > 170 && orientation < 190) { //反向竖屏
                    displayOrientation = 180;
                } else if (orientation > 260 && orientation < 280) { //横屏
                    displayOrientation = 270;
                }
                else
                    return;
            }
        };
        if (mOrientationEventListener.canDetectOrientation()) {
            logger.debug( "can detect orientation");
            mOrientationEventListener.enable();
        } else {
            logger.debug( "can't detect orientation");
            mOrientationEventListener.disable();
        }
        // Kept so onDestroy can disable it.
        orientationListener = mOrientationEventListener;
    }

    private OrientationEventListener orientationListener;

    /**
     * Legacy camera path: on the first frame it learns the preview size and tells the subclass,
     * then hands each accepted frame to processImage.
     */
    @Override
    public void onPreviewFrame(final byte[] bytes, final Camera camera) {
        // A frame is still in use, so this one is skipped without returning its buffer to the
        // camera.
        if (pendingCapture) {
            return;
        }

        try {
            // argbPixels being null means no frame has been seen yet; the size is read from the
            // camera once, and the rotation passed on is fixed at 90 on this path.
            if (argbPixels == null) {
                final Camera.Size previewSize = camera.getParameters().getPreviewSize();
                previewHeight = previewSize.height;
                previewWidth = previewSize.width;
                argbPixels = new int[previewWidth * previewHeight];
                onPreviewSizeChosen(new Size(previewSize.width, previewSize.height), 90);
                bindViews();
            }
        } catch (final Exception e) {
            logger.error(e, "Exception!");
            return;
        }

        pendingCapture = true;

        yuvPlanes[0] = null;
        yuvPlanes[0] = bytes;
        // NV21 rows are packed, so the Y row stride equals the width.
        yRowStride = previewWidth;
        convertTask = () -> convertPreviewFrame(bytes);
        releaseTask = () -> releaseBuffer(camera, bytes);
        processImage();
    }

    private void convertPreviewFrame(byte[] bytes) {
        ImageUtils.convertYUV420SPToARGB8888(bytes, previewWidth, previewHeight, argbPixels);
    }

    /**
     * Hands the byte array back to the camera so it can be filled with a later frame, then lets
     * the next frame in.
     */
    private void releaseBuffer(Camera camera, byte[] bytes) {
        camera.addCallbackBuffer(bytes);
        pendingCapture = false;
    }

    @Override
    public void onImageAvailable(final ImageReader reader) {
        // Camera2 frames are ignored until onPreviewSizeSelected has set the preview size.
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        if (argbPixels == null) {
            argbPixels = new int[previewWidth * previewHeight];
        }
        try {
            // acquireLatestImage drops any older queued images, so only the newest frame is
            // considered.
            final Image image = reader.acquireLatestImage();

            if (image == null) {
                return;
            }

            // A busy frame's Image is closed at once; keeping it open would use up the reader's
            // image slots.
            if (pendingCapture) {
                image.close();
                return;
            }
            pendingCapture = true;
            Trace.beginSection("imageAvailable");
            final Image.Plane[] planes = image.getPlanes();
            // Copies the plane bytes into yuvPlanes; the Image itself stays open until releaseTask
            // runs via readyForNextImage.
            readPlanes(planes, yuvPlanes);
            yRowStride = planes[0].getRowStride();
            // The U and V planes are assumed to share the layout of plane 1, so only its strides
            // are read.
            uvRowStride = planes[1].getRowStride();
            uvPixelStride = planes[1].getPixelStride();
            convertTask = this::convertImagePlanes;
            releaseTask = () -> closeImage(image);
            processImage();
        } catch (final Exception e) {
            logger.error(e, "Exception!");
            Trace.endSection();
            return;
        }
        Trace.endSection();
    }

    private void convertImagePlanes() {
        ImageUtils.convertYUV420ToARGB8888(yuvPlanes[0], yuvPlanes[1], yuvPlanes[2], previewWidth, previewHeight,
                yRowStride, uvRowStride, uvPixelStride, argbPixels);
    }

    private void closeImage(Image image) {
        image.close();
        pendingCapture = false;
    }

    /**
     * Converts the current frame to ARGB on the inference thread and passes the pixels to the
     * callback there. The plane arrays are cloned first because readPlanes refills yuvPlanes in
     * place for later frames; only the Y array is cloned on the legacy path, where it holds the
     * whole frame.
     */
    protected void processLatestFrame(final FrameCallback callback) {
        byte[] yuvClone = yuvPlanes[0].clone();
        byte[] uClone = null;
        byte[] vClone = null;
        if (useCamera2Api) {
            uClone = yuvPlanes[1].clone();
            vClone = yuvPlanes[2].clone();
        }
        byte[] finalUClone = uClone;
        byte[] finalVClone = vClone;
        postToBackground(() -> convertAndDeliver(yuvClone, finalUClone, finalVClone, callback));
    }

    /**
     * A new pixel array is made each call, so the callback gets an array no other frame
     * overwrites. The strides are read from the fields when the task runs.
     */
    private void convertAndDeliver(byte[] yuvClone, byte[] uClone, byte[] vClone, FrameCallback callback) {
        int[] pixels = new int[previewWidth * previewHeight];
        if(useCamera2Api) {
            ImageUtils.convertYUV420ToARGB8888(yuvClone, uClone, vClone, previewWidth, previewHeight,
                    yRowStride, uvRowStride, uvPixelStride, pixels);
        }
        else {
            ImageUtils.convertYUV420SPToARGB8888(yuvClone, previewWidth, previewHeight, pixels);
        }
        callback.getData(pixels);
    }

    /**
     * Like processLatestFrame, but for planes the caller supplies. buffers.clone() copies only the
     * outer array, so the plane arrays themselves are shared with the caller.
     */
    protected void processYuvFrames(final byte[][] buffers, final FrameCallback callback) {
        IxnodorUtils.logNoop("image cut 1 " + buffers.length);
        byte[][] clone = buffers.clone();
        IxnodorUtils.logNoop("image cut 2 " + buffers.length);
        postToBackground(new Runnable() {
            @Override
            public void run() {
                IxnodorUtils.logNoop("image cut 3 " + buffers.length);
                int[] pixels = new int[previewWidth * previewHeight];
                if(useCamera2Api) {
                    ImageUtils.convertYUV420ToARGB8888(clone[0], clone[1], clone[2], previewWidth, previewHeight,
                            yRowStride, uvRowStride, uvPixelStride, pixels);
                }
                else {
                    ImageUtils.convertYUV420SPToARGB8888(clone[0], previewWidth, previewHeight, pixels);
                }
                callback.getData(pixels);
            }
        });
    }

    interface FrameCallback {
        void getData(int[] argbPixels);
    }

    @Override
    public void onResume() {
        logger.debug("onResume " + this);
        super.onResume();
        IxnodorUtils.setImmersiveStatusBar(this);

        // Each resume creates a new thread and handler, because onPause quits the old one.
        inferenceThread = new HandlerThread("inference");
        inferenceThread.start();
        backgroundHandler = new Handler(inferenceThread.getLooper());
    }

    @Override
    public void onPause() {
        logger.debug("onPause " + this);
        // quitSafely lets tasks already due finish but discards delayed ones, and join waits for
        // that; afterwards postToBackground drops work until the next resume.
        inferenceThread.quitSafely();
        try {
            inferenceThread.join();
            inferenceThread = null;
            backgroundHandler = null;
        } catch (final InterruptedException e) {
            logger.error(e, "Exception!");
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy " + this);
        MainFragment.sPending = false;
        // Pairs with the registrations in onCreate; both listeners would otherwise keep running
        // after the activity is gone.
        sensorManager.unregisterListener(sensorListener, accelerometer);
        orientationListener.disable();
        argbPixels = null;
        super.onDestroy();
    }

    /**
     * Work posted while no handler exists, before onResume or after onPause, is dropped without
     * notice.
     */
    protected synchronized void postToBackground(Runnable r) {
        if (backgroundHandler != null) {
            backgroundHandler.post(r);
        }
    }

    private boolean hasCameraPermissions() {
        // Below Android M, permissions are granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The toast only explains the request; the system dialog is shown either way.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.showShort(R.string.detect_need_camera);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            // The indexes follow the order of the requested array: camera first, then storage. A
            // cancelled request gives an empty array and ends the activity.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                setupCamera();
            } else {
                ToastUtils.showShort(R.string.detect_need_camera);
                finish();
            }
        }
    }

    /**
     * LEGACY devices match only an exact LEGACY request; for any other device the numeric
     * constants are compared, so LEVEL_3 satisfies a FULL request while LIMITED does not.
     */
    private boolean supportsHardwareLevel(CameraCharacteristics camChars, int requiredLevel) {
        final int deviceLevel = camChars.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        return deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY ?
                requiredLevel == deviceLevel :
                requiredLevel <= deviceLevel;
    }

    /**
     * Returns the id of the first camera with a stream configuration map whose facing agrees with
     * the index, where 1 means front-facing, and records whether it gets the camera2 path. Returns
     * null if none matches or access is denied.
     */
    private String findCameraId(int facingCaferaId) {
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            for (final String cameraId : manager.getCameraIdList()) {

                final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

                final Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && (facing == CameraCharacteristics.LENS_FACING_FRONT) != (facingCaferaId == 1)) {
                    continue;
                }

                final StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if (map == null) {
                    continue;
                }

                useCamera2Api =
                        facing == CameraCharacteristics.LENS_FACING_EXTERNAL ||
                                supportsHardwareLevel(characteristics, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);

                logger.info("Camera API lv2?: %s", useCamera2Api);
                return cameraId;
            }
        } catch (CameraAccessException e) {
            logger.error(e, "Not allowed to access camera");
        }
        return null;
    }

    protected int cameraIndex;

    /**
     * Must run after permissions are granted. It has to read useCamera2Api only after findCameraId
     * has set it, since that flag chooses the fragment.
     */
    protected void setupCamera() {
        // A negative index falls back to 0, which findCameraId treats as not front-facing.
        if (cameraIndex < 0) {
            cameraIndex = 0;
        }
        String cameraId = findCameraId(cameraIndex);
        if (cameraId == null) {
            ToastUtils.showShort(R.string.no_camera);
            finish();
        }
        Fragment fragment;
        if (useCamera2Api) {

            CameraConnectionFragment camera2Fragment =
                    CameraConnectionFragment.newInstance(
                            (size, rotation) -> onPreviewSizeSelected(size, rotation),
                            this,
                            getLayoutId(),
                            getDesiredPreviewFrameSize(),
                            textureListener);
            camera2Fragment.setCameraId(cameraId);
            fragment = camera2Fragment;
        } else {
            LegacyCameraConnectionFragment camera1Fragment = new LegacyCameraConnectionFragment(this, getLayoutId(), getDesiredPreviewFrameSize(), textureListener);
            camera1Fragment.setCameraFacing(cameraIndex);
            fragment = camera1Fragment;
        }

        // Replaces any fragment already in the container. commitAllowingStateLoss lets this commit
        // even when the state has already been saved, for example when it runs from a permission
        // result.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, "camera")
                .commitAllowingStateLoss();
    }

    /**
     * Callback from the camera2 fragment: storing the size here is what lets onImageAvailable
     * start accepting frames.
     */
    private void onPreviewSizeSelected(Size size, int rotation) {
        previewHeight = size.getHeight();
        previewWidth = size.getWidth();
        onPreviewSizeChosen(size, rotation);
        bindViews();
    }

    protected abstract Size getDesiredPreviewFrameSize();

    protected abstract void onPreviewSizeChosen(final Size size, final int rotation);

    protected abstract int getLayoutId();

    protected abstract void processImage();

    /**
     * Each destination array is allocated on first use with the capacity of its plane and reused
     * afterwards, so later frames are copied into the arrays sized from the first frame.
     */
    protected void readPlanes(final Image.Plane[] planes, byte[][] buffers) {
        for (int i = 0; i < planes.length; ++i) {
            final ByteBuffer buffer = planes[i].getBuffer();
            if (buffers[i] == null) {
                logger.error("Initializing buffer %d at size %d", i, buffer.capacity());
                buffers[i] = new byte[buffer.capacity()];
            }
            buffer.get(buffers[i]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These keys flip the toggle and are consumed, so a volume key does not also change the
        // volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            toggled = !toggled;
            onToggled(toggled);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onToggled(boolean toggled) {
    }

    protected void readyForNextImage() {
        if (releaseTask != null) {
            releaseTask.run();
        }
    }

    protected int displayOrientation = 0;

    protected int getScreenOrientation() {
        return displayOrientation;
    }

    public interface TouchListener {
        boolean onTouchEvent(MotionEvent event );
    }

    private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();
    public void addTouchListener(TouchListener listener){
        touchListeners.add(listener);
    }

    /**
     * Every listener sees every event; their return values are ignored and normal dispatch always
     * follows.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        for ( TouchListener listener: touchListeners ) {
            listener.onTouchEvent( event );
        }
        return super.dispatchTouchEvent( event );
    }

    protected BoundingBoxView boxView;
    private TextureView textureView;
    /**
     * Called once the camera fragment is installed, from the first legacy frame or the camera2
     * size callback.
     */
    private void bindViews() {
        boxView = findViewById( R.id.boxView );
        textureView = findViewById(R.id.texture);
    }

    protected DetectController detectController;

    public interface TextureUpdateListener{
        void onSurfaceUpdated(SurfaceTexture s);
    }

    /**
     * Called on preview surface updates; while the controller is detecting it starts one detection
     * and sets detectStarted, so later updates do nothing until scheduleDetectReset clears it.
     */
    protected TextureUpdateListener textureListener = new TextureUpdateListener() {
        @Override
        public void onSurfaceUpdated(SurfaceTexture s) {
            if (detectController != null && detectController.isDetecting())
            {
                if(!detectStarted) {
                    detectController.postFaceNotice(R.string.face_start_detect);
                    detectStarted = true;
                    startFaceDetection(true);
                }
            }
        }
    };

    /**
     * Also skipped when no inference thread exists, so detectStarted can stay set with no
     * detection running.
     */
    private void startFaceDetection(boolean auto) {
        if (backgroundHandler != null) {
            postToBackground(() -> runDetectTask(auto));
        }
    }

    /**
     * Runs on the inference thread: it reads the preview as a bitmap and applies the view's
     * transform so the bitmap matches what is on screen. The face detector is created on first use
     * and then reused by later tasks.
     */
    private void runDetectTask(boolean auto) {
        Bitmap bitmap = textureView.getBitmap();
        Matrix matrix = textureView.getTransform(null);
        Bitmap faceBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (faceDetector == null)
            faceDetector = new FaceDet();
        new BitmapDetectTask(auto, faceDetector, this, detectController).execute(faceBmp);
    }

    /**
     * Allows a new automatic detection two seconds later. The delayed task is lost if onPause
     * quits the thread before it is due.
     */
    public void scheduleDetectReset() {
        DialogUtils.dismiss();
        if (backgroundHandler != null) {
            backgroundHandler.postDelayed(() -> clearDetectStarted(), 2000);
        }
    }

    private void clearDetectStarted() {
        detectStarted = false;
    }

    public boolean isFaceDetectorReady() {
        return detectController != null && detectController.isDetecting();
    }

}
