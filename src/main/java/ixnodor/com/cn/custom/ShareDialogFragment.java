/*
 * Dialog fragment that sets a window animation when its view is created. Each time it resumes, it
 * stretches the dialog to the full screen width with wrap-content height.
 */
package ixnodor.com.cn.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;

import java.util.Objects;

/**
 * 展示share内容的dialog
 */
public class ShareDialogFragment extends androidx.fragment.app.DialogFragment {
    public ShareDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);//设置dialog的窗口动画
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置大小
        Objects.requireNonNull(this.getDialog().getWindow()).setLayout(this.getResources().getDisplayMetrics().widthPixels, -2);
    }

    /**
     * Closes the dialog; subclasses that keep state about being shown reset it here too.
     */
    public void dismissDialog() {
        dismiss();
    }
}
