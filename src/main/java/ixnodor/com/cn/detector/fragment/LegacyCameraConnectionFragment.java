/*
 * Runs a camera preview through the old android.hardware.Camera API on a TextureView, with an
 * overlay that marks taps, tap-to-focus and pinch zoom. The camera is opened by openCamera when
 * the texture's surface becomes available, or on resume the existing camera's preview is
 * restarted. Frames go to the supplied preview callback, and texture updates go to the frame
 * listener. Touches reach handleTouch through the hosting CameraActivity: single taps draw a
 * marker and focus, and two-finger moves step the zoom. The camera field is shared by all of these
 * paths and is cleared when it is released. onCreateView must run before touches arrive, and
 * onViewCreated must run before any overlay or texture use.
 */
package ixnodor.com.cn.detector.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.CameraViewOverlay;
import ixnodor.com.cn.detector.activity.CameraActivity;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.detector.render.CornerRenderer;
import ixnodor.com.cn.utils.DelayedHandler;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.TensorflowLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the only constructor takes arguments; callback, layout,
 * size and listener are held only in fields set there, not in setArguments.
 */
@SuppressLint("ValidFragment")
public class LegacyCameraConnectionFragment extends Fragment implements View.OnClickListener {
    private static final TensorflowLogger logger = new TensorflowLogger();

    /**
     * Keys 0 to 3 map to degree values; no method shown here reads this table.
     */
    private static final SparseIntArray orientationMap = new SparseIntArray();
    static {
        orientationMap.append(0, 90);
        orientationMap.append(1, 0);
        orientationMap.append(2, 270);
        orientationMap.append(3, 180);
    }
    /**
     * Null until openCamera succeeds, and set back to null by releaseCamera or by a failed setup.
     */
    private Camera camera;
    /**
     * Read only by openCamera, so a change through setCameraFacing takes effect at the next open.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera.PreviewCallback previewCallback;
    private TextureView textureView;
    /**
     * The requested size; the size the camera actually uses is whatever chooseOptimalSize returns,
     * read back later from the camera parameters.
     */
    private Size previewSize;
    private int layoutId;
    private CameraViewOverlay overlay;
    private CameraActivity.TextureUpdateListener frameListener;
    /**
     * Set by the close button; once true, single taps are no longer turned into focus requests.
     */
    private boolean cameraClosing;

    private GestureDetector gestureDetector;
    private ImageButton closeButton;
    private TextView zoomText;

    public LegacyCameraConnectionFragment(
            final Camera.PreviewCallback callback,
            final int layoutId,
            final Size previewSize,
            CameraActivity.TextureUpdateListener frameListener) {
        previewCallback = callback;
        this.layoutId = layoutId;
        this.previewSize = previewSize;
        this.frameListener = frameListener;
    }

    public void openCamera() {
        // findCameraId gives -1 when no camera has this facing; any exception from Camera.open is
        // treated as the camera being unavailable, and the no-permission dialog is shown.
        int index = findCameraId(cameraFacing);
        boolean cameraAvaiable = true;
        try {
            camera = Camera.open(index); // attempt to get a Camera instance
        } catch (Exception e) {
            cameraAvaiable = false;
        }
        if (!cameraAvaiable) {
            DialogUtils.showNoPermissionDialog(getActivity());
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the device lists it, and any other focus
            // mode is left as the default.
            if (focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Chon kich thuoc hien thi
            List<Camera.Size> cameraSizes = parameters.getSupportedPreviewSizes();
            // The camera's sizes are copied into android.util.Size objects, because
            // chooseOptimalSize takes that type with the requested width and height.
            Size[] sizes = new Size[cameraSizes.size()];
            int i = 0;
            for (Camera.Size size : cameraSizes) {
                sizes[i++] = new Size(size.width, size.height);
            }
            Size previewSize =
                    CameraConnectionFragment.chooseOptimalSize(
                            sizes, this.previewSize.getWidth(), this.previewSize.getHeight());
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            // The preview is always rotated a fixed 90 degrees, whatever the current display
            // rotation.
            camera.setDisplayOrientation(90);
            camera.setZoomChangeListener(LegacyCameraConnectionFragment::onZoomChange);
            camera.setParameters(parameters);
            // setPreviewTexture is the call that can throw IOException, so textureView must
            // already hold its surface texture.
            camera.setPreviewTexture(textureView.getSurfaceTexture());
        } catch (IOException e) {
            // The camera is released and dropped, and nothing further is set up on it.
            camera.release();
            camera = null;
            return;
        }
        // A front camera gets a callback for every frame without buffers. A back camera delivers
        // frames only into buffers queued with addCallbackBuffer, so each used buffer has to be
        // queued again for frames to keep coming.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camera.setPreviewCallback(previewCallback);
        } else {
            camera.setPreviewCallbackWithBuffer(previewCallback);
        }

        // The buffer is sized from the preview size the camera reports after setParameters, not
        // from the requested size.
        Camera.Size s = camera.getParameters().getPreviewSize();
        camera.addCallbackBuffer(new byte[ImageUtils.getYuvByteSize(s.height, s.width)]);
        camera.startPreview();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Single taps below the texture or after close are refused. Otherwise the marker is drawn
        // and focusing starts, and any exception from focusOnTap, such as a rejected parameter
        // set, is printed and not rethrown.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (e.getY() > textureView.getHeight()) {
                    return false;
                }
                if (cameraClosing) {
                    return false;
                }
                onOverlayTouch((int) e.getX(), (int) e.getY());
                try {
                    focusOnTap(e, camera);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return true;
            }
        });
        // The host activity must be a CameraActivity, since touches are delivered through its
        // listener list rather than through this fragment's view.
        CameraActivity.TouchListener listener = this::handleTouch;
        ((CameraActivity)getActivity()).addTouchListener(listener);
        return inflater.inflate(layoutId, container, false);
    }


    /**
     * Spacing of the last two-finger event seen; it starts at 1 so that a move before any
     * ACTION_POINTER_DOWN compares against 1.
     */
    private float lastPinchDistance = 1f;

    /**
     * Returns false only for touches below the texture, and every other event is reported as
     * handled. Each multi-pointer move changes zoom by exactly one step, whatever the distance:
     * fingers going from 200 to 230 pixels apart give one zoom-in step, and equal spacing changes
     * nothing.
     */
    private boolean handleTouch(MotionEvent event) {
        if (event.getY() > textureView.getHeight()) {
            // Khong xu ly su kien cham o ngoai vung camera
            return false;
        }
        if (gestureDetector.onTouchEvent(event)) return true;
        if (event.getPointerCount()!=1) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    float d = getFingerSpacing(event);
                    if (d > lastPinchDistance) {
                        smoothZoom(true, camera);
                    } else if (d < lastPinchDistance) {
                        smoothZoom(false, camera);
                    }
                    lastPinchDistance = d;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    lastPinchDistance = getFingerSpacing(event);
                    break;
            }
        }
        return true;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // textureView must be looked up first, because setupOverlay adds the overlay to the
        // texture view's parent, and setCanvasDrawer then needs that overlay.
        textureView = view.findViewById(R.id.texture);
        closeButton = view.findViewById(R.id.camera_close);
        closeButton.setOnClickListener(this);
        zoomText = view.findViewById(R.id.zoom);
        zoomText.setOnClickListener(this);
        setupOverlay();
        setCanvasDrawer(new CornerRenderer.SolidCornerRenderer(getResources().getColor(R.color.yellow)));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A background thread is started on every resume and ended on every pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        startBackgroundThread();

        // When the surface is ready and the camera survived a pause, only the preview is
        // restarted, and a failure finishes the activity. Otherwise opening waits for
        // surfaceListener.
        if (textureView.isAvailable() && camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                if (getActivity() != null) getActivity().finish();
            }
        } else {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    @Override
    public void onPause() {
        // Pausing stops the preview but keeps the camera open; it is released only in onDestroy.
        if (camera != null) camera.stopPreview();
        stopBackgroundThread();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    /**
     * The layout params align the overlay with the texture view, and the overlay is added to the
     * texture view's parent.
     */
    private void setupOverlay() {
        overlay = new CameraViewOverlay(getActivity());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.texture);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.texture);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.texture);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.texture);
        ((ViewGroup) textureView.getParent()).addView(overlay, layoutParams);
    }


    public void setCanvasDrawer(CornerRenderer drawer) {
        overlay.setCanvasDrawer(drawer);
    }


    private HandlerThread backgroundThread;

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
    }

    /**
     * Called when autofocus completes, to remove the tap marker.
     */
    void clearOverlay() {
        overlay.clearTouchPoint();
    }

    private void stopBackgroundThread() {
        // quitSafely lets queued messages finish, and join blocks until the thread ends. If the
        // join is interrupted, the field keeps its reference.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
        } catch (InterruptedException e) {
            logger.error(e, "Exception!");
        }
    }

    protected void releaseCamera(){
        if (camera != null){
            // Dung va xoa camera preview
            camera.stopPreview();
            // The preview callback is removed before release so that no more frames go to
            // previewCallback.
            camera.setPreviewCallback(null);
            camera.release();        // Giai phong instance cua camera
            camera = null;
        }
    }

    // Tim camera index (vi tri) cua camera can tim
    public int findCameraId(int cameraFacing) {
        // Returns the first camera index whose facing matches, or -1 if none does or there are no
        // cameras.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    private final TextureView.SurfaceTextureListener surfaceListener =
            new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(
                        final SurfaceTexture texture, final int width, final int height) {
                    // The camera is opened only once a surface exists, because openCamera attaches
                    // the preview to it.
                    openCamera();
                }

                @Override
                public void onSurfaceTextureSizeChanged(
                        final SurfaceTexture texture, final int width, final int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(final SurfaceTexture texture) {
                    // Returning true hands release of the SurfaceTexture to the TextureView.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(final SurfaceTexture texture) {
                    // Every new preview frame drawn to the texture is passed on to the frame
                    // listener when one was given.
                    if (frameListener != null) {
                        frameListener.onSurfaceUpdated(texture);
                    }
                }
            };
    /**
     * Records the last requested mode even when no camera is open or the mode is unsupported.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    public void setFlashMode(String mode) {
        // Null or empty modes are ignored entirely. Otherwise the mode is matched exactly against
        // the device's list, and a null list counts as no match.
        if (TextUtils.isEmpty(mode)) return;
        flashMode = mode;
        if (camera != null) {
            // The preview is stopped around the parameter change and started again on both exit
            // paths.
            camera.stopPreview();
            Camera.Parameters params = camera.getParameters();
            List<String> supportedFlashModes = params.getSupportedFlashModes();
            int idx = -1;
            for (int i=0; supportedFlashModes != null && i < supportedFlashModes.size();i++) {
                if(mode.equals(supportedFlashModes.get(i) )) {
                    idx = i;
                    break;
                }
            }
            // An unsupported mode restarts the preview and returns without changing the flash.
            if (idx == -1) {
                camera.startPreview();
                return;
            }
            params.setFlashMode(supportedFlashModes.get(idx));
            camera.setParameters(params);
            camera.startPreview();
        }
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    /**
     * Only zoom-in steps 1 to 4 set a value: 0, max/3, twice max/3, and max, using integer
     * division. With a max of 31 the steps give 0, 10, 20 and 31. Any other combination writes the
     * parameters back unchanged.
     */
    private void applyZoomStep (boolean isZoomIn, Camera camera, int step) {
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            if (isZoomIn && step == 1) {
                params.setZoom(0);
            } else if (isZoomIn && step == 2) {
                params.setZoom(maxZoom / 3);
            } else if (isZoomIn && step == 3) {
                params.setZoom(maxZoom / 3 * 2);
            } else if (isZoomIn && step == 4) {
                params.setZoom(maxZoom);
            }
            camera.setParameters(params);
        } else{
            Log.i("TAG","zoom not supported");
        }
    }


    private void smoothZoom(boolean isZoomIn, Camera camera) {
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            // Detection is switched off while zooming and switched back on by the task handed to
            // DelayedHandler.
            ClassifierActivity.detectEnabled = false;
            int maxZoom = params.getMaxZoom();
            int zoom = params.getZoom();
            float zoomText = 0;
            // The zoom index moves by one per call.
            if (isZoomIn  && zoom < maxZoom){
                zoom++;
            } else if (zoom > 0) {
                zoom--;
            }
            // Every range gives the same label, 1 + zoom/20, cut to three characters: zoom 7 gives
            // 1.35, shown as X1.3, and zoom 0 shows X1.0.
            if (zoom <= maxZoom && zoom > 2*(maxZoom/3)) {
                zoomText = (float) 1 + (float) zoom / 20;
            } else if (zoom <= 2*(maxZoom/3) && zoom > maxZoom/3) {
                zoomText = (float) 1 + (float) zoom / 20;
            } else if (zoom <= maxZoom/3) {
                zoomText = (float) 1 + (float) zoom / 20;
            }
            this.zoomText.setText("X" + String.valueOf(zoomText).substring(0,3));
            this.zoomText.setVisibility(View.VISIBLE);
            params.setZoom(zoom);
            camera.setParameters(params);

            DelayedHandler.postTask((FragmentActivity) getActivity(), LegacyCameraConnectionFragment::enableClassifier);
        } else{
            Log.i("TAG","zoom not supported");
        }
    }

    private static void enableClassifier() {
        ClassifierActivity.detectEnabled = true;
    }

    private void resetZoom() {
        // The label X1.0 is taken as meaning zoom is already at index 0, so the camera is left
        // untouched.
        if(zoomText!=null && zoomText.getText().toString().equals("X1.0")) return;
        zoomText.setText("X1.0");
        // Step 1 of a zoom-in is the branch that sets zoom index 0.
        applyZoomStep(true, camera, 1);
    }


    // Distance between the first two pointers
    private static float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance between pointers 0 and 1: points (0,0) and (30,40) give 50. Callers
        // pass it only events with more than one pointer.
        return (float) Math.sqrt(x * x + y * y);
    }

    private static void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
        // Zoom changes need no handling here
    }

    /**
     * Maps a view point to the camera's area space of -1000 to 1000 on each axis and centres a
     * square of side 300 times coefficient on it. A tap at x 540 of width 1080 maps to 0, giving
     * -150 to 150 for coefficient 1. Each edge is clamped on its own, so near a border the square
     * shrinks instead of shifting: x 0 gives -1000 to -850.
     */
    private static Rect calculateTapArea(float x, float y, float coefficient, int width, int height) {
        int areaSize = Float.valueOf(300 * coefficient).intValue();

        int left = (int) ((x / width) * 2000 - 1000);

        int top = (int) ((y / height) * 2000 - 1000);

        int padding = areaSize / 2;
        RectF rectF = new RectF(clamp(left - padding, -1000, 1000), clamp(top - padding, -1000, 1000), clamp(left + padding, -1000, 1000), clamp(top + padding, -1000, 1000));
        return new Rect(
                Math.round(rectF.left),
                Math.round(rectF.top),
                Math.round(rectF.right),
                Math.round(rectF.bottom)
        );
    }


    /**
     * Tap vào để lấy nét
     */

    private void focusOnTap(MotionEvent event, Camera camera) {
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        // Points past the texture's right or bottom edge are ignored.
        if (event.getX() > w || event.getY() > h)
            return;
        onOverlayTouch((int) event.getX(), (int) event.getY());
        // The metering square is 1.5 times wider than the focus square: 450 against 300 area
        // units.
        Rect focusArea = calculateTapArea(event.getX(), event.getY(), 1f, w, h);
        Rect meteringArea = calculateTapArea(event.getX(), event.getY(), 1.5f, w, h);

        if (camera != null) {
            // Any focus run in progress is cancelled before new areas and a new mode are set.
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // Areas are added only when the device reports support for at least one, and each
                // area uses weight 800.
                focusAreas.add(new Camera.Area(focusArea, 800));
                parameters.setFocusAreas(focusAreas);
            } else {
                Log.i("TAG","focus areas not supported");
            }
            if (parameters.getMaxNumMeteringAreas() > 0){
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringArea, 800));
                parameters.setMeteringAreas(meteringAreas);
            } else{
                Log.i("TAG","metering areas not supported");
            }

            // The current mode is saved so the autofocus callback can restore it after the
            // macro-mode focus run.
            final String currentFocusMode = parameters.getFocusMode();
            // Macro mode is set without checking the supported list; if setParameters rejects it,
            // the exception goes to the tap handler's catch.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);

            camera.setParameters(parameters);
            camera.autoFocus((success, camera12) ->
                    onAutoFocus(currentFocusMode, success, camera12));
        }

    }

    /**
     * Restores the saved focus mode and clears the marker whether focusing succeeded or not.
     */
    private void onAutoFocus(String focusMode, boolean success, Camera camera) {
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(focusMode);
        camera.setParameters(params);
        clearOverlay();
    }

    private void onOverlayTouch(int x, int y) {
        overlay.drawAt(x, y);
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_close) {
            // The flag is set before finishing so taps arriving while the activity closes no
            // longer touch the camera.
            cameraClosing = true;
            getActivity().finish();
        } else if (id == R.id.zoom) {
            resetZoom();
        }
    }
}
