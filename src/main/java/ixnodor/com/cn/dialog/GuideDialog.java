/*
 * Shows a full-screen, transparent dialog whose only content is a GuideSuccessView centred in a
 * RelativeLayout. The static show sets the success flag before the fragment manager creates the
 * dialog, and onCreateDialog passes that flag and two click callbacks to the view. One callback
 * just dismisses the dialog. The other starts GeneralFragmentActivity with the argument 3 and then
 * dismisses. Touching outside, cancel calls and the back key do not close the dialog, so from the
 * user's side it closes through those callbacks.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.custom.GuideSuccessView;
import ixnodor.com.cn.main.GeneralFragmentActivity;

import java.util.Objects;

public class GuideDialog extends DialogFragment {

  /**
   * Read in onCreateDialog, so it must be set before the fragment manager builds the dialog, as
   * show does.
   */
  boolean success;

  public static void show(FragmentActivity activity, boolean success) {
    GuideDialog guideDialog = new GuideDialog();
    guideDialog.success = success;
    // Any exception from show is swallowed and no dialog appears, for example when the fragment
    // manager refuses a commit after the activity has saved its state.
    try {
      guideDialog.show(activity.getSupportFragmentManager(), "GuideDialog");
    } catch (Exception ignored) {
    }
  }

  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity());
    // requestFeature has to run before setContentView below, or the window rejects it.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Consumes every back key event, both down and up, so back never cancels this dialog.
    dialog.setOnKeyListener(GuideDialog::isBackKey);
    GuideSuccessView successView = new GuideSuccessView(getActivity(), success,this::onDismissClick, this::onActionClick);
    successView.setBackgroundColor(Color.TRANSPARENT);
    // create a relative layout for the view.
    RelativeLayout layout = new RelativeLayout(getActivity());
    // add the view to the layout.
    layout.addView(successView);
    // add layout parameters for the view.
    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    rp.addRule(RelativeLayout.CENTER_IN_PARENT);
    successView.setLayoutParams(rp);
    // set the content view of the dialog to the layout.
    dialog.setContentView(layout);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    return dialog;
  }

  private void onDismissClick(View view) {
    dismiss();
  }

  private void onActionClick(View view) {
    GeneralFragmentActivity.start(getActivity(), 3);
    dismiss();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs after the dialog window exists. Stretching the window to MATCH_PARENT both ways lets
    // the centred view sit in the middle of the screen.
    Objects.requireNonNull(getDialog().getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @SuppressWarnings("unused")
  private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
