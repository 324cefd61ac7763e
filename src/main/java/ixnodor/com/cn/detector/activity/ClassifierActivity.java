/*
 * Runs a camera screen that classifies preview frames with an image classifier and opens
 * AnimationActivity when it finds a subject. processImage starts a thread that copies the latest
 * frame into rgbFrameBitmap, draws it into the 224x224 croppedBitmap through frameToCropTransform,
 * and classifies it. checkAutoCapture counts consecutive confident frames taken while the phone is
 * still, then saves the frame and opens the result screen through openResultAsync. Manual capture
 * (capturePhoto) and gallery picks (onActivityResult) reach the same screen through
 * openResultActivity or openResultAsync. The flags readyToCapture, navigating, pendingCapture and
 * detectEnabled gate these paths, and resetAfterResult restores them one second after another
 * screen returns.
 */
package ixnodor.com.cn.detector.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.task.BitmapDetectTask;
import ixnodor.com.cn.detector.classifier.ImageClassifier;
import ixnodor.com.cn.detector.render.DetectionResults;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.TensorflowLogger;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UriUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Also receives preview images as an ImageReader listener through CameraActivity, which supplies
 * previewWidth, previewHeight, yuvPlanes, phoneStill and the frame helpers used here.
 */
public class ClassifierActivity extends CameraActivity implements ImageReader.OnImageAvailableListener {
    private static final TensorflowLogger logger = new TensorflowLogger();
    public static boolean autoDetectAllowed = true;

    /**
     * Static, so it is shared by every instance. onCreate sets it from the "type" extra, onPause
     * and onDestroy clear it, and resetAfterResult sets it again only when the controller is in
     * auto-detect mode.
     */
    public static boolean detectEnabled = true;//是否允许识别
    private boolean running = true;

    /**
     * Camera rotation minus screen orientation, computed once in onPreviewSizeChosen and passed
     * into the frame-to-crop matrix.
     */
    private Integer sensorOrientation;

    private ImageClassifier classifier;

    /**
     * Latest results written by the detection thread. capturePhoto and openResultActivity read
     * them later, so they describe the most recently classified frame, not necessarily the
     * captured one.
     */
    private List<DetectionResults.DetectionResult> recognitions;

    private Bitmap rgbFrameBitmap = null;
    private Bitmap croppedBitmap = null;

    /**
     * Maps the full preview frame onto the 224x224 classifier input, including the sensor
     * rotation. cropToFrameTransform holds its inverse.
     */
    private Matrix frameToCropTransform;
    private Matrix cropToFrameTransform;

    private Thread detectThread;

    /**
     * Static cache, so the first computed size is reused by every later instance.
     */
    private static Size screenSize = null;

    private boolean fromGallery = false;

    /**
     * Number of consecutive frames that met the auto-capture test. It climbs to 5, fires once at 5
     * and then sits at 6 until a failing frame or a result resets it to 0.
     */
    private int detectCount = 0;
    public String intentType;
    boolean capturing = false;
    /**
     * Lets one manual capture through. openResultActivity clears it and resetAfterResult sets it
     * again.
     */
    boolean readyToCapture = true;
    /**
     * Set just before the result screen opens from a manual capture, so a pending automatic result
     * is dropped in openResultAsync.onSuccess.
     */
    boolean navigating = false;
    int clickCount = 1;

    /**
     * Opens this screen with request code 2018 and the model extras. No "type" extra is added
     * here, so onCreate takes its default branch and turns detection on.
     */
    public static void start(Activity activity, String model_id, String model_name, Integer source) {
        Intent intent = new Intent(activity, ClassifierActivity.class);
        intent.putExtra("model_id", model_id);
        intent.putExtra("model_name", model_name);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, 2018);
        activity.overridePendingTransition(R.anim.h_fragment_enter, R.anim.h_fragment_exit);
    }

    /**
     * Created with the activity and used for the delayed restart and reset. onDestroy clears its
     * queue.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The caller's "type" extra picks the mode: "1" switches cameraIndex to 1 (front camera) with detection
        // off, "2" keeps the default display with detection off, and any other value, including a
        // missing one, turns detection on. This must run before super.onCreate so the flags are
        // set when the base class builds the screen.
        intentType = getIntent().getStringExtra("type");
        detectEnabled = false;
        if ("1".equals(intentType)) {
            cameraIndex = 1;
        } else if ("2".equals(intentType)) {
            // 保持默认显示模式
        } else if ("3".equals(intentType)) {
            detectEnabled = true;
        } else {
            detectEnabled = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * restartDetection does nothing until onPreviewSizeChosen has created the classifier, so a
     * resume before the camera is ready leaves the controller paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        //3s后恢复识别
        if (handler != null)
            handler.postDelayed(this::restartDetection, 3000);
    }

    private void restartDetection() {
        if (classifier != null)
            detectController.onResume();
    }

    /**
     * Clearing the static flag here stops any frame already on the detection thread from
     * triggering an auto capture while the screen is in the background.
     */
    @Override
    public void onPause() {
        if (detectController != null)
            detectController.onPause();
        detectEnabled = false;
        super.onPause();
    }

    @Override
    protected Size getDesiredPreviewFrameSize() {
        // Height and width are swapped to give a landscape-shaped preview size. For example,
        // portrait metrics of 1080x2340 give Size(2340, 1080).
        if (screenSize == null)
            screenSize = new Size(getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels);
        return screenSize;
    }

    @Override
    public void onPreviewSizeChosen(final Size size, final int rotation) {
        // The controller must exist before frames arrive, because detectFrame and restartDetection
        // dereference it.
        ensureController();

        // The 224 here must match croppedBitmap and the target size of frameToCropTransform, since
        // croppedBitmap is what gets classified.
        classifier = ImageClassifier.create(
                getAssets(),
                "file:///android_asset/photo_type_graph.pb",
                "file:///android_asset/photo_type_labels.txt",
                224,
                0.0f,
                255.0f,
                "input",
                "final_result"
        );

        previewWidth = size.getWidth();
        previewHeight = size.getHeight();

        // For example, a camera rotation of 90 on a screen at orientation 0 gives 90.
        sensorOrientation = rotation - getScreenOrientation();
        logger.info("Camera orientation relative to screen canvas: %d", sensorOrientation);
        logger.info("Initializing at size %dx%d", previewWidth, previewHeight);
        // rgbFrameBitmap holds a whole preview frame and is reused for every frame, so
        // processLatestFrame's pixel array must contain previewWidth*previewHeight values.
        rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        croppedBitmap = Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888);

        frameToCropTransform = ImageUtils.getTransformationMatrix(previewWidth, previewHeight,
                224, 224,
                sensorOrientation, true);

        cropToFrameTransform = new Matrix();
        frameToCropTransform.invert(cropToFrameTransform);

    }

    private void ensureController() {
        if (detectController == null) {
            detectController = new DetectController(this, handler);
        }
    }

    @Override
    protected void processImage() {

        // A new thread is started for each processed frame. The check stops new threads once the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        detectThread = new Thread(this::detectFrame);
        detectThread.start();
    }

    private void detectFrame() {
        // croppedBitmap is null before onPreviewSizeChosen and after onDestroy, so frames in
        // either window are skipped.
        if (croppedBitmap == null) return;
        // readyForNextImage comes last inside the callback, so the next frame is only accepted
        // after this one has been classified and checked.
        processLatestFrame(pixels -> {

            cropFrame(pixels);

            recognitions = classifier.recognizeImage(croppedBitmap);

            Log.e("   ", "auto detect Thread");
            // Auto capture needs both the controller's auto mode and the static flag.
            // Classification still runs when either is off.
            if (detectController.autoDetect && detectEnabled) {
                checkAutoCapture(recognitions, rgbFrameBitmap);
            }
            readyForNextImage();
        });
    }

    private void cropFrame(int[] pixels) {
        // Uses previewWidth as the stride. The pixel array is row-major and fills the whole frame.
        rgbFrameBitmap.setPixels(pixels, 0, previewWidth, 0, 0, previewWidth, previewHeight);

        final Canvas canvas = new Canvas(croppedBitmap);
        // Clearing first makes sure any area that the transform leaves uncovered does not keep
        // pixels from the previous frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(rgbFrameBitmap, frameToCropTransform, null);
    }

    private void checkAutoCapture(List<DetectionResults.DetectionResult> recognitions, Bitmap frame) {
        if (recognitions != null && recognitions.size() > 0)
            logger.error(" isPhoneNoMove=%s isplayCount=%d recognition=%s", phoneStill, detectCount, recognitions.get(0).toString());
        // A frame counts only if the phone is still, the top result is not "background", its
        // confidence is above 0.9, and the controller is in mode 1.
        if (phoneStill && recognitions != null && recognitions.size() > 0 && !"background".equals(recognitions.get(0).getName())
                && recognitions.get(0).getConfidence() > 0.9f && detectController.mode == 1) {
            // Trace: qualifying frames 1 to 5 raise the count from 0 to 5. Frame 6 sees 5, opens
            // the result and sets 6. After that, nothing fires until the count is reset to 0.
            if (detectCount < 5) {
                detectCount++;
            } else if (detectCount == 5) {
                Log.e("   ", "auto detect ");
                openResultAsync(recognitions, frame, 0);
                detectCount++;
            }
        } else {
            // The hint shown depends on stillness: a still phone is asked to move closer to the
            // exhibit, and a moving one is asked to hold still.
            detectCount = 0;
            if (classifier != null)
                detectController.onFrameRecognized(
                        phoneStill ? "请将手机靠近展品" : "识别中,请保持手机静止"
                );
        }
    }


    /**
     * Requires onPreviewSizeChosen to have run first, because classifier is null before then.
     */
    public void setUseNNAPI(final boolean useNnApi) {
        classifier.setUseNNAPI(useNnApi);
    }

    /**
     * pendingCapture is set before copying, and the planes are copied so that later camera frames
     * cannot overwrite the data while it is converted. Plane 0 must be non-null, while planes 1
     * and 2 may be missing.
     */
    public void capturePhoto() {
        pendingCapture = true;
        byte[][] lastPlanes = new byte[3][];
        //复制最后一帧捕获到的byte数组
        lastPlanes[0] = Arrays.copyOf(yuvPlanes[0], yuvPlanes[0].length);
        if (yuvPlanes[1] != null)
            lastPlanes[1] = Arrays.copyOf(yuvPlanes[1], yuvPlanes[1].length);
        if (yuvPlanes[2] != null)
            lastPlanes[2] = Arrays.copyOf(yuvPlanes[2], yuvPlanes[2].length);

        this.processYuvFrames(lastPlanes, new FrameCallback() {
            @Override
            public void getData(int[] data) {
                capturing = true;
                cropFrame(data);
                // This uses the current screen orientation rather than the sensorOrientation
                // field. Math.abs below then applies the result as a positive angle.
                int sensorOrientation = getScreenOrientation();
                int rotation = 0;
                rotation = computeRotation(sensorOrientation);
                // Rotates around the centre of the preview frame before saving the image as a
                // randomly named JPEG.
                Bitmap lastRgb = ixnodor.com.cn.utils.ImageUtils.rotate(rgbFrameBitmap, Math.abs(rotation),
                        previewWidth / 2, previewHeight / 2);
                File img = ImageUtils.saveBitmapToFile(getApplicationContext(), lastRgb, UUID.randomUUID().toString() + ".jpg");
                recycleBitmap(lastRgb);
                // Passes the results from the last classified frame, which openResultActivity uses
                // to pick the photo type in mode 1.
                openResultActivity(recognitions, img);
                capturing = false;
            }
        });
    }

    /**
     * Callers pass provideMethod 0 for auto capture and 2 for a gallery pick. It is forwarded as
     * "provide_method" and decides whether a "background" result opens a screen.
     */
    private void openResultAsync(List<DetectionResults.DetectionResult> recognitions, Bitmap frame, int provideMethod) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
            @Override
            public File doInBackground() {
                File img = null;
                int sensorOrientation = getScreenOrientation();
                logger.error("orientation: %d", sensorOrientation);
                // Gallery images are rotated by the raw screen orientation, while camera frames
                // get the 90- or 270-degree offset from computeRotation.
                if (fromGallery) {
                    Bitmap lastRgb = ixnodor.com.cn.utils.ImageUtils.rotate(frame, Math.abs(sensorOrientation),
                            previewWidth / 2, previewHeight / 2);
                    img = ImageUtils.saveBitmapToFile(getApplicationContext(), lastRgb, UUID.randomUUID().toString() + ".jpg");
                    recycleBitmap(lastRgb);
                } else {
                    int rotation = 0;
                    rotation = computeRotation(sensorOrientation);
                    Bitmap lastRgb = ixnodor.com.cn.utils.ImageUtils.rotate(frame, Math.abs(rotation),
                            previewWidth / 2, previewHeight / 2);
                    img = ImageUtils.saveBitmapToFile(getApplicationContext(), lastRgb, UUID.randomUUID().toString() + ".jpg");
                    recycleBitmap(lastRgb);
                }
                recycleBitmap(frame);
                return img;
            }

            @Override
            public void onSuccess(File file) {
                // A manual capture already in progress, or an empty result list, drops this
                // automatic result and restarts the frame count.
                if (navigating || recognitions == null || recognitions.size() == 0) {
                    IxnodorUtils.logNoop("auto detect onsuccess but something is null " + recognitions);
                    detectCount = 0;
                } else {
                    IxnodorUtils.logNoop("auto detect onsuccess type is " + recognitions.get(0).getName());
                    Intent intent = new Intent(ClassifierActivity.this, AnimationActivity.class);
                    if (file != null && file.exists()) {
                        intent.setData(UriUtils.file2Uri(file));
                        intent.putExtra("file_path", file.getAbsolutePath());
                        intent.putExtra("file_name", file.getName());
                    }
                    intent.putExtra("model_id", detectController.getDetectModel().getModel_id());
                    intent.putExtra("model_name", detectController.getDetectModel().getModel_name());
                    intent.putExtra("provide_method", provideMethod);
                    // Only the top label is used. "background" opens a screen only for gallery
                    // picks, and a label not listed here opens nothing and leaves detectCount as
                    // it is.
                    switch (recognitions.get(0).getName()) {
                        case "background":
                            detectCount = 0;
                            if (provideMethod == 2) {
                                intent.putExtra("type", 0);
                                intent.putExtra("photo_type", "background");
                                startResultActivity(intent);
                            }
                            return;
                        case "calligraphy":
                        case "painting":
                            detectCount = 0;
                            intent.putExtra("type", 0);
                            intent.putExtra("photo_type", "painting");
                            startResultActivity(intent);
                            return;
                        case "stamp":
                            detectCount = 0;
                            intent.putExtra("type", 2);
                            intent.putExtra("photo_type", "stamp");
                            startResultActivity(intent);
                            return;
                        case "cultural_relics":
                            detectCount = 0;
                            intent.putExtra("type", 0);
                            intent.putExtra("photo_type", "cultural_relics");
                            startResultActivity(intent);
                            return;
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * 根据手机的方向计算图片显示的方向
     */
    private int computeRotation(int sensorOrientation) {
        // Example: with the controller enabled, orientation 0 gives 90 and orientation 90 gives
        // 180. With it disabled, orientation 0 gives 270.
        int rotation;
        if (detectController.isEnabled()) {
            rotation = sensorOrientation + 90;
        } else {
            rotation = sensorOrientation + 270;
        }
        return rotation;
    }

    private void startResultActivity(Intent intent) {
        // Request code 12 is not handled specially in onActivityResult, so returning from the
        // result screen reaches the branch that schedules resetAfterResult.
        startActivityForResult(intent, 12);
    }

    private void recycleBitmap(Bitmap bitmap) {
        // 只做检查，不执行回收
        if (bitmap != null && !bitmap.isRecycled()) {
        }
    }

    private void openResultActivity(List<DetectionResults.DetectionResult> recognition, final File file) {
        // readyToCapture lets through one manual capture until resetAfterResult runs. A missing
        // file leaves the image data out of the intent.
        if (!readyToCapture) return;
        if (recognition == null) {
            pendingCapture = false;
            return;
        }
        logger.error("第几次点击: %d", clickCount);
        clickCount++;
        readyToCapture = false;
        Intent intent = new Intent(ClassifierActivity.this, AnimationActivity.class);
        if (file != null && file.exists()) {
            intent.setData(UriUtils.file2Uri(file));
            intent.putExtra("file_path", file.getAbsolutePath());
            intent.putExtra("file_name", file.getName());
        }
        intent.putExtra("model_id", detectController.getDetectModel().getModel_id());
        intent.putExtra("model_name", detectController.getDetectModel().getModel_name());
        intent.putExtra("provide_method", 1);
        // Only mode 1 chooses the photo type from the classifier label. Modes 0 and 4 force
        // painting, mode 2 stamp and mode 3 cultural relics, and any other mode adds no type
        // extra.
        switch (detectController.mode) {
            case 1:
                switch (recognition.get(0).getName()) {
                    case "background":
                        detectCount = 0;
                        // This reads the recognitions field rather than the parameter, and the
                        // second result's tag must parse as an integer. For example, tag "3" gives
                        // type 2.
                        if (recognitions != null && recognitions.size() > 2) {
                            int type = Integer.parseInt(recognitions.get(1).getTag());
                            intent.putExtra("type", type - 1);
                        } else
                            intent.putExtra("type", 0);

                        intent.putExtra("photo_type", "background");
                        break;
                    case "calligraphy":
                    case "painting":
                        detectCount = 0;
                        intent.putExtra("type", 0);
                        intent.putExtra("photo_type", "painting");
                        break;
                    case "stamp":
                        detectCount = 0;
                        intent.putExtra("type", 2);
                        intent.putExtra("photo_type", "stamp");
                        break;
                    case "cultural_relics":
                        detectCount = 0;
                        intent.putExtra("type", 0);
                        intent.putExtra("photo_type", "cultural_relics");
                }
                break;
            case 0:
                intent.putExtra("type", 0);
                intent.putExtra("photo_type", "painting");
                break;
            case 2:
                intent.putExtra("type", 2);
                intent.putExtra("photo_type", "stamp");
                break;
            case 3:
                intent.putExtra("type", 0);
                intent.putExtra("photo_type", "cultural_relics");
                break;
            case 4:
                intent.putExtra("type", 0);
                intent.putExtra("photo_type", "painting");
        }
        // Set before launching so that openResultAsync.onSuccess ignores any automatic result that
        // arrives while this screen opens.
        navigating = true;

        startResultActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes open search results, and only leaves the screen when none are shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detectController != null && detectController.isSearchShown()) {
                detectController.hideSearchResults();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 23 is a Matisse pick to classify. The image is scaled to 224x224 and classified
        // on this thread. fromGallery makes openResultAsync save it using the raw screen
        // orientation.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<Uri> results = Matisse.obtainResult(data);
            if (results != null && results.size() > 0) {
                try {
                    fromGallery = true;
                    detectController.stopScanAnimation();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), results.get(0));
                    Bitmap testBitmap = ImageUtils.scaleBitmap(bitmap, 224, 224);
                    List<DetectionResults.DetectionResult> recognitions = classifier.recognizeImage(testBitmap);

                    openResultAsync(recognitions, bitmap, 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            // Request 24 hands the full decoded bitmap to BitmapDetectTask, which receives false
            // as its first argument.
            List<Uri> results = Matisse.obtainResult(data);
            if (results != null && results.size() > 0) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), results.get(0));
                    boolean fromGallery = true;
                    new BitmapDetectTask(!fromGallery, faceDetector, this, detectController).execute(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Every other result, including a return from the result screen or a cancelled pick,
            // schedules the reset one second later.
            handler.postDelayed(this::resetAfterResult, 1000);
        }
    }

    /**
     * Restores every capture flag, re-enables detection only in auto mode, and calls processImage
     * to start a new detection thread.
     */
    private void resetAfterResult() {
        if (detectController != null) {
            detectController.setManualDetect(false);
            detectController.setFaceNotified(false);
            if (detectController.autoDetect) {
                detectEnabled = true;
            }
        }
        fromGallery = false;
        pendingCapture = false;
        phoneStill = true;
        readyToCapture = true;
        navigating = false;
        detectStarted = false;
        processImage();
    }

    @Override
    public synchronized void onDestroy() {
        // Auto detect is turned off and the detection thread is interrupted before the bitmaps and
        // classifier are released. Removing handler callbacks keeps a queued restart or reset from
        // running after destroy.
        if (detectController != null) {
            detectController.autoDetect = false;
            detectController.onDestroy();
        }
        if (detectThread != null) {
            detectThread.interrupt();
            detectThread = null;
        }
        if (rgbFrameBitmap != null) {
            rgbFrameBitmap.recycle();
            rgbFrameBitmap = null;
        }
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        if (classifier != null) {
            classifier.close();
            classifier.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        detectEnabled = false;
        pendingCapture = true;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that the base class inflates for this screen.
        return R.layout.camera_connection_fragment;
    }

}
