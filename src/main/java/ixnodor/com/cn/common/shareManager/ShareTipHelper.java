/*
 * Keeps at most one tip popup in a static field. show() first dismisses any previous tip, then
 * anchors a new window below the view and schedules its removal after AUTO_DISMISS_MS; tapping the
 * tip or calling dismiss() removes it sooner.
 */
package ixnodor.com.cn.common.shareManager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import ixnodor.com.cn.R;

/**
 * 分享按钮下方的引导气泡（“分享可获得积分”），一次只显示一个，几秒后自动消失。
 */
public class ShareTipHelper {

    private static final long AUTO_DISMISS_MS = 3000;
    private static PopupWindow popup;

    public static void show(Activity activity, View anchor) {
        // Runs before the checks, so an old tip is removed even when the new one cannot be shown.
        dismiss();
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_share_tip, null);
        PopupWindow window = new PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        content.setOnClickListener(v -> dismiss());
        popup = window;
        window.showAsDropDown(anchor);
        anchor.postDelayed(() -> {
            // Only the popup this call created is closed, so a timer left by an earlier tip does
            // not close a newer one.
            if (popup == window) {
                dismiss();
            }
        }, AUTO_DISMISS_MS);
    }

    public static void dismiss() {
        if (popup != null) {
            if (popup.isShowing()) {
                try {
                    popup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            popup = null;
        }
    }
}
