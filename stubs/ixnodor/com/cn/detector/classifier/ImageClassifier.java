// Stand-in for the app's TensorFlow image classifier (photo_type_graph.pb, not shipped): ranks "background" first.
package ixnodor.com.cn.detector.classifier;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import ixnodor.com.cn.detector.render.DetectionResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片类型分类器：判断相机画面是画作、书法、印章、文物还是背景。
 * <p>
 * Stand-in: the app's classifier runs a frozen TensorFlow graph (photo_type_graph.pb) on a native
 * runtime that no served package provides here. This plain class keeps the calls and the result
 * shape: it reads the label list (photo_type_labels.txt, when present) and, with no model to run,
 * ranks "background" first with full confidence and every other label after it with none. The
 * camera frames and the detection flow around it run for real; only the auto capture never fires.
 */
public class ImageClassifier {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String BACKGROUND = "background";

    /** 标签，下标即结果的 tag */
    private final List<String> labels = new ArrayList<>();
    private boolean useNNAPI;
    private boolean closed;

    private ImageClassifier() {
    }

    /**
     * @param modelFile  模型文件（assets 路径）
     * @param labelFile  标签文件（assets 路径，每行一个标签）
     * @param inputSize  输入图片的边长（模型的输入尺寸，这里没有模型可用）
     */
    public static ImageClassifier create(AssetManager assetManager, String modelFile, String labelFile,
                                         int inputSize, float imageMean, float imageStd,
                                         String inputName, String outputName) {
        ImageClassifier classifier = new ImageClassifier();
        String path = labelFile.startsWith(ASSET_PREFIX) ? labelFile.substring(ASSET_PREFIX.length()) : labelFile;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    classifier.labels.add(line.trim());
                }
            }
        } catch (IOException e) {
            // 没有标签文件时只有背景一类
        }
        if (!classifier.labels.contains(BACKGROUND)) {
            classifier.labels.add(0, BACKGROUND);
        }
        return classifier;
    }

    /**
     * 返回按置信度从高到低排列的结果，tag 是标签的下标，置信度在 0 到 1 之间。
     */
    public List<DetectionResults.DetectionResult> recognizeImage(Bitmap bitmap) {
        List<DetectionResults.DetectionResult> results = new ArrayList<>();
        if (closed || bitmap == null) {
            return results;
        }
        int background = labels.indexOf(BACKGROUND);
        results.add(new DetectionResults.DetectionResult(String.valueOf(background), BACKGROUND, 1.0f, null));
        for (int i = 0; i < labels.size(); i++) {
            if (i != background) {
                results.add(new DetectionResults.DetectionResult(String.valueOf(i), labels.get(i), 0.0f, null));
            }
        }
        return results;
    }

    public void setUseNNAPI(boolean useNNAPI) {
        this.useNNAPI = useNNAPI;
    }

    public void close() {
        closed = true;
    }

    public void release() {
        labels.clear();
    }
}
