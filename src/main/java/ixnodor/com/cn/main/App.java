/*
 * Sets up the process. It keeps the Application as a static instance from the constructor on, and
 * installs a crash logger that passes on to the previous handler. It then initialises the utility
 * and HTTP libraries, tracks activities for getCurrentActivity, restores the saved user, starts
 * location and social sharing, and registers push when the manifest allows it.
 */
package ixnodor.com.cn.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import ixnodor.com.cn.common.socialManager.SocialManager;
import ixnodor.com.cn.file.ActivityStackManager;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.PushMessageHandler;
import ixnodor.com.cn.file.UserManager;

/**
 * Application：最先设置实例，初始化网络与工具库，记录当前Activity，恢复登录状态
 */
public class App extends Application {

    private static App instance;

    public App() {
        // Set in the constructor: static fields of several classes read getInstance() when they
        // load, which may be before onCreate.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Returns the same object as getInstance, typed as Context for callers that need only that.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * The activity resumed last, or null when none is open.
     */
    public static Activity getCurrentActivity() {
        return ActivityStackManager.getInstance().getCurrentActivity();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The crash handler is installed first, so a failure in any of the set-up steps below is
        // also written to the log.
        installCrashHandler();
        Utils.init(this);
        OkGo.getInstance().init(this);
        // Registered before any activity is created, so ActivityStackManager sees every activity
        // from the first one on.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        UserManager.getInstance().restore(this);
        LocationManager2.getInstance().start(this);
        SocialManager.shared().register(this);
        registerPush();
    }

    /**
     * Fetches the user again (VIP state and expiry after a purchase).
     */
    public void refreshSession() {
        // Only a logged-in user has a sid to refresh with; otherwise the call does nothing.
        if (UserManager.isLogin) {
            UserManager.getInstance().refreshUserInfo(this, UserManager.getInstance().getSid());
        }
    }

    /**
     * An uncaught exception is written to cacheDir/museapp/crash/ and the file name kept under
     * "crash", where IxnodorUtils.uploadCrashLog reads it back; then the previous handler runs.
     */
    private void installCrashHandler() {
        // The previous handler is captured before it is replaced, so the platform's own crash
        // handling still runs after the log is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Any failure while writing the log is swallowed, so logging can never keep the
            // previous handler from running.
            try {
                File dir = new File(getCacheDir().getPath() + "/museapp/crash/");
                // exists() is checked first because mkdirs returns false for a directory that is
                // already there.
                if (dir.exists() || dir.mkdirs()) {
                    // The millisecond timestamp gives each crash its own file name.
                    String name = "crash_" + System.currentTimeMillis() + ".log";
                    try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
                        writer.println("thread: " + thread.getName());
                        throwable.printStackTrace(writer);
                    }
                    // The third argument true makes SPUtils commit synchronously, so the name is
                    // saved before the process dies.
                    SPUtils.getInstance().put("crash", name, true);
                }
            } catch (Throwable ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Push (UMeng) is registered only when the manifest carries the UMENG_APPKEY; a tapped
     * notification opens the page it names.
     */
    private void registerPush() {
        // appKey stays null when the metadata is missing or the package lookup fails, and the
        // empty check below then skips push.
        String appKey = null;
        String secret = "";
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appKey = info.metaData.getString("UMENG_APPKEY");
                // A missing secret falls back to the empty default.
                secret = info.metaData.getString("UMENG_MESSAGE_SECRET", "");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, secret);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Only the custom action is overridden here; it passes the context and message to
                // PushMessageHandler.
                PushMessageHandler.INSTANCE.handleNotification(context, msg);
            }
        });
        // Both registration callbacks are empty: the device token is not used here and a failure
        // is ignored.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Keeps ActivityStackManager in step: the resumed activity goes on top.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStackManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Activities leave the stack only when destroyed; pausing or stopping an activity does
            // not remove it.
            ActivityStackManager.getInstance().removeActivity(activity);
        }
    }
}
