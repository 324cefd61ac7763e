/*
 * Base dialog fragment with one helper that saves a poster bitmap to the gallery after asking for
 * storage permissions. saveImage requests the permissions through RxPermissions and passes the
 * combined result to saveImageToGallery. That method either explains the refusal and offers the
 * app settings, or writes the bitmap under a dated file name.
 */
package ixnodor.com.cn.common.shareManager;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import androidx.fragment.app.DialogFragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.ImageUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SharePosterFragment extends DialogFragment {

    protected void saveImage(Bitmap bitmap, String mode) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());

        // RxPermissions emits true only when both permissions are granted, so a single refusal
        // leads to the refusal branch.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Boolean aBoolean) -> saveImageToGallery(bitmap, mode, aBoolean));
    }

    private void saveImageToGallery(Bitmap bitmap, String mode, Boolean aBoolean) {
        if (!aBoolean) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.alert_title)
                    .setMessage(R.string.save_image_need_sd_permission)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtils.openAppSettings(getActivity());
                        }
                    })
                    .show();
        } else {
            ToastUtils.showShort("保存图片到相册");

            // The date has day precision, giving names like share_<mode>_yyyy_MM_dd.jpg, so saving
            // the same mode twice on one day reuses the same file name.
            SimpleDateFormat currentTime = new SimpleDateFormat("yyyy_MM_dd");

            String time = currentTime.format(new Date());

            ImageUtils.saveBitmap(getContext(), bitmap, "share_" + mode + "_" + time + ".jpg");
        }
    }
}
