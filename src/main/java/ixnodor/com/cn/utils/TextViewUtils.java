package ixnodor.com.cn.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    public static void setTextOrHide(TextView textView, String text) {
        // Empty or null text hides the view; non-empty text never makes it visible again.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }
}
