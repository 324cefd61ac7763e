/*
 * Draws a list of level values as vertical bars centred on the view's middle line, on every draw.
 * setDataList swaps in a new list and triggers a redraw; until then the list is empty and nothing
 * is drawn.
 */
package ixnodor.com.cn.custom.speaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音波形视图
 */

public class VoiceFlashView extends AppCompatImageView {

    public VoiceFlashView(Context context) {
        super(context);
        init();
    }
    public VoiceFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    Paint paint;
    List<Integer> weightList;
    private void init(){
        paint = new Paint();
        paint.setStrokeWidth(2);//设置粗细
        weightList = new ArrayList<>();
        // The screen width minus 32dp is split into 341 units, with a minimum of 1 pixel. Example:
        // 1080 px at density 3 gives (1080-96)/341 = 2.
        barWidth = (ScreenUtils.getScreenWidth(App.getInstance())-DensityUtils.dpToPx(App.getInstance(),16*2))/341;
        if(barWidth<1){
            barWidth = 1;
        }
    }

    public void setDataList(List<Integer> dataList) {
        this.weightList = dataList;
        invalidate();
    }

    /**
     * Its initializer runs before the constructor body, so the value set by init stands.
     */
    int barWidth = 0;//每一个条状体的宽度

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = this.getHeight()/2;
        paint.setColor(Color.parseColor("#36afdf"));
        for(int i=0;i<weightList.size();i++){
            Integer voiceValue = weightList.get(i)/2;
            // The bar's half-height is half the level, at least 4; above 46 the bar takes the full
            // view height.
            if(voiceValue<4){
                voiceValue = 4;
            }
            if(voiceValue>46){
                voiceValue = centerY;
            }
            // Bar i spans 3*barWidth*i to 3*barWidth*i+2*barWidth: two units of bar, then one of
            // gap.
            int startX = (barWidth + barWidth * 2) * i;
            int endX = barWidth * 2 * (i + 1) + barWidth * i;
            int startY = Math.abs(centerY-voiceValue);
            int endY = centerY + voiceValue;
            RectF rectF = new RectF(startX, startY, endX, endY);
            // 画条形
            canvas.drawRect(rectF, paint);
        }
    }
}
