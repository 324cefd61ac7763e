/*
 * A plain Dialog that shows the loading_flower layout on a transparent full-screen window, with
 * optional message text. Callers show it through setTextVisible, which also applies the cancelable
 * flag to outside touches.
 */
package ixnodor.com.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ixnodor.com.cn.R;

/**
 * 加载动画 的Dialog
 */

public class LoadingDialog extends Dialog {

  private TextView textView;
  private String message;
  /**
   * Applied only to outside touches, in setTextVisible. It stays true when the one-argument
   * constructor is used.
   */
  private boolean cancelable = true;

  public LoadingDialog(Context context) {
    super(context);
  }

  public LoadingDialog(Context context, String message,boolean cancelable) {
    super(context);
    this.message = message;
    this.cancelable = cancelable;
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.loading_flower);
    textView = findViewById(R.id.tvText);
    // A null or empty message keeps the text defined in the layout.
    if (!TextUtils.isEmpty(message))
      textView.setText(message);
  }

  /**
   * 设置文字是否显示
   */
  public void setTextVisible(int type) {
    // show runs onCreate on the first display, so textView has been found before it is used below.
    show();
    setCanceledOnTouchOutside(cancelable);

    // 0 hides the text, 1 shows it, and any other value leaves it unchanged.
    if (0 == type) {
      textView.setVisibility(View.GONE);
    } else if (1 == type) {
      textView.setVisibility(View.VISIBLE);
    }
  }

}
