package ixnodor.com.cn.base;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.k;

/**
 * Dialog fragment that refuses to show while another one is already showing.
 */
public class BaseDialogFragment extends androidx.fragment.app.b {

    protected View rootView;

    //同一时间只展示一个弹窗
    public static boolean isShowing = false;


    @Override
    public void a(androidx.fragment.app.g manager, String tag) {
        // The flag is static, so a second dialog is dropped silently until the first one is
        // dismissed.
        if (isShowing) return;

        k ft = manager.beginTransaction();
        ft.a(this, tag);
        // The commit is asynchronous. The flag is set right away so quick repeat calls are
        // ignored.
        ft.e();

        isShowing = true;
    }


    @Override
    public void a() {
        b();
        isShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }
}
