/*
 * Shows a full-screen, transparent, untitled dialog in which one success image falls from above
 * the screen to below it over two seconds, after which the fragment dismisses itself.
 * onCreateDialog builds the layout and keeps the image in a field. setupWindow prepares the
 * window, and onResume stretches it over the screen. onActivityCreated runs after the dialog
 * exists and starts the animation on that image. An optional DismissListener is told when
 * dismiss() runs.
 */
package ixnodor.com.cn.common.regist;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixnodor.com.cn.R;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.Objects;

public class RegistSuccessDialogFragment extends DialogFragment {

    private ImageView successImage;

    private static boolean sPendingShow;

    public static RegistSuccessDialogFragment newInstance() {

        RegistSuccessDialogFragment fragment = new RegistSuccessDialogFragment();

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        successImage = new ImageView(getActivity());
        successImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Set as the background rather than the source, so CENTER_INSIDE scaling does not apply to
        // this drawable.
        successImage.setBackgroundResource(R.mipmap.ic_regist_success);

        relativeLayout.addView(successImage);
        setupWindow(dialog, relativeLayout);
        return dialog;
    }

    private void setupWindow(Dialog dialog, View view) {
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();

        dialog.getWindow().setAttributes(layoutParams);
        // requestFeature has to run before setContentView below, because Android rejects feature
        // requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both dimensions are MATCH_PARENT, so the window covers the screen and the image can
        // travel the full height.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int screenHeight = ScreenUtils.getScreenHeight();
        // Y moves from minus the screen height to plus it. On a 2000-pixel screen the image
        // travels 4000 pixels in 2000 ms, starting fully above and ending fully below.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0 - screenHeight, screenHeight);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);
        successImage.setAnimation(translateAnimation);
        translateAnimation.start();
        // The listener is attached after start(), which only marks the animation to begin on the
        // next drawn frame, so the end callback still arrives.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding first stops the image from snapping back to its resting place while the
                // dialog closes, since the animation does not fill after.
                successImage.setVisibility(View.INVISIBLE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The listener runs after the superclass dismissal, and only for calls that go through this
     * method, such as the one at animation end.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
