/*
 * Builds a treasure card in code with three layers: a centred background image, a row 180dp down
 * holding a bold orange one-line title, and a 130dp square picture 217dp down, loaded from a URL
 * through GlideUtils. Only the three-argument constructor stores the title and URL and builds the
 * children. The two attribute-set constructors leave the view empty. That constructor's context
 * must be an Activity, because it is cast for the image load.
 */
package ixnodor.com.cn.custom.treasure;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.GlideUtils;

public class TreasureFindView extends FrameLayout {
    public TreasureFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreasureFindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both are read once by setupViews during construction, so setting them later does not change
     * what is shown.
     */
    String title;
    String imageUrl;

    public TreasureFindView(Context context, String nickName, String img) {
        super(context);
        this.title = nickName;
        this.imageUrl = img;
        setupViews(context);
    }

    private void setupViews(Context context) {
        AppCompatImageView ivBg = new AppCompatImageView(context);
        ivBg.setBackgroundResource(R.mipmap.iv_treasure);
        ivBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        ivBg.setLayoutParams(lp);

        LinearLayout layoutLL = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin= DensityUtils.dpToPx(context,180);
        layoutLL.setLayoutParams(layoutParams);
        layoutLL.setGravity(Gravity.CENTER_HORIZONTAL);
        AppCompatTextView tv = new AppCompatTextView(context);
        // A null nickname shows as empty text.
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tv.setTextColor(Color.parseColor("#D55907"));
        tv.setSingleLine();
        // Eight ems wide and on one line, so a long name is shortened in the middle with an
        // ellipsis and keeps its start and end visible.
        tv.setEms(8);
        // This replaces the CENTER_HORIZONTAL set above, so the text is centred on both axes.
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        layoutLL.addView(tv);
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setBackgroundResource(R.drawable.shape_treasure_bg);
        int bottomCicleSize = DensityUtils.dpToPx(context, 130);
        LayoutParams layoutParams1 = new LayoutParams(bottomCicleSize, bottomCicleSize);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams1.topMargin = DensityUtils.dpToPx(context, 217);
        imageView.setLayoutParams(layoutParams1);
        // A context that is not an Activity throws a ClassCastException here, during construction.
        GlideUtils.loadImage((Activity) context,imageUrl,imageView);



        // Children are added in drawing order: background first, then the title row, then the
        // picture on top.
        addView(ivBg);
        addView(layoutLL);
        addView(imageView);
    }
}
