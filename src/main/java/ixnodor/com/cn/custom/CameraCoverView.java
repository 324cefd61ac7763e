/*
 * Builds the capture screen and runs a legacy android.hardware.Camera preview on a SurfaceView.
 * The camera and the surface become ready independently: startCamera() starts the preview only if
 * the surface exists, and surfaceCreated() only if the camera is open, so either order works. The
 * shutter saves an upright JPEG in the cache, passes the file to PublicGatherActivity as front or
 * back according to the wheel, and marks that side in sideTaken, which drives the check marks and
 * the next wheel position. Buttons and photos reach the activity only after setActivity() has been
 * called.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.custom.detect.WheelView;
import ixnodor.com.cn.gather.activity.PublicGatherActivity;
import ixnodor.com.cn.model.ArtworkNoPicture;

/**
 * Camera screen for photographing an artwork that has no picture yet: a full-screen preview of the
 * back camera, the artwork's name on top, and at the bottom a wheel to pick the side (front, and
 * back when the artwork needs two photos), a gallery button, the shutter and the upload button.
 * Photos taken or picked are handed to the activity, which enables the upload button once every
 * side has a photo.
 */
public class CameraCoverView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "CameraCoverView";
    private static final int SIDE_FRONT = 0;
    private static final int SIDE_BACK = 1;

    private PublicGatherActivity activity;
    private ArtworkNoPicture data;

    private SurfaceView surfaceView;
    private TextView nameView;
    private WheelView sideWheel;
    private TextView uploadButton;
    private View shutterButton;

    private Camera camera;
    /**
     * Index of the back camera, or -1 until one is found; displayOrientation() and savePicture()
     * also read it.
     */
    private int cameraId = -1;
    /**
     * True between surfaceCreated() and surfaceDestroyed(); tells startCamera() whether it may
     * begin the preview.
     */
    private boolean surfaceReady;
    /**
     * Set while a photo is being taken, so further shutter taps and focus requests are ignored
     * until the picture callback finishes.
     */
    private boolean capturing;
    /**
     * Per-side flags indexed by SIDE_FRONT and SIDE_BACK; they drive the wheel's check marks and
     * the choice of the next side.
     */
    private final boolean[] sideTaken = new boolean[2];

    public CameraCoverView(Context context) {
        this(context, null);
    }

    public CameraCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private int dp(float value) {
        // Converts dp to pixels, rounded to the nearest value: 4dp at density 2.625 gives 10.5 +
        // 0.5, which truncates to 11 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(v -> autoFocus());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // top: close and artwork name
        FrameLayout top = new FrameLayout(context);
        top.setBackgroundColor(0x66000000);
        TextView close = createText("关闭", 15);
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(v -> {
            if (activity != null) {
                activity.finish();
            }
        });
        top.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        nameView = createText("", 17);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Equal margins on both sides keep the name centred while leaving room for the close
        // button.
        nameParams.leftMargin = nameParams.rightMargin = dp(72);
        nameView.setSingleLine(true);
        top.addView(nameView, nameParams);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        // bottom: side wheel, then gallery / shutter / upload
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setBackgroundColor(0x99000000);
        bottom.setPadding(0, dp(8), 0, dp(16));

        sideWheel = new WheelView(context);
        bottom.addView(sideWheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        TextView gallery = createText("相册", 15);
        gallery.setOnClickListener(v -> {
            if (activity != null) {
                // The side to fill is read from the wheel at tap time and passed to the activity.
                activity.requestGalleryPermission(currentSide());
            }
        });
        buttons.addView(gallery, new LinearLayout.LayoutParams(0, dp(72), 1));

        shutterButton = new View(context);
        GradientDrawable shutter = new GradientDrawable();
        shutter.setShape(GradientDrawable.OVAL);
        shutter.setColor(Color.WHITE);
        shutter.setStroke(dp(4), Color.parseColor("#80FFFFFF"));
        shutterButton.setBackground(shutter);
        shutterButton.setOnClickListener(v -> takePicture());
        buttons.addView(shutterButton, new LinearLayout.LayoutParams(dp(68), dp(68)));

        uploadButton = createText("上传", 15);
        // Starts disabled and dimmed until setButtonEnable() is called.
        uploadButton.setEnabled(false);
        uploadButton.setAlpha(0.4f);
        uploadButton.setOnClickListener(v -> {
            if (activity != null) {
                activity.uploadGather();
            }
        });
        buttons.addView(uploadButton, new LinearLayout.LayoutParams(0, dp(72), 1));
        bottom.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView createText(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setActivity(PublicGatherActivity activity) {
        this.activity = activity;
    }

    /** Type "1" needs a front and a back photo; any other type only the front. */
    public void setData(ArtworkNoPicture data) {
        this.data = data;
        nameView.setText(data.name);
        // Both flags are cleared so a new artwork starts with no side done; data must not be null,
        // since its name is read first.
        sideTaken[SIDE_FRONT] = false;
        sideTaken[SIDE_BACK] = false;
        updateWheel(SIDE_FRONT);
    }

    private boolean needsBack() {
        // Compared as a string, so a null type means a front photo only.
        return data != null && "1".equals(data.type);
    }

    private int currentSide() {
        return sideWheel.getSelectedPosition() == SIDE_BACK ? SIDE_BACK : SIDE_FRONT;
    }

    private void updateWheel(int select) {
        List<String> items = new ArrayList<>();
        items.add(sideTaken[SIDE_FRONT] ? "封面 ✓" : "封面");
        if (needsBack()) {
            items.add(sideTaken[SIDE_BACK] ? "底面 ✓" : "底面");
        }
        sideWheel.setItems(items);
        // Clamps the selection to the list: asking for SIDE_BACK when only the front item exists
        // selects index 0.
        sideWheel.selectIndex(Math.min(select, items.size() - 1));
    }

    /**
     * After the front photo was picked from the gallery: marks the front as done and turns the
     * wheel to the side still missing.
     */
    public void resetWheel() {
        sideTaken[SIDE_FRONT] = true;
        // Moves to the back item only when the artwork needs a back photo that is still missing;
        // otherwise it stays on the front.
        updateWheel(needsBack() && !sideTaken[SIDE_BACK] ? SIDE_BACK : SIDE_FRONT);
    }

    public void setButtonEnable() {
        uploadButton.setEnabled(true);
        uploadButton.setAlpha(1f);
    }

    // ---------------------------------------------------------------- camera

    public void startCamera() {
        // A second call while a camera is open does nothing, so repeated starts keep one camera.
        if (camera != null) {
            return;
        }
        try {
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // Only the first back-facing camera is used; when there is none, cameraId stays -1
                // and no camera is opened.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            if (cameraId < 0) {
                return;
            }
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous picture focus is set only when the device lists it; otherwise the default
            // mode stays.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation());
            // If the surface already exists, its callback has already run, so the preview must
            // start here.
            if (surfaceReady) {
                startPreview(surfaceView.getHolder());
            }
        } catch (RuntimeException e) {
            // A failure to open or configure the camera leaves no camera held, so a later
            // startCamera() can try again.
            Log.w(TAG, "camera unavailable", e);
            releaseCamera();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
        }
        releaseCamera();
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Cleared even when no camera was open, so the shutter works again after the camera is
        // reopened.
        capturing = false;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        // Sensor orientation minus screen rotation, kept within 0..359: a sensor at 90 gives 90 at
        // ROTATION_0, and (90 - 90 + 360) % 360 = 0 at ROTATION_90. Without an activity, the
        // screen is taken as unrotated.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // Failures are only logged, so the screen stays up without a preview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "preview failed", e);
        }
    }

    private void autoFocus() {
        if (camera != null && !capturing) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
                // focus is best effort
            }
        }
    }

    private void takePicture() {
        if (camera == null || capturing || activity == null) {
            return;
        }
        capturing = true;
        // The side is read now, so turning the wheel before the photo arrives does not change
        // where the photo goes.
        final int side = currentSide();
        try {
            // Only the JPEG callback is passed; the shutter and raw callbacks are null.
            camera.takePicture(null, null, (bytes, cam) -> onPictureTaken(bytes, side));
        } catch (RuntimeException e) {
            Log.w(TAG, "takePicture failed", e);
            // Cleared on failure, since no picture callback will come to clear it.
            capturing = false;
        }
    }

    private void onPictureTaken(byte[] bytes, int side) {
        File file = savePicture(bytes, side);
        // The preview stops after takePicture, so it is restarted here whether or not saving
        // worked.
        if (camera != null) {
            camera.startPreview();
        }
        capturing = false;
        if (file == null || activity == null) {
            return;
        }
        // A side is marked done only when saving succeeded.
        sideTaken[side] = true;
        if (side == SIDE_FRONT) {
            activity.setFrontFile(file);
        } else {
            activity.setBackFile(file);
        }
        // After the front is taken, the wheel moves to a back that is still missing; otherwise it
        // stays on the side just taken.
        updateWheel(needsBack() && !sideTaken[SIDE_BACK] ? SIDE_BACK : side);
    }

    /** Writes the photo, turned upright, as a JPEG into the cache folder. */
    private File savePicture(byte[] bytes, int side) {
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        // The side and the time in the name keep repeated shots from overwriting each other.
        File file = new File(dir, "gather_" + (side == SIDE_FRONT ? "front" : "back") + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        // The angle used for the preview is applied to the pixels, so a photo from a sensor
        // mounted at 90 degrees is saved upright.
        int rotation = cameraId >= 0 ? displayOrientation() : 0;
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same object; the original is recycled only when a new
            // one was made.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Log.w(TAG, "saving the photo failed", e);
            return null;
        } finally {
            // Runs after the return value is decided, so the bitmap is freed on both success and
            // failure.
            bitmap.recycle();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // On a size change the preview is stopped and restarted on the same holder; stopping may
        // throw if the preview had not started.
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // not previewing yet
            }
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera stays open until stopCamera() or releaseCamera()
        // is called.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
