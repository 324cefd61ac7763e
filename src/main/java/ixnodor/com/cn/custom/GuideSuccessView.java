/*
 * Builds a success screen entirely in code: a background image, an underlined skip link, a
 * headline naming the professional or ordinary role, a hint line and a full-width button. Every
 * child is placed in one FrameLayout by gravity and fixed dp top margins, so the vertical order
 * comes from the margins (61, 211, 250, 294 dp), not from the order the views are added. The two
 * click listeners come from the constructor and are attached to the skip link and the button.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;

public class GuideSuccessView extends FrameLayout {
    private View.OnClickListener skipListener;
    private View.OnClickListener completeListener;

    private void buildViews(Context context, boolean isPro) {
        AppCompatImageView image = new AppCompatImageView(context);

        image.setBackgroundResource(R.mipmap.bg_guide_success);

        LayoutParams iP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iP.gravity = Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(iP);

        TextView mTextV = new TextView(context);
        mTextV.setText("跳过");
        mTextV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTextV.setTextSize(14);
        // ARGB hex: a partly transparent white.
        mTextV.setTextColor(Color.parseColor("#B2FFFFFF"));

        LayoutParams tP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tP.gravity = Gravity.RIGHT;
        tP.topMargin = DensityUtils.dp2px(App.getInstance(), 61);
        tP.rightMargin = DensityUtils.dp2px(App.getInstance(), 35);
        mTextV.setLayoutParams(tP);

        TextView welComeText = new TextView(context);
        welComeText.setTextColor(Color.parseColor("#333333"));
        welComeText.setTextSize(21);
        welComeText.getPaint().setFakeBoldText(true);
        welComeText.setText("恭喜您成为" + (isPro ? "专业" : "普通") + "讲解员");

        LayoutParams wP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wP.gravity = Gravity.CENTER_HORIZONTAL;
        wP.topMargin = DensityUtils.dp2px(App.getInstance(), 211);
        welComeText.setLayoutParams(wP);

        TextView infoText = new TextView(context);
        infoText.setTextSize(14);
        infoText.setTextColor(Color.parseColor("#333333"));
        infoText.setText("换上头像和简介，您就可以亮相啦~");

        LayoutParams iP2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iP2.gravity = Gravity.CENTER_HORIZONTAL;
        iP2.topMargin = DensityUtils.dp2px(App.getInstance(), 250);
        infoText.setLayoutParams(iP2);

        Button completeBtn = new Button(context);
        completeBtn.setText("立即完善个人资料");
        // The style is applied first, so the setTextSize(16) below takes precedence over its text
        // size.
        completeBtn.setTextAppearance(context, R.style.btnBlue);
        LayoutParams cP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cP.gravity = Gravity.CENTER_HORIZONTAL;
        cP.leftMargin = DensityUtils.dp2px(App.getInstance(), 40);
        cP.rightMargin = DensityUtils.dp2px(App.getInstance(), 40);
        cP.topMargin = DensityUtils.dp2px(App.getInstance(), 294);
        completeBtn.setLayoutParams(cP);
        completeBtn.setTextSize(16);
        completeBtn.setBackgroundResource(R.drawable.btn_enabled_shape);
        completeBtn.setGravity(Gravity.CENTER);


        addView(image);
        addView(mTextV);
        addView(welComeText);
        addView(infoText);
        addView(completeBtn);

        mTextV.setOnClickListener(skipListener);
        // Attaches whatever listeners the fields hold, which is why the constructor assigns them
        // before calling buildViews; a null listener leaves that view without a click listener.
        completeBtn.setOnClickListener(completeListener);

    }

    public GuideSuccessView(Context context, boolean isPro,
                            View.OnClickListener skipListener, View.OnClickListener completeListener) {
        super(context);
        this.skipListener = skipListener;
        this.completeListener = completeListener;
        buildViews(context, isPro);
    }

}
