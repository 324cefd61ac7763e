/*
 * Builds a panel in code: a centred background image with a white-text button laid over it, 327dp
 * from the top of this FrameLayout. The caller's click listener is attached only to that button,
 * which carries id 2992.
 */
package ixnodor.com.cn.custom.treasure;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;

public class TreasureActivityView extends FrameLayout {

    public TreasureActivityView(Context context, OnClickListener listener) {
        super(context);
        setupViews(context, listener);
    }

    private void setupViews(Context context, OnClickListener listener) {
        AppCompatImageView iv = new AppCompatImageView(context);
        iv.setBackgroundResource(R.mipmap.iv_activity);
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lps);
        AppCompatTextView ivLook = new AppCompatTextView(context);
        ivLook.setText("查看活动");
        ivLook.setTextColor(Color.WHITE);
        ivLook.setGravity(Gravity.CENTER);
        ivLook.setBackgroundColor(Color.TRANSPARENT);
        ivLook.setId(2992);
        ivLook.setBackgroundResource(R.mipmap.ic_look_activity);
        LayoutParams lps1 = new LayoutParams(DensityUtils.dpToPx(App.getInstance(), 182), DensityUtils.dpToPx(context, 36));
        lps1.topMargin = DensityUtils.dpToPx(context, 327);
        lps1.gravity = Gravity.CENTER_HORIZONTAL;
        ivLook.setLayoutParams(lps1);
        ivLook.setOnClickListener(listener);
        // In a FrameLayout, later children draw on top, so the image goes first and the button
        // sits above it.
        addView(iv);
        addView(ivLook);
    }
}
