/*
 * Base for the app's fragments. It tracks whether the page is the one shown, routes new pages
 * through the outermost parent fragment, and handles login and logout local broadcasts. The
 * fragmentation library's onSupportVisible and onSupportInvisible flip pageVisible and call the
 * onPageWill hooks that subclasses override. A subclass must call registerReceivers for the login
 * and logout hooks to fire; onDestroy unregisters the receivers and drops queued handler work.
 * Back presses, from the system or the toolbar, are passed on to the host activity.
 */
package ixnodor.com.cn.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment基类
 */

public class BaseFragment extends SupportFragment {

    /**
     * 子View
     */
    protected View inflatedView;

    /**
     * 广播注册
     */
    protected LocalBroadcastManager broadcastManager;

    /**
     * Shared by subclasses for posted work. onDestroy empties its queue and sets it to null, so it
     * cannot be used after destroy.
     */
    protected Handler handler = new Handler();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * True between onSupportVisible and onSupportInvisible, i.e. while the page (or its tab) is
     * the one shown.
     */
    private boolean pageVisible = false;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set before the hook runs, so onPageWillAppear already sees isPageVisible as true.
        pageVisible = true;
        onPageWillAppear();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Cleared before the hook runs, so onPageWillDisappear already sees the page as hidden.
        pageVisible = false;
        onPageWillDisappear();
    }

    /**
     * The page becomes the one shown: pushed, returned to, or its tab selected.
     */
    public void onPageWillAppear() {
    }

    /**
     * The page stops being the one shown.
     */
    public void onPageWillDisappear() {
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    ///////////////// 广播相关处理/////////////////
    /**
     * 登录状态变化广播
     */
    protected BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a status extra arrives as -1.
            int status = intent.getIntExtra("status", -1);
            onLoginStatus(status);
        }
    };

    /**
     * 退出状态变化广播
     */
    protected BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", -1);
            onLogoutStatus(status);
        }
    };


    @Override
    public void onDestroy() {

        // The manager exists only if registerReceivers ran, so fragments that never registered
        // skip unregistering.
        if(broadcastManager != null) {
            broadcastManager.unregisterReceiver(loginReceiver);
            broadcastManager.unregisterReceiver(logoutReceiver);
        }

        loginReceiver = null;
        logoutReceiver = null;
        broadcastManager = null;
        if (handler!=null) {
            // A null token removes every queued callback and message, so posted work does not run
            // after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 返回最外层的父Fragment
     */
    public BaseFragment getRootFragment() {
        BaseFragment fragment = this;
        // Climbs until a fragment has no parent. Every parent on the way must be a BaseFragment
        // for the cast to succeed.
        while (fragment.getParentFragment() != null) {
            fragment = (BaseFragment) fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * 由最外层的父Fragment添加子页面
     */
    public void startRootFragment(SupportFragment toFragment) {
        // Starting from the root puts the new page on the outermost fragment's stack, not inside a
        // child page of a pager.
        getRootFragment().startFragment(toFragment);
    }

    /**
     * 打开一个网页
     */
    public void openWebPage(String url) {
        startRootFragment(GeneralWebFragment.newInstance(url));
    }

    /**
     * 添加子页面
     */
    public void startFragment(SupportFragment toFragment) {
        start((ISupportFragment) toFragment);
    }

    /**
     * 退出键盘
     */
    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The input method service can be absent, so a null manager is skipped.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 注册登录、退出广播
     */
    protected void registerReceivers() {
        if (broadcastManager == null) {
            // getActivity is used here, so this must be called while the fragment is attached to
            // an activity.
            broadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        }

        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("LOGIN");

        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction("LOGOUT");

        // Login and logout use separate filters, so each receiver only sees its own action.
        broadcastManager.registerReceiver(loginReceiver, loginFilter);
        broadcastManager.registerReceiver(logoutReceiver, logoutFilter);
    }

    /**
     * 退格，返回上一个Fragment
     */
    @Override
    public boolean onBackPressedSupport() {
        ((BaseActivity) getActivity()).onBackPressedSupport();
        // Back is always reported as handled, after the activity's onBackPressedSupport() has run.
        return true;
    }

    /**
     * 初始化ToolBar
     */
    protected void setupBackToolbar(MyToolBar toolBar) {
        toolBar.setBackVisible(true);

        toolBar.setBackIcon(R.drawable.ic_back_black);
        // The toolbar's back button goes through onBackPressedSupport, so it acts like the system
        // back key and any subclass override applies.
        toolBar.setOnBackClickListener(view -> onBackClicked(view));

    }

    private void onBackClicked(View view) {
        onBackPressedSupport();
    }


    /**
     * 加载子View
     */
    protected View inflateView(int layout) {
        // Inflated with a null parent, so the layout parameters on the XML root are not applied.
        inflatedView = LayoutInflater.from(getActivity()).inflate(layout, null);
        return inflatedView;
    }

    protected View inflateViewInGroup(int layout, ViewGroup rootView) {
        // The parent supplies layout parameters, but attachToRoot is false, so the caller adds the
        // view itself.
        inflatedView = LayoutInflater.from(getActivity()).inflate(layout, rootView, false);
        return inflatedView;
    }

    /**
     * Loads the page's data again; pages that show data override it.
     */
    public void reload() {
    }

    //处理Intent
    public void handleIntent(Intent intent) {

    }

    //登录回调
    protected void onLoginStatus(int status) {}

    //退出回调
    protected void onLogoutStatus(int status) {}

}
