/*
 * Starts MainActivity against the Backend rule's server and checks what the first screen and the
 * bottom tabs show. Before each test, preferences and two static flags are cleared so that no
 * state carries over from an earlier test. Four helpers read the live screen: collectTexts gathers
 * visible texts depth-first, and shownPicture finds the first bitmap. mainFragment and shownTab
 * locate the page currently shown in the tab container. One test waits for home data, the banner
 * image, a simulated location and the venue dialog, then prints the texts. The other clicks
 * through every tab.
 */
package ixnodor.com.cn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.R;
import ixnodor.com.cn.discover.DiscoverFragment;
import ixnodor.com.cn.home.HomeFragment;
import ixnodor.com.cn.lesson.fragment.LessonFragment;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.home.HomeJobsTest;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.user.MineFragment;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/**
 * Starts the backend stand-in and points the app at it (the Backend rule), then starts the app as its host
 * does (App from the manifest, then MainActivity with MainFragment) and prints what the first screen shows;
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // The clear is committed at once, so startup reads empty preferences.
        SPUtils.getInstance().clear(true);
        // These static flags outlive a test, so each is reset by hand.
        HomeFragment.recommendLoaded = false;
        UserManager.locationReady = false;
    }

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work that startup posted to the main looper before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden view ends the walk down its branch, because its children cannot show even if
        // they are themselves marked visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are skipped.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The first picture that an ImageView of the view shows, or null. */
    private static Bitmap shownPicture(View view) {
        // Only a BitmapDrawable yields a picture. Any other drawable is passed over and the search
        // goes on in the children.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        // The ViewGroup test comes before the cast, so a leaf view ends the loop without
        // iterating. The first bitmap found in depth-first order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Bitmap shown = shownPicture(((ViewGroup) view).getChildAt(i));
            if (shown != null) return shown;
        }
        return null;
    }

    private static MainFragment mainFragment(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    private static Fragment shownTab(MainFragment main) {
        Fragment shown = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // Only visible fragments in the tab container count. It fails if two are shown at once
            // and returns null if none is.
            if (!f.isHidden() && f.getId() == R.id.flTabContainer) {
                assertTrue("one tab page at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    // The home data come from the seed file: the banner, the news ticker, and (once the device's location
    // arrives, 30 m from the seed's 浙江省博物馆) the nearby venue recommended.
    @Test
    public void printsTheFirstScreen() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        HomeFragment home = (HomeFragment) shownTab(mainFragment(activity));
        UltraViewPager banner = home.getView().findViewById(R.id.aliViewpager);
        // Home data are ready once the recommendation is saved, the banner has an adapter and the
        // ticker text is on screen.
        Backend.await(() -> SPUtils.getInstance().contains("recommend_org") && banner.getAdapter() != null
                && HomeJobsTest.texts(home.getView()).contains("浙江省博物馆夜场开放"));
        // The banner's pictures are the seed's, fetched from the server's file host.
        Backend.await(() -> backend.server.call("/img/index1.png") != null && shownPicture(banner) != null);
        // The picture request must go to the file host rather than the API host.
        assertEquals("file.culture-app.example", backend.server.call("/img/index1.png").host);
        HomeJobsTest.locateNear(30.2520, 120.1450, 30);
        // Advances the main looper's clock by five seconds, so that delayed tasks after the
        // location fix run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await(() -> home.getParentFragmentManager().findFragmentByTag("ViewDialogFragment") != null);
        List<String> texts = new ArrayList<>();
        // The dialog has its own window outside the activity's decor view, so both trees are
        // walked.
        collectTexts(activity.getWindow().getDecorView(), texts);
        DialogFragment venue = (DialogFragment) home.getParentFragmentManager().findFragmentByTag("ViewDialogFragment");
        collectTexts(venue.getDialog().getWindow().getDecorView(), texts);
        System.out.println("== first screen: " + activity.getClass().getSimpleName() + ", banner of "
                + banner.getAdapter().getCount() + " images, backend " + backend.server.address());
        for (String text : texts) System.out.println("  " + text);
        assertTrue(texts.contains(activity.getString(R.string.main_tab_home)));
        assertTrue(texts.contains("浙江省博物馆"));
    }

    @Test
    public void opensEachTabThroughTheBottomBar() {
        MainActivity activity = start();
        MainFragment main = mainFragment(activity);
        assertNotNull(main);
        // Home comes last, because the app starts on it, so every click switches away from the
        // page currently shown.
        int[] tabs = {R.id.tvTabDiscover, R.id.tvTabLesson, R.id.tvTabMine, R.id.tvTabHome};
        Class<?>[] pages = {DiscoverFragment.class, LessonFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each click must show exactly its page and mark its own tab as selected.
            assertEquals(pages[i], shownTab(main).getClass());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }
}
