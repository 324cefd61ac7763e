// Stand-in for the native dlib face detector: finds faces with the platform's android.media.FaceDetector.
package ixnodor.com.cn.dlib;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸检测器。
 * <p>
 * Stand-in: the app's native dlib face detector (a JNI library) is not available in this build, so
 * this plain Java class stands in for it. It finds faces with the platform's
 * android.media.FaceDetector and turns each into a VisionDetRet box; where the platform detector
 * cannot run, it finds no faces.
 */
public class FaceDet {
    private static final int MAX_FACES = 5;

    public FaceDet() {
    }

    /**
     * 返回图中每张人脸的框（图片像素坐标），没有人脸时返回空列表。
     */
    public List<VisionDetRet> detect(Bitmap bitmap) {
        List<VisionDetRet> results = new ArrayList<>();
        if (bitmap == null || bitmap.isRecycled()) {
            return results;
        }
        // FaceDetector 只接受 RGB_565 且宽度为偶数的图片
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return results;
        }
        Bitmap rgb565 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
        try {
            FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
            int count = new FaceDetector(width, height, MAX_FACES).findFaces(rgb565, faces);
            PointF mid = new PointF();
            for (int i = 0; i < count; i++) {
                FaceDetector.Face face = faces[i];
                if (face == null) {
                    continue;
                }
                face.getMidPoint(mid);
                float eyes = face.eyesDistance();
                // 以两眼中点为中心，脸宽约为两眼距离的 2 倍，脸高约为 2.5 倍
                int left = Math.max(0, (int) (mid.x - eyes));
                int right = Math.min(width, (int) (mid.x + eyes));
                int top = Math.max(0, (int) (mid.y - eyes));
                int bottom = Math.min(height, (int) (mid.y + eyes * 1.5f));
                results.add(new VisionDetRet(left, top, right, bottom));
            }
        } catch (RuntimeException | LinkageError e) {
            // 平台检测器不可用：当作没有人脸
        } finally {
            rgb565.recycle();
        }
        return results;
    }

    public void release() {
    }
}
