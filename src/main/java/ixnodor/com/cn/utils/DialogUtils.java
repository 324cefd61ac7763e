/*
 * Two static slots hold the open loading dialogs: progressDialog for request indicators and dialog
 * for the hud. Each show method first dismisses its own slot and then stores the new dialog, so a
 * slot tracks at most one dialog and the other slot is left alone. dismissQuietly closes a slot
 * and returns null, which is stored back to clear it. The confirmations all end in the
 * eight-argument showAlert, which builds an AlertDialog. isAlive guards the methods against a null
 * context or a finishing activity.
 */
package ixnodor.com.cn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.LoadingDialog;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.App;

/**
 * Dialogs shown from anywhere: the one loading indicator of a request (closed by dismissProgress
 * from the network callbacks), a second loading/hud dialog (closed by dismissDialog), and the
 * confirmations the app asks.
 */
public class DialogUtils {

    /** The loading indicator of the current request. */
    private static Dialog progressDialog;
    /** The hud shown by showCustomDialog / showTypedDialog / showDefaultDialog. */
    private static Dialog dialog;

    private static boolean isAlive(Context context) {
        // Only null or a finishing Activity fails; a non-Activity context such as the application
        // counts as alive.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /*---------------------
     * loading
     *  --------------------*/

    public static void showProgress(Activity activity) {
        if (!isAlive(activity)) return;
        // Dismissing first replaces the old indicator; once the field is overwritten, the old
        // dialog could no longer be closed through this class.
        dismissProgress();
        progressDialog = new LoadingDialog(activity);
        progressDialog.show();
    }

    public static void showProgressWithMessage(Context context, String msg, boolean cancelable) {
        if (!isAlive(context)) return;
        dismissProgress();
        // The qualified name picks the LoadingDialog of the dialog package, not the imported
        // custom one.
        ixnodor.com.cn.dialog.LoadingDialog loadingDialog = new ixnodor.com.cn.dialog.LoadingDialog(context, msg, cancelable);
        loadingDialog.setCancelable(cancelable);
        progressDialog = loadingDialog;
        // Argument 1 is the with-text mode described at showTypedDialog, so the message is shown.
        loadingDialog.setTextVisible(1);
    }

    public static void dismissProgress() {
        progressDialog = dismissQuietly(progressDialog);
    }

    public static void showCustomDialog(Context context, String msg, boolean cancelable) {
        // Only an Activity is accepted, because the custom LoadingDialog constructor takes an
        // Activity.
        if (!isAlive(context) || !(context instanceof Activity)) return;
        dismissDialog();
        LoadingDialog loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        dialog = loadingDialog;
        loadingDialog.show();
    }

    /** type 0: the animation alone, 1: with its text. */
    public static void showTypedDialog(Activity activity, int type) {
        if (!isAlive(activity)) return;
        dismissDialog();
        ixnodor.com.cn.dialog.LoadingDialog loadingDialog = new ixnodor.com.cn.dialog.LoadingDialog(activity, null, true);
        dialog = loadingDialog;
        // The type goes straight to setTextVisible: 0 hides the text, 1 shows it.
        loadingDialog.setTextVisible(type);
    }

    public static void showDefaultDialog(Activity activity) {
        if (!isAlive(activity)) return;
        dismissDialog();
        dialog = new LoadingDialog(activity);
        dialog.show();
    }

    public static void dismissDialog() {
        dialog = dismissQuietly(dialog);
    }

    /** Closes both loading dialogs. */
    public static void dismiss() {
        // Clears both slots, for callers that do not know which loading dialog is open.
        dismissDialog();
        dismissProgress();
    }

    private static Dialog dismissQuietly(Dialog d) {
        // Any exception from isShowing or dismiss is printed and ignored, and null is still
        // returned, so the slot is cleared either way.
        if (d != null) {
            try {
                if (d.isShowing()) d.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*---------------------
     * confirmations
     *  --------------------*/

    public static void showAlert(Activity activity, String title, String message, String positiveText, String negativeText,
                                 DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // The listeners are passed swapped because the eight-argument overload takes the negative
        // one first; the button each listener answers stays the same, and cancelable defaults to
        // true.
        showAlert(activity, title, message, positiveText, negativeText, negative, positive, true);
    }

    /**
     * The pages' own form: the first listener answers the negative (second) text, the second
     * listener the positive one.
     */
    public static void showAlert(Activity activity, String title, String message, String positiveText, String negativeText,
                                 DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive,
                                 boolean cancelable) {
        // The guard sits here, so every confirmation built through showAlert does nothing for a
        // null or finishing activity.
        if (!isAlive(activity)) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .setCancelable(cancelable)
                .show();
    }

    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        // onOk answers the confirm button; the cancel button has no listener and only closes the
        // dialog.
        showAlert(activity, activity.getString(R.string.alert_title), message,
                activity.getString(R.string.confirm), activity.getString(R.string.cancel), onOk, null);
    }

    public static void showWarning(Activity activity, String message) {
        if (!isAlive(activity)) return;
        // A single confirm button with a null listener, which just closes the warning.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /** Asks before dialling the number. */
    public static void showCallConfirm(final Activity activity, final String phone) {
        // The number goes both into the message and into the tel: uri.
        showAlert(activity, activity.getString(R.string.alert_title), "拨打电话 " + phone + " ？", "拨打",
                activity.getString(R.string.cancel), (d, which) -> {
                    // ACTION_DIAL opens the dialler with the number filled in; the user still
                    // places the call there.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }, null);
    }

    /** The camera could not be opened: offers the app's settings to grant the permission. */
    public static void showNoPermissionDialog(final Activity activity) {
        if (!isAlive(activity)) return;
        // The confirm button runs IntentUtils.openAppSettings with this activity.
        showAlert(activity, activity.getString(R.string.alert_title), "无法打开相机，请在设置中允许使用相机", "去设置",
                activity.getString(R.string.cancel), (d, which) -> IntentUtils.openAppSettings(activity), null);
    }

    /** Uploading off wifi: the first listener goes on with the upload, the second declines. */
    public static void showNetworkConfirmDialog(Activity activity, DialogInterface.OnClickListener wifiOk,
                                                DialogInterface.OnClickListener mobileOk) {
        showAlert(activity, activity.getString(R.string.alert_title), "当前不是WiFi网络，是否继续上传？", "继续上传",
                activity.getString(R.string.cancel), wifiOk, mobileOk);
    }

    public static void showNoNetworkDialog(Activity activity, DialogInterface.OnClickListener onCancel) {
        if (!isAlive(activity)) return;
        // The listener passed in runs from the single confirm button; there is no cancel button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title)
                .setMessage("网络不可用，请检查网络设置")
                .setPositiveButton(R.string.confirm, onCancel)
                .show();
    }

    public static void showUnbindDialog(Activity activity, DialogInterface.OnClickListener confirm,
                                        DialogInterface.OnClickListener cancel) {
        // Through the seven-argument form, confirm answers the confirm button and cancel answers
        // the cancel button.
        showAlert(activity, activity.getString(R.string.alert_title), "确定要解除绑定吗？",
                activity.getString(R.string.confirm), activity.getString(R.string.cancel), confirm, cancel);
    }

    /** The account is bound to another user already: confirm binds it to this one. */
    public static void showRebindDialog(Activity activity, AbstractClickListener listener) {
        // The same listener serves both buttons; AbstractClickListener reacts only to
        // BUTTON_POSITIVE, so cancel simply closes.
        showAlert(activity, activity.getString(R.string.alert_title), "该账号已绑定其他用户，是否解除原绑定并绑定到当前账号？",
                activity.getString(R.string.confirm), activity.getString(R.string.cancel), listener, listener);
    }

    /** Login is needed first (type 0: to like, 1: to comment); confirm opens the login page. */
    public static void showLoginRequired(int type) {
        // No activity is passed in, so the dialog appears on whatever App reports as the current
        // activity, and nothing happens when that activity is null or finishing.
        final Activity activity = App.getCurrentActivity();
        if (!isAlive(activity)) return;
        // Any type other than 0 gets the comment message, e.g. 1 or 2.
        String message = type == 0 ? "登录后才能点赞，是否去登录？" : "登录后才能评论，是否去登录？";
        showAlert(activity, activity.getString(R.string.alert_title), message, "去登录",
                activity.getString(R.string.cancel),
                (d, which) -> IntentUtils.startActivity(activity, LoginActivity.class), null);
    }

    /** A listener whose positive button calls onConfirm; the other buttons only close. */
    public static abstract class AbstractClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Negative and neutral clicks do nothing beyond the close that AlertDialog performs
            // itself.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onConfirm(dialog, which);
            }
        }

        public abstract void onConfirm(DialogInterface dialog, int which);
    }
}
