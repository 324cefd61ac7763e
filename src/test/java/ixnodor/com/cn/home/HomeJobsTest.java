package ixnodor.com.cn.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.H5.VunueFragment;
import ixnodor.com.cn.H5.v3.CultureFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.dialog.UpdateDialog;
import ixnodor.com.cn.discover.DiscoverFragment;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.home.news.NewsFragment;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.main.MainFragment;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.testing.FakeBackend;
import ixnodor.com.cn.utils.PrefsStore;
import androidx.fragment.app.DialogFragment;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.City;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.model.RecommendOrganization;
import ixnodor.com.cn.utils.helper.ArtDatabase;

/**
 * Jobs of the home screen (jobs.md §1 H2-H6, H8), through MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        // SPUtils and the session outlive a test in this JVM: start each from nothing.
        SPUtils.getInstance().clear(true);
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
        HomeFragment.recommendLoaded = false;
        UserManager.locationReady = false;
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearLoginState(RuntimeEnvironment.getApplication());
    }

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

    private static List<String> texts(View view) {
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
        FakeBackend.await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }

    private static void login() {
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "u-sid-1");
    }

    // H2: the update check shows the change notes; the update button downloads the APK and hands it to the installer.
    @Test
    public void updateCheckShowsNotesAndInstallsTheDownloadedApk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeBackend backend = FakeBackend.install()
                .reply("/app/update_history/get_for_interface",
                        "{\"status\":0,\"data\":{\"version_newest\":\"3.6.0\",\"content\":\"修复了若干问题\",\"prompt_type\":2}}")
                .reply("/download/android/app_android.apk", "APK-BYTES");
        MainActivity activity = start();
        FakeBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertEquals("修复了若干问题", ((TextView) dialog.getDialog().findViewById(R.id.tvComments)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.tvClose).getVisibility());
        assertTrue(backend.request("/app/update_history/get_for_interface").contains("\"platform\":\"Android\""));

        dialog.getDialog().findViewById(R.id.btnUpdate).performClick();
        List<Intent> started = new ArrayList<>();
        FakeBackend.await(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType()));
        });
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.llProgress).getVisibility());
        assertEquals("100%", ((TextView) dialog.getDialog().findViewById(R.id.tvProgress)).getText().toString());
    }

    // H2 rules: prompt_type 0 shows nothing, 3 is forced (no close button).
    @Test
    public void updatePromptTypeDecidesTheDialog() {
        FakeBackend backend = FakeBackend.install().reply("/app/update_history/get_for_interface",
                "{\"status\":0,\"data\":{\"content\":\"x\",\"prompt_type\":0}}");
        MainActivity quiet = start();
        FakeBackend.await(() -> backend.request("/app/update_history/get_for_interface") != null);
        settle();
        assertNull(quiet.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));

        backend.reply("/app/update_history/get_for_interface", "{\"status\":0,\"data\":{\"content\":\"必须更新\",\"prompt_type\":3}}");
        MainActivity forced = start();
        FakeBackend.await(() -> forced.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        UpdateDialog dialog = (UpdateDialog) forced.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.tvClose).getVisibility());
        assertFalse(dialog.isCancelable());
    }

    // H3: the full-screen banner is built from the server's images, one dot per image, and cached for the next start.
    @Test
    public void homeBannerComesFromTheServerAndFromTheCacheNextTime() {
        FakeBackend backend = FakeBackend.install().reply("/app/document/interface/get_background_image_for_index",
                "{\"status\":0,\"data\":[{\"image_url\":\"https://img.example/1.jpg\",\"link_url\":\"https://web.example/a\"},"
                        + "{\"image_url\":\"https://img.example/2.jpg\"}]}");
        HomeFragment home = home(start());
        FakeBackend.await(() -> home.aliViewpager.getAdapter() != null);
        assertEquals(2, home.aliViewpager.getAdapter().getCount());
        assertEquals(2, home.indicatorView.getChildCount());
        assertTrue(backend.request("/get_background_image_for_index").contains("\"version\":\"V4\""));
        assertTrue(SPUtils.getInstance().getString("SAVE_INDEX_IMAGE_URL").contains("2.jpg"));

        FakeBackend.install(); // the server now fails
        HomeFragment again = home(start());
        assertNotNull(again.aliViewpager.getAdapter());
        assertEquals(2, again.aliViewpager.getAdapter().getCount());
    }

    // H3: the shortcut buttons and the search bar open their pages on the root stack.
    @Test
    public void homeShortcutsOpenTheirPages() {
        FakeBackend.install();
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

    // H3: the config kept at start-up ("N new stories") shows on Home at the next start.
    @Test
    public void newStoryCountFromTheConfigShowsOnHome() {
        FakeBackend.install().reply("/app/config", "{\"status\":0,\"data\":{\"data_update\":{\"story\":3,\"venue\":1}}}");
        start();
        FakeBackend.await(() -> SPUtils.getInstance().contains("config_home"));
        HomeFragment home = home(start());
        assertEquals(View.VISIBLE, home.tvNewStory.getVisibility());
        assertTrue(home.tvNewStory.getText().toString().contains("3"));
    }

    // H4: the header ticker shows the news headlines; 博物馆快讯 has one tab and one web list per channel.
    @Test
    public void newsTickerAndNewsPageByChannel() {
        FakeBackend backend = FakeBackend.install()
                .reply("/app/news/interface/get_by_channel", "{\"status\":0,\"data\":{\"result\":["
                        + "{\"title\":\"馆讯一\",\"channel\":\"快讯\"},{\"title\":\"馆讯二\",\"channel\":\"展览\"}]}}")
                .reply("/app/channel/interface/get_channel", "{\"status\":0,\"data\":{\"result\":["
                        + "{\"name\":\"国内\",\"channel_code\":\"cn\"},{\"name\":\"国际\",\"channel_code\":\"intl\"}]}}");
        MainActivity activity = start();
        View newsView = home(activity).getView().findViewById(R.id.newsView);
        FakeBackend.await(() -> texts(newsView).contains("馆讯一"));
        assertTrue(texts(newsView).contains("馆讯二"));
        assertTrue(backend.request("/get_by_channel").contains("\"chanel_code\":\"news_center\""));

        home(activity).getView().findViewById(R.id.llNews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsFragment news = (NewsFragment) top(activity);
        ViewPager pager = news.getView().findViewById(R.id.vpWebView);
        FakeBackend.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        View tabs = news.getView().findViewById(R.id.magic_tablayout);
        assertTrue(texts(tabs).contains("国内"));
        assertTrue(texts(tabs).contains("国际"));
    }

    // H7: the Discover tab's H5 page (the exhibition list) is loaded the first time the tab is shown, not before.
    @Test
    public void discoverTabLoadsItsPageWhenFirstShown() {
        FakeBackend.install();
        MainActivity activity = start();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
        android.webkit.WebView web = main.findChildFragment(DiscoverFragment.class).getView().findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.tvTabDiscover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UrlBuilder.getExhibitionListUrl(), shadowOf(web).getLastLoadedUrl());
    }

    // H6: opening Home while logged in reports "open_app" and floats the points won.
    @Test
    public void openingHomeShowsTheDailyPoints() {
        login();
        FakeBackend backend = FakeBackend.install().reply("/account/user_operation/interface/add",
                "{\"status\":\"0\",\"data\":{\"value_type\":\"1\",\"value\":\"5\",\"value_str\":\"5\",\"account_category\":\"积分\"}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        List<String> floated = floatedTexts(controller.get());
        controller.start().postCreate(null).resume().visible();
        FakeBackend.await(() -> floated.contains("每日打开"));
        assertTrue(floated.contains("+5积分"));
        String request = backend.request("/account/user_operation/interface/add");
        assertTrue(request.contains("\"operation_type\":\"open_app\""));
        assertTrue(request.contains("\"user_sid\":\"u-sid-1\""));
    }

    // H6 rules: no report without a login; a deduction or a failed status floats nothing.
    @Test
    public void pointsAreReportedOnlyWhenLoggedInAndFloatedOnlyWhenAdded() {
        FakeBackend backend = FakeBackend.install().reply("/account/user_operation/interface/add",
                "{\"status\":\"0\",\"data\":{\"value_type\":\"2\",\"value\":\"5\",\"value_str\":\"5\"}}");
        start();
        FakeBackend.await(() -> backend.request("/app/config") != null);
        assertNull(backend.request("/account/user_operation/interface/add"));

        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        List<String> floated = floatedTexts(controller.get());
        controller.start().postCreate(null).resume().visible();
        FakeBackend.await(() -> backend.request("/account/user_operation/interface/add") != null);
        settle();
        assertTrue(floated.isEmpty());
    }

    // H8: the venue page's city picker lists the cities with venues and tells the page to search in the picked one.
    @Test
    public void venueListPicksACityAndSearchesThePage() {
        FakeBackend backend = FakeBackend.install().reply("/app/org/query_org_city", "{\"status\":0,\"data\":["
                + "{\"code\":\"330000\",\"parent_code\":\"100000\",\"name\":\"浙江省\",\"level_type\":\"1\","
                + "\"citys\":[{\"code\":\"330100\",\"parent_code\":\"330000\",\"name\":\"杭州市\",\"level_type\":\"2\"}]}]}");
        MainActivity activity = start();
        home(activity).getView().findViewById(R.id.llVenue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VunueFragment venues = (VunueFragment) top(activity);
        FakeBackend.await(() -> SPUtils.getInstance().contains("query_city_have_venue_str"));
        assertTrue(backend.request("/app/org/query_org_city").contains("version=V2"));

        venues.getView().findViewById(R.id.cityName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
        ViewGroup provinces = popup.findViewById(R.id.mProvinceView);
        assertEquals("浙江省", texts(provinces).get(1));
        provinces.getChildAt(1).findViewById(R.id.tvName).performClick();
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
        ViewGroup cityList = popup.findViewById(R.id.mCityView);
        assertEquals("杭州", texts(cityList).get(0));
        cityList.getChildAt(0).findViewById(R.id.tvName).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("杭州", ((TextView) venues.getView().findViewById(R.id.cityName)).getText().toString());
        android.webkit.WebView web = venues.getView().findViewById(R.id.webview);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true"); // the page has the function
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onSearchVenue") && js.contains("330100"));
    }

    /** A location fix at the point the venue's GPS position converts to, plus the given metres north. */
    private static void locateNear(double gpsLat, double gpsLon, double metresNorth) throws Exception {
        CoordinateConverter converter = new CoordinateConverter(RuntimeEnvironment.getApplication());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new DPoint(gpsLat, gpsLon));
        DPoint here = converter.convert();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(here.getLatitude() + metresNorth / 111_000d);
        fix.setLongitude(here.getLongitude());
        LocationManager2.getInstance().onLocationChanged(fix);
    }

    private static final String VENUE = "{\"id\":7,\"name\":\"湖畔美术馆\",\"latitude\":30.25,\"longitude\":120.15,"
            + "\"click_url\":\"/org/detail/7\",\"location_image\":\"https://img.example/o.jpg\"";

    // H5: with a venue under 500 m, Home shows its dialog, reports the visit 8 s later, and the button opens the venue page.
    @Test
    public void nearbyVenueShowsItsDialogAndReportsTheVisit() throws Exception {
        login();
        FakeBackend backend = FakeBackend.install();
        SPUtils.getInstance().put("recommend_org", "[" + VENUE + "}]");
        locateNear(30.25, 120.15, 50);
        MainActivity activity = start();
        HomeFragment home = home(activity);
        FakeBackend.await(() -> home.getParentFragmentManager().findFragmentByTag("ViewDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) home.getParentFragmentManager().findFragmentByTag("ViewDialogFragment");
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("湖畔美术馆"));
        assertEquals(7, ((RecommendOrganization) PrefsStore.getInstance().getSerializable("nowOrg")).getId());

        assertNull(backend.request("/user_venue_visit/interface/add"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        FakeBackend.await(() -> backend.request("/user_venue_visit/interface/add") != null);
        assertTrue(backend.request("/user_venue_visit/interface/add").contains("\"venue_id\":7"));

        dialog.getDialog().findViewById(R.id.org_btn).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        while (page != null && page.getStringExtra("url") == null) page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://" + UrlBuilder.getHost() + "/app/org/detail/7", page.getStringExtra("url"));
    }

    // H5 rules: a venue 1 km away is not recommended; a running activity with a sid turns the treasure hunt on.
    @Test
    public void venueFarAwayIsIgnoredAndRunningActivityStartsTheTreasureHunt() throws Exception {
        FakeBackend.install();
        long now = System.currentTimeMillis();
        SPUtils.getInstance().put("recommend_org", "[" + VENUE + ",\"activity_start_time\":" + (now - 3_600_000)
                + ",\"activity_end_time\":" + (now + 3_600_000) + ",\"activity_sid\":\"act-9\"}]");
        locateNear(30.25, 120.15, 1000);
        MainActivity far = start();
        settle();
        assertNull(home(far).getParentFragmentManager().findFragmentByTag("ViewDialogFragment"));
        assertNull(far.getSupportFragmentManager().findFragmentByTag("TREASURE"));
        assertNull(PrefsStore.getInstance().getSerializable("nowOrg"));

        locateNear(30.25, 120.15, 50);
        MainActivity near = start();
        FakeBackend.await(() -> near.getSupportFragmentManager().findFragmentByTag("TREASURE") != null);
        assertTrue(UserManager.treasureEnabled);
        assertEquals("act-9", UserManager.activitySid);
        SPUtils.getInstance().put("activity_url", "https://act.example/hunt/9");
        DialogFragment treasure = (DialogFragment) near.getSupportFragmentManager().findFragmentByTag("TREASURE");
        treasure.getDialog().findViewById(2020).performClick();
        Intent page = shadowOf(near).getNextStartedActivity();
        while (page != null && page.getStringExtra("url") == null) page = shadowOf(near).getNextStartedActivity();
        assertEquals("https://act.example/hunt/9", page.getStringExtra("url"));
    }

    // H8 rules: the cities with venues are asked for once a day; within 24 h the kept list answers.
    @Test
    public void citiesWithVenuesAreAskedOncePerDay() {
        FakeBackend backend = FakeBackend.install().reply("/app/org/query_org_city", "{\"status\":0,\"data\":["
                + "{\"code\":\"330000\",\"name\":\"浙江省\",\"citys\":[{\"code\":\"330100\",\"name\":\"杭州市\"}]}]}");
        List<List<City>> answers = new ArrayList<>();
        ApiClient.loadCitiesWithVenue(answers::add);
        FakeBackend.await(() -> answers.size() == 1);
        ApiClient.loadCitiesWithVenue(answers::add);
        assertEquals(2, answers.size());
        assertEquals("浙江省", answers.get(1).get(1).getName());
        assertEquals(1, backend.requests.stream().filter(r -> r.contains("/query_org_city")).count());

        SPUtils.getInstance().put("last_time_query_city_have_venue", System.currentTimeMillis() - 25 * 3_600_000L);
        ApiClient.loadCitiesWithVenue(answers::add);
        FakeBackend.await(() -> answers.size() == 3);
        assertEquals(2, backend.requests.stream().filter(r -> r.contains("/query_org_city")).count());
    }

    // H9: 8 s after start the crash log is uploaded (then deleted) and gatherings that passed audit leave the DB.
    @Test
    public void launchTasksUploadTheCrashLogAndDropAuditedGatherings() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "museapp/crash");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File crash = new File(dir, "crash_1.log");
        Files.write(crash.toPath(), "boom-trace".getBytes(StandardCharsets.UTF_8));
        SPUtils.getInstance().put("crash", "crash_1.log", true);
        ArtDatabase.getInstance().insertArtlot(new Artlot(501L, "青花瓷", 0, 9, "瓷器展", 0, null, new Date(), new Date(), ""));
        ArtDatabase.getInstance().insertPhoto(new Photo(null, 0, "9_501_0_0.jpg", 501L, 0, 0, null, new Date(), new Date()));
        FakeBackend backend = FakeBackend.install()
                .reply("/app/log/interface/gather_log", "{\"status\":0}")
                .reply("/get_artlot_success_to_pass_audit", "{\"status\":0,\"data\":[{\"app_artlot_gather_code\":501}]}");
        start();
        assertNull(backend.request("/gather_log"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        FakeBackend.await(() -> !crash.exists());
        assertTrue(backend.request("/gather_log").contains("boom-trace"));
        FakeBackend.await(() -> ArtDatabase.getInstance().getExhibitIds().isEmpty());
        assertTrue(backend.request("/get_artlot_success_to_pass_audit").contains("exhibit_id=9"));
    }
}
