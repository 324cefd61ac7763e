package ixnodor.com.cn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.R;
import ixnodor.com.cn.discover.DiscoverFragment;
import ixnodor.com.cn.home.HomeFragment;
import ixnodor.com.cn.lesson.fragment.LessonFragment;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.user.MineFragment;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/**
 * Starts the app as its host does (App from the manifest, then MainActivity with MainFragment) and prints
 * what the first screen shows; the README's start command runs it. Network calls fail here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static MainFragment mainFragment(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    private static Fragment shownTab(MainFragment main) {
        Fragment shown = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.flTabContainer) {
                assertTrue("one tab page at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void printsTheFirstScreen() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== first screen: " + activity.getClass().getSimpleName());
        for (String text : texts) System.out.println("  " + text);
        assertTrue(texts.contains(activity.getString(R.string.main_tab_home)));
        assertTrue(shownTab(mainFragment(activity)) instanceof HomeFragment);
    }

    @Test
    public void opensEachTabThroughTheBottomBar() {
        MainActivity activity = start();
        MainFragment main = mainFragment(activity);
        assertNotNull(main);
        int[] tabs = {R.id.tvTabDiscover, R.id.tvTabLesson, R.id.tvTabMine, R.id.tvTabHome};
        Class<?>[] pages = {DiscoverFragment.class, LessonFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], shownTab(main).getClass());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void startUpKeepsTheConfigAndTheVenuesForHome() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/config", "{\"status\":0,\"data\":{\"data_update\":{\"story\":3}}}")
                .reply("/app/org/location_and_info", "{\"status\":0,\"data\":{\"list\":[{\"id\":7,\"name\":\"馆\"}],"
                        + "\"activity_url\":\"https://a.example/act\"}}");
        start();
        FakeBackend.await(() -> SPUtils.getInstance().contains("recommend_org") && SPUtils.getInstance().contains("config_home"));
        assertTrue(SPUtils.getInstance().getString("config_home").contains("\"story\":3"));
        assertTrue(SPUtils.getInstance().getString("recommend_org").contains("\"id\":7"));
        assertEquals("https://a.example/act", SPUtils.getInstance().getString("activity_url"));
        assertTrue(backend.request("/app/config").contains("\"platform\":\"Android\""));
    }
}
