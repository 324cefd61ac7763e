package ixnodor.com.cn.utils;

import android.content.Context;

import ixnodor.com.cn.R;

/**
 * Toasts for failures the user has to know about.
 */
public class ErrorToast {

    /** The camera could not be opened. */
    public static void showCameraError(Context context) {
        // Without a context no text can be found, so nothing is shown.
        if (context != null) {
            ToastHelper.showToast(context.getString(R.string.no_camera));
        }
    }
}
