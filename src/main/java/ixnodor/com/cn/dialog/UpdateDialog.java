/*
 * Shows an update prompt built from an UpdateModel and downloads the update file when the user
 * confirms. newInstance stores the model and three callbacks. onCreateDialog inflates the layout,
 * binds the views with ButterKnife and fills them in setupViews. The update button asks for
 * storage permissions; startDownload then calls the before-download listener, shows the progress
 * row, downloads through Downloader and reports the finished file to SuccessCallback. The model's
 * prompt type decides whether the close button appears and what the back key does.
 */
package ixnodor.com.cn.dialog;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.file.Downloader;
import ixnodor.com.cn.model.UpdateModel;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.IntentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

public class UpdateDialog extends DialogFragment {

  @BindView(R.id.tvClose) TextView tvClose;
  @BindView(R.id.tvComments) TextView tvComments;
  @BindView(R.id.btnUpdate) Button btnUpdate;
  @BindView(R.id.progress) SeekBar progressBar;
  @BindView(R.id.tvProgress) TextView tvProgress;
  @BindView(R.id.llProgress) LinearLayout llProgress;

  /**
   * Set in onCreateDialog and released in onDestroyView.
   */
  Unbinder unbinder;

  public static UpdateDialog newInstance(UpdateModel model, View.OnClickListener closeDialog, View.OnClickListener beforeDownload, SuccessCallback successCallback) {
    UpdateDialog updateDialog = new UpdateDialog();
    updateDialog.model = model;
    updateDialog.cancelListener = closeDialog;
    updateDialog.updateListener = beforeDownload;
    updateDialog.successCallback = successCallback;
    return updateDialog;
  }

  private UpdateModel model;

  private SuccessCallback successCallback;

  private View.OnClickListener cancelListener, updateListener;

  /**
   * Set once a download reports that it has finished. It lets a later tap on update reuse the
   * stored file.
   */
  private boolean downloaded;
  /**
   * The time of the last back press that showed the exit toast; 0 means there has been none yet.
   */
  private long lastBackPressTime = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getDialog is already available here because onCreateDialog runs before onCreateView.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置窗口背景为透明
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = new Dialog(getActivity());
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    //监听返回按钮事件
    dialog.setOnKeyListener(this::onBackKey);
    // Bound after setContentView, so the annotated fields are set before setupViews uses them.
    unbinder = ButterKnife.bind(this, view);
    setupViews();
    return dialog;
  }

  private boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    // Only ACTION_DOWN is handled, so the matching up event does not trigger the action a second
    // time.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Prompt type 1 forwards to the close listener with a null view. Any other type needs two
      // presses within 2000 ms to end the app.
      if (model.getPrompt_type() == 1) {
        cancelListener.onClick(null);
      } else {
        // Example: with lastBackPressTime at 0, a first press shows the toast and records the
        // time. A second press 1500 ms later finishes the activity and exits the process, while
        // one 2500 ms later only shows the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > (2000)) {
          ToastUtils.showShort("再按一次退出程序");
          lastBackPressTime = System.currentTimeMillis();
        } else {
          //强制退出app
          getActivity().finish();
          System.exit(0);
        }
      }
      // Returning true consumes the back key, so the key never cancels the dialog.
      return true;
    }
    return false;
  }

  private void setupViews() {
    tvComments.setMovementMethod(ScrollingMovementMethod.getInstance());
    if (model != null) {
      tvComments.setText(model.getContent());
      // Prompt type 3 hides the close button, which leaves update as the only action on screen.
      tvClose.setVisibility(model.getPrompt_type() == 3 ? View.GONE : View.VISIBLE);
    }
    // A maximum of 100 matches the whole-percent values written in onProgress.
    progressBar.setMax(100);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    //设置宽度
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @OnClick({R.id.tvClose, R.id.btnUpdate})
  public void onViewClicked(final View view) {
    switch (view.getId()) {
      //  取消
      case R.id.tvClose:
        cancelListener.onClick(view);
        dismiss();
        break;
      //  确认更新
      case R.id.btnUpdate:
        new com.tbruyelle.rxpermissions2.RxPermissions(getActivity()).request(permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
          if (granted) {
            startDownload(view);
          } else {
            // The confirm action opens the app's settings screen so the user can grant storage
            // access.
            DialogUtils.showConfirmDialog(getActivity(), getResources().getString(R.string.update_need_sd_permission), this::onPermissionDenied);
          }
        });
        break;
    }
  }

  private void onPermissionDenied(DialogInterface dialogInterface, int which) {
    //打开 设置 界面
    IntentUtils.openAppSettings(getActivity());
  }

  private void startDownload(View view) {
    //已经下载过，触发成功回调
    if (downloaded) {
      File file = new File(AudioPathUtils.apkPath);
      if (successCallback != null && file.exists()) {
        successCallback.onSuccess(file);
        return;
      }
    }
    // The before-download listener runs each time a real download starts.
    updateListener.onClick(view);
    llProgress.setVisibility(View.VISIBLE);
    //开始下载，下载完成则成功回调
    Downloader.download("https://updates.example/download/android/app_android.apk", new DownloadListener("DAPK") {
      @Override
      public void onStart(Progress progress) {
        btnUpdate.setEnabled(false);
      }

      @Override
      public void onProgress(Progress progress) {
        // Converts the 0..1 fraction to a whole percent by truncation, so 0.457 becomes 45.
        int currentProgress = (int) (progress.fraction * 100F);
        // The views are null once onDestroyView has unbound them, so progress that arrives after
        // the dialog closes is skipped.
        if (progressBar != null) {
          progressBar.setProgress(currentProgress);
          tvProgress.setText(currentProgress + "%");
        }
      }

      @Override
      public void onError(Progress progress) {
        cancelListener.onClick(view);
      }

      @Override
      public void onFinish(File file, Progress progress) {
        onFinished(file, progress);
      }

      @Override
      public void onRemove(Progress progress) {
      }

      public void onFinished(File file, Progress progress) {
        // Marks the download as done even when the fraction is below 1. The button and the
        // callback are handled only for a complete download while the views are still bound.
        downloaded = true;
        if (progress.fraction == 1 && btnUpdate != null) {
          btnUpdate.setEnabled(true);
          IxnodorUtils.logNoop(" 改变状态 ");
          if (successCallback != null && file != null && file.exists()) {
            successCallback.onSuccess(file);
          }
        }
      }
    });
  }

  public interface SuccessCallback {

    void onSuccess(File file);
  }

  @Override
  public void onDestroyView() {
    // Unbinds before super, so the view references are dropped as the view is destroyed.
    unbinder.unbind();
    super.onDestroyView();
  }
}
