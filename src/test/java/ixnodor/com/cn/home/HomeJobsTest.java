package ixnodor.com.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.VunueFragment;
import ixnodor.com.cn.H5.v3.CultureFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.dialog.UpdateDialog;
import ixnodor.com.cn.discover.DiscoverFragment;
import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.home.news.NewsFragment;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.testing.Backend;
import ixnodor.com.cn.utils.PrefsStore;
import ixnodor.com.cn.utils.helper.ArtDatabase;

/**
 * Jobs of the home screen (jobs.md §1 H2-H9), through MainActivity as the launcher starts it, against the
 * backend stand-in and its seed data (stubs/backend/data/seed.json).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // SPUtils, the session, the location, the downloads and the APK's place (in this test's folders) outlive a test in this JVM: start each from nothing.
        SPUtils.getInstance().clear(true);
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        HomeFragment.recommendLoaded = false;
        UserManager.locationReady = false;
        UserManager.locationEnabled = false;
        java.lang.reflect.Field fix = LocationManager2.class.getDeclaredField("location");
        fix.setAccessible(true);
        fix.set(LocationManager2.getInstance(), null);
        if (OkDownload.getInstance().getTask(APK) != null) OkDownload.getInstance().getTask(APK).remove(true);
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "apk/app_android.apk");
        assertTrue(apk.getParentFile().mkdirs() || apk.getParentFile().isDirectory());
        AudioPathUtils.apkPath = apk.getPath();
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

    private static final String APK = "https://updates.example/download/android/app_android.apk";

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HomeFragment home(MainActivity activity) {
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        return main.findChildFragment(HomeFragment.class);
    }

    private static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the views floated over the activity (they float away within a second). */
    private static List<String> floatedTexts(FragmentActivity activity) {
        List<String> floated = new ArrayList<>();
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View layer) {
                if (!(layer instanceof ViewGroup)) return;
                ((ViewGroup) layer).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View p, View child) {
                        floated.addAll(texts(child));
                    }

                    @Override
                    public void onChildViewRemoved(View p, View child) {
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return floated;
    }

    /** Waits until no call is in flight, then runs what their replies posted to the main thread. */
    private static void settle() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        Backend.await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }

    /** A device that kept the login of seed user 1 (phone 13800000001); the app fetches the user at once. */
    private static void login() {
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        Backend.await(() -> "13800000001".equals(UserManager.getInstance().getPhone()));
    }

    // H2: the update check (the app is 3.5.0, the seed's newest 3.6.0) shows the notes; the button downloads the APK and hands it to the installer.
    @Test
    public void updateCheckShowsNotesAndInstallsTheDownloadedApk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertEquals("1. 新增场馆导览\n2. 修复了若干问题", ((TextView) dialog.getDialog().findViewById(R.id.tvComments)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.tvClose).getVisibility());

        dialog.getDialog().findViewById(R.id.btnUpdate).performClick();
        List<Intent> started = new ArrayList<>();
        Backend.await(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType()));
        });
        assertEquals("100%", ((TextView) dialog.getDialog().findViewById(R.id.tvProgress)).getText().toString());
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/backend/data/files/app_android.apk")), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(Paths.get(AudioPathUtils.apkPath)), StandardCharsets.UTF_8));
    }

    // H2: when the download fails (the server is gone), the dialog closes instead of staying stuck.
    @Test
    public void updateDialogClosesWhenTheDownloadFails() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        backend.server.stop();
        dialog.getDialog().findViewById(R.id.btnUpdate).performClick();
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog") == null);
    }

    // H3: the full-screen banner is built from the seed's index images at the screen's size, one dot each, and cached for the next start.
    @Test
    public void homeBannerComesFromTheServerAndFromTheCacheNextTime() {
        HomeFragment home = home(start());
        Backend.await(() -> home.aliViewpager.getAdapter() != null);
        assertEquals(3, home.aliViewpager.getAdapter().getCount());
        assertEquals(3, home.indicatorView.getChildCount());
        assertTrue(SPUtils.getInstance().getString("SAVE_INDEX_IMAGE_URL").contains("index3.png?w="));

        backend.server.stop();
        HomeFragment again = home(start());
        assertEquals(3, again.aliViewpager.getAdapter().getCount());
    }

    // H3: the recommend bar and the entries sit at the bottom of the visible area, the banner above them.
    @Test
    public void recommendBarSitsAtTheBottomOfTheVisibleArea() {
        MainActivity activity = start();
        View root = home(activity).getView();
        int[] bar = new int[2], entries = new int[2], bottomBar = new int[2];
        root.findViewById(R.id.llRecommand4u).getLocationOnScreen(bar);
        root.findViewById(R.id.llVenue).getLocationOnScreen(entries);
        activity.findViewById(R.id.llBottomBar).getLocationOnScreen(bottomBar);
        assertTrue("bar at " + bar[1], bar[1] > root.getHeight() / 3);
        assertTrue(entries[1] + root.findViewById(R.id.llVenue).getHeight() <= bottomBar[1]);
    }

    // H3: the shortcut buttons and the search bar open their pages on the root stack.
    @Test
    public void homeShortcutsOpenTheirPages() {
        MainActivity activity = start();
        View root = home(activity).getView();
        int[] ids = {R.id.llSpeaker, R.id.llVenue, R.id.llCultureSay, R.id.llAskPeople, R.id.flSearch};
        Class<?>[] pages = {GeneralWebFragment.class, VunueFragment.class, CultureFragment.class,
                SearchFragment.class, SearchFragment.class};
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], top(activity).getClass());
        }
    }

    // H3: the config of the first start (every seed story is new to this device) shows on Home at the next start.
    @Test
    public void newStoryCountFromTheConfigShowsOnHome() {
        start();
        Backend.await(() -> SPUtils.getInstance().contains("config_home"));
        HomeFragment home = home(start());
        assertEquals(View.VISIBLE, home.tvNewStory.getVisibility());
        assertEquals(NEW_STORIES + "个新故事", home.tvNewStory.getText().toString());
    }

    /** The stories of the seed file. */
    private static final int NEW_STORIES = 4;

    // H4: the header ticker shows the seed's news, newest first; 博物馆快讯 has one tab and one web list per channel.
    @Test
    public void newsTickerAndNewsPageByChannel() {
        MainActivity activity = start();
        View newsView = home(activity).getView().findViewById(R.id.newsView);
        Backend.await(() -> texts(newsView).contains("浙江省博物馆夜场开放"));
        List<String> ticker = texts(newsView);
        assertTrue(ticker.indexOf("浙江省博物馆夜场开放") < ticker.indexOf("故宫博物院新展开幕"));

        home(activity).getView().findViewById(R.id.llNews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsFragment news = (NewsFragment) top(activity);
        ViewPager pager = news.getView().findViewById(R.id.vpWebView);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> tabs = texts(news.getView().findViewById(R.id.magic_tablayout));
        assertTrue(tabs.toString(), tabs.containsAll(List.of("要闻", "展览", "活动")));
    }

    // H7: the Discover tab's H5 page (the exhibition list) is loaded the first time the tab is shown, not before.
    @Test
    public void discoverTabLoadsItsPageWhenFirstShown() {
        MainActivity activity = start();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        android.webkit.WebView web = main.findChildFragment(DiscoverFragment.class).getView().findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.tvTabDiscover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UrlBuilder.getExhibitionListUrl(), shadowOf(web).getLastLoadedUrl());
    }

    // H6: opening Home while logged in reports "open_app" and floats the day's points; the second opening that day floats none.
    @Test
    public void openingHomeShowsTheDailyPointsOncePerDay() {
        start();
        settle();
        assertNull(backend.server.call("/account/user_operation/interface/add"));

        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        List<String> floated = floatedTexts(controller.get());
        controller.start().postCreate(null).resume().visible();
        Backend.await(() -> floated.contains("每日打开"));
        assertTrue(floated.contains("+10积分"));
        assertEquals("open_app", backend.server.call("/account/user_operation/interface/add").text("operation_type"));

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create();
        List<String> none = floatedTexts(again.get());
        int calls = backend.server.calls.size();
        again.start().postCreate(null).resume().visible();
        Backend.await(() -> backend.server.calls.stream().skip(calls).anyMatch(c -> c.path.endsWith("/user_operation/interface/add")));
        settle();
        assertTrue(none.isEmpty());
    }

    /** Home → 场馆, then the city name: the city list of the venue page (a popup), laid out on a 1080x1920 screen. */
    private static View openCityPicker(MainActivity activity) {
        home(activity).getView().findViewById(R.id.llVenue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> SPUtils.getInstance().contains("query_city_have_venue_str"));
        top(activity).getView().findViewById(R.id.cityName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(popup);
        return popup;
    }

    private static void layout(View popup) {
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
    }

    // H8: location allowed but no fix yet: the city list opens (location shown as off), lists the
    // seed's cities that have venues, and tells the page to search in the picked one.
    @Test
    public void venueListPicksACityWhileTheLocationHasNoFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = start();
        View popup = openCityPicker(activity);
        VunueFragment venues = (VunueFragment) top(activity);
        assertEquals("定位未开启", ((TextView) popup.findViewById(R.id.tvLocation)).getText().toString());
        ViewGroup provinces = popup.findViewById(R.id.mProvinceView);
        assertEquals(List.of("直辖", "浙江省", "江苏省", "港澳台"), texts(provinces));
        provinces.getChildAt(1).findViewById(R.id.tvName).performClick();
        layout(popup);
        ViewGroup cityList = popup.findViewById(R.id.mCityView);
        assertEquals(List.of("杭州", "宁波"), texts(cityList));
        cityList.getChildAt(1).findViewById(R.id.tvName).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("宁波", ((TextView) venues.getView().findViewById(R.id.cityName)).getText().toString());
        android.webkit.WebView web = venues.getView().findViewById(R.id.webview);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true"); // the page has the function
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onSearchVenue") && js.contains("330200"));
    }

    // H8: the picked entries of the city list are marked in a colour that shows on the white list.
    @Test
    public void cityListMarksThePickInAVisibleColour() {
        View popup = openCityPicker(start());
        int white = 0xFFFFFFFF;
        assertNotEquals(white, ((TextView) popup.findViewById(R.id.tvWholeCity)).getCurrentTextColor());
        ViewGroup provinces = popup.findViewById(R.id.mProvinceView);
        provinces.getChildAt(1).findViewById(R.id.tvName).performClick();
        layout(popup);
        TextView picked = provinces.getChildAt(1).findViewById(R.id.tvName);
        assertEquals("浙江省", picked.getText().toString());
        assertNotEquals(white, picked.getCurrentTextColor());
        assertNotEquals(((TextView) provinces.getChildAt(2).findViewById(R.id.tvName)).getCurrentTextColor(), picked.getCurrentTextColor());
    }

    /** A location fix (AMap's coordinates) at the point a venue's GPS position converts to, plus the given metres north. */
    public static void locateNear(double gpsLat, double gpsLon, double metresNorth) {
        CoordinateConverter converter = new CoordinateConverter(RuntimeEnvironment.getApplication());
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            converter.coord(new DPoint(gpsLat, gpsLon));
            DPoint here = converter.convert();
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(here.getLatitude() + metresNorth / 111_000d);
            fix.setLongitude(here.getLongitude());
            LocationManager2.getInstance().onLocationChanged(fix);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // H5: a fix 50 m from the seed's 浙江省博物馆: Home shows its dialog, reports the visit 8 s later, and the button opens the venue page.
    @Test
    public void nearbyVenueShowsItsDialogAndReportsTheVisit() {
        login();
        MainActivity activity = start();
        Backend.await(() -> SPUtils.getInstance().contains("recommend_org"));
        locateNear(30.2520, 120.1450, 50);
        HomeFragment home = home(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await(() -> home.getParentFragmentManager().findFragmentByTag("ViewDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) home.getParentFragmentManager().findFragmentByTag("ViewDialogFragment");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("浙江省博物馆"));
        assertEquals(1, ((RecommendOrganization) PrefsStore.getInstance().getSerializable("nowOrg")).getId());

        assertNull(backend.server.call("/user_venue_visit/interface/add"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Backend.await(() -> backend.server.call("/user_venue_visit/interface/add") != null);
        assertEquals("1", backend.server.call("/user_venue_visit/interface/add").text("venue_id"));

        dialog.getDialog().findViewById(R.id.org_btn).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        while (page != null && page.getStringExtra("url") == null) page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://" + UrlBuilder.getHost() + "/app/org/detail/1", page.getStringExtra("url"));
    }

    // H5: the nearby venue's dialog outlives the page being recreated (e.g. on rotation).
    @Test
    public void nearbyVenueDialogSurvivesTheActivityBeingRecreated() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> SPUtils.getInstance().contains("recommend_org"));
        locateNear(30.2520, 120.1450, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await(() -> home(controller.get()).getParentFragmentManager().findFragmentByTag("ViewDialogFragment") != null);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home(controller.get()).getParentFragmentManager().findFragmentByTag("ViewDialogFragment"));
    }

    // H5 rules: 1 km from 良渚博物院 nothing is recommended; 50 m away its running activity (seed: hunt-1) turns the treasure hunt on.
    @Test
    public void venueFarAwayIsIgnoredAndRunningActivityStartsTheTreasureHunt() {
        MainActivity far = start();
        Backend.await(() -> SPUtils.getInstance().contains("activity_url"));
        locateNear(30.3960, 120.0260, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(home(far).getParentFragmentManager().findFragmentByTag("ViewDialogFragment"));
        assertNull(far.getSupportFragmentManager().findFragmentByTag("TREASURE"));
        assertNull(PrefsStore.getInstance().getSerializable("nowOrg"));

        locateNear(30.3960, 120.0260, 50);
        MainActivity near = start();
        Backend.await(() -> near.getSupportFragmentManager().findFragmentByTag("TREASURE") != null);
        assertTrue(UserManager.treasureEnabled);
        assertEquals("hunt-1", UserManager.activitySid);
        DialogFragment treasure = (DialogFragment) near.getSupportFragmentManager().findFragmentByTag("TREASURE");
        treasure.getDialog().findViewById(2020).performClick();
        Intent page = shadowOf(near).getNextStartedActivity();
        while (page != null && page.getStringExtra("url") == null) page = shadowOf(near).getNextStartedActivity();
        assertEquals("https://museum.culture-app.example/v3.5.0/web-app/html/activity/index.html?sid=hunt-1", page.getStringExtra("url"));
    }

    // H9: 8 s after start the crash log is uploaded (then deleted) and the gather log lists the gathered items by their fields.
    @Test
    public void launchTasksUploadTheCrashLogAndTheGatherLog() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "museapp/crash");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File crash = new File(dir, "crash_1.log");
        Files.write(crash.toPath(), "boom-trace".getBytes(StandardCharsets.UTF_8));
        SPUtils.getInstance().put("crash", "crash_1.log", true);
        ArtDatabase.getInstance().insertArtlot(new Artlot(501L, "青花瓷", 0, 9, "瓷器展", 0, null, new Date(), new Date(), ""));
        ArtDatabase.getInstance().insertPhoto(new Photo(null, 0, "9_501_0_0.jpg", 501L, 0, 0, null, new Date(), new Date()));
        login();
        start();
        assertNull(backend.server.call("/gather_log"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Backend.await(() -> !crash.exists() && backend.server.calls.stream().filter(c -> c.path.endsWith("/gather_log")).count() == 2);
        List<String> texts = new ArrayList<>();
        backend.server.calls.stream().filter(c -> c.path.endsWith("/gather_log"))
                .forEach(c -> texts.add(new String(c.files.get("file").bytes, StandardCharsets.UTF_8)));
        assertTrue(texts.contains("boom-trace"));
        String gather = texts.get(1 - texts.indexOf("boom-trace"));
        assertTrue(gather, gather.contains("name='青花瓷'") && gather.contains("exhibitName='瓷器展'"));
        assertFalse(gather, gather.contains("Artlot@"));
    }
}
