package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import ixnodor.com.cn.detector.render.DetectionResults;

import java.util.List;

public class RecognitionScoreView extends View {

    private List<DetectionResults.DetectionResult> results;
    private final float textSize;
    private final Paint textPaint;
    private final Paint bgPaint;


    public RecognitionScoreView(Context context, AttributeSet set) {
        super(context, set);
        // 24 dp converted to pixels. At density 2 the text is 48 px, so the baselines fall at 72,
        // 144, 216.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        bgPaint = new Paint();
        bgPaint.setColor(0xCC4285F4);
    }

    public void setResults(List<DetectionResults.DetectionResult> results) {
        this.results = results;
        // postInvalidate lets results be handed over from a thread other than the UI thread. Only
        // the list reference is stored, not a copy.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 行高为 1.5 倍字号
        int y = (int) (textPaint.getTextSize() * 1.5f);
        int x = 10;
        // 绘制背景
        canvas.drawPaint(bgPaint);
        // With no results, only the background is painted.
        if (results != null)
            for (DetectionResults.DetectionResult result : results) { // 绘制文字
                String recoResult = result.getName() + ": " + result.getConfidence();
                canvas.drawText(recoResult, x, y, textPaint);

                y += textPaint.getTextSize() * 1.5f;    // 下一次 y 高度位置
            }
    }
}
