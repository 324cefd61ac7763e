/*
 * Shows the settings list: account binding, cache clearing, push settings, rating, about and
 * logout. onCreateView binds the views, and then initViews fills in the Glide disk cache size and
 * shows the logout row only when UserManager.loggedIn is set. Every row click goes to
 * onViewClicked, which switches on the view ID. Most rows open another fragment through
 * getRootFragment, while the push and rating rows leave the app for system settings or an app
 * store.
 */
package ixnodor.com.cn.setting.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginApi;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GlideUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class SettingFragment extends BaseToolbarFragment {

    Unbinder binding;
    @BindView(R.id.bind_line)
    ConstraintLayout bindLine;
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.score_line)
    ConstraintLayout scoreLine;
    @BindView(R.id.about_line)
    ConstraintLayout aboutLine;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.push_line)
    ConstraintLayout pushLine;
    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;


    /**
     * Takes no arguments.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        binding = ButterKnife.bind(this, view);
        initViews();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    private void initViews() {
        String sDiskCacheSize = GlideUtils.getDiskCacheSize();
        IxnodorUtils.log((Object) ("缓存大小  " + sDiskCacheSize));
        tvCacheSize.setText(sDiskCacheSize);
        // Read once, when the view is built; logging out later hides the row from inside the
        // dialog handler.
        tvLogout.setVisibility(UserManager.loggedIn ? View.VISIBLE : View.GONE);
        mytoolbar.setTitle(getString(R.string.setting));
        initToolbar(mytoolbar);
    }

    @OnClick({R.id.bind_line, R.id.llClearCache,
            R.id.score_line, R.id.about_line, R.id.tvLogout, R.id.push_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_line: // 关于
                getRootFragment().startFragment(AboutFragment.newInstance());
                break;
            case R.id.bind_line: // 账号绑定
                // Binding needs a signed-in user, so the bind screen is not opened otherwise.
                if (!UserManager.loggedIn) {
                    ToastUtils.showShort("请先进行登录");
                    return;
                }
                getRootFragment().startFragment(BindAccountFragment.newInstance());
                break;
            case R.id.llClearCache: { // 清除缓存
                // Clears both the Glide disk cache and the WebView cache, then reads the size
                // again so the label shows the new value.
                GlideUtils.clearDiskCache2();
                WebViewCacheInterceptorInst.getInstance().clearCache();
                ToastUtils.showShort(R.string.clear_image_cache_success);
                tvCacheSize.setText(GlideUtils.getDiskCacheSize());
            }
            break;
            case R.id.push_line: // 推送设置
                // The push row opens the system's app details page for this app rather than one of
                // this app's own screens.
                openAppSettings(getActivity());
                break;
            case R.id.score_line: // 评分
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.tvLogout:
                //退出登录
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.logoutConfirm)
                        .setMessage(R.string.logoutWillNotSeeResultAndLikes)
                        .setPositiveButton(R.string.confirmLogout, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Hides the logout row right away, because initViews does not run
                                // again while this view stays alive.
                                LoginApi.getInstance().logout(App.getInstance());
                                tvLogout.setVisibility(View.GONE);
                                // Pops back to MainFragment only while this fragment is on top of
                                // the stack.
                                if (getTopFragment() != null && getTopFragment() instanceof SettingFragment) {
                                    // back to the main page, the root of the activity's stack
                                    popTo(MainFragment.class, false);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, SettingFragment::onLogoutCancel)
                        .show();
                break;
        }
    }

    /**
     * Left empty because an AlertDialog button closes the dialog by itself.
     */
    private static void onLogoutCancel(DialogInterface dialog, int which) {
    }

    /**
     * Static so that any Context can call it. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
     * Activity start it, and the package: URI points the details page at this app.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
