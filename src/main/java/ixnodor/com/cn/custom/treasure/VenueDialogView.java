/*
 * Builds a venue card in code with four parts: a background image, the organisation's name in red
 * near the top, a "view activity" label 312dp down, and a full-width enter text 352dp down. Only
 * the enter text gets a click handler. Tapping it opens the organisation through
 * ViewDialogFragment and then passes the tap on to the caller's listener. For that step the
 * context must be a FragmentActivity.
 */
package ixnodor.com.cn.custom.treasure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.main.fragment.ViewDialogFragment;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.utils.DensityUtils;

public class VenueDialogView extends FrameLayout {

    private RecommendOrganization organization;
    private OnClickListener listener;

    public VenueDialogView(Context context, RecommendOrganization organization, OnClickListener listener) {
        super(context);
        this.listener = listener;
        this.organization = organization;
        setupViews(context);
    }

    private void setupViews(Context context) {
        AppCompatImageView iv = new AppCompatImageView(context);
        iv.setBackgroundResource(R.mipmap.iv_venue);
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lps);
        AppCompatTextView nameView = new AppCompatTextView(context);
        nameView.setTextColor(Color.parseColor("#FD4C50"));
        nameView.setSingleLine();
        // The one-argument setTextSize uses sp units.
        nameView.setTextSize((float) 14);
        nameView.setGravity(Gravity.CENTER);
        // The name is at most 9 ems wide, and a longer name is shortened in the middle with an
        // ellipsis.
        nameView.setMaxEms(9);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // With no organisation, the name view stays blank.
        if (organization != null) {
            nameView.setText(organization.getName());
        }
        LayoutParams lps2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps2.gravity = Gravity.CENTER_HORIZONTAL;
        lps2.topMargin = DensityUtils.dpToPx(context, 30);
        nameView.setLayoutParams(lps2);
        AppCompatTextView ivLook = new AppCompatTextView(context);
        ivLook.setText("查看活动");
        ivLook.setTextColor(Color.WHITE);
        ivLook.setGravity(Gravity.CENTER);
        ivLook.setBackgroundColor(Color.TRANSPARENT);
        // It has id 2020, but no click listener is set on it here.
        ivLook.setId(2020);
        ivLook.setBackgroundResource(R.mipmap.ic_look_activity);
        LayoutParams lps1 = new LayoutParams(DensityUtils.dpToPx(App.getInstance(), 182), DensityUtils.dpToPx(context, 36));
        lps1.topMargin = DensityUtils.dpToPx(context, 312);
        lps1.gravity = Gravity.CENTER_HORIZONTAL;
        ivLook.setLayoutParams(lps1);
        AppCompatTextView tv = new AppCompatTextView(context);
        tv.setText(R.string.enter_venue);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize((float) 14);
        tv.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the enter text's touch area changes with screen
        // density.
        tv.setPadding(50, 10, 50, 10);
        LayoutParams lps3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lps3.gravity = Gravity.CENTER_HORIZONTAL;
        lps3.topMargin = DensityUtils.dpToPx(context, 352);
        tv.setLayoutParams(lps3);
        // With a null listener no handler is attached, so onEnterClicked never runs with a null
        // listener.
        if (listener != null) {
            tv.setOnClickListener(v -> onEnterClicked(context, v));
        }
        addView(iv);
        addView(nameView);
        addView(ivLook);
        addView(tv);
    }

    /**
     * Opens the organisation first and only then notifies the caller with the tapped view. With no
     * organisation, neither happens.
     */
    private void onEnterClicked(Context context, View v) {
        if (organization != null) {
            ViewDialogFragment.openOrganization((FragmentActivity) context, organization);
            listener.onClick(v);
        }
    }
}
