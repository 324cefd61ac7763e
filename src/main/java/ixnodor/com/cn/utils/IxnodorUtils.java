/*
 * Static helpers shared across the app: they fill request parameter maps and OkGo POST requests
 * with user id, device id, platform, app version and location fields, derive and cache device ids
 * in SPUtils, and recompute the status and type of stored Artlot records from their photos. Other
 * helpers pick camera preview sizes and focus areas, launch map apps, parse share URLs and lesson
 * markup, and build floating reward views. Logging hands lines to a single-thread executor that
 * appends them to a cache file, and several upload methods post that file, a crash file or a
 * freshly written gather log to the same endpoint. Shared state lives in static fields: the screen
 * size read once at class load, the last click time and the log executor.
 */
package ixnodor.com.cn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.R;
import ixnodor.com.cn.ResultCallback;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.custom.transformer.FloatingViewAnimator;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.Artlot;
import ixnodor.com.cn.model.FaceLike;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.model.GoodsLesson;
import ixnodor.com.cn.model.Location;
import ixnodor.com.cn.model.Photo;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.utils.helper.ArtDatabase;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.utils.MD5Utils;

/**
 * 封装一些工具类
 */

public class IxnodorUtils {

    /**
     * Read once when the class is first loaded, so later rotation or window changes are not
     * reflected; chooseOptimalPreviewSize and chooseMaxAreaSize use these values.
     */
    public static final int screenWidth = ScreenUtils.getScreenWidth(App.getInstance());

    public static final int screenHeight = ScreenUtils.getScreenHeight(App.getInstance());


    /**
     * Latitude and longitude are turned into text by concatenation with an empty string; unlike
     * putCommonParams, this does not check the location flag.
     */
    public static void putLocation(Map<String, Object> params) {
        params.put("latitude", "" + LocationManager2.getInstance().getLatitude());
        params.put("longitude", "" + LocationManager2.getInstance().getLongitude());
        params.put("location", LocationManager2.getInstance().getLocationText());
    }

    public static void putUid(Map<String, Object> params) {

        params.put("uid", UserManager.getInstance().getUid());
    }

    /**
     * Adds the six address fields by position from getAddressArray; when there is no location, no
     * address keys are added at all.
     */
    public static void putAddressParams(PostRequest<String> localParams) {
        String[] localAddress = IxnodorUtils.getAddressArray();

        if (localAddress != null) {
            localParams
                    .params("country", localAddress[0])
                    .params("province", localAddress[1])
                    .params("city", localAddress[2])
                    .params("district", localAddress[3])
                    .params("street", localAddress[4])
                    .params("name", localAddress[5]);
        }
    }


    /**
     * Adds uid only when the login flag is set and a uid exists, so anonymous requests carry no
     * uid entry.
     */
    public static void putUidIfLoggedIn(Map requestParams) {
        if (UserManager.isLogin && UserManager.getInstance() != null && UserManager.getInstance().getUid() != null) {
            requestParams.put("uid", UserManager.getInstance().getUid());
        }
    }

    //put device id if available
    public static void putDeviceId(FragmentActivity context, Map requestParams) {

        // The did key is added inside the permission callback, so it appears in the map only after
        // RxPermissions delivers a result, not when this method returns.
        requestDeviceId(context, object -> IxnodorUtils.putDid(requestParams, object));
    }

    private static void putDid(Map requestParams, Object object) {
        requestParams.put("did", object.toString());
    }

    //put parameters about the location and address
    public static void putAddress(Map<String, Object> params) {

        // Indices 0 to 5 follow the order built in getAddressArray; changing that order changes
        // which server key receives which value.
        String[] localAddress = IxnodorUtils.getAddressArray();

        if (localAddress != null) {

            params.put("country", localAddress[0]);
            params.put("province", localAddress[1]);
            params.put("city", localAddress[2]);
            params.put("district", localAddress[3]);
            params.put("street", localAddress[4]);
            params.put("name", localAddress[5]);
        }

    }

    /**
     * Both uid and user_sid receive getUid(), which is empty when logged out, and did comes from
     * generateDeviceId rather than from the value cached by requestDeviceId.
     */
    public static void putCommonParams(Map<String, Object> params) {

        params.put("uid", getUid());
        params.put("did", IxnodorUtils.generateDeviceId());
        params.put("platform", "Android");
        params.put("app_version", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        params.put("user_sid", IxnodorUtils.getUid());

        //如果没有打关闭卖地理位置提示，则传递地理信息
        if (UserManager.allowLocation) {
            // Any exception from the location manager is swallowed, so keys written before the
            // failure stay in the map while the rest are missing.
            try {
                params.put("latitude", "" + LocationManager2.getInstance().getLatitude());
                params.put("longitude", "" + LocationManager2.getInstance().getLongitude());
                params.put("location", LocationManager2.getInstance().getLocationText());
                putAddress(params);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unlike putCommonParams, this sends the location and address keys in both cases: real values
     * when location is allowed, otherwise empty strings, so the server sees the same key set
     * either way.
     */
    public static void putCommonRequestParams(PostRequest postRequest) {
        postRequest
                .params("platform", "Android")
                .params("app_version", com.blankj.utilcode.util.AppUtils.getAppVersionName())
                .params("uid", getUid())
                .params("did", IxnodorUtils.generateDeviceId())
                .params("user_sid", IxnodorUtils.getUid());


        if (UserManager.allowLocation) {
            try {
                postRequest
                        .params("latitude", "" + LocationManager2.getInstance().getLatitude())
                        .params("longitude", "" + LocationManager2.getInstance().getLongitude())
                        .params("location", LocationManager2.getInstance().getLocationText());

                putAddressParams(postRequest);

            } catch (Exception e) {

            }

        } else {
            postRequest
                    .params("latitude", "")
                    .params("longitude", "")
                    .params("location", "")
                    .params("country", "")
                    .params("province", "")
                    .params("city", "")
                    .params("district", "")
                    .params("street", "")
                    .params("name", "");

        }
    }


    /**
     * Returns an empty string, never null, when the user is logged out or the uid is missing.
     */
    public static String getUid() {

        if (UserManager.isLogin && UserManager.getInstance() != null && UserManager.getInstance().getUid() != null) {
            return UserManager.getInstance().getUid();
        }

        return "";
    }


    public static String getDeviceId() {

        return generateDeviceId();
    }

    //判断两次点击是否小于一秒
    private static long lastClickTime;


    /**
     * Returns true when at least 1000 ms have passed since the previous call. lastClickTime is
     * updated on every call, including rejected ones, so taps 600 ms apart keep returning false.
     * The very first call compares with zero and returns true, and all callers share this one
     * timer.
     */
    public static boolean isIntervalPassed() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean boo = false;

        if (timeD >= 1000) {
            boo = true;
        }

        lastClickTime = time;

        return boo;
    }


    /**
     * 检测是否安装某个软件
     *
     * @param context 当前context 上下文
     * @param pkgName 包名
     * @return 是否安装 true 已经安装，false 未安装
     */

    public static boolean isPackageInstalled(Context context, String pkgName) {

        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is the only signal used.
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * 第三方应用定位指定点
     */


    //调起地图支持，baidu,gaode
    public static void openMapApp(Activity act, String mapName, double latitude, double longitude) {

        // The display name selects the target app. A name matching none of the four branches does
        // nothing, and each branch checks resolveActivity, so nothing starts when no installed app
        // handles the URI. Only this first branch converts the coordinates through bdLatitude and
        // bdLongitude; the others pass them unchanged.
        if ("百度地图".equals(mapName)) {

            double bd_lat = bdLatitude(latitude, longitude);
            double bd_lon = bdLongitude(latitude, longitude);

            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/marker?location=" + bd_lat + "," + bd_lon + "&title=" + mapName + "&traffic=on&src=andr.baidu.openAPIdemo"));

            if (intent.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(intent);
            }
        } else if ("高德地图".equals(mapName)) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=" + AppInfo.getVersionName(act) + "&lat=" + latitude + "&lon=" + longitude + "&dev=0"));

            if (intent.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(intent);
            }
        } else if ("腾讯地图".equals(mapName)) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("qqmap://map/marker?marker=coord:+" + latitude + "," + longitude + ";title:" + mapName + ";&referer=YOUR_QQMAP_KEY"));

            if (intent.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(intent);
            }

        } else if ("谷歌地图".equals(mapName)) {
            // The geo URI is paired with setPackage below, so only that single package may handle
            // it.
            String uriString = "geo:" + latitude + "," + longitude + "z=17";

            Uri gmmIntentUri = Uri.parse(uriString);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");

            if (mapIntent.resolveActivity(act.getPackageManager()) != null) {
                act.startActivity(mapIntent);
            }
        }
    }


    /**
     * Constant multiplier used inside the sine and cosine perturbation terms of bdLatitude and
     * bdLongitude.
     */
    private static double xPi = 52.35987755982988;

    /**
     * Treats (lon, lat) as a point, converts it to polar form with a small perturbation of radius
     * and angle, then shifts it by fixed offsets. bdLongitude runs the same steps and returns the
     * other coordinate, so the two must stay in sync.
     */
    public static double bdLatitude(double lat, double lon) {
        double x = lon;
        double y = lat;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);

        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);

        double bd_lon = z * Math.cos(theta) + 0.0065;

        double bd_lat = z * Math.sin(theta) + 0.006;

        return bd_lat;
    }

    /**
     * Returns the longitude half of the bdLatitude conversion; z is the perturbed radius and theta
     * the perturbed angle.
     */
    public static double bdLongitude(double lat, double lon) {
        double x = lon;
        double y = lat;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);

        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);

        double bd_lon = z * Math.cos(theta) + 0.0065;

        double bd_lat = z * Math.sin(theta) + 0.006;

        return bd_lon;
    }


    /**
     * 获取typeNames 和 获取type code,别对相同下标
     */


    public static List<String> getTypeNames() {
        // Parallel to getTypeCodes: the name at index i belongs to the code at index i, so both
        // lists must change together. A new list is built on every call.
        List<String> names = new ArrayList<>(4);
        names.add("识文物");
        names.add("智能识别");
        names.add("识画");
        names.add("识章");
        return names;
    }

    public static List<String> getTypeCodes() {
        List<String> codes = new ArrayList<>(4);

        codes.add("2");
        codes.add("3");
        codes.add("4");
        codes.add("5");
        return codes;
    }


    /**
     * Looks up the index of the smart-recognition name, which is 1 in the current list; 2 is
     * returned only if that name is absent.
     */
    public static int getDefaultTypeIndex() {

        int smartIndex = 2;

        for (int i = 0; i < getTypeNames().size(); i++) {
            if ("智能识别".equals(getTypeNames().get(i))) {
                smartIndex = i;
                break;
            }
        }
        return smartIndex;
    }


    /**
     * 通过type code 获取 下标
     */
    public static int indexOfTypeCode(String typeCode) {
        // An unknown or null typeCode falls back to index 2; for example "3" gives 1 and "9" gives
        // 2. equals is called on the list entry, so a null typeCode simply never matches.
        int index = 2;

        for (int i = 0; i < getTypeCodes().size(); i++) {
            if (getTypeCodes().get(i).equals(typeCode)) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * Builds one 24 dp square ImageView per icon in the same order as getTypeNames, so index i of
     * the result belongs to type i.
     */
    public static List<ImageView> createTypeIcons(Context context) {

        int[] bitList = {
                R.mipmap.icon_wenwu,
                R.mipmap.icon_ai,
                R.mipmap.icon_pic,
                R.mipmap.icon_yinzhang
        };

        int pxValue = DensityUtils.dp2px(context, 24);

        List<ImageView> imageViews = new ArrayList<>(bitList.length);

        for (int i = 0; i < bitList.length; i++) {

            // A null context returns null instead of a list, so callers must check the result for
            // null.
            if (context == null) {
                return null;
            }

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(pxValue, pxValue));
            imageView.setImageResource(bitList[i]);

            imageViews.add(imageView);
        }

        return imageViews;
    }


    public static boolean isJsonArrayEmpty(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Parses a as a double and compares Double.doubleToLongBits of both values as longs. A null or
     * unparsable a throws inside the try and returns false.
     */
    public static boolean isGreaterThan(String a, double b) {
        try {
            double aValue = Double.valueOf(a);
            double bValue = b;

            if (Double.doubleToLongBits(aValue) > Double.doubleToLongBits(bValue)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    public static Date currentDate() {
        return new Date(System.currentTimeMillis());
    }


    /**
     * 更改专项类型
     *
     * @param artlots
     */
    public static void updateArtlotStatus(List<Artlot> artlots) {
        // Recomputes each Artlot's status and type from its photos, then writes every artlot back
        // to ArtDatabase, including those skipped because their status is -1 or they have no
        // photos.
        if (artlots == null || artlots.size() == 0) {
            return;
        }

        for (int i = 0; i < artlots.size(); i++) {
            Artlot item = artlots.get(i);

            // An artlot already at status -1 is left untouched here.
            if (item.getStatus() != null && item.getStatus() == -1) {
                continue;
            }

            List<Photo> photos = item.getPhotoList();

            if (photos == null || photos.size() == 0) {
                continue;
            }
            //计算照片及状况
            int status;//状态
            int sixSize = 0;//六参数
            int estampageSize = 0;//拓片
            int colorSize = 0;//上色
            int smallSize = 0;//小色

            int refuseSize = 0;
            int failSize = 0;
            int waitSize = 0;

            for (int j = 0; j < photos.size(); j++) {

                Photo photo = photos.get(j);

                // A null photo status is set to 0 so the comparisons below do not unbox null; this
                // change is not written to the database here.
                if (photo.getStatus() == null) {
                    photo.setStatus(0);
                }

                int type = photo.getType();

                // Type 1 counts as six-parameter, 0 as estampage, 2 as color and 3 as small;
                // photos of any other type add nothing to the status count.
                if (type == 1) {
                    sixSize++;
                } else if (type == 0) {
                    estampageSize++;
                } else if (type == 2) {

                    colorSize++;
                } else if (type == 3) {


                    smallSize++;
                }


                // Refused (-2), failed (-3) and waiting (-1) photos are counted separately and
                // drive the artlot status rules below.
                if (photo.getStatus() == -2) {
                    refuseSize++;
                }

                if (photo.getStatus() == -3) {
                    failSize++;
                }

                if (photo.getStatus() == -1) {
                    waitSize++;
                }
            }


            //把小色的索引改变一下
            for (int j = 0; j < photos.size(); j++) {
                Photo photo = photos.get(j);

                // Small photos at index 0 are adjusted. When there is exactly one, its index
                // becomes 1 and it is saved. When there are two, the index-0 one is deleted from
                // the database but stays in this in-memory list and in smallSize.
                if (photo != null && photo.getType() != null && photo.getIndex() != null && photo.getType() == 3) {

                    if (smallSize == 1) {

                        if (photo.getIndex() == 0) {
                            photo.setIndex(1);
                            ArtDatabase.getInstance().savePhoto(photo);
                        }
                    } else if (smallSize == 2) {

                        if (photo.getIndex() == 0) {
                            ArtDatabase.getInstance().deletePhoto(photo);
                        }
                    }

                }
            }


            // The positive status is the number of photos with a known type; for example one
            // six-parameter, one estampage and two color photos give 4.
            status = sixSize + estampageSize + smallSize + colorSize;


            //被拒绝
            if (refuseSize > 0) {

                // Any refused photo makes the whole artlot refused, whatever its previous status.
                item.setStatus(-2);

            } else {
                if (item.getStatus() != null && item.getStatus() == -2) {    //原状态是被拒绝,则状态只能转成 被审核失败

                    // A refused artlot can only move to failed, and only when at least one photo
                    // failed and every photo is either failed or waiting; otherwise it stays -2.
                    // Example: three photos, one failed and two waiting, gives -3.
                    if (failSize > 0 && (failSize + waitSize == photos.size())) {
                        item.setStatus(-3);
                    }

                } else {    //原状态不是是被拒绝
                    // When every photo is waiting the artlot becomes waiting (-1); otherwise its
                    // status becomes the typed-photo count from above.
                    if (waitSize > 0 && item.getPhotoList().size() == waitSize) {

                        item.setStatus(-1);
                    } else {
                        item.setStatus(status);
                    }

                    logNoop("---------------------------------Util changeStatus " + item.getId());
                    logNoop("");

                    //判断6参数类型
                    if (sixSize >= 1 && estampageSize >= 1 && (smallSize >= 1 || colorSize >= 8)) {
                        // Type 1 needs at least one six-parameter photo, one estampage, and either
                        // one small photo or at least eight color photos; for example counts 1, 1,
                        // 0 small and 7 color give type 0.
                        item.setType(1);
                    } else {
                        item.setType(0);
                    }
                }
            }
        }

        //保存采集项
        for (Artlot item : artlots) {
            // Persists every artlot in the list, after all of them have been recomputed.
            ArtDatabase.getInstance().updateArtlot(item);
        }
    }


    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 对接收列表采集码同步
     * 采集码同步列表  app_artlot_gather_code
     */

    public static void startSyncGatherCodes() {
        // Runs the sync off the calling thread; the network callbacks are then delivered by OkGo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncGatherCodes();
            }
        }).start();
    }


    private static void syncGatherCodes() {

        // Posts one audit query per stored exhibit id, each tagged with its id. All callbacks add
        // to the same gatherCodes list, and each successful response deletes every code gathered
        // so far together with its photos, so later responses repeat the delete for earlier codes.
        List<Integer> exhibitIds = ArtDatabase.getInstance().getExhibitIds();

        final List<Long> gatherCodes = new ArrayList<>();

        if (exhibitIds == null || exhibitIds.size() == 0) {
            return;
        }

        for (int i = 0; i < exhibitIds.size(); i++) {

            Integer exhibitId = exhibitIds.get(i);

            logNoop("---" + UserManager.getInstance().getUid());

            OkGo.<String>post(ApiUrls.getArtlotSuccessAuditUrl())
                    .tag("querypass" + exhibitId)
                    .params("uid", UserManager.getInstance().getUid())
                    .params("did", UserManager.getInstance().getDid())
                    .params("version", "V2")
                    .params("user_phone", UserManager.getInstance().getPhone())
                    .params("exhibit_id", exhibitId.intValue())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            IxnodorUtils.logNoop(response.body());

                            String json = response.body();

                            try {
                                JSONObject obj = new JSONObject(json);

                                // Only status 0 counts as success; any other status, or malformed
                                // JSON caught as JSONException, leaves the database unchanged.
                                int status = obj.getInt("status");

                                if (status == 0) {
                                    JSONArray array = obj.getJSONArray("data");

                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject item = array.getJSONObject(i);


                                        long gatherCode = item.getLong("app_artlot_gather_code");

                                        gatherCodes.add(gatherCode);
                                    }

                                    ArtDatabase.getInstance().deleteArtlotsWithPhotos(gatherCodes);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * 获取地址信息
     */

    public static String[] getAddressArray() {
        // Returns six strings in the order country, province, city, district, street, AOI name,
        // with null or empty fields turned into empty strings, or null when there is no location.
        // putAddress and putAddressParams read this array by position.
        Location localAddress = LocationManager2.getInstance().getLocation();

        if (localAddress != null) {
            String[] addressArray = new String[]{localAddress.getCountry(),
                    localAddress.getProvince(),
                    localAddress.getCity(),
                    localAddress.getDistrict(),
                    localAddress.getStreet(),
                    localAddress.getAoiName()
            };

            for (int i = 0; i < addressArray.length; i++) {
                if (!TextUtils.isEmpty(addressArray[i])) {
                    addressArray[i] = addressArray[i];
                } else {
                    addressArray[i] = "";
                }
            }
            return addressArray;
        }
        return null;
    }


    /**
     * 获取设备Id
     */


    @SuppressLint("MissingPermission")

    public static void requestDeviceId(FragmentActivity context, final ResultCallback resultCallback) {

        // Requests READ_PHONE_STATE and resolves the id on each permission result, so the callback
        // may run after this method returns.
        new com.tbruyelle.rxpermissions2.RxPermissions(context)
                .requestEach("android.permission.READ_PHONE_STATE")
                .subscribe((io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission>) permission -> {

                    resolveDeviceId(resultCallback, permission);

                });
    }


    private static void resolveDeviceId(ResultCallback resultCallback, com.tbruyelle.rxpermissions2.Permission permission) {
        // A previously stored did is reused whatever the permission result, so once saved the id
        // stays the same across calls.
        String device_id = com.blankj.utilcode.util.SPUtils.getInstance().getString("did", "");


        if (!TextUtils.isEmpty(device_id)) {
            resultCallback.callback(device_id);
            return;
        }

        // Starts from a random UUID and replaces it with the phone's device id only when the
        // permission was granted; either value is saved under did before the callback runs.
        String deviceId = UUID.randomUUID().toString();

        if (permission.granted) {

            deviceId = com.blankj.utilcode.util.PhoneUtils.getDeviceId();
        }

        com.blankj.utilcode.util.SPUtils.getInstance().put("did", deviceId);
        resultCallback.callback(deviceId);
    }


    public static void setImmersiveStatusBar(Activity activity) {


        // API levels 12 to 18 pass View.GONE as the visibility flags. Level 19 and above hide the
        // navigation and status bars in sticky immersive mode. Level 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    //判断时长是否不少于14秒
    public static boolean isVideoLongEnough(File file) {

        // Returns true only for an existing file whose reported duration is at least 14000 ms. A
        // missing file, unreadable metadata or a null duration, which makes Long.valueOf throw,
        // returns false.
        if (file != null && file.exists()) {

            Long durationMsec;
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(file.getAbsolutePath());

                durationMsec = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                logNoop("duration = " + durationMsec);

                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (durationMsec >= 12 * 1000 + 2 * 1000) {
                return true;
            }

            return false;
        }
        return false;
    }


    /**
     * Returns the distance in pixels between pointers 0 and 1; the event must hold at least two
     * pointers, or getX(1) throws.
     */
    public static float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Maps a touch point into the -1000..1000 space used for camera focus areas and builds a
     * square of side 300 * coefficient around it, clamped at the edges. Example: a touch at (540,
     * 960) on 1080x1920 with coefficient 1 gives centre (0, 0) and rect (-150, -150, 150, 150); a
     * touch at x 0 gives left -1150, clamped to -1000.
     */
    public static Rect calcFocusRect(float touchX, float touchY, float coefficient, int width, int height) {
        int areaSize = Float.valueOf(300 * coefficient).intValue();

        int left = (int) (touchX / width * 2000 - 1000);
        int top = (int) (touchY / height * 2000 - 1000);

        RectF rectF = new RectF(clamp(left - areaSize / 2, -1000, 1000), clamp(top - areaSize / 2, -1000, 1000), clamp(left + areaSize / 2, -1000, 1000), clamp(top + areaSize / 2, -1000, 1000));

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * 选择预览尺寸：优先精确匹配视图尺寸，其次按宽高比的整数倍匹配，
     * 否则取足够大的尺寸中面积最小的一个，都没有则取第一个
     */

    public static Size chooseOptimalPreviewSize(Size[] choices, int textureViewWidth,
                                                int textureViewHeight) {

        // Sizes with both sides at least minSide count as big enough; minSide is the view's
        // shorter side, but never below 320.
        int minSide = Math.max(Math.min(textureViewWidth, textureViewHeight), 320);

        Size viewSize = new Size(textureViewWidth, textureViewHeight);

        int screenLongSide = Math.max(screenWidth, screenHeight);
        int screenShortSide = Math.min(screenWidth, screenHeight);

        // Collect the supported resolutions that are at least as big as the preview Surface
        List<Size> bigEnough = new ArrayList<>();
        // Collect the supported resolutions that are smaller than the preview Surface
        List<Size> notBigEnough = new ArrayList<>();

        boolean exactSizeFound = false;
        for (Size size : choices) {
            // An exact match in either orientation is returned at once; the loop stops there, so
            // later sizes are not sorted into the lists.
            if (size.getWidth() == viewSize.getWidth() && size.getHeight() == viewSize.getHeight() || size.getWidth() == viewSize.getHeight() && size.getHeight() == viewSize.getWidth()) {
                exactSizeFound = true;
                viewSize = size;
                break;
            }

            if ((size.getHeight() >= minSide && size.getWidth() >= minSide)) {
                bigEnough.add(size);
            } else {
                notBigEnough.add(size);
            }
        }

        //精确匹配,直接拍照
        if (exactSizeFound) {
            return viewSize;
        }

        // fuzyShort holds the longer view side and fuzyLong the shorter, so fuzy is the integer
        // aspect ratio; for 1080x2340 it is 2340 / 1080 = 2. Ratios below 2 skip the aspect match.
        int fuzyShort = Math.max(textureViewWidth, textureViewHeight);
        int fuzyLong = Math.min(textureViewWidth, textureViewHeight);

        int fuzy = fuzyShort / fuzyLong;

        //直接模糊匹配宽高比
        if (fuzy >= 2) {
            for (int i = 0; i < bigEnough.size(); i++) {

                // Returns the first big-enough size whose integer aspect ratio equals fuzy, then
                // the first too-small one, in the order of choices; for example 1080x2160 gives 2
                // and matches a 1080x2340 view.
                int fuzybigOne = Math.max(bigEnough.get(i).getWidth(), bigEnough.get(i).getHeight()) / Math.min(bigEnough.get(i).getWidth(), bigEnough.get(i).getHeight());

                if (fuzybigOne == fuzy) {
                    return bigEnough.get(i);
                }
            }

            for (int i = 0; i < notBigEnough.size(); i++) {

                int fuzySmallOne = Math.max(notBigEnough.get(i).getWidth(), notBigEnough.get(i).getHeight()) / Math.min(notBigEnough.get(i).getWidth(), notBigEnough.get(i).getHeight());

                if (fuzySmallOne == fuzy) {
                    return notBigEnough.get(i);
                }
            }
        }

        // Pick the smallest of those, assuming we found any
        if (bigEnough.size() > 0) {
            // With no aspect match, the smallest-area big-enough size wins; if none is big enough,
            // choices[0] is returned.
            return Collections.min(bigEnough, new SizeAreaComparator());
        } else {

            // 如果没有找到,则选择第一个
            return choices[0];
        }
    }

    /**
     * 选择一个宽高最大的作为size
     */
    public static Size chooseMaxAreaSize(Size[] choices) {

        float scale = (float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);

        // Collect the supported resolutions whose aspect ratio matches the screen
        List<Size> bigEnough = new ArrayList<>();
        // Collect all supported resolutions
        List<Size> notBigEnough = new ArrayList<>();

        // Every choice is added to notBigEnough, so the result below is the largest-area size of
        // the whole array.
        for (Size size : choices) {
            if (scale == (float) Math.max(size.getWidth(), size.getHeight()) / Math.min(size.getWidth(), size.getHeight())) {

                bigEnough.add(size);
            }
            notBigEnough.add(size);
        }

        // Pick the largest of those, assuming we found any
        if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new SizeAreaComparator());
        } else {

            // 如果没有找到,则选择第一个
            return choices[0];
        }
    }


    /**
     * Compares two {@code Size}s based on their areas.
     */
    static class SizeAreaComparator implements Comparator<Size> {

        /**
         * Used by Collections.min and max above; only the sign of the area difference matters, so
         * two sizes with equal area compare as equal even when their shapes differ.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }


    /**
     * Returns the id of the first back-facing camera in index order, or -1 when there is none; one
     * CameraInfo object is reused and overwritten on each iteration.
     */
    public static int findBackCameraId() {
        // Try to find a back-facing camera.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {

            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns max when value is above it, min when it is below, otherwise value; for example
     * clamp(1150, -1000, 1000) is 1000. Expects min <= max.
     */
    public static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        } else {
            return value < min ? min : value;
        }
    }


    /**
     * Always returns a three-element array of country, province and city. Empty fields become
     * empty strings, but with no location all three entries stay null.
     */
    public static String[] getCityAddress() {
        String[] addressArray = new String[3];


        Location localAddress = LocationManager2.getInstance().getLocation();

        if (localAddress != null) {

            if (!TextUtils.isEmpty(localAddress.getCountry())) {
                addressArray[0] = localAddress.getCountry();
            } else {
                addressArray[0] = "";
            }

            if (!TextUtils.isEmpty(localAddress.getProvince())) {
                addressArray[1] = localAddress.getProvince();
            } else {
                addressArray[1] = "";
            }

            if (!TextUtils.isEmpty(localAddress.getCity())) {
                addressArray[2] = localAddress.getCity();
            } else {
                addressArray[2] = "";
            }
        }
        return addressArray;
    }


    /**
     * 获取同一采集项中类型为2的照片
     */

    public static ArrayList<Photo> getTypeTwoPhotos(Photo photo) {
        // Looks up the photo's artlot by its a_id and returns a new list of that artlot's type-2
        // photos, which is empty when the artlot or its photo list is missing.
        Artlot artlot = ArtDatabase.getInstance().getArtlotById(photo.getA_id());

        ArrayList<Photo> content = new ArrayList<>();

        if (artlot == null || artlot.getPhotoList() == null || artlot.getPhotoList().size() == 0) {
            return content;
        }

        //直接从artlot 中取得图片
        List<Photo> photos = artlot.getPhotoList();


        for (Photo item : photos) {
            if (item != null && item.getType() != null && item.getType() == 2) {
                content.add(item);
            }
        }


        return content;
    }


    //写入日志文件
    public static void logDebug(Object... args) {


        // Formats the arguments on the caller's thread and queues the write, so the call returns
        // before the line reaches the file; failures are only printed.
        try {
            // 防止log的字符串拼接的时候报错,格式化对应的 log信息
            final String msg = appendLogString(args);

            //写入日志
            writeLogAsync(msg, getLogFile().getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static File getLogFile() {


        // A fixed file in the app cache directory, shared by logDebug and uploadLogIfLarge.
        return new File(App.getInstance().getCacheDir(), "museapp.log");
    }


    // 创建单例线程池
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    //换行符
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * 在单线程池中把日志追加写入文件
     *
     * @param msg
     * @param filePath
     */
    private static void writeLogAsync(final String msg, final String filePath) {

        // All writes go through one worker thread, so lines are appended in call order and never
        // interleave; each message reopens the FileWriter in append mode.
        executor.execute(new Runnable() {


            @Override
            public void run() {
                BufferedWriter bw = null;
                FileWriter fos = null;

                try {
                    // 向指定的文件中写入文件
                    fos = new FileWriter(filePath, true);

                    //创建写入流
                    bw = new BufferedWriter(fos);

                    // 写入log
                    bw.write(msg);
                    // Ends each message with the platform line separator.
                    bw.newLine();

                } catch (IOException e) {

                    e.printStackTrace();

                } finally {

                    //这里释放父类，会自动关闭子类流
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }


    private static String safeToString(Object obj) {
        return obj == null ? "null" : obj.toString();
    }


    /**
     * One argument becomes its own string. Zero or several become a timestamp followed by one
     * args[i] = value line each. A null array, or an empty result such as a single empty string,
     * becomes log nothing.
     */
    private static String appendLogString(Object... args) {
        String logString = "";

        if (args != null) {

            if (args.length == 1) {

                logString = safeToString(args[0]);

            } else {

                StringBuilder s = new StringBuilder();

                s.append(new Date());
                s.append("  ");

                for (int i = 0, len = args.length; i < len; ++i) {
                    Object obj = args[i];
                    s.append("args").append("[").append(i).append("]").append(" = ").append(safeToString(obj)).append(lineSeparator);
                }

                logString = s.toString();
            }
        }

        if (logString.length() == 0) {
            logString = "log nothing";
        }

        return logString;
    }


    //上传crash 日志
    public static void uploadCrashLog() {

        // Reads the crash file name stored under the crash key. Nothing is uploaded when it is
        // empty, and the file is deleted after a successful upload.
        String logDir = App.getInstance().getCacheDir().getPath() + "/museapp/crash/";

        String fileName = com.blankj.utilcode.util.SPUtils.getInstance().getString("crash", "");

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        uploadFile(new File(logDir, fileName), "88888888888", true);
    }


    /**
     * 上传日志文件，大于1M 时上传后删除文件日志
     */

    public static void uploadLogIfLarge() {
        File file = getLogFile();

        // The file is always uploaded. It is deleted after success only when larger than 1 MiB
        // (1048576 bytes), so smaller logs keep growing.
        if (file.length() > 1 * 1024 * 1024) {
            uploadFile(file, "log", true);
        } else {
            uploadFile(file, "log", false);
        }
    }

    /**
     * Missing files are skipped and an empty phone becomes unknow. When logged in, the model field
     * carries the phone, and did and uid come from UserManager; otherwise model carries the
     * current epoch seconds and did the Android ID. The file is deleted only in the success
     * callback, and only when requested.
     */
    public static void uploadFile(final File file, String user_phone, final boolean deleteFileAfterUpload) {

        if (file == null || !file.exists()) {
            return;
        }

        String user_phone_number = user_phone;

        if (TextUtils.isEmpty(user_phone_number)) {
            user_phone_number = "unknow";
        }


        String device_id = "" + currentTimeSeconds();

        String did = "";
        String uid = "museapp110119120";

        if (UserManager.isLogin) {
            device_id = UserManager.getInstance().getPhone();
            did = UserManager.getInstance().getDid();
            uid = UserManager.getInstance().getUid();

        } else {
            did = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
        }

        logNoop("上传文件日志");

        OkGo.<String>post(ApiUrls.getGatherLogUrl())//
                .tag("")//
                .params("user_phone", user_phone_number)
                .params("did", did)
                .params("uid", uid)
                .params("model", device_id)
                .params("system", com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode())
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("上传崩溃日志", "上传崩溃日志 success");

                        try {
                            if (deleteFileAfterUpload) {
                                file.delete();
                            }
                        } catch (Exception ex) {

                        }
                    }
                });
    }


    public static void uploadGatherLog() {

        try {
            // Only logged-in users upload. The file name is the phone or, when that is empty, a
            // logid value from SPUtils whose default includes a random number from 0 to 999999.
            if (!UserManager.isLogin) {
                return;
            }

            //内部存储空间
            File files_dir = App.getInstance().getFilesDir();

            String fileName = "";

            if (UserManager.getInstance() != null) {
                fileName = UserManager.getInstance().getPhone();
            }


            //如果手机号为空也采用一个随机生成的数,避免一次性log一起上传
            if (TextUtils.isEmpty(fileName)) {
                // The random default is not written back to SPUtils, so without a stored logid
                // each call can pick a different name.
                fileName = com.blankj.utilcode.util.SPUtils.getInstance().getString("logid", "gatherlog" + (int) (Math.random() * 1000 * 1000));
            }

            List<Artlot> artlots = ArtDatabase.getInstance().getAllArtlots();

            if (artlots == null || artlots.size() == 0) {
                return;
            }

            // The file is deleted and recreated before writing; if that fails, the method still
            // uploads whatever file exists at that path.
            if (recreateFile(fileName)) {

                try {

                    FileOutputStream fos = App.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE);

                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

                    //第一行
                    bw.write("total-" + artlots.size());
                    bw.newLine();

                    // Layout: a total line, then each artlot prefixed by its index, each of its
                    // photos prefixed by the photo index, and a blank line after each artlot. A
                    // null photo list throws, and the outer handler catches it, so nothing is
                    // uploaded.
                    for (int i = 0; i < artlots.size(); i++) {

                        Artlot item = artlots.get(i);

                        bw.write(i + item.toString());
                        bw.newLine();

                        for (int j = 0; j < item.getPhotoList().size(); j++) {

                            bw.write(j + item.getPhotoList().get(j).toString());
                            bw.newLine();
                        }
                        bw.newLine();
                    }

                    bw.flush();

                    bw.close();
                    fos.close();


                } catch (FileNotFoundException e) {

                    logException("写采集日志报错 FileNotFoundException ", e);

                } catch (IOException e) {

                    logException("写采集日志报错 IOException ", e);
                }
            }

            // Built from the same directory and name that recreateFile and openFileOutput used.
            File file = new File(files_dir + File.separator + fileName);

            if (!file.exists()) {
                return;
            }

            OkGo.<String>post(ApiUrls.getGatherLogUrl())//
                    .tag("")//
                    .params("user_phone", UserManager.getInstance().getPhone())
                    .params("did", UserManager.getInstance().getDid())
                    .params("uid", UserManager.getInstance().getUid())
                    .params("model", com.blankj.utilcode.util.DeviceUtils.getModel())
                    .params("system", com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode())
                    .params("file", file)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });

        } catch (Exception e) {
            logException("写采集日志报错", e);
        }
    }


    /**
     * Logs the tag and exception message through logDebug, so they land in the cache log file; a
     * null exception or message adds an empty string.
     */
    public static void logException(String tag, Exception e) {
        logDebug(tag + " " + getExceptionMessage(e));
    }

    public static String getExceptionMessage(Exception e) {
        if (e == null || e.getMessage() == null) {
            return "";
        }

        return e.getMessage().toString();
    }


    /**
     * Returns true only when a fresh empty file was created; an IOException is printed and gives
     * false.
     */
    private static boolean recreateFile(String fileName) {
        File files_dir = App.getInstance().getFilesDir();
        File destFile = new File(files_dir + File.separator + fileName);
        if (destFile.exists()) {
            destFile.delete();
        }

        // 创建文件
        try {
            return destFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取手机所有信息
     */

    public static void appendDeviceInfo(StringBuffer stringBuffer) {

        // Appends underscore-separated key:value pairs in a fixed order; an exception stops the
        // appending and leaves the earlier pairs in the buffer.
        try {
            stringBuffer.append("v_code:").append(AppInfo.getVersionCode(App.getInstance())).append("_");
            stringBuffer.append("v_name:").append(AppInfo.getVersionName(App.getInstance())).append("_");
            stringBuffer.append("v_model:").append(com.blankj.utilcode.util.DeviceUtils.getModel()).append("-_");
            stringBuffer.append("v_manufaceturer:").append(com.blankj.utilcode.util.DeviceUtils.getManufacturer()).append("_");
            stringBuffer.append("v_macAddr:").append(com.blankj.utilcode.util.DeviceUtils.getMacAddress()).append("_");
            stringBuffer.append("rom_name").append(OSUtil.getRomName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends the SDK name and code, stopping partway in the same way if a call throws.
     */
    public static void appendSdkInfo(StringBuffer stringBuffer) {
        try {
            stringBuffer.append("sdkName:").append(com.blankj.utilcode.util.DeviceUtils.getSDKVersionName()).append("_");
            stringBuffer.append("sdkCode:").append(com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void hideSoftKeyboard(Activity activity) {

        // A finishing activity is skipped. With no focused view, getCurrentFocus returns null, and
        // the resulting exception is caught and printed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            InputMethodManager imm1 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void showSoftKeyboard(View view, Activity context) {

        InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    public static void toggleSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Switches between shown and hidden, so the result depends on the current keyboard
            // state.
            imm.toggleSoftInput(0, 0);
        }
    }

    public static boolean isActivityAlive(Activity activity) {

        boolean isAlive = true;

        if (activity == null || activity.isFinishing()) {
            isAlive = false;
        }
        return isAlive;
    }

    /**
     * Does nothing for a dead activity or an empty pointValue. Builds a transparent vertical
     * layout with the enlarged reward text and an optional white tip line, then floats it from
     * anchorView (or the window's decor view when null) through a FloatingViewAnimator that
     * receives onFinishListener.
     */
    public static void showPointFloating(FragmentActivity activity, String pointValue, String tip, View anchorView, FloatingViewAnimator.OnFinishListener onFinishListener) {


        if (!isActivityAlive(activity)) {
            return;
        }

        if (TextUtils.isEmpty(pointValue)) {
            return;
        }

        try {
            //custom view
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            //第一行
            TextView textView = new TextView(activity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            String content = "+" + pointValue;
            SpannableString ss = new SpannableString(content);

            // 积分
            int endIndex = content.indexOf("积分");

            if (pointValue.contains("金币")) {
                endIndex = content.indexOf("金币");
            }
            // Enlarges the characters between the leading plus sign and the unit word; for 10积分
            // the content is +10积分, endIndex is 3 and the span covers 10. When neither unit word
            // is present, endIndex is -1, setSpan throws and the catch logs it, so nothing is
            // shown.
            ss.setSpan(new RelativeSizeSpan(2f), 1, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(ss);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.parseColor("#FCC621"));


            TextView textView1 = new TextView(activity);
            textView1.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tip)) {
                textView1.setText(tip);
                textView1.setVisibility(View.VISIBLE);
            }
            textView1.setGravity(Gravity.CENTER_HORIZONTAL);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView1.setTextColor(Color.WHITE);

            linearLayout.addView(textView);
            linearLayout.addView(textView1);


            if (anchorView == null) {
                anchorView = activity.getWindow().getDecorView();
            }

            com.ufreedom.floatingview.FloatingElement floatingView = new com.ufreedom.floatingview.FloatingBuilder().anchorView(anchorView)
                    .targetView(linearLayout)
                    .offsetX(0)
                    .offsetY(0)
                    .floatingTransition(new FloatingViewAnimator(linearLayout, onFinishListener))
                    .build();
            com.ufreedom.floatingview.Floating floatingViewManger = new com.ufreedom.floatingview.Floating(activity);
            floatingViewManger.startFloating(floatingView);

        } catch (Exception e) {
            logException("showPoint", e);
        }
    }


    /**
     * Returns latitude, longitude, platform and app version as a JSON string, or an empty JSON
     * object if a put fails.
     */
    public static String getLocationJson() {

        String longitude = LocationManager2.getInstance().getLongitude();
        String latitude = LocationManager2.getInstance().getLatitude();

        JSONObject data = new JSONObject();
        try {
            data.put("latitude", latitude);
            data.put("longitude", longitude);
            data.put("platform", "Android");
            data.put("app_version", AppInfo.getVersionName(App.getInstance()));
            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject().toString();
        }

    }


    public static void shareContent(AppCompatActivity activity) {


        // When the user is logged out or sharing is disabled, the pending share config is cleared
        // and nothing is recorded.
        if (!UserManager.isLogin || !ShareConfig.enabled) {
            ShareConfig.reset();
            return;
        }

        //添加分享
        if (ShareConfig.shareType == 1) {
            // shareType 2 records share_artlot; 1 and every other value record share_activity.
            ApiClient.addPointRecord(activity, "share_activity", ShareConfig.sid, ShareConfig.id, ShareConfig.url, null, null);

        } else if (ShareConfig.shareType == 2) {
            ApiClient.addPointRecord(activity, "share_artlot", ShareConfig.sid, ShareConfig.id, ShareConfig.url, null, null);

        } else {
            ApiClient.addPointRecord(activity, "share_activity", ShareConfig.sid, ShareConfig.id, ShareConfig.url, null, null);

        }
    }


    /**
     * Strings longer than three characters keep their first two characters and last character
     * around three dots, so ABCDE becomes AB...E. Shorter strings come back unchanged, and null or
     * empty input gives an empty string.
     */
    public static String abbreviateName(String oriText) {

        if (!TextUtils.isEmpty(oriText)) {

            if (oriText.length() > 3) {
                //保留前两个字符和最后一个字符
                String header = oriText.substring(0, 2);
                String porint = "...";
                String footer = oriText.substring(oriText.length() - 1);
                return header + porint + footer;
            } else {
                return oriText;
            }
        }
        return "";
    }

    public static String getFaceLikeUrl(FaceLike faceLiKe) {
        // Prefixes the website base URL without checking the path; a null faceLiKe throws.
        return ApiUrls.getWebsiteUrl() + faceLiKe.getLarge_url();
    }

    public static String getFullImageUrl(String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }

        // Any path containing http anywhere is treated as already absolute and returned unchanged.
        if (imagePath.contains("http")) {
            return imagePath;
        }

        return ApiUrls.getWebsiteUrl() + imagePath;
    }


    public static String getFileUrl(String imagePath) {

        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }

        // Paths that already contain the file host are returned unchanged; everything else gets
        // the file base URL prefix.
        if (imagePath.contains("file.museapp.example")) {
            return imagePath;
        }

        return ApiUrls.getFileBaseUrl() + imagePath;
    }

    /**
     * 获取当前设备的 deviceId
     */
    public static String generateDeviceId() {

        // Derives an id from the hashes of ANDROID_ID and of a random UUID persisted in SPUtils,
        // which form the two halves of a UUID. Its MD5 is returned and also saved under device_id.
        // The result stays the same across calls while both inputs are unchanged.
        String id = "";

        try {

            String androidID = Settings.System.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);


            String randomUUID = com.blankj.utilcode.util.SPUtils.getInstance().getString("randomUUID");

            if (TextUtils.isEmpty(randomUUID)) {

                randomUUID = UUID.randomUUID().toString();

                com.blankj.utilcode.util.SPUtils.getInstance().put("randomUUID", randomUUID);
            }

            // A null ANDROID_ID makes hashCode throw, which sends control to the fallback below.
            id = new java.util.UUID(androidID.hashCode(), randomUUID.hashCode() << 32).toString();

            String deviceId = MD5Utils.getMD5(id);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = MD5Utils.getMD5(UUID.randomUUID().toString());
            }

            com.blankj.utilcode.util.SPUtils.getInstance().put("device_id", deviceId);

            return deviceId;
        } catch (Exception e) {
            // Fallback: when a random UUID is stored, the id is its MD5, so it still stays stable
            // across calls.
            String randomUUID = com.blankj.utilcode.util.SPUtils.getInstance().getString("randomUUID");

            String deviceId = "";
            if (TextUtils.isEmpty(randomUUID)) {
                randomUUID = UUID.randomUUID().toString();
                deviceId = MD5Utils.getMD5(randomUUID);

                com.blankj.utilcode.util.SPUtils.getInstance().put("device_id", deviceId);
                return randomUUID;

            } else {
                deviceId = MD5Utils.getMD5(randomUUID);

                com.blankj.utilcode.util.SPUtils.getInstance().put("device_id", deviceId);
            }

            return deviceId;
        }
    }


    /**
     * 将分享连接解析到参数
     */

    public static Map<String, Object> parseQueryParams(String url) {

        // Returns a new map, which is empty for a null or blank url.
        Map<String, Object> params = new HashMap<>();

        if (url == null || "".equals(url.trim())) {
            return params;
        }

        try {
            // The whole url is decoded before splitting, so encoded ?, & or = characters inside
            // values act as separators; if UTF-8 is reported unsupported, the raw url is used.
            url = URLDecoder.decode(url, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Exactly one ? is required; a url with none, or with more than one, gives an empty map.
        String[] mainSeg = url.split("[?]");

        //没有参数可以解析,这里假设参数语法是书写对的,不加那么多的容错

        if (mainSeg.length != 2 || "".equals(mainSeg[1].trim())) {
            return params;
        }

        //解析参数列表
        String[] paramSegList = mainSeg[1].split("&");

        if (paramSegList == null || paramSegList.length == 0) {
            return params;
        }

        for (int i = 0; i < paramSegList.length; i++) {

            if (paramSegList[i] == null || !paramSegList[i].trim().contains("=")) {
                continue;
            }
            //不考虑 name = axf8=sdf&&sdf == sdf 这种写法
            String[] keyValue = paramSegList[i].split("=");

            // split drops trailing empty strings, so x= gives one element and maps x to an empty
            // string, and x=1 maps x to 1. a=b=c has three parts and is dropped, and =v is skipped
            // for its empty key. Example: page?x=1&y=&z gives {x=1, y=}.
            if (keyValue.length == 1) {
                params.put(keyValue[0], "");
            } else if (keyValue.length == 2) {
                if ("".equals(keyValue[0].trim())) {
                    continue;
                }
                params.put(keyValue[0], keyValue[1]);
            }
        }

        return params;
    }

    //构建分享卡片参数

    public static Map buildShareParams(JSONObject artJson, String shareUrl) {

        // The result holds img, stamp, artist, key and share_url. stamp holds the four stamp
        // labels, artist holds the four artist labels, and key gives the display order.
        Map params = new HashMap();
        Map stamp = new HashMap();
        Map seal = new HashMap();
        List key = new ArrayList();

        try {
            // Each field is read as a String. A missing key throws JSONException, which makes the
            // whole method return null.
            String img_url = artJson.getString("medium_url");
            params.put("img", img_url);


            //作品内容
            String yinwen = artJson.getString("content");

            //来源书目
            String chuzi = artJson.getString("reference");

            //作品年代
            String work_years = artJson.getString("stamp_year");

            //印主
            String yinzhu = artJson.getString("artist");

            //作者年代
            String artistYears = artJson.getString("year");
            //字号       字号
            String ziHao = artJson.getString("zihao");
            //籍贯
            String nativePlace = artJson.getString("native_place");
            //擅长         擅长项
            String goodAt = artJson.getString("skill");

            stamp.put("印文", yinwen);
            stamp.put("印主", yinzhu);
            stamp.put("出自作品", chuzi);
            stamp.put("作品年代", work_years);

            seal.put("年代", artistYears);
            seal.put("字号", ziHao);
            seal.put("籍贯", nativePlace);
            seal.put("擅长", goodAt);


            // This list gives the order of the labels for the card. One label has no entry in
            // either map.
            key.add("印文");
            key.add("印主");
            key.add("出自作品");
            key.add("作品年代");
            key.add("来源书籍");
            key.add("年代");
            key.add("字号");
            key.add("籍贯");
            key.add("擅长");

            params.put("stamp", stamp);
            params.put("artist", seal);
            params.put("key", key);
            params.put("share_url", shareUrl);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return params;
    }


    //获取audio长度
    public static Integer getAudioDuration(String filePath) {

        // Returns the duration in milliseconds from the metadata, or null when the file cannot be
        // read or has no duration; the retriever is released on every path.
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            //设置资源
            mediaMetadataRetriever.setDataSource(filePath);
            //获取时长
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(duration)) {
                return null;
            }
            logNoop("时长----" + duration);
            // 转换
            int time = (int) Long.parseLong(duration);
            return time;
        } catch (Exception e) {
            logNoop("获取mp3时长 失败 " + filePath);
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }


    private static int defaultLimit = 100;

    public static int getColor2(int resourceId) {
        return App.getInstance().getResources().getColor(resourceId);
    }


    //解析goods
    public static Goods parseGoods(Object object) {

        // The object's toString must be JSON, and a null object throws. A non-empty activity_sid
        // makes a GoodsLesson carrying session, count and contact fields; otherwise a plain Goods
        // of type course is keyed by course_sid.
        JSONObject jsonObject = JsonUtils.parseJSONObject(object.toString());

        String activity_sid = JsonUtils.getStringOrEmpty(jsonObject, "activity_sid");

        Goods goods;

        if (TextUtils.isEmpty(activity_sid)) {
            goods = new Goods();

            goods.goodsType = "course";
            goods.sid = JsonUtils.getStringOrEmpty(jsonObject, "course_sid");


        } else {
            goods = new GoodsLesson();

            goods.goodsType = "activity";
            goods.sid = JsonUtils.getStringOrEmpty(jsonObject, "activity_sid");

            GoodsLesson goodsLesson = ((GoodsLesson) goods);

            goodsLesson.sessionName = JsonUtils.getStringOrEmpty(jsonObject, "session_name");
            goodsLesson.adultCount = JsonUtils.getInt(jsonObject, "adult_count");
            goodsLesson.childCount = JsonUtils.getInt(jsonObject, "child_count");
            goodsLesson.linkMan = JsonUtils.getStringOrEmpty(jsonObject, "link_name");
            goodsLesson.linkPhone = JsonUtils.getStringOrEmpty(jsonObject, "link_phone");
        }

        goods.price_type = JsonUtils.getStringOrEmpty(jsonObject, "price_type");

        // VIP users read price_vip instead of price, and price_string is formatted from whichever
        // value was read.
        goods.price = JsonUtils.getStringOrEmpty(jsonObject, UserManager.getInstance().isVip() ? "price_vip" : "price");

        goods.price_string = FormatUtils.formatFenToYuan(goods.price);

        goods.title = JsonUtils.getStringOrEmpty(jsonObject, "title");

        // supportGold is set to true for every parsed goods, of either kind.
        goods.supportGold = true;

        return goods;
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so each non-null drawable
     * first gets bounds of its minimum size; a null textView is ignored.
     */
    public static void setCompoundDrawablesSafe(TextView textView, Drawable left, Drawable top, Drawable right, Drawable bottom) {

        if (textView == null) {
            return;
        }

        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }

        if (top != null) {
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        }

        if (right != null) {
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        }

        if (bottom != null) {
            bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
        }

        textView.setCompoundDrawables(left, top, right, bottom);
    }

    //解析art_lesson_content
    public static List<String> splitImageMarkup(String markupString) {

        // Splits the text into pieces in order: each {{...}} image token matching the pattern is
        // one piece, and the text between tokens forms the others. Text A, then one token, then B
        // gives A, the token and B. Adjacent tokens produce no empty piece between them, and an
        // empty string gives an empty list.
        List<String> components = new ArrayList<>();

        // Matches only .jpg links on the file host whose path starts with group and one digit,
        // followed by letters, digits, slashes, underscores or hyphens.
        Pattern pattern = Pattern.compile("\\{\\{https:\\/\\/file\\.museapp\\.example\\/group\\d[a-zA-Z0-9/_-]*\\.jpg\\}\\}");

        Matcher matcher = pattern.matcher(markupString);

        int lastStart = 0;

        while (matcher.find()) {

            if (matcher.start() > lastStart) {
                components.add(markupString.substring(lastStart, matcher.start()));
            }

            components.add(markupString.substring(matcher.start(), matcher.end()));
            lastStart = matcher.end();
        }

        // Adds the text after the last token, or the whole string when there is no token.
        if (lastStart != markupString.length()) {
            components.add(markupString.substring(lastStart, markupString.length()));
        }

        return components;
    }

    public static String stripBraces(String markupString) {

        if (markupString == null) {
            return "";
        }

        // Removes every {{ and }}, not only the outer pair, so a token from splitImageMarkup
        // becomes its bare URL.
        String pureLink = markupString.replace("{{", "");
        pureLink = pureLink.replace("}}", "");
        return pureLink;
    }

    public static int minInt(int a, int b) {
        if (a >= b) {
            return b;
        } else {
            return a;
        }
    }

    // 调试日志，输出到 logcat
    public static void log(Object msg) {
        // Writes at debug level under a fixed tag.
        Log.d("IxnodorUtils", String.valueOf(msg));
    }

    // 以下日志方法为空实现
    public static void logNoop(Object msg) {
    }

    public static void tagLogNoop(String tag, Object msg) {
    }

    public static void argsLogNoop(String tag, Object... args) {
    }

    public static void traceLogNoop(String tag, Object... args) {
    }


}
