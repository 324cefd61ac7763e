package ixnodor.com.cn.utils;

import android.graphics.Color;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

public class ToastHelper {

    public static void showToast(String content) {
        // Sets white text, black background, centred position and size 18 before showing; these
        // settings stay on ToastUtils for later toasts.
        ToastUtils.b(Color.WHITE);
        ToastUtils.a(Color.BLACK);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.c(18);
        ToastUtils.a(content);
    }

    public static void showToastSafely(String content) {
        // Exceptions from showing the toast are caught and printed instead of thrown.
        try {
            ToastUtils.a(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
