/*
 * Shows a photo full screen inside a crop view. "Use it" hands the cropped bitmap to a
 * CropListener, and "retake" calls a plain click listener. Both buttons then dismiss, and the
 * overridden dismiss tells an optional DismissListener first. The factories set fields directly,
 * and onCreateDialog reads them to load the image, either from a local path or through
 * ImageUtils.fileFromUrl.
 */
package ixnodor.com.cn.gather.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import ixnodor.com.cn.model.GatherInfo;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.utils.ImageUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class ViewBigFragment extends DialogFragment {

    private Photo photo;
    private CropListener cropListener;
    private View.OnClickListener clickListener;
    private CropImageView cropImageView;
    /**
     * Empty means the dialog shows its built-in retake label.
     */
    private String retakeText = "";
    private DismissListener dismissListener;
    /**
     * True treats photo's url as a file path. False maps it through ImageUtils.fileFromUrl.
     */
    private boolean localFile;

    public static ViewBigFragment newInstance(Photo photo, CropListener listener, View.OnClickListener clickListener, DismissListener dismissListener, String retake, boolean localFile) {
        ViewBigFragment viewBigFragment = new ViewBigFragment();
        viewBigFragment.photo = photo;
        viewBigFragment.cropListener = listener;
        viewBigFragment.clickListener = clickListener;
        viewBigFragment.dismissListener = dismissListener;
        viewBigFragment.localFile = localFile;
        viewBigFragment.retakeText = retake;
        return viewBigFragment;
    }

    /**
     * Same as newInstance but with no dismiss listener, so dismiss only closes the dialog.
     */
    public static ViewBigFragment newInstanceNoDismissListener(Photo photo, CropListener listener, View.OnClickListener clickListener, String retake, boolean localFile) {
        ViewBigFragment viewBigFragment = new ViewBigFragment();
        viewBigFragment.photo = photo;
        viewBigFragment.cropListener = listener;
        viewBigFragment.clickListener = clickListener;
        viewBigFragment.localFile = localFile;
        viewBigFragment.retakeText = retake;
        return viewBigFragment;
    }

    /**
     * The photo just taken for a gather record, from its local file: "use it" writes the crop back
     * over that file, "retake" only closes.
     */
    public static ViewBigFragment newInstance(GatherInfo info) {
        // The file is resolved from the record's exhibition, exhibit, type and index. Its absolute
        // path becomes the photo url, read as a path because localFile is true below.
        File file = ImageUtils.getImageFile(info.getExhibitionid(), info.getExhibitsid(), info.getType(), info.getIndex());
        Photo photo = new Photo();
        photo.setType(info.getType());
        photo.setIndex(info.getIndex());
        photo.setUrl(file.getAbsolutePath());
        // The crop callback passes only file.getName() to saveBitmap. The null click listener and
        // empty retake text give a retake button that closes with the default label.
        return newInstanceNoDismissListener(photo, bitmap -> ImageUtils.saveBitmap(file.getName(), 100, bitmap), null, "", true);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole content view is built here in onCreateDialog, inflated with no parent.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_gather_iv, null, false);
        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        // Android requires requestFeature before setContentView, so this order must be kept.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        v.findViewById(R.id.tvUseit).setOnClickListener(this::onUseItClicked);

        cropImageView = v.findViewById(R.id.cropImageView);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

        TextView retake = v.findViewById(R.id.tvRetake);
        retake.setText(TextUtils.isEmpty(retakeText) ? "重拍" : retakeText);
        retake.setOnClickListener(this::onRetakeClicked);

        // With no photo or url the crop view stays empty, but both buttons are still wired.
        if (photo != null && getActivity() != null && photo.getUrl() != null) {
            File file = localFile ? new File(photo.getUrl()) : ImageUtils.fileFromUrl(photo.getUrl());
            try {
                Uri uri = Uri.fromFile(file);
                // The image loads asynchronously. A failure from building the Uri is only printed
                // and leaves the view blank.
                cropImageView.setImageUriAsync(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    private void onUseItClicked(View view) {
        if (cropListener != null) {
            // getCroppedImage returns the part of the loaded image inside the current crop window.
            cropListener.onClick(cropImageView.getCroppedImage());
        }
        // The toast appears even when no crop listener is set.
        ToastUtils.showShort("裁剪完成");
        dismiss();
    }

    private void onRetakeClicked(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point. The transparent background and match-parent
        // layout make the dialog fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning true for the back key consumes it, so back does not close the dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    @Override
    public void dismiss() {
        // Only dismissals that go through this method notify the listener, and they do so before
        // the dialog closes.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * Returns true for back-key down and up events alike, and false for every other key.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public interface CropListener {
        public void onClick(Bitmap bitmap);
    }

    public interface DismissListener {
        public void onDismiss();
    }

}
