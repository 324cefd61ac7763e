/*
 * Settings screen that shows the image disk cache size, lets the user clear that cache, and offers
 * logout only while UserManager reports a login. onCreateView inflates and binds the views before
 * initView reads them, and onDestroyView releases the bindings. Clearing runs on a worker thread
 * and hands the result back to the main thread through the activity. Logout must be confirmed in a
 * dialog first.
 */
package ixnodor.com.cn.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.login.activity.LoginApi;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 设置
 */

public class SettingFragment extends BaseBackFragment {

    @BindView(R.id.toolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the bound
     * view fields.
     */
    Unbinder unbinder;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    private void initView() {
        tvCacheSize.setText(GlideUtils.getDiskCacheSize());
        // The logout entry is shown only when logged in, so it can't be tapped while logged out.
        tvLogout.setVisibility(UserManager.isLogin ? View.VISIBLE : View.GONE);
        mytoolbar.setTitleText(getString(R.string.setting));
        initToolBar(mytoolbar);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tvLogout, R.id.llClearCache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvLogout:
                // Logout happens only after confirmation; cancel just closes the dialog.
                new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                        .setTitle(R.string.logoutConfirm)
                        .setMessage(R.string.logoutWillNotSeeResultAndLikes)
                        .setPositiveButton(R.string.confirmLogout, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After logging out the entry is hidden, matching the rule in
                                // initView.
                                LoginApi.getInstance().logout(App.getContext());
                                tvLogout.setVisibility(View.GONE);
                            }
                        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).show();
                break;
            case R.id.llClearCache:
                // Clearing the disk cache runs on a new thread so it doesn't block the main
                // thread; each tap starts its own thread.
                new Thread(() -> clearCache()).start();
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        GlideUtils.clearDiskCache2();
        // The UI update has to run on the main thread; getActivity() is null if the fragment was
        // detached while clearing, and then there is nothing to update.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> onCacheCleared());
    }

    /**
     * 缓存完成
     */
    private void onCacheCleared() {
        ToastUtils.showShort(R.string.clear_image_cache_success);
        // The field is null if the view was destroyed and unbound while the clear was running but
        // the activity was still alive. The toast still shows in that case.
        if (tvCacheSize != null) {
            tvCacheSize.setText(GlideUtils.getDiskCacheSize());
        }
    }
}
