package ixnodor.com.cn.utils;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import me.yokeyword.fragmentation.SupportFragment;

public class PermissionUtils {

    public interface GrantCallback {
        void grant(boolean granted);
    }

    /**
     * The callback gets true only when every requested permission is granted. On denial with
     * showRationale, a dialog offers the app settings screen, but the callback still gets false at
     * once without waiting for the dialog. Errors are only logged and the callback is not called.
     */
    @SuppressLint("CheckResult")
    public static void requestPermissions(final FragmentActivity activity, final boolean showRationale, final String message, final GrantCallback callback, final String... permissions) {
        new RxPermissions(activity).c(permissions).a(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    callback.grant(true);
                } else {
                    if (showRationale) {
                        new AlertDialog.Builder(activity)
                                .a(R.string.alert_title)
                                .b(message).b(R.string.cancel, (dialogInterface, i) -> {
                            }).a(R.string.confirm, (dialogInterface, i) -> IntentUtils.openAppSettings(activity)).c();
                    }
                    callback.grant(false);
                }
            }
        }, (throwable) -> {
            IxnodorUtils.logNoop("获取权限出错 " + throwable.getMessage());
        });
    }

    /**
     * Fragment variant. The dialog and the settings screen use the fragment's host activity, so
     * the fragment must still be attached when the result arrives.
     */
    public static void requestPermissionsFragment(final SupportFragment fragment, final boolean showRationale, final String message, final GrantCallback callback, final String... permissions) {
        new RxPermissions(fragment).c(permissions).b(throwable -> null).a(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    callback.grant(true);
                } else {
                    if (showRationale) {
                        new AlertDialog.Builder(fragment.getActivity())
                                .a(R.string.alert_title)
                                .b(message).b(R.string.cancel, (dialogInterface, i) -> {
                        }).a(R.string.confirm, (dialogInterface, i) -> IntentUtils.openAppSettings(fragment.getActivity())).c();
                    }
                    callback.grant(false);
                }
            }
        }, (throwable)-> {
            IxnodorUtils.logNoop("ssssssssssssssssssss"+throwable.getMessage());
        });
    }
}
