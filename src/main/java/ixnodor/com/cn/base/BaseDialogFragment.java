/*
 * A dialog fragment base that lets only one dialog of this hierarchy show at a time, through a
 * static flag, and saves bitmaps to the system gallery. show sets the flag, and dismiss or
 * onDismiss clear it, so a show while another dialog is up is dropped without notice. saveBitmap
 * names the image from a hint and the current day and reports the outcome with a toast.
 */
package ixnodor.com.cn.base;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseDialogFragment extends DialogFragment {

    protected View rootView;

    //同一时间只展示一个弹窗
    public static boolean isShowing = false;


    @Override
    public void show(FragmentManager manager, String tag) {
        if (isShowing) return;

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the activity has saved its state without
        // throwing, though the dialog may then not be restored.
        ft.commitAllowingStateLoss();

        isShowing = true;
    }


    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared here too, since a dialog closed by back or by an outside touch does not pass
        // through dismiss().
        isShowing = false;
        super.onDismiss(dialog);
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Saves the card to the gallery right away (callers recycle the bitmap after this returns),
     * as share_<nameHint>_<day>.jpg, and tells the user how it went.
     */
    public void saveBitmap(Bitmap bitmap, String nameHint) {
        if (bitmap == null || bitmap.isRecycled() || getContext() == null) {
            ToastUtils.showShort("保存失败");
            return;
        }
        // The day stamp uses underscores, and repeat saves with the same hint on the same day get
        // the same name.
        String day = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(new Date());
        String name = "share_" + nameHint + "_" + day + ".jpg";
        String uri = null;
        try {
            // insertImage returns null when the insert fails; that null, or an exception, leads to
            // the failure toast below.
            uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, name, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showShort(uri != null ? "已保存到相册" : "保存失败");
    }

    public void savePicture(Bitmap bitmap, String nameHint) {
        saveBitmap(bitmap, nameHint);
    }
}
