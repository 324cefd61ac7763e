/*
 * Base dialog fragment that gives its dialog the share_content_animation window animation. Once
 * resumed, its window is as wide as the screen and as tall as its content.
 */
package ixnodor.com.cn.custom;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import ixnodor.com.cn.R;

import java.util.Objects;

public class BottomUpDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().setWindowAnimations(R.style.share_content_animation);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Applied on each resume, after the window exists, using the display width in pixels.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
