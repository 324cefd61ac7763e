package ixnodor.com.cn.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lzy.okgo.model.Response;

import ixnodor.com.cn.custom.TopAudioView;
import ixnodor.com.cn.dialog.GuideDialog;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.notification.TopAudioHelper;
import java.util.List;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity基类（Fragmentation），页面都以Fragment的形式加在它上面
 */
public class BaseActivity extends SupportActivity {

    /**
     * Cleared in onDestroy like BaseFragment's, so posting after destroy fails.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
        // The small "now playing" bar is shown on every screen while audio is on (the helper
        // skips the player screen itself).
        if (TopAudioView.audioActive) {
            // Every attach here is matched by the detach in onPause.
            TopAudioHelper.attach(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen (from a login, for one) reloads what it shows.
        refreshData();
    }

    @Override
    protected void onPause() {
        TopAudioHelper.detach(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops posts still pending, so none runs on a destroyed screen; subclasses must allow
            // for the null handler after this.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * A result asked for through the activity (the album picker) goes on to the page on top, which reads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        // A page's own request (its index in the high bits) was handed to it by super already.
        for (int i = pages.size() - 1; i >= 0 && requestCode >> 16 == 0; i--) {
            // Only the top-most ISupportFragment gets the result.
            if (pages.get(i) instanceof ISupportFragment) {
                pages.get(i).onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    public Context getContext() {
        return this;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Loads the page as the root of the container.
     */
    public void addFragment(int containerId, ISupportFragment fragment) {
        loadRootFragment(containerId, fragment);
    }

    public void goBack() {
        onBackPressedSupport();
    }

    /**
     * Leaves the screen; subclasses add their own cleanup and call super.
     */
    public void exitPage() {
        finish();
    }

    /**
     * Reloads the screen's data; screens that show data override it.
     */
    protected void refreshData() {
    }

    /**
     * Fetches the user again when something changed it (UserManager.userStateChanged) or when
     * forced, and tells the pages through the LOGIN broadcast.
     */
    public void refreshUserState(boolean force) {
        if (!force && !UserManager.userStateChanged) {
            return;
        }
        // Cleared before the fetch, so a failed fetch is not retried until the state changes again
        // or the call is forced.
        UserManager.userStateChanged = false;
        // When logged out, the flag is cleared and nothing is sent.
        if (!UserManager.isLogin) {
            return;
        }
        // The application context, so the broadcast does not depend on this activity still being
        // alive.
        final Context app = getApplicationContext();
        UserManager.getInstance().refreshUserInfo(this, UserManager.getInstance().getSid(), new JsonResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                Intent intent = new Intent("LOGIN");
                intent.putExtra("status", 0);
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }
        });
    }

    /**
     * The one-time tip for a guider who became a professional one; its action opens the profile
     * page.
     */
    public void showProGuideTip(boolean success) {
        // No tip on a screen that is going away.
        if (isFinishing()) {
            return;
        }
        GuideDialog.show(this, success);
    }
}
