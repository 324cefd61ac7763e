package ixnodor.com.cn.utils;

import android.graphics.Color;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

public class ToastHelper {

    public static void showToast(String content) {
        // Sets white text, black background, centred position and size 18 before showing; these
        // settings stay on the default ToastUtils maker for later toasts.
        ToastUtils.getDefaultMaker()
                .setTextColor(Color.WHITE)
                .setBgColor(Color.BLACK)
                .setGravity(Gravity.CENTER, 0, 0)
                .setTextSize(18);
        ToastUtils.showShort(content);
    }

    public static void showToastSafely(String content) {
        // Exceptions from showing the toast are caught and printed instead of thrown.
        try {
            ToastUtils.showShort(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
