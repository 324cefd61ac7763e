/*
 * Shows a BaseDialogFragment as a sheet anchored to the bottom of the screen. setUpDialog pins the
 * window to the bottom centre, removes the title, makes the background transparent and lets a tap
 * outside dismiss it. onCreateView applies the window animation style. onResume stretches the
 * window to the full display width, with its height wrapping the content.
 */
package ixnodor.com.cn.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ixnodor.com.cn.R;

import java.util.Objects;

public class BaseBottomDialogFragment extends BaseDialogFragment {
    protected void setUpDialog(Dialog dialog, View view) {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(layoutParams);
        // requestFeature must run before content is added to the window, which is why
        // setContentView comes last in this method.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is the display width in pixels, taken from display metrics, and the height
        // wraps the content. It is applied every time the fragment resumes.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
