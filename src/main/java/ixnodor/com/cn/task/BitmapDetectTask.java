/*
 * Finds faces in a bitmap on a background thread, then back on the main thread either asks the
 * camera activity to try again or opens the result page. doInBackground keeps the frame in a field
 * and returns the detector's faces. onPostExecute works through its checks in order: the page is
 * still alive, a face was found, the auto-mode position check passed, and the controller's
 * notified flag is clear. It then saves the frame and starts FaceDetectResultActivity. That flag,
 * shared with the controller, stops one session from opening the result page twice.
 */
package ixnodor.com.cn.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import ixnodor.com.cn.R;
import ixnodor.com.cn.detector.activity.CameraActivity;
import ixnodor.com.cn.detector.activity.DetectController;
import ixnodor.com.cn.detector.activity.FaceDetectResultActivity;
import ixnodor.com.cn.dlib.FaceDet;
import ixnodor.com.cn.dlib.VisionDetRet;
import ixnodor.com.cn.utils.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * 在后台线程里找出图中的人脸，找到合适的人脸后保存图片并打开人脸识别结果页（请求码 21）。
 * auto 为 true 时图片是相机预览的一帧：人脸必须落在取景圆圈内，否则提示并稍后重新检测；
 * 为 false 时图片来自相册，取最大的一张人脸。
 */
public class BitmapDetectTask extends AsyncTask<Bitmap, Void, List<VisionDetRet>> {
    private final boolean auto;
    private final FaceDet detector;
    private final WeakReference<CameraActivity> activityRef;
    private final DetectController controller;
    private Bitmap bitmap;

    public BitmapDetectTask(boolean auto, FaceDet detector, CameraActivity activity, DetectController controller) {
        this.auto = auto;
        // A null detector is replaced with a new FaceDet, so doInBackground always has an instance
        // to call.
        this.detector = detector != null ? detector : new FaceDet();
        // The activity is held weakly, so a task still running after the camera page has gone does
        // not keep it in memory; onPostExecute then sees null and stops.
        this.activityRef = new WeakReference<>(activity);
        this.controller = controller;
    }

    @Override
    protected List<VisionDetRet> doInBackground(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null) {
            // A null result goes down the same path as no faces found: the notice is posted and a
            // reset is scheduled.
            return null;
        }
        // Kept in the field because onPostExecute saves this same frame once a face is chosen.
        bitmap = bitmaps[0];
        return detector.detect(bitmap);
    }

    @Override
    protected void onPostExecute(List<VisionDetRet> faces) {
        CameraActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || controller == null) {
            return;
        }
        if (faces == null || faces.isEmpty()) {
            controller.postFaceNotice(R.string.face_inner_circle);
            activity.scheduleDetectReset();
            return;
        }
        // 预览帧：人脸要在圆圈内且大小合适，提示由 checkFaceInCircle 给出
        if (auto && (!activity.isFaceDetectorReady() || !controller.checkFaceInCircle(faces))) {
            activity.scheduleDetectReset();
            return;
        }
        // Starts from the first face and replaces the pick with each later face for which
        // det.isBig(face) is true against the current pick.
        VisionDetRet face = faces.get(0);
        for (VisionDetRet det : faces) {
            if (det.isBig(face)) {
                face = det;
            }
        }
        // 结果页已打开时不再打开，返回相机后由 setFaceNotified(false) 恢复
        if (controller.isFaceNotified()) {
            return;
        }
        // Set before saving; a failed save clears it again, so a later frame can still open the
        // result page.
        controller.setFaceNotified(true);
        File file = ImageUtils.saveBitmapToFile(activity.getApplicationContext(), bitmap,
                UUID.randomUUID().toString() + ".jpg");
        if (file == null) {
            controller.setFaceNotified(false);
            activity.scheduleDetectReset();
            return;
        }
        // 结果页按文件名在识别目录里找图（ImageUtils.getFile）
        FaceDetectResultActivity.start2(activity, face, file.getName(),
                activity.getIntent().getIntExtra("source", 0));
    }
}
