/*
 * Shows a full-screen, untitled dialog that loads a photo into a crop view and passes the cropped
 * bitmap to a listener when the user confirms. The image comes from the photo's URL, used either
 * as a local path or as the key for a cached image file. The retake button forwards its click to a
 * listener supplied by the caller. Both buttons then call dismiss, which runs an optional callback
 * first. The photo and listeners live only in fields set by the factory methods, not in fragment
 * arguments.
 */
package ixnodor.com.cn.gather.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.ImageUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class PhotoCropDialog extends DialogFragment {

    private Photo photo;
    private boolean fromLocalFile;
    private OnCropListener cropListener;
    private View.OnClickListener retakeListener;
    /**
     * A null or empty value makes the retake button show its default label.
     */
    private String retakeText = "";
    /**
     * Only the first factory sets this. With the second factory it stays null, so dismiss skips
     * the callback.
     */
    private DismissCallback dismissCallback;
    /**
     * Assigned in onCreateDialog and read later by onUseClicked to get the crop.
     */
    private CropImageView cropView;


    /**
     * 可以选择是否从本地取图片
     */
    public static PhotoCropDialog newInstance(
            Photo photo,
            OnCropListener cropListener,
            View.OnClickListener retakeListener,
            DismissCallback dismissCallback,
            String title, boolean fromLocalFile
    ) {
        PhotoCropDialog dialog = new PhotoCropDialog();
        dialog.photo = photo;
        dialog.cropListener = cropListener;
        dialog.retakeListener = retakeListener;
        dialog.dismissCallback = dismissCallback;
        dialog.fromLocalFile = fromLocalFile;
        dialog.retakeText = title;
        return dialog;
    }

    /**
     * Same as the other factory, but without a dismiss callback.
     */
    public static PhotoCropDialog newInstance(
            Photo photo,
            OnCropListener cropListener,
            View.OnClickListener retakeListener,
            String retakeText, boolean fromLocalFile
    ) {
        PhotoCropDialog dialog = new PhotoCropDialog();
        dialog.photo = photo;
        dialog.cropListener = cropListener;
        dialog.retakeListener = retakeListener;
        dialog.fromLocalFile = fromLocalFile;
        dialog.retakeText = retakeText;
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_gather_iv, null, false);
        Dialog dialog = new Dialog(getActivity());
        // Android requires requestFeature to run before setContentView, so this order must be
        // kept.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        view.findViewById(R.id.tvUseit).setOnClickListener(this::onUseClicked);
        cropView = view.findViewById(R.id.cropImageView);
        cropView.setGuidelines(CropImageView.Guidelines.ON);
        TextView tvRetake = view.findViewById(R.id.tvRetake);
        tvRetake.setText(TextUtils.isEmpty(retakeText) ? "重拍" : retakeText);
        tvRetake.setOnClickListener(this::onRetakeClicked);
        // If the photo, its URL or the activity is missing, the crop view is left empty but the
        // dialog is still returned.
        if (photo != null && getActivity() != null && photo.getUrl() != null) {
            // When fromLocalFile is true, the URL is taken as a file path. Otherwise ImageUtils
            // maps the URL to its cached file.
            File file = fromLocalFile ? new File(photo.getUrl()) : ImageUtils.getCachedImageFile(photo.getUrl());
            try {
                Uri uri = Uri.fromFile(file);
                cropView.setImageUriAsync(uri);
            } catch (Exception ex) {
                // A failure while building the Uri is only printed, and the dialog still opens.
                ex.printStackTrace();
            }
        }
        return dialog;
    }


    private void onUseClicked(View v) {
        if (cropListener != null) {
            // Crops to the current crop window. The toast and dismiss below run even when no
            // listener is set.
            cropListener.onClick(cropView.getCroppedImage());
        }
        ToastUtils.showShort("裁剪完成");
        dismiss();
    }


    private void onRetakeClicked(View v) {
        if (retakeListener != null) retakeListener.onClick(v);
        dismiss();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing is done here rather than in onCreateDialog, because getDialog returns the dialog
        // created there.
        Window window = getDialog().getWindow();
        // A colour of 0 makes the window background fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Swallow the back key so the dialog can't be closed with it
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    @Override
    public void dismiss() {
        // Runs before the dialog closes, on every dismiss that goes through this method, including
        // both buttons.
        if (dismissCallback != null) dismissCallback.onDismiss();
        super.dismiss();
    }


    /**
     * Returns true only for the back key code, on both down and up events. Other keys return false
     * and are handled as usual.
     */
    private static boolean isBackKey(DialogInterface dlg, int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = true;
        }
        return ret;
    }


    /**
     * Receives the bitmap cropped when the confirm button is pressed.
     */
    public interface OnCropListener {

        void onClick(Bitmap photo);
    }

    public interface DismissCallback {

        void onDismiss();
    }
}
