/*
 * Robolectric tests that open web pages in GeneralWebActivity, or in MainActivity's discover tab,
 * and act as the page by calling the JavaScript interface the WebView registered under
 * "_dsbridge". Each call goes in as JSON through reflection. A synchronous answer is read from the
 * call's return value. An asynchronous one is read from the last script the app evaluated on the
 * WebView. Results are checked in toolbars, started intents, fragment stacks, preferences and the
 * calls the Backend rule's server recorded. Every test starts logged out, and login() must finish
 * before any step that needs a user id.
 */
package ixnodor.com.cn.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import ixnodor.com.cn.H5.v3.ArtWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.player.AudioPlayer;
import ixnodor.com.cn.audio.service.MediaPlayImpService;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.file.PushMessageHandler;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.MainActivity;
import ixnodor.com.cn.mine.myorder.MyOrderFragment;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.search.common.SearchPagerFragement;
import ixnodor.com.cn.search.stamp.SearchStampDynastyFragment;
import ixnodor.com.cn.testing.Backend;

import backend.Call;
import ixnodor.com.cn.utils.PrefsStore;

/**
 * Jobs W1-W12: web pages in the general web screen, and what a page reaches through the JS bridge
 * (window._dsbridge.call(method, '{"data":..}'), the way DSBridge pages call the app), against the
 * backend stand-in; the seed user 1 logs in. (showGather, W11's gathering hook, starts GatherJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * The rule's server records each request by path (server.call returns the recorded call) and
     * keeps a store that tests query; the tests read both to see what the app sent.
     */
    @Rule public final Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starting logged out lets the login-gated links, buttons and payments first take their
        // not-logged-in branch.
        UserManager.getInstance().clearLoginState(app);
    }

    private static void idle() {
        // Runs the main-looper tasks queued so far; bridge calls and activity setup post UI work
        // that is not visible until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GeneralWebActivity as startWithUrl starts it. */
    private static GeneralWebActivity open(String url) {
        // The "url" extra is the only input the screen gets here; relative paths are put under
        // ApiUrls.getBaseUrl(), as W1 shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralWebActivity.class).putExtra("url", url);
        // setup() drives create, start and resume, and the idle afterwards lets the page
        // fragment's transaction commit so page() can find it.
        GeneralWebActivity activity = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static GeneralWebFragment page(GeneralWebActivity activity) {
        // The page fragment lives in R.id.flContainer; the cast fails if some other fragment type
        // sits there.
        return (GeneralWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /**
     * Static counter that names each asynchronous callback (cb1, cb2, ...), so that the script
     * awaited in async() belongs to this call and not to an earlier one.
     */
    private static int calls;

    /** The page's window._dsbridge.call(method, '{"data":data[,"_dscbstub":callback]}'); the answer it gets back. */
    private static JSONObject bridge(BaseWebFragment page, String method, Object data, String callback) throws Exception {
        // The answer is taken before idling, so synchronous results are checked even when the call
        // also posts UI work.
        JSONObject answer = answer(page, method, data, callback);
        idle();
        return answer;
    }

    private static JSONObject answer(BaseWebFragment page, String method, Object data, String callback) throws Exception {
        // The shadow WebView returns the object the app added with addJavascriptInterface under
        // this name.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // The interface object's class need not be public, so access checks are switched off
        // before invoking its public call method by reflection.
        call.setAccessible(true);
        // org.json drops a key put with a Java null, so JSONObject.NULL keeps "data":null present,
        // as a page calling with no argument would send it.
        JSONObject args = new JSONObject().put("data", data == null ? JSONObject.NULL : data);
        // Only asynchronous calls carry _dscbstub; its value is the callback name the app later
        // calls back with.
        if (callback != null) args.put("_dscbstub", callback);
        // The bridge returns its answer as a JSON string; code must be 0, and the whole answer is
        // the failure message so a non-zero code shows why.
        JSONObject answer = new JSONObject((String) call.invoke(bridge, method, args.toString()));
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer;
    }

    /** A call made on the page's own thread, as a WebView makes it. */
    private static void fromPageThread(BaseWebFragment page, String method, Object data) throws Exception {
        // The FutureTask runs the call on a fresh thread, as a WebView delivers bridge calls off
        // the main thread; get() blocks until it returns and rethrows any failure wrapped in
        // ExecutionException, and the idle then runs what the call posted to the main looper.
        java.util.concurrent.FutureTask<JSONObject> call = new java.util.concurrent.FutureTask<>(() -> answer(page, method, data, null));
        new Thread(call).start();
        call.get();
        idle();
    }

    private static Object sync(BaseWebFragment page, String method, Object data) throws Exception {
        // opt returns null when the answer has no data key.
        return bridge(page, method, data, null).opt("data");
    }

    /** An asynchronous call: the value the app hands to the page's callback (window.cbN). */
    private static Object async(BaseWebFragment page, String method, Object data) throws Exception {
        // For the third asynchronous call in a run, calls becomes 3 and the prefix sought is
        // window["cb3"]( while the stub sent is "cb3".
        String call = "window[\"cb" + (++calls) + "\"](";
        bridge(page, method, data, "cb" + calls);
        // The answer arrives later from another thread or a posted task, so this polls until the
        // app has evaluated a script calling this callback.
        Backend.await(() -> String.valueOf(shadowOf(page.webView).getLastEvaluatedJavascript()).contains(call));
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The argument is cut between the prefix and the last ");delete"; for
        // window["cb3"]({"data":"x"});delete ... the text kept is {"data":"x"}.
        String ret = script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(");delete"));
        return new JSONObject(ret).opt("data");
    }

    /** The page answers the app's last script (e.g. "does the page define this function?"). */
    private static void pageAnswers(BaseWebFragment page, String value) {
        // Feeds the value to the ValueCallback given with the most recent evaluateJavascript,
        // standing for the page's reply; only the latest script can be answered, so replies must
        // follow the app's script order.
        shadowOf(page.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        idle();
    }

    /** The screen on top of MainActivity's stack. */
    private static Fragment top(MainActivity main) {
        // Whatever fragment currently fills R.id.flMainContainer, which changes as links open
        // screens and onBack pops them.
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    /** What PrefsStore keeps under the key. */
    private static String cached(String key) throws Exception {
        // PrefsStore's preferences are private, so the field is read by reflection; a missing key
        // gives "", which would fail the W4 comparison.
        java.lang.reflect.Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        return ((android.content.SharedPreferences) prefs.get(PrefsStore.getInstance())).getString(key, "");
    }

    /** Whether the button shows the (shape) icon: the button wraps it, so the colours are compared. */
    private static boolean shows(View button, int drawable) {
        // getCurrent resolves a state or wrapper drawable to the one currently shown; both sides
        // are cast to GradientDrawable, so an icon of any other type fails with
        // ClassCastException.
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) button).getDrawable().getCurrent();
        return ((android.graphics.drawable.GradientDrawable) shown).getColor().getDefaultColor()
                == ((android.graphics.drawable.GradientDrawable) button.getResources().getDrawable(drawable)).getColor().getDefaultColor();
    }

    private static void login() {
        // Saving the sid starts loading the user's profile; waiting for the seed user's phone
        // number means the profile has arrived, so calls made afterwards see a logged-in user with
        // an id.
        UserManager.getInstance().saveSid(RuntimeEnvironment.getApplication(), "seed-user-1");
        Backend.await(() -> "13800000001".equals(UserManager.getInstance().getPhone()));
    }

    @Test
    public void w1_opensAPageWithTheToolbarThePageSetsUp() throws Exception {
        GeneralWebActivity activity = open("web-app/html/index/index.html");
        GeneralWebFragment page = page(activity);
        // The relative path from open() is loaded under the base URL.
        assertEquals(ApiUrls.getBaseUrl() + "web-app/html/index/index.html", shadowOf(page.webView).getLastLoadedUrl());
        // The page may never load plain-http resources into an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        // Style 1 with isHidden 0 shows the toolbar with the given title and two items; the items
        // are checked only as views with ids 110 and 113 existing.
        sync(page, "setNavigationBar", new JSONObject("{\"style\":1,\"isHidden\":0,\"item1\":\"share\",\"item2\":\"search\",\"title\":\"展览\"}"));
        assertEquals("展览", page.getToolBar().getTitleView().getText().toString());
        assertEquals(View.VISIBLE, page.getToolBar().getVisibility());
        assertNotNull(page.getToolBar().findViewById(110));
        assertNotNull(page.getToolBar().findViewById(113));

        // A detail page opens in the detail web screen.
        assertTrue(page(open(ApiUrls.getBaseUrl() + "/app/paint/paintDetail?paintId=3")) instanceof ArtWebFragment);
    }

    @Test
    public void w2_routesLinksFromThePageIntoTheRightScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The discover tab is added only when its tab is clicked.
        main.findViewById(R.id.tvTabDiscover).performClick();
        idle();
        BaseWebFragment discover = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer).getChildFragmentManager().getFragments()) {
            // discover stays null if no DiscoverFragment is among the child fragments, and the
            // next line then fails with a NullPointerException.
            if (f instanceof ixnodor.com.cn.discover.DiscoverFragment) discover = (BaseWebFragment) f;
        }
        // The discover tab loads its page when it first shows.
        assertEquals(UrlBuilder.getExhibitionListUrl(), shadowOf(discover.webView).getLastLoadedUrl());
        // Logging in first makes the app add the user's uid to the web links opened below.
        login();

        sync(discover, "showWebPage", "https://m.example/web-app/detail/#/exhibits?id=5");
        ArtWebFragment detail = (ArtWebFragment) top(main);
        // The link already has a query after its hash, so the uid is joined with &: ...?id=5
        // becomes ...?id=5&uid=seed-user-1.
        assertEquals("https://m.example/web-app/detail/#/exhibits?id=5&uid=seed-user-1", detail.getUrl());
        // The opened page goes back through the bridge.
        sync(detail, "onBack", null);
        // onBack from the opened page pops it, leaving MainFragment on top again.
        assertTrue(top(main) instanceof ixnodor.com.cn.main.MainFragment);

        sync(discover, "showWebPage", "app://native/order/list?type=2");
        assertTrue(top(main) instanceof MyOrderFragment);

        // A relative /app/org_list path opens VunueFragment natively instead of loading it as a
        // page.
        sync(discover, "showWebPage", "/app/org_list");
        assertTrue(top(main) instanceof VunueFragment);

        sync(discover, "showWebPage", "https://m.example/news?x=1");
        // An external https link also gets the uid appended.
        assertEquals("https://m.example/news?x=1&uid=seed-user-1", ((ArtWebFragment) top(main)).getUrl());
    }

    @Test
    public void w2_nativeLinksCheckTheLoginAndTheirParameters() throws Exception {
        GeneralWebActivity activity = open("https://m.example/web-app/lecturer/#/list");
        GeneralWebFragment page = page(activity);
        sync(page, "showWebPage", "app://native/order/list");
        // Logged out, the order link leaves the same fragment in the container.
        assertEquals(page, page(activity));

        sync(page, "showWebPage", "app://native/story/recording?sid=p1&name=n");
        // Logged out, the recording link starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A user who is not a lecturer is sent to the lecturer application.
        login();
        sync(page, "showWebPage", "app://native/story/recording?sid=p1&name=n");
        // page(activity) is fetched again because the container may now hold a new fragment
        // showing the lecturer application page.
        assertEquals(UrlBuilder.getLecturerApplyUrl(), page(activity).getUrl());
    }

    @Test
    public void w3_tellsThePageWhoIsLoggedIn() throws Exception {
        GeneralWebFragment page = page(open("https://m.example/web-app/user/#/vip"));
        // Logged out, both login queries answer with an empty string instead of a JSON object.
        assertEquals("", sync(page, "isSynLogin", null));
        assertEquals("", async(page, "isLogin", null));

        login();
        // Logged in, isSynLogin answers with a JSON string holding isLogin and uid.
        JSONObject info = new JSONObject((String) sync(page, "isSynLogin", null));
        assertTrue(info.getBoolean("isLogin"));
        assertEquals("seed-user-1", info.getString("uid"));
        assertEquals("seed-user-1", new JSONObject((String) async(page, "isLogin", null)).getString("uid"));

        // getDeviceId returns whatever SPUtils' default store holds under "did".
        SPUtils.getInstance().put("did", "dev-1");
        assertEquals("dev-1", sync(page, "getDeviceId", null));
        assertEquals("Android", async(page, "getPlatformType", null));
    }

    @Test
    public void w4_sendsThePagesAjaxToTheServerAndHandsBackTheReply() throws Exception {
        GeneralWebFragment page = page(open(UrlBuilder.getLecturerListUrl()));
        // The absolute URL is what the page sends and also the key the reply is cached under.
        String url = ApiUrls.getBaseUrl() + "/app/cs_course/interface/get_page";

        // The header AS-Content-Type json makes the app send the body as JSON; page_num and
        // page_size are sent as strings.
        JSONObject reply = new JSONObject((String) async(page, "onAjaxRequest", new JSONObject()
                .put("url", url).put("method", "POST").put("body", new JSONObject().put("page_num", "1").put("page_size", "1"))
                .put("headers", new JSONObject().put("AS-Content-Type", "json"))));
        assertEquals(200, reply.getInt("statusCode"));
        // responseText holds the server's raw body as a string, so it is parsed again to reach
        // data.
        JSONObject data = new JSONObject(reply.getString("responseText")).getJSONObject("data");
        assertEquals(1, data.getJSONArray("cs_course_list").length());
        // The server saw page_size as the string "1" inside the JSON body.
        assertEquals("1", backend.server.call("/cs_course/interface/get_page").json.get("page_size").getAsString());
        // The reply text is also stored in PrefsStore under the request URL.
        assertEquals(reply.getString("responseText"), cached(url));

        // Without the JSON header the body goes as form fields; a path the server lacks still answers the page.
        reply = new JSONObject((String) async(page, "onAjaxRequest", new JSONObject()
                .put("url", ApiUrls.getBaseUrl() + "/web/api/missing").put("method", "POST")
                .put("body", new JSONObject().put("page", "3")).put("headers", new JSONObject())));
        // A 404 is still handed to the page as a reply with its status, instead of as a failure.
        assertEquals(404, reply.getInt("statusCode"));
        // The body reached the server as a form field named page.
        assertEquals("3", backend.server.call("/web/api/missing").param("page"));
    }

    // W4: a page's AJAX reply hands back the server's response headers, not the page's own request headers.
    @Test
    public void w4_replyCarriesTheServersHeadersNotThePagesOwn() throws Exception {
        GeneralWebFragment page = page(open(UrlBuilder.getLecturerListUrl()));
        JSONObject reply = new JSONObject((String) async(page, "onAjaxRequest", new JSONObject()
                .put("url", ApiUrls.getBaseUrl() + "/app/cs_course/interface/get_page").put("method", "POST")
                .put("body", new JSONObject().put("page_num", "1")).put("headers", new JSONObject().put("X-Test", "1"))));
        JSONObject headers = reply.getJSONObject("headers");
        assertFalse(headers.toString(), headers.has("X-Test"));
        // JSON keys are case-sensitive, so the header must be named exactly Content-type;
        // optString gives "" when it is absent, which fails the check instead of throwing.
        assertTrue(headers.toString(), headers.optString("Content-type").contains("json"));
    }

    @Test
    public void w5_pageControlsTheTitleBarAndAsksThroughAlerts() throws Exception {
        GeneralWebFragment page = page(open("https://m.example/web-app/x"));
        // setTitle changes only the toolbar title.
        sync(page, "setTitle", "我的订单");
        assertEquals("我的订单", page.getToolBar().getTitleView().getText().toString());
        // The height comes back as an Integer 44; a Long or a String would fail this equality.
        assertEquals(44, sync(page, "syncNavigationBarHeight", null));
        sync(page, "setNavigationBarHidden", 1);
        // Any state but VISIBLE passes, so GONE and INVISIBLE are both accepted.
        assertTrue(page.getToolBar().getVisibility() != View.VISIBLE);

        // The alert has a callback, so its choice returns through window.cbalert.
        bridge(page, "presentAlert", new JSONObject("{\"title\":\"提示\",\"message\":\"删除?\",\"items\":[\"取消\",\"删除\"]}"), "alert");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing the positive button hands the page "删除", the second item.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("\"data\":\"删除\""));
    }

    @Test
    public void w5_imagePickedFromThePageGoesWithTheLecturerApplication() throws Exception {
        // Granting these up front lets the sheet open the picker instead of asking for
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        login();
        GeneralWebActivity activity = open(UrlBuilder.getLecturerApplyUrl());
        GeneralWebFragment page = page(activity);

        // Three items are sent, and the list checked below holds two rows for them.
        sync(page, "presentSheet", new JSONObject("{\"title\":\"上传证书\",\"items\":[\"拍照\",\"从相册选择\",\"取消\"]}"));
        ItemPickerDialog sheet = (ItemPickerDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ItemPickerDialog).findFirst().get();
        RecyclerView items = sheet.getDialog().findViewById(R.id.rvValue);
        items.measure(0, 0);
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        items.layout(0, 0, 1000, 1000);
        assertEquals(2, items.getAdapter().getItemCount());
        // The second row starts an activity for result, answered below as the gallery.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        // The gallery answers with a picture.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "cert.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 JPEG is enough to give the upload a non-empty file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the file URI as the result's data hands the picked image to the page.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        sync(page, "applyGuide", null);
        // The application is uploaded off the main thread, so the test polls until the server has
        // recorded it.
        Backend.await(() -> backend.server.call("/app/guide_user/interface/apply") != null);
        Call apply = backend.server.call("/app/guide_user/interface/apply");
        // The image travels as a multipart file named experience_img, next to the user_sid field.
        assertTrue(apply.files.get("experience_img").bytes.length > 0);
        assertEquals("seed-user-1", apply.param("user_sid"));
        // The server keeps the application for the user, in review.
        Backend.await(() -> backend.server.store.find("guide_users", "user_id", "1") != null);
    }

    @Test
    public void w6_pageOpensThePictureViewerAndTheCamera() throws Exception {
        GeneralWebActivity activity = open("https://m.example/web-app/x");
        GeneralWebFragment page = page(activity);
        // Both URLs reach the viewer as a two-entry list under "data".
        sync(page, "showGallery", new JSONArray().put("https://img.example/1.jpg").put("https://img.example/2.jpg"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewBigPictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getParcelableArrayListExtra("data").size());

        sync(page, "showCamera", new JSONObject("{\"model_id\":\"stamp\",\"name\":\"邮票\",\"source\":2,\"org_id\":\"v9\"}"));
        // The camera is started by action string, not by class, so the action is compared.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("ixnodor.com.cn.detector.activity.ClassifierActivity", camera.getAction());
        assertEquals("stamp", camera.getStringExtra("model_id"));
        // The page's org_id arrives as venue_sid, and is_from_h5 is 1, while the default 0 is what
        // a missing extra would give.
        assertEquals("v9", camera.getStringExtra("venue_sid"));
        assertEquals(1, camera.getIntExtra("is_from_h5", 0));
    }

    @Test
    public void w7_pageSharesThroughTheSharePanel() throws Exception {
        GeneralWebFragment page = page(open("https://m.example/web-app/x"));
        sync(page, "shareWithContent", new JSONObject("{\"pageUrl\":\"https://m.example/s/1\",\"title\":\"画\",\"describe\":\"d\",\"iconUrl\":\"\"}"));
        // The share panel is a child fragment of the page, looked up by its tag.
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("SharePanelFragment"));
    }

    @Test
    public void w7_detailPageRecordsTheShareAndKeepsTheShareTip() throws Exception {
        login();
        String url = ApiUrls.getBaseUrl() + "/app/paint/paintDetail?paintId=aw5";
        ArtWebFragment page = (ArtWebFragment) page(open(url));
        // The shadow WebView only records loads, so the finished-page callback is fired by hand.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        // Virtual time moves one second so that the work the page-finished handler delays gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The first reply answers the app's check on the page; only after it does the app ask for
        // getIntegralParams.
        pageAnswers(page, "true");
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("getIntegralParams"));
        // The page hands back the artwork sid and type; with them the app records the share and
        // stores share_tip.
        pageAnswers(page, "{\"sid\":\"aw5\",\"type\":1}");

        Backend.await(() -> SPUtils.getInstance().contains("share_tip"));
        assertTrue(SPUtils.getInstance().getBoolean("share_tip"));
        // The share is recorded with the artwork's sid and the operation type share_artlot.
        Call record = backend.server.call("/account/user_operation/interface/add_preview");
        assertEquals("aw5", record.param("object_sid"));
        assertEquals("share_artlot", record.param("operation_type"));
    }

    @Test
    public void w8_collectButtonShowsWhatThePageSays() throws Exception {
        GeneralWebFragment page = page(open("https://m.example/web-app/course/#/detail"));
        // A style-1 bar with a collect item makes the app ask the page twice: once whether it
        // defines the status function, then for the status.
        sync(page, "setNavigationBar", new JSONObject("{\"style\":1,\"item1\":\"collect\"}"));
        pageAnswers(page, "true");
        // evaluateJavascript returns strings JSON-quoted, so the status arrives as "1" in quotes;
        // 1 shows the collected icon.
        pageAnswers(page, "\"1\"");
        // 109 is the id the collect button gets in the toolbar.
        View collect = page.getToolBar().findViewById(109);
        assertTrue(shows(collect, R.drawable.ic_icon_collect_true));

        // Status 0 from the page switches the same button to the grey icon.
        sync(page, "setCollectButtonStatus", 0);
        assertTrue(shows(collect, R.drawable.ic_icon_collect_gray_false));
    }

    @Test
    public void w8_collectButtonNeedsLoginThenTellsThePage() throws Exception {
        GeneralWebActivity activity = open("https://m.example/web-app/course/#/detail");
        GeneralWebFragment page = page(activity);
        sync(page, "setNavigationBar", new JSONObject("{\"style\":1,\"item1\":\"collect\"}"));
        View collect = page.getToolBar().findViewById(109);

        collect.performClick();
        idle();
        // Logged out, a tap on collect starts LoginActivity and tells the page nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        collect.performClick();
        idle();
        // Logged in, the app first checks for the page's handler; after the reply it calls
        // collectButtonClicked with ["1"].
        pageAnswers(page, "true");
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("collectButtonClicked") && script.contains("[\"1\"]"));
    }

    @Test
    public void w9_coursePayAsksForLoginThenOpensThePayDialog() throws Exception {
        GeneralWebActivity activity = open("https://m.example/web-app/course/#/detail");
        JSONObject course = new JSONObject("{\"sid\":\"c1\",\"price\":\"100\",\"title\":\"课\"}");
        sync(page(activity), "showPageForCoursePay", course);
        // Paying needs a user, so the first call only starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        sync(page(activity), "showPageForCoursePay", course);
        // Logged in, the same course opens MoneyPayDialog.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoneyPayDialog));
        // isShowing is static and would otherwise stay true into later tests in the same JVM.
        MoneyPayDialog.isShowing = false;
    }

    @Test
    public void w10_audioPlayerBridgeAnswersOnItsNamespace() throws Exception {
        // Every media source reports a 60000 ms duration with no preparation delay, so players
        // prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayImpService service = Robolectric.buildService(MediaPlayImpService.class).create().get();
        // Binding to MediaPlayImpService returns this service's binder, so the player reaches a
        // real service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayImpService.class), service.onBind(new Intent()));
        GeneralWebActivity activity = open(ApiUrls.getBaseUrl() + "/web-app/detail/#/exhibits?id=1");
        ArtWebFragment page = (ArtWebFragment) page(activity);
        // Audio methods are called by the namespaced name, prefix included.
        assertEquals("Android", sync(page, "cn.com.ixnodor.audioplayer.clientType", null));
        sync(page, "cn.com.ixnodor.audioplayer.onPlayAudioAlbum",
                new JSONObject("{\"index\":0,\"lesson_list\":[{\"sid\":\"a1\",\"title\":\"第一讲\"}]}"));
        assertEquals("ixnodor.com.cn.audio.AudioPlayActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // AudioPlayer is a singleton, so it is closed before the next test.
        AudioPlayer.getInstance().close();
    }

    // W11 (Q3-Q5): a page calls its search hooks on its own thread; each opens its screen on the root.
    @Test
    public void w11_searchHooksCalledOnThePageThreadOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tvTabDiscover).performClick();
        idle();
        BaseWebFragment discover = null;
        for (Fragment f : top(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ixnodor.com.cn.discover.DiscoverFragment) discover = (BaseWebFragment) f;
        }
        // Each row is a hook name, the data the page passes and the screen expected on top; each
        // data value is a Java String, so it reaches the app as a JSON string and not as an
        // object.
        Object[][] hooks = {
                {"showStampListOfArtist", "齐白石", SearchPagerFragement.class},
                {"searchEraTagClicked", "{\"text\":\"近现代\"}", SearchPagerFragement.class},
                {"searchDynastyTagClicked", "{\"text\":\"清朝\",\"sy\":1644,\"fy\":1911}", SearchStampDynastyFragment.class},
                {"onSearchPaint", "artist", SearchFragment.class},
                {"onSearchStamp", "shape", SearchStampDynastyFragment.class}};
        for (Object[] hook : hooks) {
            fromPageThread(discover, (String) hook[0], hook[1]);
            // The hook name is the failure message, so a failing row names itself.
            assertEquals((String) hook[0], hook[2], top(main).getClass());
            // Going back before the next row returns to the root, so each check sees only that
            // row's screen.
            main.onBackPressed();
            idle();
        }
    }

    @Test
    public void w12_pushOpensTheSharedArtworkPage() throws Exception {
        // PushMessageHandler.handleNotification passes the push's (sid, type) here; the Umeng UMessage
        // class itself fails bytecode verification under Robolectric, so the push is entered one step in.
        GeneralWebActivity.startFromPush(app, "art9", PushMessageHandler.getCodeOne());
        // startFromPush starts from the application context, so the intent is read from the
        // application's shadow.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebActivity.class.getName(), web.getComponent().getClassName());
        // Type one carries an artwork sid, which becomes its share page URL.
        assertEquals(UrlBuilder.buildShareUrl("art9"), web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("push_start_intent", false));
        // The URL must be non-empty for the screen to load anything.
        assertFalse(web.getStringExtra("url").isEmpty());

        // Type 2 carries a web address; a relative one is put under the site.
        GeneralWebActivity.startFromPush(app, "/web-app/news_list/index.html", PushMessageHandler.getCodeTwo());
        // A relative path from a type-two push is put under UrlBuilder.getBaseUrl().
        assertEquals(UrlBuilder.getBaseUrl() + "/web-app/news_list/index.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }
}
