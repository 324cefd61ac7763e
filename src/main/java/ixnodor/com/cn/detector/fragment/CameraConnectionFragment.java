/*
 * Shows a Camera2 preview on the layout's TextureView and sends the same frames as YUV images to
 * the given ImageReader listener. In onResume a background HandlerThread starts, and the camera
 * opens once the texture is available. openCamera picks the preview size, reports it through
 * ConnectionCallback, takes cameraOpenCloseLock and asks CameraManager to open the device.
 * stateCallback.onOpened builds a session with two targets, the texture surface and the
 * ImageReader, then releases the lock. onPause closes session, device and reader under the same
 * lock, then stops the thread; setCameraId must run before onResume or nothing opens.
 */
package ixnodor.com.cn.detector.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.CameraActivity;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.TensorflowLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Camera2 版的相机画面：把预览画到 R.id.texture 的 TextureView 上，同时把 YUV 帧交给
 * ImageReader 的监听者（CameraActivity）做识别。与旧相机 API 的 LegacyCameraConnectionFragment 对应。
 */
@SuppressLint("ValidFragment")
public class CameraConnectionFragment extends Fragment implements View.OnClickListener {
    /**
     * One logger shared by all instances; every caught camera exception is reported through it and
     * then swallowed.
     */
    private static final TensorflowLogger logger = new TensorflowLogger();

    /** 预览尺寸的短边不小于这个值，否则识别的画面太小 */
    private static final int MINIMUM_PREVIEW_SIZE = 320;

    /**
     * 选好预览尺寸后回调，rotation 是相机传感器相对屏幕的角度。
     */
    public interface ConnectionCallback {
        void onPreviewSizeChosen(Size size, int cameraRotation);
    }

    /**
     * Receives the chosen preview size once per openCamera, before the device is opened.
     */
    private final ConnectionCallback cameraConnectionCallback;
    /**
     * Attached to the ImageReader in createCameraPreviewSession and called on backgroundHandler
     * for each YUV frame.
     */
    private final ImageReader.OnImageAvailableListener imageListener;
    /**
     * Layout inflated in onCreateView; it must contain R.id.texture, because onResume uses
     * textureView without a null check.
     */
    private final int layoutId;
    /**
     * Requested preview size; it feeds chooseOptimalSize and is also the fallback when the camera
     * reports no usable sizes.
     */
    private final Size inputSize;
    private final CameraActivity.TextureUpdateListener textureListener;

    /**
     * Null until setCameraId is called; openCamera returns at once while it is null.
     */
    private String cameraId;
    /**
     * Kept apart from the request builder so a session configured later still gets the last mode
     * set.
     */
    private int flashMode = CaptureRequest.FLASH_MODE_OFF;
    private TextureView textureView;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Created per session in createCameraPreviewSession and reused by setFlashMode to rebuild the
     * repeating request.
     */
    private CaptureRequest.Builder previewRequestBuilder;
    private ImageReader previewReader;
    private Size previewSize;
    /**
     * Null when not yet read or not reported; setUpCameraOutputs then passes 90 to the callback.
     */
    private Integer sensorOrientation;
    /**
     * Exist only between onResume and onPause; camera state callbacks, frame delivery and
     * repeating requests all run on this handler.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /** 打开/关闭相机期间持有，防止关闭时相机还在打开 */
    private final Semaphore cameraOpenCloseLock = new Semaphore(1);

    /**
     * Stores the five collaborators unchanged; instances are built through newInstance.
     */
    private CameraConnectionFragment(
            final ConnectionCallback connectionCallback,
            final ImageReader.OnImageAvailableListener imageListener,
            final int layoutId,
            final Size inputSize,
            final CameraActivity.TextureUpdateListener textureListener) {
        this.cameraConnectionCallback = connectionCallback;
        this.imageListener = imageListener;
        this.layoutId = layoutId;
        this.inputSize = inputSize;
        this.textureListener = textureListener;
    }

    public static CameraConnectionFragment newInstance(
            final ConnectionCallback callback,
            final ImageReader.OnImageAvailableListener imageListener,
            final int layoutId,
            final Size inputSize,
            final CameraActivity.TextureUpdateListener textureListener) {
        return new CameraConnectionFragment(callback, imageListener, layoutId, inputSize, textureListener);
    }

    /**
     * Takes effect on the next openCamera, so a change while the camera is open needs a pause and
     * resume to apply.
     */
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * 设置闪光灯模式（CaptureRequest.FLASH_MODE_*），预览已开始时立即生效。
     */
    public void setFlashMode(int mode) {
        // With no session yet, the mode is only stored and onConfigured applies it later;
        // IllegalStateException covers a session that was already closed.
        flashMode = mode;
        if (captureSession != null && previewRequestBuilder != null) {
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, mode);
            try {
                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
            } catch (CameraAccessException | IllegalStateException e) {
                logger.error(e, "Exception!");
            }
        }
    }

    /**
     * 从相机支持的尺寸里选出能容纳 width x height 的最小尺寸（两边都不小于所求，且短边不小于
     * MINIMUM_PREVIEW_SIZE）；与所求尺寸完全相同时直接选它；一个都不满足时选第一个。
     */
    public static Size chooseOptimalSize(final Size[] choices, final int width, final int height) {
        // Example: width 640 and height 480 give minSize max(480, 320) = 480. From 1920x1080,
        // 800x600 and 640x480, the exact 640x480 is returned at once. Without it, 800x600 and
        // 1920x1080 both qualify and the smaller area, 800x600, wins. For 200x150 minSize becomes
        // 320, so 320x240 fails on its height.
        final int minSize = Math.max(Math.min(width, height), MINIMUM_PREVIEW_SIZE);
        final Size desiredSize = new Size(width, height);
        final List<Size> bigEnough = new ArrayList<>();
        for (final Size option : choices) {
            // An exact match returns as soon as it is met, even when a smaller qualifying option
            // comes earlier in the array.
            if (option.equals(desiredSize)) {
                return desiredSize;
            }
            if (option.getHeight() >= minSize && option.getWidth() >= minSize
                    && option.getWidth() >= width && option.getHeight() >= height) {
                bigEnough.add(option);
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        }
        logger.error("Couldn't find any suitable preview size");
        // Needs a non-empty array; setUpCameraOutputs checks this and uses inputSize when there
        // are no sizes.
        return choices[0];
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        textureView = view.findViewById(R.id.texture);
        // The close button is optional in the layout; the texture view is not.
        View closeButton = view.findViewById(R.id.camera_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thread has to exist first, since openCamera and the frame listener post to
        // backgroundHandler.
        startBackgroundThread();
        // 从后台回来时画布还在，直接打开相机；首次进入等画布可用后再打开
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // Closing comes before stopping the thread so nothing is still queued for a camera that is
        // open.
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_close && getActivity() != null) {
            getActivity().finish();
        }
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(final SurfaceTexture texture, final int width, final int height) {
                    // The width and height passed in are ignored; the buffer size comes from
                    // previewSize in createCameraPreviewSession.
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(final SurfaceTexture texture, final int width, final int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(final SurfaceTexture texture) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(final SurfaceTexture texture) {
                    // 每画一帧预览都通知 CameraActivity（人脸检测由此开始）
                    if (textureListener != null) {
                        textureListener.onSurfaceUpdated(texture);
                    }
                }
            };

    /**
     * Reads the sensor orientation and output sizes for cameraId and picks previewSize from them.
     * A missing stream map or an empty size list falls back to inputSize. On CameraAccessException
     * the field keeps its earlier value, or inputSize when it is null. A NullPointerException
     * shows the dialog and returns without calling the callback.
     */
    private void setUpCameraOutputs() {
        final Activity activity = getActivity();
        final CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            final CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            final StreamConfigurationMap map =
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
            previewSize = sizes == null || sizes.length == 0
                    ? inputSize
                    : chooseOptimalSize(sizes, inputSize.getWidth(), inputSize.getHeight());
        } catch (final CameraAccessException e) {
            logger.error(e, "Exception!");
        } catch (final NullPointerException e) {
            // 设备不支持 Camera2
            DialogUtils.showNoPermissionDialog(activity);
            return;
        }
        if (previewSize == null) {
            previewSize = inputSize;
        }
        // 90 is passed when the orientation could not be read.
        cameraConnectionCallback.onPreviewSizeChosen(previewSize, sensorOrientation == null ? 90 : sensorOrientation);
    }

    @SuppressLint("MissingPermission")
    private void openCamera() {
        if (cameraId == null || getActivity() == null) {
            return;
        }
        // Sizes are chosen before opening, so previewSize is set when onOpened builds the session.
        setUpCameraOutputs();
        final CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // The permit taken here is released by stateCallback (in onOpened, onDisconnected or
            // onError) or by the catch below. closeCamera therefore waits for an open in progress.
            // After 2500 ms without the permit, a RuntimeException is thrown.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (final CameraAccessException | SecurityException e) {
            // No state callback will come after a failed open call, so the permit is given back
            // here.
            cameraOpenCloseLock.release();
            logger.error(e, "Exception!");
            DialogUtils.showNoPermissionDialog(getActivity());
        } catch (final InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    private void closeCamera() {
        try {
            // Blocks until any open in progress has released the permit; this can hold up onPause.
            cameraOpenCloseLock.acquire();
            // Order: session, then device, then reader, each nulled so a later open or close sees
            // a clean state.
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (previewReader != null) {
                previewReader.close();
                previewReader = null;
            }
        } catch (final InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            // Runs even after an interrupt, so the single permit is never lost.
            cameraOpenCloseLock.release();
        }
    }

    private void startBackgroundThread() {
        // Quit in stopBackgroundThread; a new thread is made on every resume.
        backgroundThread = new HandlerThread("ImageListener");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (backgroundThread == null) {
            return;
        }
        // quitSafely lets messages already queued run before the looper ends, and join waits for
        // that. If the join is interrupted, both fields stay set.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (final InterruptedException e) {
            logger.error(e, "Exception!");
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(final CameraDevice cd) {
            // Must be stored before createCameraPreviewSession, which reads cameraDevice.
            cameraDevice = cd;
            try {
                createCameraPreviewSession();
            } finally {
                // Released in finally so a failure while building the session cannot keep
                // closeCamera waiting.
                cameraOpenCloseLock.release();
            }
        }

        @Override
        public void onDisconnected(final CameraDevice cd) {
            // Releases the permit held since openCamera, then drops the device; a closed camera
            // stays null until the next open.
            cameraOpenCloseLock.release();
            cd.close();
            cameraDevice = null;
        }

        @Override
        public void onError(final CameraDevice cd, final int error) {
            cameraOpenCloseLock.release();
            cd.close();
            cameraDevice = null;
            // An unrecoverable camera error ends the whole activity, not just this fragment.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * Called from onOpened on the background thread. The texture surface and a YUV_420_888
     * ImageReader of previewSize both become targets of one preview request, so each frame is
     * drawn on screen and delivered to imageListener. The repeating request starts only in
     * onConfigured.
     */
    private void createCameraPreviewSession() {
        try {
            final SurfaceTexture texture = textureView.getSurfaceTexture();
            // Makes the texture buffers match the chosen preview size rather than the view's own
            // size.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            final Surface surface = new Surface(texture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);

            // YUV 帧交给 CameraActivity 做识别
            previewReader = ImageReader.newInstance(
                    previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            previewReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            previewRequestBuilder.addTarget(previewReader.getSurface());

            // The surface list has to include every target added to the request. With a null
            // handler, session callbacks run on the calling thread's looper, here the background
            // thread.
            cameraDevice.createCaptureSession(
                    Arrays.asList(surface, previewReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(final CameraCaptureSession cameraCaptureSession) {
                            // The camera may have been closed before configuration finished; then
                            // no request is started.
                            if (cameraDevice == null) {
                                return;
                            }
                            captureSession = cameraCaptureSession;
                            // Continuous autofocus and auto exposure are set together with the
                            // stored flashMode before the first repeating request.
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                    CaptureRequest.CONTROL_AE_MODE_ON);
                            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, flashMode);
                            try {
                                captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler);
                            } catch (final CameraAccessException e) {
                                logger.error(e, "Exception!");
                            }
                        }

                        @Override
                        public void onConfigureFailed(final CameraCaptureSession cameraCaptureSession) {
                            logger.error("Failed to configure the camera preview session");
                        }
                    },
                    null);
        } catch (final CameraAccessException e) {
            logger.error(e, "Exception!");
        }
    }

    /** 按面积比较尺寸 */
    static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(final Size lhs, final Size rhs) {
            // Multiplies in long so large sizes cannot overflow int; signum reduces the difference
            // to -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
