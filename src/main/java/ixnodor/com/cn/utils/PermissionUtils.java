/*
 * Requests runtime permissions with RxPermissions and passes the combined result to a
 * GrantCallback, for either an activity or a fragment. On denial it can first show a dialog with
 * the given message; its confirm button opens the app's settings screen. The callback then
 * receives false. It receives true only when every requested permission was granted.
 */
package ixnodor.com.cn.utils;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportFragment;

public class PermissionUtils {

    /**
     * Called once per emitted result: true when all requested permissions are granted, false
     * otherwise.
     */
    public interface GrantCallback {
        void grant(boolean granted);
    }

    @SuppressLint("CheckResult")
    public static void requestPermissions(final FragmentActivity activity, final boolean showRationale, final String message, final GrantCallback callback, final String... permissions) {
        new RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    callback.grant(true);
                } else {
                    // The dialog is shown without waiting for it, so callback.grant(false) runs at
                    // once, before the user picks a button.
                    if (showRationale) {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.alert_title)
                                .setMessage(message).setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                            }).setPositiveButton(R.string.confirm, (dialogInterface, i) -> IntentUtils.openAppSettings(activity)).show();
                    }
                    callback.grant(false);
                }
            }
        }, (throwable) -> {
            // Errors in the request stream are only logged here, and the callback is not called on
            // this path.
            IxnodorUtils.logNoop("获取权限出错 " + throwable.getMessage());
        });
    }

    public static void requestPermissionsFragment(final SupportFragment fragment, final boolean showRationale, final String message, final GrantCallback callback, final String... permissions) {
        // onErrorReturn turns a stream error into a denial, so the callback receives false. The
        // error handler below is reached only if accept itself throws.
        new RxPermissions(fragment).request(permissions).onErrorReturn(throwable -> false).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    callback.grant(true);
                } else {
                    if (showRationale) {
                        // The fragment must still be attached so that getActivity() is non-null
                        // for both the dialog and the settings intent.
                        new AlertDialog.Builder(fragment.getActivity())
                                .setTitle(R.string.alert_title)
                                .setMessage(message).setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                        }).setPositiveButton(R.string.confirm, (dialogInterface, i) -> IntentUtils.openAppSettings(fragment.getActivity())).show();
                    }
                    callback.grant(false);
                }
            }
        }, (throwable)-> {
            IxnodorUtils.logNoop("ssssssssssssssssssss"+throwable.getMessage());
        });
    }
}
