/*
 * A dialog fragment placed at the bottom of the screen at full width, using the
 * share_content_animation window style. Subclasses call setupDialogWindow with their dialog and
 * content view to apply the placement, the untitled window and the clear background.
 */
package ixnodor.com.cn.base;

import android.app.Dialog;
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

/**
 * 带底部动画的弹窗
 */

public class BottomDialogFragment extends BaseDialogFragment {

    protected void setupDialogWindow(Dialog dialog, View contentView) {
        WindowManager.LayoutParams wl = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        dialog.getWindow().setAttributes(wl);
        // requestFeature must run before setContentView, which is why the content is set last.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);
        // Color 0 is fully transparent, so the content view's own background shows instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(contentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is non-null here only when the fragment is shown as a dialog.
        getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //窗口的宽度填充屏幕
        Objects.requireNonNull(getDialog().getWindow()).setLayout(getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
