/*
 * Opens the share panel from MainActivity through ShareConfig.share with a web-page object, then
 * drives its RecyclerView of targets, which are matched by their displayed names. One test checks
 * the four targets in order, and that the copy-link target puts the URL on the clipboard and
 * closes the panel. The other logs in, sets ShareConfig's static type and sid, and taps two
 * targets whose apps are not installed. It then reads the resulting toasts and scans every
 * recorded server call for share_artlot.
 */
package ixnodor.com.cn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.shareManager.SharePanelFragment;
import ixnodor.com.cn.common.socialManager.Social;
import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.login.LoginJobsTest;
import ixnodor.com.cn.testing.Backend;

import backend.Call;

/**
 * X1: the share panel for a web link: its targets, copying the link, and no share points when the
 * share could not be made.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Rule
    public final Backend backend = new Backend();

    private MainActivity activity;

    /**
     * Logging out after each test keeps the second test's login from carrying into later tests.
     */
    @After
    public void loggedOut() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a new MainActivity, so the second test's two openings each get a fresh
     * panel.
     */
    private RecyclerView openPanel() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SocialMessageWebPageObj obj = new SocialMessageWebPageObj();
        obj.title = "清明上河图";
        obj.webPageUrl = "https://museum.example/web-app/detail/7";
        ShareConfig.getInstance().share(activity, Social.NO_REPORT, obj);
        shadowOf(Looper.getMainLooper()).idle();
        SharePanelFragment panel = panel();
        assertNotNull(panel);
        RecyclerView list = panel.getDialog().findViewById(R.id.rv_share_item_list);
        // Without this manual measure and layout the list has no view holders, and click and the
        // name loop would get null.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        return list;
    }

    /**
     * Only a panel that is still added counts, so null means the panel has been dismissed.
     */
    private SharePanelFragment panel() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SharePanelFragment && f.isAdded()) return (SharePanelFragment) f;
        }
        return null;
    }

    /** The text of the last toast, also when it is shown as a view of its own (ToastUtils). */
    private static String lastToast() {
        // When the toast carries its own view, a breadth-first search returns the text of the
        // first TextView inside it; otherwise the shadow's recorded text is used.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<android.view.View> views = new ArrayList<>(Arrays.asList(toast.getView()));
        while (!views.isEmpty()) {
            android.view.View view = views.remove(0);
            if (view instanceof TextView) return ((TextView) view).getText().toString();
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Finds a target by its displayed name, clicks it and idles the looper; a name that is absent
     * fails the test with an AssertionError.
     */
    private static void click(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.tv_share_item_name)).getText().toString())) {
                holder.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no share target " + name);
    }

    @Test
    public void sharePanelOffersTheLinkTargetsAndCopiesTheLink() {
        RecyclerView list = openPanel();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_share_item_name)).getText().toString());
        }
        assertEquals(Arrays.asList("微信好友", "朋友圈", "微博", "复制链接"), names);

        click(list, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://museum.example/web-app/detail/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(panel());
    }

    @Test
    public void aShareThatCannotBeMadeEarnsNoPoints() {
        LoginJobsTest.logIn(backend, "13800000001");
        ShareConfig.shareType = 2;
        ShareConfig.sid = "art7";

        click(openPanel(), "微信好友");
        // Neither messaging app is installed here, so each target ends in a toast saying so
        // instead of a share.
        assertEquals("未安装微信", lastToast());
        click(openPanel(), "微博");
        assertEquals("未安装微博客户端", lastToast());
        // The extra idle lets any queued work, including a points report, run before the recorded
        // calls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The calls list is iterated under its own lock so that no append can interleave with the
        // scan; no request body may contain share_artlot.
        synchronized (backend.server.calls) {
            for (Call call : backend.server.calls) assertTrue(call.body, !call.body.contains("share_artlot"));
        }
    }
}
