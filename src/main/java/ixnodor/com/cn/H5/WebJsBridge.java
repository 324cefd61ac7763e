/*
 * Receives calls from JavaScript in an H5 page and turns them into app actions on the hosting
 * fragment: opening pages and search screens, driving the toolbar, refresh and load-more states,
 * dialogs, camera, maps, login, sharing and payments. Methods taking a CompletionHandler answer
 * through it, while those returning a value answer the page directly, mostly from SPUtils or
 * UserManager. Work that touches views is posted to the UI thread, either directly or through
 * runOnUi, which drops the task when the fragment or its activity is gone. Many calls act only
 * when the fragment is of a certain type, and setStoryInfo stores the story that a later
 * showPayPanel hands to the pay dialog.
 */
package ixnodor.com.cn.H5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;

import ixnodor.com.cn.H5.v3.PaintDetailFragment;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.common.socialManager.SocialMessageWebPageObj;
import ixnodor.com.cn.detector.activity.ClassifierActivity;
import ixnodor.com.cn.detector.activity.ViewBigPictureActivity;
import ixnodor.com.cn.detector.model.ArtWorkBase;
import ixnodor.com.cn.dialog.ItemPickerDialog;
import ixnodor.com.cn.dialog.SharePosterFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.activity.GatherMainActivity;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.login.activity.LoginApi;
import ixnodor.com.cn.main.GeneralFragmentActivity;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.TheMap;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.search.common.SearchPagerFragement;
import ixnodor.com.cn.search.common.SearchResultFragment;
import ixnodor.com.cn.search.stamp.SearchStampDynastyFragment;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DelayedHandler;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.ImageUtils;
import ixnodor.com.cn.utils.IntentUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.LocationUtils;
import ixnodor.com.cn.utils.SearchNavigator;
import ixnodor.com.cn.utils.ToastHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * JavaScript interface exposed to H5 pages: page navigation, loading state,
 * camera, login, location and sharing.
 */
public class WebJsBridge {

    /**
     * Held weakly so the bridge does not keep the fragment reachable on its own; getFragment
     * returns null once the fragment has been collected.
     */
    private WeakReference<BaseFragment> fragmentRef;

    public WebJsBridge(BaseFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    private BaseFragment getFragment() {
        return fragmentRef.get();
    }

    @JavascriptInterface
    public void onBack(Object args) {
        // Only toolbar fragments can go back; other hosts ignore the call. Methods marked
        // @JavascriptInterface are invoked off the main thread, so the back step is posted to the
        // UI thread.
        if (!(getFragment() instanceof BaseToolbarFragment)) {
            return;
        }
        getFragment().getActivity().runOnUiThread(() -> goBack());
    }

    /**
     * Casts without checking again, relying on onBack having checked the type before posting.
     */
    private void goBack() {
        ((BaseToolbarFragment) getFragment()).goBack();
    }

    @JavascriptInterface
    public void shareWithContent(Object args) {
        if (args == null) {
            return;
        }
        // The page must pass a JSON object; its pageUrl, title, describe and iconUrl fields, each
        // read through JsonUtils.getStringOrEmpty, fill the shared web page.
        final JSONObject objs = (JSONObject) args;
        getFragment().getActivity().runOnUiThread(() -> shareWebPage(objs));
    }

    private void shareWebPage(JSONObject objs) {
        SocialMessageWebPageObj webpageObject = new SocialMessageWebPageObj();
        webpageObject.webPageUrl = JsonUtils.getStringOrEmpty(objs, "pageUrl");
        webpageObject.title = JsonUtils.getStringOrEmpty(objs, "title");
        webpageObject.descr = JsonUtils.getStringOrEmpty(objs, "describe");
        webpageObject.setThumbUrl(getFragment().getContext(), JsonUtils.getStringOrEmpty(objs, "iconUrl"));

        // The share starts from the fragment itself, with 83 passed through unchanged to
        // ShareConfig.
        ShareConfig.getInstance().share(getFragment(), 83, webpageObject);
    }

    /**
     * js invocation control module opens web interface
     *
     * @param params entry parameters
     */
    @JavascriptInterface
    public void showWebPage(Object params) {
        // Ignores the call when there are no parameters, the fragment is gone or its activity is
        // finishing; the params object reaches H5Router as received.
        if (params == null || getFragment() == null || getFragment().getActivity().isFinishing()) {
            return;
        }
        runOnUi(() -> openWebPage(params));
    }

    private void openWebPage(Object params) {
        // Routing decisions belong to H5Router; the bridge only supplies the fragment to start
        // from.
        H5Router.route(getFragment(), params);
    }

    @JavascriptInterface
    public void isLogin(Object obj, CompletionHandler<String> handler) {
        // Answers through the handler: the login info string when logged in, an empty string
        // otherwise.
        if (LoginApi.getInstance().isLoggedIn()) {
            String result = UserManager.getInstance().getLoginInfo();
            handler.complete(result);
        } else {
            handler.complete("");
        }
    }

    @JavascriptInterface
    public Object isSynLogin(Object args) {
        if (LoginApi.getInstance().isLoggedIn()) {
            return UserManager.getInstance().getLoginInfo();
        }
        return "";
    }

    @JavascriptInterface
    public void onAjaxRequest(Object args, CompletionHandler<String> handler) {
        // The request description must be a JSON object; H5RequestHandler receives both it and the
        // handler, so completing the page's call is left to it.
        H5RequestHandler.handleRequest((JSONObject) args, handler);
    }

    @JavascriptInterface
    public void searchTagClicked(Object args) {
        if (args == null) {
            return;
        }
        // Only pages inside the search page hand their tags to it.
        if (!(getFragment().getRootFragment() instanceof SearchFragment)) {
            return;
        }
        getFragment().getActivity().runOnUiThread(() -> applySearchTag(args));
    }

    private void applySearchTag(Object args) {
        ((SearchFragment) getFragment().getRootFragment()).applyTagFromJson((JSONObject) args);
    }

    @JavascriptInterface
    public void searchLookMore(Object args) {
        if (args == null) {
            return;
        }
        // Looks two levels up, from this fragment to its parent's parent, and acts only when that
        // is the search result screen; the args string is passed as the item to select.
        BaseFragment root = (BaseFragment) getFragment().getParentFragment().getParentFragment();
        if (!(root instanceof SearchResultFragment)) {
            return;
        }
        root.getActivity().runOnUiThread(() -> applyLookMore(root, args));
    }

    /**
     * Static because it needs only the root captured by searchLookMore, not the weak fragment
     * reference.
     */
    private static void applyLookMore(BaseFragment root, Object args) {
        ((SearchResultFragment) root).selectItem(args.toString());
    }

    @JavascriptInterface
    public void showStampListOfArtist(Object args) {
        if (args == null) {
            return;
        }
        IxnodorUtils.logNoop("showStampListOfArtist" + args.toString());
        // The args string becomes the artist of a new search pager, started from the root fragment
        // rather than from this one.
        runOnUi(() -> getFragment().getRootFragment().startFragment(SearchPagerFragement.newArtistInstance(args.toString())));
    }

    @JavascriptInterface
    public void searchEraTagClicked(Object args) {
        if (args == null) {
            return;
        }
        IxnodorUtils.logNoop("searchEraTagClicked" + args.toString());
        // Same pattern as showStampListOfArtist, with the args string used as the era.
        runOnUi(() -> getFragment().getRootFragment().startFragment(SearchPagerFragement.newEraInstance(args.toString())));
    }

    @JavascriptInterface
    public void searchDynastyTagClicked(Object args) {
        if (args == null) {
            return;
        }
        IxnodorUtils.logNoop("searchDynastyTagClicked" + args.toString());
        // Same pattern again, opening the dynasty screen with the args string as its text.
        runOnUi(() -> getFragment().getRootFragment().startFragment(SearchStampDynastyFragment.newInstanceWithText(args.toString())));
    }

    @JavascriptInterface
    public void setNavigationBar(Object args) {
        IxnodorUtils.logNoop("js - setNavigationBar" + args);
        // Only GeneralWebFragment owns a configurable toolbar. The stored setTitle and setStyle
        // preferences are removed before the new configuration is applied, so earlier saved values
        // no longer remain in SPUtils.
        if (!(getFragment() instanceof GeneralWebFragment)) {
            return;
        }
        if (SPUtils.getInstance().contains("setTitle")) {
            SPUtils.getInstance().remove("setTitle");
        }
        if (SPUtils.getInstance().contains("setStyle")) {
            SPUtils.getInstance().remove("setStyle");
        }
        getFragment().getActivity().runOnUiThread(() -> applyNavBar(args));
    }

    private void applyNavBar(Object args) {
        ((GeneralWebFragment) getFragment()).applyToolbarConfig(args);
    }

    @JavascriptInterface
    public void setTitle(Object title) {
        // The title object is passed raw to setToolbarTitle; hosts other than GeneralWebFragment
        // ignore it.
        if (!(getFragment() instanceof GeneralWebFragment)) {
            return;
        }
        runOnUi(() -> applyTitle(title));
    }

    private void applyTitle(Object title) {
        ((GeneralWebFragment) getFragment()).setToolbarTitle(title);
    }

    @JavascriptInterface
    public void setStyle(Object params) {
        IxnodorUtils.tagLogNoop("JsApi", "setStyle = " + params);
        if (!(getFragment() instanceof GeneralWebFragment)) {
            return;
        }
        runOnUi(() -> applyTabIndex(params));
    }

    /**
     * The style index must arrive as an Integer; any other type, for example a Double, makes the
     * cast throw, which is caught so index stays 0.
     */
    private void applyTabIndex(Object params) {
        int index = 0;
        try {
            index = (int) params;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Nothing changes when the page sends the style already set: params 2 against a stored
        // style of 2 returns early. equals compares the original object, not the parsed index.
        if (params.equals(((GeneralWebFragment) getFragment()).style)) {
            return;
        }
        ((GeneralWebFragment) getFragment()).setToolbarStyle(index);
    }

    @JavascriptInterface
    public void setNavigationBarHidden(Object hidden) {
        IxnodorUtils.logNoop("js - setNavigationBarHidden" + hidden);
        if (!(getFragment() instanceof GeneralWebFragment)) {
            return;
        }
        // The hidden flag is passed raw to setToolbarHidden on the UI thread.
        getFragment().getActivity().runOnUiThread(() -> setNavBarHidden(hidden));
    }

    private void setNavBarHidden(Object hidden) {
        ((GeneralWebFragment) getFragment()).setToolbarHidden(hidden);
    }

    /**
     * Returns the navigation bar height to the page.
     */
    @JavascriptInterface
    public void navigationBarHeight(Object args, CompletionHandler<String> handler) {
        IxnodorUtils.logNoop("js - setNavigationBarHidden" + args);
        // The bar height is a fixed 44, sent as the string "44"; when the fragment is not a
        // GeneralWebFragment the method returns without calling the handler.
        if (!(getFragment() instanceof GeneralWebFragment)) {
            return;
        }
        handler.complete(String.valueOf(44));
    }

    @JavascriptInterface
    public Object syncNavigationBarHeight(Object args) {

        // Returns 44 as a number to every caller, whatever the fragment type.
        return 44;
    }

    /**
     * open the camera
     *
     * @param params
     */
    @JavascriptInterface
    public void showCamera(Object params) {
        // Defaults used when the page passes nothing or an empty string: model "auto", no name, no
        // source, no type, venue 0 and an empty venue id.
        String modelId = "auto";
        String modelName = "";
        Integer source = null;
        String type = "";
        int activityVenue = 0;
        String venueSid = "";
        if (params != null && !"".equals(params)) {
            final JSONObject objs = (JSONObject) params;
            modelId = JsonUtils.getStringOrEmpty(objs, "model_id");
            // An empty model_id falls back to "auto", and name and source are read only when a
            // specific model was given, so source stays null in the "auto" case.
            if (TextUtils.isEmpty(modelId)) {
                modelId = "auto";
            } else {
                modelName = JsonUtils.getStringOrEmpty(objs, "name");
                source = JsonUtils.getInt(objs, "source");
            }
            // type, activity_venue and org_id are read either way; org_id travels as the extra
            // venue_sid.
            type = JsonUtils.getStringOrEmpty(objs, "type");
            activityVenue = JsonUtils.getInt(objs, "activity_venue");
            venueSid = JsonUtils.getStringOrEmpty(objs, "org_id");
        }

        ClassifierActivity.autoDetectAllowed = false;
        // Started through an action string rather than a class reference, so it resolves through
        // the intent filter that declares that action.
        Intent cameraIntent = new Intent("ixnodor.com.cn.detector.activity.ClassifierActivity");
        cameraIntent.putExtra("model_id", modelId);
        cameraIntent.putExtra("model_name", modelName);
        cameraIntent.putExtra("source", source);
        cameraIntent.putExtra("type", type);
        cameraIntent.putExtra("activity_venue", activityVenue);
        cameraIntent.putExtra("venue_sid", venueSid);
        // is_from_h5 set to 1 marks launches that come from this bridge.
        cameraIntent.putExtra("is_from_h5", 1);
        // startActivity is called from the bridge thread without posting to the UI thread.
        getFragment().getActivity().startActivity(cameraIntent);
    }

    @JavascriptInterface
    public void showLoginPage(Object args) {
        IxnodorUtils.logNoop("showLoginPage---- " + System.currentTimeMillis());
        // The login screen is opened from the UI thread through openLogin.
        getFragment().getActivity().runOnUiThread(() -> openLogin());
    }

    private void openLogin() {
        LoginActivity.startLogin(getFragment().getActivity());
    }

    @JavascriptInterface
    public void setupLoadingMore(Object args) {
        // setupLoadingMore, endLoadingMore and showNoMoreData map to enableLoadMore,
        // showLoadingMore and finishLoadMoreWithNoMoreData, with unchecked casts, so the fragment
        // must be a BaseWebFragment.
        IxnodorUtils.logNoop("js---  loadmore start");
        getFragment().getActivity().runOnUiThread(() -> startLoadMore());
    }

    private void startLoadMore() {
        ((BaseWebFragment) getFragment()).enableLoadMore();
    }

    @JavascriptInterface
    public void endLoadingMore(Object args) {
        IxnodorUtils.logNoop("js---  loadmore end");
        getFragment().getActivity().runOnUiThread(() -> endLoadMore());
    }

    private void endLoadMore() {
        ((BaseWebFragment) getFragment()).showLoadingMore();
    }

    @JavascriptInterface
    public void showNoMoreData(Object args) {
        IxnodorUtils.logNoop("js---  loadmore finish");
        getFragment().getActivity().runOnUiThread(() -> finishLoadMore());
    }

    private void finishLoadMore() {
        ((BaseWebFragment) getFragment()).finishLoadMoreWithNoMoreData();
    }

    @JavascriptInterface
    public void setPullRefresh(Object args) {
        // Unlike the load-more calls, refresh goes through runOnUi and checks the fragment again
        // on the UI thread, since it may have been collected between posting and running.
        runOnUi(() -> startPullRefresh());
    }

    private void startPullRefresh() {
        BaseFragment base = getFragment();
        if (base != null) {
            ((BaseWebFragment) base).enableRefresh();
        }
    }

    @JavascriptInterface
    public void stopPullRefresh(Object args) {
        runOnUi(() -> stopRefreshing());
    }

    /**
     * Mirrors startPullRefresh, ending the refresh instead of enabling it.
     */
    private void stopRefreshing() {
        BaseFragment base = getFragment();
        if (base != null) {
            ((BaseWebFragment) base).finishRefresh();
        }
    }

    /**
     * Resolves the address passed in by the page and lets the user pick a map app to navigate with.
     *
     * @param args
     */
    @JavascriptInterface
    public void openMap(Object args) {
        // args is read as address text and geocoded; the resulting latitude and longitude reach
        // chooseMap through the callback.
        LocationUtils.geocodeAddress(getFragment().getActivity(), args.toString(), "", (lat, lng) -> chooseMap(lat, lng));
    }

    private void chooseMap(double lat, double lng) {
        // collect the map apps installed on the phone
        List<TheMap> maps = TheMap.obtainList(getFragment().getActivity());
        // A null list or no installed map app ends with a toast instead of a dialog.
        if (maps == null || maps.size() == 0) {
            ToastUtils.showShort("您未安装地图应用");
            return;
        }
        // Names are copied in list order, so the position picked in the dialog indexes straight
        // into mapNames.
        String[] mapNames = new String[maps.size()];
        for (int i = 0; i < maps.size(); i++) {
            mapNames[i] = maps.get(i).getName();
        }
        // There is a map on the phone to pop up the dialog box to choose which map to navigate
        getFragment().getActivity().runOnUiThread(() -> showMapChooser(mapNames, lat, lng));
    }

    private void showMapChooser(String[] mapNames, double lat, double lng) {
        ItemPickerDialog dialog = ItemPickerDialog.newInstance("请选择地图", "请选择", mapNames);
        // The listener captures the dialog so it can dismiss it after handing off to the map app.
        dialog.setItemClickListener((position, value) -> navigateToMap(mapNames, lat, lng, dialog, position, value));
        dialog.show(getFragment().getActivity().getSupportFragmentManager(), "");
    }

    private void navigateToMap(String[] mapNames, double lat, double lng, ItemPickerDialog dialog, int position, String value) {
        String mapName = mapNames[position];
        // The map app is chosen by its name, not by its position in maps.
        IxnodorUtils.openMapApp(getFragment().getActivity(), mapName, lat, lng);
        dialog.dismiss();
    }

    /**
     * Call system phone
     */
    @JavascriptInterface
    public void callPhone(final Object args) {
        getFragment().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The args string is passed as the number to DialogUtils.showCallConfirm, called
                // on the UI thread.
                DialogUtils.showCallConfirm((Activity) getFragment().getActivity(), args.toString());
            }
        });
    }

    @JavascriptInterface
    public void showText(Object args) {
        IxnodorUtils.logNoop("通知 " + (args == null ? "" : args.toString()));
        ToastHelper.showToast(args.toString());
    }

    @JavascriptInterface
    public void presentSheet(Object data) {
        if (data == null) {
            return;
        }
        // The data arrives as text and is parsed here; a null parse result, a missing items array
        // or an empty one ends the call without a dialog.
        JSONObject obj = JsonUtils.parseJSONObject(data.toString());
        if (obj == null) {
            return;
        }
        JSONArray items = JsonUtils.getJSONArray(obj, "items");
        if (items == null || items.length() == 0) {
            return;
        }
        String title = JsonUtils.getStringOrEmpty(obj, "title");
        String message = JsonUtils.getStringOrEmpty(obj, "message");
        // the last item is used as the cancel text
        String[] choices = new String[items.length() - 1];
        // Example: items ["Camera","Album","Cancel"] gives choices ["Camera","Album"] and "Cancel"
        // as the cancel text; a single item gives no choices at all.
        for (int i = 0; i < items.length() - 1; i++) {
            String item = JsonUtils.getStringAt(items, i);
            choices[i] = item;
        }
        getFragment().getActivity().runOnUiThread(() -> showSheetDialog(title, message, choices, items));
    }

    private void showSheetDialog(String title, String message, String[] choices, JSONArray items) {
        ItemPickerDialog dialog;
        // The last element is read again here as the cancel label passed to the dialog.
        dialog = ItemPickerDialog.newInstance(title, message, choices, JsonUtils.getStringAt(items, items.length() - 1));
        dialog.setItemClickListener(new ItemPickerDialog.ItemClickListener() {
            @Override
            public void itemClick(int index, String value) {
                BaseFragment fragment = getFragment();
                // The picked index goes to requestImagePermission only on a GeneralWebFragment;
                // other hosts show the sheet but ignore the choice.
                if (fragment instanceof GeneralWebFragment) {
                    ((GeneralWebFragment) fragment).requestImagePermission(index);
                }
            }
        });
        dialog.show(getFragment().getActivity().getSupportFragmentManager(), "");
    }

    @JavascriptInterface
    public void showHud(Object params) {
        getFragment().getActivity().runOnUiThread(() -> showHudIfWeb());
    }

    private void showHudIfWeb() {
        // The HUD appears only for GeneralWebFragment hosts, while hideHud dismisses whatever
        // DialogUtils is showing, regardless of the host.
        if (getFragment() != null && getFragment() instanceof GeneralWebFragment) {
            DialogUtils.showTypedDialog(getFragment().getActivity(), 0);
        }
    }

    /**
     * Static because it uses no fragment, only DialogUtils.
     */
    private static void dismissHud() {

        DialogUtils.dismissDialog();
    }

    @JavascriptInterface
    public void hideHud(Object params) {
        getFragment().getActivity().runOnUiThread(() -> dismissHud());
    }

    @JavascriptInterface
    public Object getLocationInfo(Object args) {
        JSONObject locationInfo = new JSONObject();
        // Fields are filled only when a location string exists; otherwise the page gets "{}".
        // Province comes from the location object, the others from LocationManager2 directly.
        if (!TextUtils.isEmpty(LocationManager2.getInstance().getLocationString())) {
            JsonUtils.putString(locationInfo, "latitude", LocationManager2.getInstance().getLatitude());
            JsonUtils.putString(locationInfo, "longitude", LocationManager2.getInstance().getLongitude());
            JsonUtils.putString(locationInfo, "address", LocationManager2.getInstance().getAddress());
            JsonUtils.putString(locationInfo, "city", LocationManager2.getInstance().getCity());
            JsonUtils.putString(locationInfo, "province", LocationManager2.getInstance().getLocation().getProvince());
        }
        return locationInfo.toString();
    }

    @JavascriptInterface
    public void showRecognitionResult(Object args) {
        if (args != null) {
            // Only the url field is used; it becomes the medium image of a one-picture list shown
            // in ViewBigPictureActivity.
            JSONObject obj = JsonUtils.parseJSONObject(args.toString());
            ArrayList<ArtWorkBase> pictures = new ArrayList<>();
            ArtWorkBase picture = new ArtWorkBase();
            pictures.add(picture);
            picture.setMedium_url(JsonUtils.getStringOrEmpty(obj, "url"));
            Intent intent = new Intent(getFragment().getActivity(), ViewBigPictureActivity.class);
            intent.putParcelableArrayListExtra("data", pictures);
            // Started directly from the bridge thread, as in showGallery.
            IntentUtils.startIntentForResult(getFragment().getActivity(), intent);
        }
    }

    @JavascriptInterface
    public void onSearchPaint(Object args) {
        IxnodorUtils.logNoop("-------args" + args);
        // Argument handling is left to SearchNavigator; the bridge only posts it to the UI thread
        // with the fragment.
        runOnUi(() -> SearchNavigator.navigateSearchType(getFragment(), args));
    }

    @JavascriptInterface
    public void onSearchStamp(Object args) {
        IxnodorUtils.logNoop("-------args" + args);
        runOnUi(() -> SearchNavigator.navigateSearchStyle(getFragment(), args));
    }

    @JavascriptInterface
    public void getPlatformType(Object args, CompletionHandler<String> handler) {
        // Always answers "Android", matching clientType.
        handler.complete("Android");
    }

    @JavascriptInterface
    public void presentAlert(Object data, final CompletionHandler<String> callback) {
        // Without data nothing is shown and the callback is never completed.
        if (data == null) {
            return;
        }
        JSONObject alertDatas = JsonUtils.parseJSONObject(data.toString());
        runOnUi(() -> {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getFragment().getActivity());

        // Title and message are set only when non-empty, so an alert can have neither.
        if (!TextUtils.isEmpty(JsonUtils.getStringOrEmpty(alertDatas, "title"))) {
            alertDialog.setTitle(JsonUtils.getStringOrEmpty(alertDatas, "title"));
        }
        if (!TextUtils.isEmpty(JsonUtils.getStringOrEmpty(alertDatas, "message"))) {
            alertDialog.setMessage(JsonUtils.getStringOrEmpty(alertDatas, "message"));
        }
        // items[0] labels the negative button, which only closes the dialog; items[1] labels the
        // positive button, and only that choice completes the callback, with its own label as the
        // result.
        final JSONArray items = JsonUtils.getJSONArray(alertDatas, "items");
        alertDialog.setNegativeButton(JsonUtils.getStringAt(items, 0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setPositiveButton(JsonUtils.getStringAt(items, 1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.complete(JsonUtils.getStringAt(items, 1));
            }
        });
        alertDialog.show();
        });


    }
    /**
     * Opens the given image urls in the picture viewer
     *
     * @param args
     */
    @JavascriptInterface
    public void showGallery(Object args) {
        IxnodorUtils.logNoop("args =======" + args);
        if (args == null) {
            return;
        }

        try {
            // args must already be a JSONArray; anything else throws on the cast, which the catch
            // below takes, so nothing opens.
            JSONArray urls = (JSONArray) args;
            if (urls.length() == 0) {
                return;
            }
            ArrayList<ArtWorkBase> pictures = new ArrayList<>(urls.length());
            // Each url becomes one ArtWorkBase with only its medium url set, keeping the page's
            // order.
            for (int i = 0; i < urls.length(); i++) {
                String url = JsonUtils.getStringAt(urls, i);
                ArtWorkBase picture = new ArtWorkBase();
                picture.setMedium_url(url);
                pictures.add(picture);
            }
            Intent intent = new Intent(getFragment().getActivity(), ViewBigPictureActivity.class);
            intent.putParcelableArrayListExtra("data", pictures);
            IntentUtils.startIntentForResult(getFragment().getActivity(), intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取设备的唯一id
     */
    @JavascriptInterface
    public String getDeviceId(Object args) {
        // Read from the "did" preference key, empty when it is not stored.
        return SPUtils.getInstance().getString("did", "");
    }

    @JavascriptInterface
    public void showGather(Object args) {
        // Needs both a fragment and args; name and id from the parsed JSON are captured before
        // posting to the UI thread.
        if (getFragment() != null && args != null) {
            JSONObject obj = JsonUtils.parseJSONObject(args.toString());
            String name = JsonUtils.getStringOrEmpty(obj, "name");
            int id = JsonUtils.getInt(obj, "id");
            getFragment().getActivity().runOnUiThread(() -> openGather(name, id));
        }
    }

    private void openGather(String name, int id) {
        GatherMainActivity.start(getFragment().getActivity(), name, id);
    }

    @JavascriptInterface
    public void showPageForCoursePay(Object params) {
        IxnodorUtils.logNoop("showPageForCoursePay " + params);
        // Forwards the raw params to dispatchToJs with code 0 on GeneralWebFragment hosts;
        // setCollectButtonStatus uses code 2 the same way.
        runOnUi(() -> {
            BaseFragment fragment = getFragment();
            if (params != null && fragment instanceof GeneralWebFragment) {
                ((GeneralWebFragment) fragment).dispatchToJs(0, params);
            }
        });
    }

    /**
     * Returns the stored account points
     */
    @JavascriptInterface
    public String getAccountPoints(Object args) {
        return SPUtils.getInstance().getString("point", "");
    }

    /**
     * Returns the stored account coins
     */
    @JavascriptInterface
    public String getAccountCoin(Object args) {
        return SPUtils.getInstance().getString("ascoin", "");
    }

    /**
     * Shows a share poster made from the image at pageUrl
     */
    @JavascriptInterface
    public void shareInviteImg(Object args) {
        if (args == null) {
            return;
        }
        // args must already be a JSONObject; the image url is read from its pageUrl field.
        JSONObject objs = (JSONObject) args;
        String iconUrl = JsonUtils.getStringOrEmpty(objs, "pageUrl");
        JsonUtils.getStringOrEmpty(objs, "describe");
        JsonUtils.getStringOrEmpty(objs, "title");

        // The bitmap is loaded on the bridge thread, before the hop to the UI thread, so only the
        // finished Bitmap reaches showPoster.
        Bitmap shareBitmap = ImageUtils.loadBitmap(iconUrl);
        runOnUi(() -> showPoster(shareBitmap));
    }

    private void showPoster(Bitmap shareBitmap) {
        SharePosterFragment fragment = SharePosterFragment.newInstance(4, shareBitmap);
        // Shown with getFragmentManager, the manager holding the fragment, unlike the pickers that
        // use the activity's support manager.
        fragment.show(getFragment().getFragmentManager(), "");
    }

    /**
     * Shared helper: showBindPhone opens GeneralFragmentActivity with 1 through it.
     */
    private void openMainActivity() {
        GeneralFragmentActivity.start(getFragment().getActivity(), 1);
    }

    /**
     * Opens the phone binding page
     */
    @JavascriptInterface
    public void showBindPhone(Object args) {
        runOnUi(() -> openMainActivity());
    }

    /**
     * Submits an apply request while showing an auditing dialog
     */
    @JavascriptInterface
    public void applyGuide(Object args) {
        runOnUi(() -> showAuditing());
    }

    private void showAuditing() {
        // The dialog stays up across the request; it is dismissed at once when the result is null,
        // or by onBindPhoneResult after the delay.
        DialogUtils.showCustomDialog(getFragment().getActivity(), "审核中", false);
        // The image the user picked on the page (presentSheet) goes with the application.
        String imagePath = getFragment() instanceof GeneralWebFragment ? ((GeneralWebFragment) getFragment()).imagePath : "";
        // The result comes back through the callback into onAuditResult.
        ApiClient.submitExperienceApply("0", "", imagePath, object -> onAuditResult(object));
    }

    private void onAuditResult(JSONObject object) {
        // A null result ends the wait right away, with no user refresh.
        if (object == null) {
            DialogUtils.dismissDialog();
            return;
        }
        // refresh the user state 10 seconds after a successful request
        DelayedHandler.postDelayedTask(getFragment().getActivity(), () -> onBindPhoneResult(), 10 * 1000L);
    }

    private void onBindPhoneResult() {
        DialogUtils.dismissDialog();
        EventBusHelper.post(new MessageEvent("refreshUserInfo"));

        // The fragment may be gone when the delayed task runs, so the user state is refreshed only
        // if it still exists; the dialog dismissal and the event happen either way.
        if (null != getFragment()) {
            UserManager.userStateChanged = true;
            ((BaseActivity) getFragment().getActivity()).refreshUserState(false);
        }
    }

    @JavascriptInterface
    public Object getRealCoin(Object args) {
        // Defaults to "0" rather than an empty string, unlike points and coins.
        return SPUtils.getInstance().getString("withdraw_cash", "0");
    }

    /**
     * 1 is a member, 0 is a non-member
     */
    @JavascriptInterface
    public Object isVip(Object args) {
        return UserManager.getInstance().isVip() ? "1" : "0";
    }

    @JavascriptInterface
    public Object getUserJson(Object args) {
        return UserManager.getInstance().getUserJson();
    }

    /* Order VIP member
     */
    private void openVipPay(Object params) {
        // params is turned into the VIP goods by Goods.getVipGoods and shown in the payment
        // dialog.
        MoneyPayDialog.showGoodsDialog(getFragment().getActivity(), Goods.getVipGoods(params));
    }

    @JavascriptInterface
    public void buyVip(Object params) {
        runOnUi(() -> openVipPay(params));
    }

    /*
        Passes the collection status of the course on to the web fragment
     */
    @JavascriptInterface
    public void setCollectButtonStatus(Object params) {
        // Posted through runOnUi, so it is dropped when the fragment or activity is gone.
        runOnUi(() -> applyCollectStatus(params));
    }

    private void applyCollectStatus(Object params) {
        BaseFragment fragment = getFragment();
        // Only GeneralWebFragment hosts receive the status, as dispatch code 2.
        if (fragment instanceof GeneralWebFragment) {
            ((GeneralWebFragment) fragment).dispatchToJs(2, params);
        }
    }

    /** The story that the pay panel unlocks: {sid, id, title, audio_price, speaker_name}. */
    private Goods story;

    @JavascriptInterface
    public void setStoryInfo(Object args) {
        // Each call replaces the stored story with a new Goods of type "voice", built from the
        // parsed fields.
        JSONObject json = JsonUtils.parseJSONObject(String.valueOf(args));
        story = new Goods();
        story.goodsType = "voice";
        story.sid = JsonUtils.getStringOrEmpty(json, "sid");
        story.id = JsonUtils.getInt(json, "id");
        story.title = JsonUtils.getStringOrEmpty(json, "title");
        story.price = JsonUtils.getStringOrEmpty(json, "audio_price");
        story.author = JsonUtils.getStringOrEmpty(json, "speaker_name");
    }

    /** Opens the panel for the story set before, leaving the page its height (dp) above it. */
    @JavascriptInterface
    public void showPayPanel(Object args) {
        runOnUi(() -> {
            // Acts only on PaintDetailFragment; args must be a decimal integer string, e.g. "120"
            // gives 120, and story is whatever setStoryInfo stored last, null if it was never
            // called.
            if (getFragment() instanceof PaintDetailFragment) {
                ((PaintDetailFragment) getFragment()).showPayDialog(Integer.parseInt(String.valueOf(args)), story);
            }
        });
    }

    @JavascriptInterface
    public Object isApp(Object args) {
        // Echoes args back to the page unchanged.
        return args;
    }

    private void runOnUi(Runnable runnable) {
        // Checks run on the calling thread; a task is dropped silently when the fragment was
        // collected or has no activity.
        if (getFragment() != null && getFragment().getActivity() != null) {
            getFragment().getActivity().runOnUiThread(runnable);
        }
    }

    @JavascriptInterface
    public String clientType(Object args) {
        return "Android";
    }

    @JavascriptInterface
    public Object appVersion(Object args) {
        // A fixed text returned to the page.
        return "2.0";
    }
}
