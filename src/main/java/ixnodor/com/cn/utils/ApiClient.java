/*
 * Builds POST requests to the app's backend through OkGo and hands the parsed replies to the small
 * callback interfaces declared beside them. Most calls start from the logged-in user held by
 * UserManager (user_sid, did, phone) plus a "version" field. They send either a JSON body via
 * upJson or form fields via params, then read the reply with JsonUtils, where a "status" of 0
 * marks success. Several methods cache reply bodies in SPUtils or PrefsStore, and
 * loadCitiesWithVenue and loadStoryLabels read those caches back before they go to the network.
 * Methods that call getCurrentUser() without a login guard expect a logged-in user to exist before
 * they are called.
 */
package ixnodor.com.cn.utils;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ixnodor.com.cn.audio.manager.AudioPageManager;
import ixnodor.com.cn.common.share.ShareConfig;
import ixnodor.com.cn.detector.api.ResultHelper;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.AudioPathUtils;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.gather.activity.PublicGatherActivity;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.ASNews;
import ixnodor.com.cn.model.AlbumModel;
import ixnodor.com.cn.model.AudioLesson;
import ixnodor.com.cn.model.AudioModel;
import ixnodor.com.cn.model.City;
import ixnodor.com.cn.model.FilterType;
import ixnodor.com.cn.model.Guider;
import ixnodor.com.cn.model.LessonDetail;
import ixnodor.com.cn.model.MyWorks;
import ixnodor.com.cn.model.NewChannel;
import ixnodor.com.cn.model.OnlineLesson;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.model.RecordStory;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.model.StoryLabel;
import ixnodor.com.cn.model.UpdateModel;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.network.LoadingStringCallback;
import ixnodor.com.cn.network.PostRequestFactory;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.storyspeaker.StoryStore;
import ixnodor.com.cn.utils.helper.ArtMaps;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API请求工具类
 */

public class ApiClient {

    /**
     * If no user is logged in, or the user has no sid, the method returns without sending a
     * request and without calling the callback, so a caller waiting on the callback gets nothing
     * in that case. After a parsable reply, the data object's "category_virtual_coin",
     * "category_point" and "category_real_coin" fields are written to SPUtils under "ascoin",
     * "point" and "withdraw_cash", and then the callback receives data. Every other outcome ends
     * in callback(null).
     */
    public static void loadWalletBalance(JsonObjectCallback callback) {
        if (!UserManager.isLogin || UserManager.getCurrentUser() == null || TextUtils.isEmpty(UserManager.getCurrentUser().getUserSid())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());
        params.put("did", UserManager.getCurrentUser().getDid());
        params.put("version", "V1");
        params.put("user_phone", UserManager.getCurrentUser().getPhone());
        IxnodorUtils.putUid(params);
        // The request is tagged with its own URL, so OkGo can cancel it by that tag.
        PostRequest request = OkGo.<String>post(ApiUrls.getUserAccountUrl())
                .tag(ApiUrls.getUserAccountUrl());
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    if (json != null) {
                        JSONObject data = JsonUtils.getJSONObject(json, "data");
                        String ascoin = JsonUtils.getStringOrEmpty(data, "category_virtual_coin");
                        String point = JsonUtils.getStringOrEmpty(data, "category_point");

                        // category_real_coin is divided by 100 before FormatUtils formats it. A
                        // reply value of 12345 therefore becomes 123.45 in the "withdraw_cash"
                        // preference.
                        double totalMoney = JsonUtils.getDouble(data, "category_real_coin").doubleValue();
                        String amount = FormatUtils.formatDouble(totalMoney / 100);

                        SPUtils.getInstance().put("ascoin", ascoin);
                        SPUtils.getInstance().put("point", point);
                        SPUtils.getInstance().put("withdraw_cash", amount);

                        if (callback != null) {
                            callback.callback(data);
                        }
                        // Returning here stops the failure callback below from also running after
                        // a success.
                        return;
                    }
                }
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base class handles the error first, and then the callback is told of the
                // failure with null.
                super.onError(response);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * isAdd is true only when the server reported value_type "1". pointCount is the parsed integer
     * "value", which stays 0 when that field is missing or not a number.
     */
    public interface PointCallback {
        void callback(boolean isAdd, int pointCount);
    }

    /**
     * Receives the raw "value" string from the preview reply in addShareRecord, exactly as the
     * server sent it.
     */
    public interface ShareCallback {
        void callback(String info);
    }

    /**
     * Carries both data and a plain success or failure signal: several methods pass an empty
     * JSONObject on success and null on failure, so callers should test for null before reading
     * fields.
     */
    public interface JsonObjectCallback {
        void callback(JSONObject obj);
    }

    /**
     * Reports an operation of type ot for the logged-in user and shows a floating notice when
     * points are granted. When nobody is logged in it returns with no request and no callback. ot
     * must be non-null, because the code calls equals on it. Which object fields are sent depends
     * on ot, as the branches below show.
     */
    public static void addPointRecord(final FragmentActivity activity, final String ot, String objSid, int objId, String objName, String tableName, PointCallback callback) {
        if (!UserManager.isLogin || UserManager.getCurrentUser() == null || TextUtils.isEmpty(UserManager.getCurrentUser().getUserSid())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());
        params.put("did", UserManager.getCurrentUser().getDid());
        params.put("version", "V1");
        params.put("user_phone", UserManager.getCurrentUser().getPhone());

        params.put("operation_type", ot);
        // The operation info is the location JSON from IxnodorUtils, sent with every operation
        // type.
        params.put("operation_info", IxnodorUtils.getLocationJson());

        // "artwork" is only the default; the "recog" and "audio_buy" branches below overwrite
        // object_table.
        params.put("object_table", "artwork");
        if (!TextUtils.isEmpty(objSid)) {
            params.put("object_sid", objSid);
        }
        // For "recog", object_sid is always written, replacing any earlier value. When objSid is
        // empty, the numeric objId is used as the sid instead: objSid "" with objId 42 sends
        // object_sid 42. tableName is read only in this branch.
        if (ot.equals("recog")) {
            params.put("object_sid", objSid);
            if (TextUtils.isEmpty(objSid)) {
                params.put("object_sid", objId);
            }

            params.put("object_table", tableName);
        } else if ("audio_buy".equals(ot)) {
            params.put("object_table", "auction_story");
            params.put("object_id", objId);
        } else {
            // Every other type sends objId as object_id and, when objName is non-empty, sends it
            // as object_title.
            params.put("object_id", objId);
            if (!TextUtils.isEmpty(objName)) {
                params.put("object_title", objName);
            }
        }

        // The tag "pointAdd" is also used by addShareRecord, so cancelling by that tag cancels
        // requests from both methods.
        PostRequest request = OkGo.<String>post(ApiUrls.getUserOperationAddUrl()).tag("pointAdd");
        request.upJson(new JSONObject(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    // Only a reply whose status string is "0" is read. Any other reply leaves the
                    // callback uncalled, although ShareConfig.refresh() below still runs.
                    if ("0".equals(JsonUtils.getStringOrEmpty(json, "status"))) {
                        JSONObject data = JsonUtils.getJSONObject(json, "data");
                        String valueType = JsonUtils.getStringOrEmpty(data, "value_type");
                        String valueStr = JsonUtils.getStringOrEmpty(data, "value_str");//显示积分或金额
                        int value = 0;
                        boolean isAdd = false;
                        // A missing or non-numeric "value" is logged and leaves value at 0, which
                        // also stops the floating notice below from appearing.
                        try {
                            value = Integer.valueOf(JsonUtils.getStringOrEmpty(data, "value"));//实际增加的积分
                        } catch (Exception e) {
                            IxnodorUtils.logException("", e);
                        }
                        String category = JsonUtils.getStringOrEmpty(data, "account_category");//积分、元宝
                        String displayValue = "";
                        // value_type "1" is an addition, shown with a plus sign, and "2" is a
                        // deduction, shown with a minus sign. Any other type leaves isAdd false
                        // and displayValue empty.
                        if ("1".equals(valueType)) {
                            displayValue = "+" + valueStr;
                            isAdd = true;
                        } else if ("2".equals(valueType)) {
                            displayValue = "-" + valueStr;
                        }
                        // The notice appears only for a positive addition. For example, value_type
                        // "1" with value 5 shows "5积分" next to the message that
                        // ArtMaps.actionMessages holds for ot.
                        if (value > 0 && isAdd) {
                            IxnodorUtils.showPointFloating(activity, value + "积分", ArtMaps.actionMessages.get(ot), null, null);
                        }

                        // A purchase that grants value 0 is treated as already bought, and the
                        // user sees a toast saying so.
                        if ("audio_buy".equals(ot) && value == 0) {
                            ToastHelper.showToast("已经购买");
                        }
                        if (callback != null) {
                            // Exceptions thrown inside the caller's callback are caught and
                            // logged, so they cannot escape the network callback.
                            try {
                                callback.callback(isAdd, value);
                            } catch (Exception e) {
                                IxnodorUtils.logException("回调 ", e);
                            }
                        }
                    }
                }
                // This runs after every successful HTTP reply, whatever its status or body,
                // including replies whose status check failed above.
                ShareConfig.refresh();
            }

        });
    }

    /**
     * Asks the preview endpoint what an operation would earn and passes the "value" string to the
     * callback, without the notice and toast logic of addPointRecord. When nobody is logged in it
     * returns with no request and no callback. ot must be non-null.
     */
    public static void addShareRecord(FragmentActivity activity, final String ot, String objSid, int objId, String objName, String tableName, ShareCallback callback) {
        if (!UserManager.isLogin || UserManager.getCurrentUser() == null || TextUtils.isEmpty(UserManager.getCurrentUser().getUserSid())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());
        params.put("did", UserManager.getCurrentUser().getDid());
        params.put("version", "V1");
        params.put("user_phone", UserManager.getCurrentUser().getPhone());

        params.put("operation_type", ot);
        params.put("operation_info", IxnodorUtils.getLocationJson());
        // Only "share_artlot" and "share_activity" set object_table, both to "artwork"; any other
        // type sends no object_table.
        if (ot.equals("share_artlot")) {
            params.put("object_table", "artwork");
        } else if ("share_activity".equals(ot)) {
            params.put("object_table", "artwork");
        }

        if (!TextUtils.isEmpty(objSid)) {
            params.put("object_sid", objSid);
        }
        // object_id is always sent, even when object_sid is sent too.
        params.put("object_id", objId);
        if (!TextUtils.isEmpty(objName)) {
            params.put("object_title", objName);
        }

        PostRequest request = OkGo.<String>post(ApiUrls.getUserOperationAddPreviewUrl()).tag("pointAdd");
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    if ("0".equals(JsonUtils.getStringOrEmpty(json, "status"))) {
                        IxnodorUtils.logNoop("get point " + json.toString());
                        JSONObject data = JsonUtils.getJSONObject(json, "data");
                        String pointStr = JsonUtils.getStringOrEmpty(data, "value");
                        String operationType = JsonUtils.getStringOrEmpty(data, "operation_type");
                        // Only a "share_artlot" reply updates the "share_tip" preference. It
                        // becomes true whenever value is anything but "0", so an empty value also
                        // gives true.
                        switch (operationType) {
                            case "share_artlot":
                                SPUtils.getInstance().put("share_tip", !"0".equals(pointStr));
                                break;
                        }
                        if (callback != null) {
                            callback.callback(pointStr);
                        }
                    }
                }
            }

        });
    }

    /**
     * Records that the logged-in user visited venueId, without waiting on or reporting the result.
     * No caller is notified, the reply body is only logged, and nothing is sent when no user is
     * logged in.
     */
    public static void recordVenueVisit(int venueId) {
        if (!UserManager.isLogin || UserManager.getCurrentUser() == null || TextUtils.isEmpty(UserManager.getCurrentUser().getUserSid())) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());
        params.put("did", UserManager.getCurrentUser().getDid());
        params.put("version", "V1");
        params.put("venue_id", venueId);

        PostRequest request = OkGo.<String>post(ApiUrls.getUserVenueVisitAddUrl()).tag("VenueVisitRecord");
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    IxnodorUtils.logNoop("------------- body  = " + response.body().toString());
                }
            }
        });

    }

    /**
     * Reports a parsed list. Depending on the method, a failure may reach it as null, as an empty
     * list, or not at all.
     */
    public interface ListCallback<T> {
        void callback(List<T> list);
    }

    /**
     * 查询 数据库中拥有场馆的城市列表
     */
    public static void loadCitiesWithVenue(ListCallback<City> callback) {
        // The city list is served from SPUtils when the last fetch was less than 24 hours ago
        // (1000*60*60*24 = 86,400,000 ms) and the cached body parses to a non-empty list. An empty
        // cache, or one that parses to an empty list, falls through to the network. callback must
        // be non-null, because it is called without a check.
        long lastTime = SPUtils.getInstance().getLong("last_time_query_city_have_venue", 0L);
        if (System.currentTimeMillis() - lastTime < 1000 * 60 * 60 * 24) {
            String content = SPUtils.getInstance().getString("query_city_have_venue_str", "");
            if (!TextUtils.isEmpty(content)) {
                List<City> list = City.getDataList(JsonUtils.parseJSONObject(content));
                if (list.size() > 0) {
                    callback.callback(list);
                    return;
                }
            }
        }

        PostRequest request = OkGo.<String>post(ApiUrls.getOrgCityUrl());
        // user_sid is attached only for a logged-in user. Anonymous requests still send did and
        // version "V2", and all of these go as form fields rather than a JSON body.
        if (UserManager.isLogin) {
            request.params("user_sid", UserManager.getCurrentUser().getUserSid());
        }

        request.tag("getCityHaveVenue").params("did", IxnodorUtils.generateDeviceId()).params("version", "V2").
                execute(new LoadingStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null && response.body() != null) {
                            // The body is saved in PrefsStore under "getCityHaveVenue" and,
                            // together with its timestamp, in SPUtils, where the timestamp drives
                            // the 24-hour check above. It is stored before it is parsed, so a body
                            // that yields an empty list is still cached but will never be served
                            // from the cache.
                            PrefsStore.getInstance().putString("getCityHaveVenue", response.body());

                            //记录查询的时间戳，每天只请求一次接口
                            SPUtils.getInstance().put("query_city_have_venue_str", response.body());
                            SPUtils.getInstance().put("last_time_query_city_have_venue", System.currentTimeMillis());

                            List<City> list = City.getDataList(JsonUtils.parseJSONObject(response.body()));
                            // This callback overrides no onError, so a failed request delivers
                            // nothing to the caller from this method.
                            callback.callback(list);
                        }
                    }
                });
    }

    /**
     * Fetches the logged-in user again (e.g. right after login) and stores it in UserManager; the
     * callback, when given, gets the reply.
     */
    public static void refreshUserData(JsonResponseCallback callback) {
        UserManager.getInstance().refreshUserInfo(App.getInstance(), UserManager.getInstance().getSid(), callback);
    }

    /**
     * 获取新闻资讯的列表
     */
    public static void loadHomeNews(ListCallback callback) {
        // user_sid and did are added only for a logged-in user; version and the "news_center"
        // channel code are always sent.
        Map<String, Object> params = new HashMap<>();
        if (UserManager.isLogin) {
            params.put("user_sid", UserManager.getCurrentUser().getUserSid());
            params.put("did", UserManager.getCurrentUser().getDid());
        }
        params.put("version", "V1");
        params.put("chanel_code", "news_center");

        PostRequest request = OkGo.<String>post(ApiUrls.getNewsByChannelUrl()).tag("getHomeNews");
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    JSONObject dataObj = JsonUtils.getJSONObject(json, "data");
                    // The whole reply is cached in PrefsStore under "homeNews" before the list is
                    // built, whether or not a callback was given.
                    PrefsStore.getInstance().putString("homeNews", json.toString());
                    if (callback != null) {
                        callback.callback(ASNews.getDataList(dataObj));
                    }
                }
            }

            // This only defers to the base class, so a failed request never reaches the callback.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 检查版本更新
     */
    public static void checkAppUpdate(ObjectCallback<UpdateModel> callback) {
        // Sends the installed version name as current_version, together with platform "Android"
        // and the device id. No user fields are needed, so this works before login.
        Map<String, Object> params = new HashMap<>();
        params.put("version", "V1");
        params.put("platform", "Android");
        params.put("did", IxnodorUtils.generateDeviceId());
        params.put("current_version", AppInfo.getVersionName(App.getInstance()));

        PostRequest request = OkGo.<String>post(ApiUrls.getUpdateHistoryUrl()).tag("updateVersion");
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    JSONObject dataObj = JsonUtils.getJSONObject(json, "data");
                    // A reply without data returns without calling the callback, and so does a
                    // model that Gson could not build; only onError passes null. callback must be
                    // non-null.
                    if (dataObj == null || TextUtils.isEmpty(dataObj.toString())) {
                        return;
                    }
                    UpdateModel model = GsonUtils.fromJson(dataObj.toString(), UpdateModel.class);
                    if (model != null) {
                        // callback is called without a null check here and in onError, so it must
                        // be supplied.
                        callback.callback(model);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.callback(null);
            }
        });
    }

    /**
     * 获取新闻资讯的频道列表
     */
    public static void loadNewChannels(ListCallback<NewChannel> callback) {
        // The request has the same shape as loadHomeNews but goes to the channel endpoint. It
        // shares the "getHomeNews" tag, so cancelling that tag stops both requests. The reply is
        // cached under "homeChannel".
        Map<String, Object> params = new HashMap<>();
        if (UserManager.isLogin) {
            params.put("user_sid", UserManager.getCurrentUser().getUserSid());
            params.put("did", UserManager.getCurrentUser().getDid());
        }
        params.put("version", "V1");
        params.put("chanel_code", "news_center");

        PostRequest request = OkGo.<String>post(ApiUrls.getChannelUrl()).tag("getHomeNews");
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    JSONObject dataObj = JsonUtils.getJSONObject(json, "data");
                    PrefsStore.getInstance().putString("homeChannel", json.toString());
                    if (callback != null) {
                        callback.callback(NewChannel.getDataList(dataObj));
                    }
                }
            }

            // Failures go only to the base class; the callback hears nothing.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Generic single-result callback. The methods here pass null for failure where they report
     * failure at all.
     */
    public interface ObjectCallback<T> {
        void callback(T obj);
    }

    /**
     * 提交讲解员认证申请
     */
    public static void submitExperienceApply(String applyLevel, String workVenue, final String imgPath, JsonObjectCallback callback) {
        String url = ApiUrls.getGuideUserApplyUrl();
        PostRequest request = OkGo.<String>post(url).tag(ApiUrls.getGuideUserApplyUrl());

        // imgPath is first resolved through ImageUtils, and no image is attached when the result
        // is empty. The resolved path is passed to AudioPathUtils.deleteFile on both success and
        // error, so callers must not rely on that file afterwards.
        String path = ImageUtils.resolveImagePath(imgPath);
        if (!TextUtils.isEmpty(path)) {
            request.params("experience_img", new File(path));
        }
        request.params("user_sid", UserManager.getCurrentUser().getUserSid())
                .params("did", (IxnodorUtils.generateDeviceId()))
                .params("apply_level", applyLevel)
                .params("work_venue", workVenue)
                .params("version", "V1")
                .execute(new LoadingStringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AudioPathUtils.deleteFile(path);
                        if (response != null && response.body() != null) {
                            String body = response.body();
                            JSONObject json = JsonUtils.parseJSONObject(body);
                            String status = JsonUtils.getStringOrEmpty(json, "status");
                            PrefsStore.getInstance().putString("homeChannel", json.toString());
                            // On status "0" the user is flagged "newGuide". When a callback exists
                            // and no Guider is loaded yet, a new Guider is set to the applied
                            // state and attached to the user, and then the callback receives an
                            // empty JSONObject.
                            if ("0".equals(status)) {
                                ToastUtils.showShort("提交成功");

                                UserManager.getCurrentUser().markFlag("newGuide");
                                if (callback != null) {
                                    if (UserManager.getCurrentUser().getGuider() == null) {
                                        Guider guide = new Guider();
                                        guide.setApplyStatus();
                                        UserManager.getCurrentUser().setGuider(guide);
                                    }
                                    callback.callback(new JSONObject());
                                    return;
                                }
                            }
                            // Any other status shows the server's "msg" in a failure toast,
                            // swallows exceptions thrown while showing it, and then reports null.
                            try {
                                ToastUtils.showShort("申请失败：" + JsonUtils.getStringOrEmpty(json, "msg"));
                            } catch (Exception e) {

                            }
                            callback.callback(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The resolved image path is handed for deletion before the callback is
                        // told of the failure with null.
                        AudioPathUtils.deleteFile(path);
                        callback.callback(null);
                        ToastUtils.showShort("出错了");
                    }
                });
    }

    /**
     * 上传讲解
     */
    public static void uploadStory(final RecordStory story, JsonObjectCallback callback) {
        Integer dubType = null;
        if (UserManager.getCurrentUser().getGuider() != null) {
            dubType = UserManager.getCurrentUser().getGuider().getDub_type();
        }
        PostRequest request = OkGo.<String>post(ApiUrls.getAddStoryByGuideUrl()).tag(ApiUrls.getAddStoryByGuideUrl());
        if (!TextUtils.isEmpty(story.getPath())) {
            request.params("audio", new File(story.getPath()));
        }
        if (!TextUtils.isEmpty(story.getStory_name())) {
            try {
                // The title is encoded to UTF-8 bytes and decoded straight back, which gives an
                // equal string for well-formed text. The catch is there because the charset is
                // named by a string.
                request.params("title", new String(story.getStory_name().getBytes("UTF-8"), "UTF-8"));
            } catch (
                    UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(story.getStory_content())) {
            try {
                request.params("content", new String(story.getStory_content().getBytes("UTF-8"), "UTF-8"));
            } catch (
                    UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (dubType != null) {
            request.params("type", dubType.intValue());
        }
        IxnodorUtils.logNoop("upload story is " + story);
        request.params("user_sid", UserManager.getCurrentUser().getUserSid())
                .params("did", (IxnodorUtils.generateDeviceId()));
        request.params("is_free", story.getIs_free())
                .params("audio_price", story.getPrice())
                .params("audio_duration", story.getDuring().intValue())
                .params("sid", story.getArtwork_sid())
                .params("is_artlot", "0");
        request.params("version", "V1").execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    String body = response.body();
                    JSONObject json = JsonUtils.parseJSONObject(body);
                    // Success requires a parsed reply whose status string is "0"; any other parsed
                    // reply reports null to the callback.
                    if (json != null && "0".equals(JsonUtils.getStringOrEmpty(json, "status"))) {
                        ToastUtils.showShort("提交成功");
                        // The story count is updated only when the user has a Guider loaded.
                        if (UserManager.getCurrentUser().getGuider() != null) {
                            UserManager.getCurrentUser().getGuider().storyCountUpdate();
                        }
                        // The local copy of the story is removed only after the server has
                        // accepted it, so a failed upload keeps the draft.
                        StoryStore.getInstance().deleteStory(story);
                        if (callback != null) {
                            callback.callback(new JSONObject());
                            return;
                        }
                    }
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.callback(null);
            }
        });
    }

    /**
     * 上传修改讲解
     */
    public static void uploadStoryWithGuide(final RecordStory story, JsonObjectCallback callback) {
        Integer dubType = null;
        if (UserManager.getCurrentUser().getGuider() != null) {
            dubType = UserManager.getCurrentUser().getGuider().getDub_type();
        }
        // The tag is the add-story URL, so this request and uploadStory's share one tag for
        // cancellation.
        PostRequest request = OkGo.<String>post(ApiUrls.getEditStoryByGuideUrl()).tag(ApiUrls.getAddStoryByGuideUrl());
        if (!TextUtils.isEmpty(story.getPath())) {
            request.params("audio", new File(story.getPath()));
        }
        if (!TextUtils.isEmpty(story.getStory_name())) {
            try {
                request.params("title", new String(story.getStory_name().getBytes("UTF-8"), "UTF-8"));
            } catch (
                    UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(story.getStory_content())) {
            try {
                request.params("content", new String(story.getStory_content().getBytes("UTF-8"), "UTF-8"));
            } catch (
                    UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (dubType != null) {
            request.params("type", dubType.intValue());
        }
        DialogUtils.showProgress(App.getCurrentActivity());
        IxnodorUtils.logNoop("upload story is " + story);
        request.params("user_sid", UserManager.getCurrentUser().getUserSid())
                .params("did", (IxnodorUtils.generateDeviceId()));
        request.params("is_free", story.getIs_free())
                .params("audio_price", story.getPrice())
                .params("audio_duration", story.getDuring().intValue())
                .params("story_sid", story.getSid());
        request.params("version", "V1").execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    String body = response.body();
                    JSONObject json = JsonUtils.parseJSONObject(body);
                    // Unlike uploadStory, the status is read as an int and compared with 0.
                    if (json != null && JsonUtils.getInt(json, "status") == 0) {
                        ToastUtils.showShort("提交成功");
                        StoryStore.getInstance().deleteStory(story);
                        if (callback != null) {
                            callback.callback(new JSONObject());
                            return;
                        }
                    }
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.callback(null);
            }
        });
    }

    /**
     * onLoaded receives one page of works together with its paging info; onFail covers a reply
     * without data and a network error.
     */
    public interface MyWorksCallback {
        void onLoaded(List<MyWorks> list, PageInfo pageInfo);

        void onFail();
    }

    /**
     * 加载我的作品列表
     */
    public static void loadMyWorks(int pageNumber, int pageSize, MyWorksCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());
        params.put("did", IxnodorUtils.generateDeviceId());
        params.put("page_num", pageNumber);
        params.put("version", "V1");

        PostRequest request = OkGo.<String>post(ApiUrls.getStoryPageByGuideCreateUrl()).tag(ApiUrls.getStoryPageByGuideCreateUrl());
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    JSONObject data = JsonUtils.getJSONObject(json, "data");
                    // A response without "data" reports a failure to the callback.
                    if (data == null) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        return;
                    }
                    IxnodorUtils.logNoop("getMyWorks = " + data.toString());
                    // The full reply is cached in PrefsStore under "getMyWorks" on every
                    // successful parse.
                    PrefsStore.getInstance().putString("getMyWorks", json.toString());
                    JsonModelUtils<MyWorks> parser = new JsonModelUtils<>();
                    List<MyWorks> listWorks = parser.parseList(JsonUtils.getJSONArray(data, "story_list"), MyWorks.class);
                    PageInfo pageInfo = PageInfo.instance(JsonUtils.getJSONObject(data, "page_info"));
                    // callback must be non-null on this path, because onLoaded is called without
                    // the check that guards onFail.
                    callback.onLoaded(listWorks, pageInfo);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 查询所属的讲解员身份
     */
    public static void loadGuider(ObjectCallback<Guider> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("did", IxnodorUtils.generateDeviceId());
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());

        PostRequest request = OkGo.<String>post(ApiUrls.getGuideUserByCreateUrl()).tag(ApiUrls.getGuideUserByCreateUrl());
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    JSONObject dataObj = JsonUtils.getJSONObject(json, "data");
                    int status = JsonUtils.getInt(json, "status");
                    if (dataObj == null || TextUtils.isEmpty(dataObj.toString()) || status != 0) {
                        if (callback != null) {
                            callback.callback(null);
                        }
                        return;
                    }
                    Guider guider = JsonModelUtils.parseObject(dataObj, Guider.class);
                    if (guider != null) {
                        UserManager.getCurrentUser().setGuider(guider);
                        UserManager.getCurrentUser().saveGuider(guider);
                        if (callback != null) {
                            callback.callback(guider);
                            return;
                        }
                    }
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 删除讲解项目
     */
    public static void deleteMyWork(MyWorks mywork, JsonObjectCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_sid", UserManager.getCurrentUser().getUserSid());
        params.put("did", UserManager.getCurrentUser().getDid());
        params.put("story_sid", mywork.getSid());

        PostRequest request = OkGo.<String>post(ApiUrls.getDeleteStoryUrl()).tag(ApiUrls.getDeleteStoryUrl());
        request.upJson(new JSONObject(params)).execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject json = JsonUtils.parseJSONObject(response.body());
                    if (JsonUtils.getInt(json, "status") == 0) {
                        if (callback != null) {
                            callback.callback(new JSONObject());
                        }
                        return;
                    } else {
                        callback.callback(null);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * result holds the matches, filters holds the filter groups that have at least one child, and
     * pageInfo describes the page. All three are null on failure.
     */
    public interface SearchResultCallback<T, K> {
        void callback(List<T> result, List<K> filters, PageInfo pageInfo);
    }

    /**
     * 查询api
     *
     * @param imgStatus 0, 所有图  1当前搜索条件下仅有图
     */
    public static void searchArtworks(String keyword, int imgStatus, String sort, int pageNumber, final SearchResultCallback callback) {
        PostRequest request = OkGo.<String>post(ApiUrls.getArtworkPageBySearchUrl());
        IxnodorUtils.putCommonRequestParams(request);
        Map<String, Object> params = new HashMap<>();
        params.put("search_text", keyword);
        // The "sort" field carries imgStatus, while the sort argument goes into the filters string
        // below.
        params.put("sort", imgStatus);
        // filters is built as sort, "&", then "图片状态=" with 0 or 1. For example, sort "a=b" with
        // imgStatus 1 gives "a=b&图片状态=1". An empty sort leaves just "图片状态=0" or "图片状态=1", and any
        // imgStatus other than 1 becomes 0.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(sort)) {
            sb.append(sort);
            sb.append("&");
        }
        sb.append("图片状态=");
        if (imgStatus == 1) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        params.put("filters", sb.toString());
        params.put("linked_class_fields", "分类,朝代,博物馆,在展状态");
        params.put("page_num", pageNumber);
        params.put("version", "V1");
        // Common params go into both the form request (above) and the JSON body.
        IxnodorUtils.putCommonParams(params);

        request.upJson(new JSONObject(params)).tag(ApiUrls.getArtworkPageBySearchUrl());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // response.body() is read without checking response itself. Only a null body, or a
                // network error, reports failure with three nulls.
                String body = response.body();
                if (body != null) {
                    // Each raw search reply is cached in PrefsStore under "123search".
                    PrefsStore.getInstance().putString("123search", body);
                    JSONObject search = JsonUtils.getJSONObject(JsonUtils.parseJSONObject(body), "data");
                    JSONArray resultArray = JsonUtils.getJSONArray(search, "result");
                    JSONArray filterArray = JsonUtils.getJSONArray(search, "filter");

                    List<PaintResult> responses = new ArrayList<>();
                    List<FilterType> types = new ArrayList<>();

                    // A missing array leaves its list empty rather than null, so the callback
                    // receives empty lists when the data has no result or filter.
                    if (resultArray != null) {
                        for (int i = 0; i < resultArray.length(); i++) {
                            PaintResult resp = PaintResult.instance(JsonUtils.getJSONObjectAt(resultArray, i));
                            responses.add(resp);
                        }
                    }
                    if (filterArray != null) {
                        for (int i = 0; i < filterArray.length(); i++) {
                            FilterType type = FilterType.newInstance(JsonUtils.getJSONObjectAt(filterArray, i));
                            // Filter groups without child filters are dropped, so the callback
                            // only gets groups that offer at least one choice.
                            if (!type.childFilter.isEmpty()) {
                                types.add(type);
                            }
                        }
                    }
                    PageInfo pageInfo = PageInfo.instance(JsonUtils.getJSONObject(search, "page_info"));
                    callback.callback(responses, types, pageInfo);
                } else {
                    callback.callback(null, null, null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.callback(null, null, null);
            }
        });
    }

    /**
     * Uploads a main image, a catalogue image, or both, for objectSid. The progress dialog is
     * dismissed on both success and error. The toast names the upload 展品图 when objectType is 1 and
     * 场馆图 for any other value.
     */
    public static void uploadGatherImages(final PublicGatherActivity activity, final int objectType, final String gatherName, final String objectSid, File mainImg, File catlogImg) {
        DialogUtils.showProgress(activity);
        PostRequest request = OkGo.<String>post(ApiUrls.getTempObjectImageAddUrl());
        IxnodorUtils.putCommonRequestParams(request);
        if (mainImg != null) {
            request.params("main_img", mainImg);
        }
        if (catlogImg != null) {
            request.params("cat_img", catlogImg);
        }
        request.params("object_sid", objectSid).params("object_type", objectType).params("version", "V1");
        request.tag("").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissProgress();
                try {
                    // Success is detected by looking for the exact substring "status":0 in the raw
                    // body. The parsed check below is separate and shows the server's msg for any
                    // non-zero status.
                    if (response.body() != null && response.body().contains("\"status\":0")) {
                        ToastUtils.showShort(gatherName + (objectType != 1 ? "场馆图" : "展品图") + "上传成功");
                        if (activity != null) {
                            // The follow-up "upload_picture" record runs with objId 0. Its
                            // callback, and so scheduleDelayed(), fires only for a logged-in user
                            // whose point reply has status "0", since addPointRecord returns early
                            // or skips the callback otherwise.
                            addPointRecord(activity, "upload_picture", objectSid, 0, "", "", (isAdd, point) -> {
                                try {
                                    activity.scheduleDelayed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });

                        }
                    }
                    if (response.body() != null) {
                        JSONObject json = JsonUtils.parseJSONObject(response.body());
                        String msg = JsonUtils.getStringOrEmpty(json, "msg");
                        int status = JsonUtils.getInt(json, "status");
                        if (status != 0) {
                            ToastUtils.showShort(msg);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("上传出错了");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogUtils.dismissProgress();
                ToastUtils.showShort("上传出错了");
            }
        });
    }

    /**
     * Reports a play of audioModel and does nothing when the model or its sid is null. A lesson
     * goes to the lesson play-count endpoint with lesson_sid. A MyWorks becomes a new Story
     * carrying its sid and artwork_sid, and a Story is passed as-is. Any other type sends a new,
     * empty Story to ResultHelper.requestStoryAction.
     */
    public static void recordAudioPlay(AudioModel audioModel) {
        if (audioModel == null || audioModel.sid == null) return;
        if (audioModel instanceof AudioLesson) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("lesson_sid", audioModel.sid);
            PostRequest<String> request = PostRequestFactory.createJsonPostRequest(ApiUrls.getLessonPlayCountUpdateUrl(), params);
            request.execute(new StringResponseCallback());
            return;
        }
        Story story = new Story();
        if (audioModel instanceof MyWorks) {
            story.sid = audioModel.sid;
            story.setArtwork_sid(((MyWorks) audioModel).artwork_sid);
        } else if (audioModel instanceof Story) {
            story = (Story) audioModel;
        }
        ResultHelper.requestStoryAction(story, null);
    }

    /**
     * Acts only when the playing list is non-empty and starts with an AudioLesson. It then asks
     * whether the current album's course is bought, so AudioPageManager must have a current album
     * at that point.
     */
    public static void checkLessonBought(FragmentActivity activity) {
        List<AudioModel> list = PlayList.getInstance().getPlayingList();
        if (list != null && !list.isEmpty() && list.get(0) instanceof AudioLesson) {
            final AlbumModel m = AudioPageManager.getInstance().getCurrentAlbum();
            HashMap<String, Object> params = new HashMap<>();
            params.put("course_sid", m.sid);
            PostRequest request = PostRequestFactory.createJsonPostRequestWithLoading(activity, ApiUrls.getCourseIsBuyUrl(), params, true, 0, "", true);
            request.execute(new StringResponseCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    // Only a reply body of exactly "1" counts as bought. It sets haveBought on the
                    // album captured above and posts "this_audiomodel_have_buy" on the event bus;
                    // any other body changes nothing.
                    if ("1".equals(response.body())) {
                        m.haveBought = true;
                        EventBusHelper.post("this_audiomodel_have_buy");
                    }
                }
            });
        }
    }

    /**
     * Sends a like through postComment. thumbToSid becomes the content, the sid from
     * getCurrentPlayingZanSid() becomes the object, the current comment type becomes the table,
     * and satisfaction is 0. Nothing is sent when nothing is playing.
     */
    public static void likeCurrentPlaying(String thumbToSid, StringResponseCallback callback) {
        if (PlayList.getInstance().getPlayingItem() == null) return;
        postComment(thumbToSid, PlayList.getCurrentPlayingZanSid(), PlayList.getCurrentPlayingCommentType(), 0, callback);
    }

    /**
     * Sends form fields, not JSON, with object_id fixed at 0. The caller's callback receives the
     * raw reply unchanged.
     */
    public static void postComment(String content, String objectSid, String objectTable, int satisfaction, StringResponseCallback callback) {
        PostRequest<String> request = OkGo.<String>post(ApiUrls.getCommentAddUrl());
        IxnodorUtils.putCommonRequestParams(request);
        request.params("object_sid", objectSid).params("object_table", objectTable).
                params("content", content).params("object_id", 0).params("satisfaction", satisfaction).params("version", "V1");
        request.execute(callback);
    }

    /**
     * Requests page pageNum with a fixed page size of 10 and sub-comments included (has_sub_flag
     * true). Common params are merged into the map before it becomes the JSON body.
     */
    public static void loadComments(String objectSid, String objectTable, int pageNum, StringResponseCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("object_sid", objectSid);
        map.put("object_table", objectTable);
        map.put("has_sub_flag", true);
        map.put("page_num", pageNum);
        map.put("page_size", 10);
        map.put("version", "V1");

        PostRequest request = OkGo.<String>post(ApiUrls.getCommentListUrl());
        IxnodorUtils.putCommonParams(map);
        request.upJson(new JSONObject(map));
        request.execute(callback);
    }

    /**
     * Deletes the comment with this sid; the reply goes straight to the caller's callback.
     */
    public static void deleteComment(String sid, StringResponseCallback callback) {
        PostRequest<String> request = PostRequestFactory.createPostRequest(ApiUrls.getCommentDeleteUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        IxnodorUtils.putCommonParams(params);
        request.upJson(new JSONObject(params)).execute(callback);
    }

    /**
     * Served from the "story_label" preference, with no expiry, whenever it holds an array Gson
     * can parse. Otherwise the labels are fetched, saved through GsonUtils.saveStoryLabels and
     * delivered. The cached path returns an Arrays.asList view, which cannot change size. Network
     * errors deliver an empty list rather than null. callback must be non-null.
     */
    public static void loadStoryLabels(ListCallback<StoryLabel> callback) {
        String storyLabelStr = SPUtils.getInstance().getString("story_label", "");
        if (!TextUtils.isEmpty(storyLabelStr)) {
            StoryLabel[] storyLabels = GsonUtils.fromJson(storyLabelStr, StoryLabel[].class);
            if (storyLabels != null) {
                callback.callback(java.util.Arrays.asList(storyLabels));
                return;
            }
        }
        Map<String, Object> paramFourth = new HashMap<>();
        paramFourth.put("version", "V1");
        IxnodorUtils.putCommonParams(paramFourth);
        PostRequest<String> request = PostRequestFactory.createPostRequest(ApiUrls.getAllStoryLabelsUrl());
        IxnodorUtils.putCommonRequestParams(request);
        // "version" is sent both as a form param and inside the JSON body.
        request.params("version", "V1").upJson(new JSONObject(paramFourth)).execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Any non-null response is parsed as a top-level JSON array and saved before
                // delivery, so the next call can be served from the preference.
                if (response != null) {
                    List<StoryLabel> list = JsonModelUtils.parseModelList(JsonUtils.parseJSONArray(response.body()), StoryLabel.class);
                    GsonUtils.saveStoryLabels(list);
                    callback.callback(list);
                } else {
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.callback(new ArrayList<>());
            }
        });
    }

    /**
     * @param type   0:get, 1; 取消, 2 点赞
     */
    public static void submitTargetLike(String sid, int target, int type, StringResponseCallback callback) {
        if (TextUtils.isEmpty(sid)) return;
        PostRequest<String> request;
        if (type == 0) {
            request = PostRequestFactory.createPostRequest(ApiUrls.getThumbsUpGetUrl());
        } else if (type == 1) {
            request = PostRequestFactory.createPostRequest(ApiUrls.getThumbsUpDelUrl());
        } else {
            request = PostRequestFactory.createPostRequest(ApiUrls.getThumbsUpAddUrl());
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("target_type", target);
        params.put("target_sid", sid);
        IxnodorUtils.putCommonParams(params);
        request.upJson(new JSONObject(params)).execute(callback);
    }

    /**
     * Submits a cash-out request through a fragment-bound JSON request built by
     * PostRequestFactory. A logged-in user is required for the phone number.
     */
    public static void requestWithdraw(Fragment fragment, String amount, boolean antPay, StringResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        IxnodorUtils.putCommonParams(params);
        // amount is in yuan and is sent in hundredths, rounded to the nearest cent: "12.34"
        // becomes 1234. A non-numeric amount throws NumberFormatException.
        params.put("total_amount", (int) Math.round(Double.valueOf(amount) * 100));
        // antPay true sends "Ali"; false sends "WX".
        params.put("cashout_to", antPay ? "Ali" : "WX");
        params.put("user_phone", UserManager.getCurrentUser().getPhone());
        params.put("version", "V1");
        PostRequest<String> request = PostRequestFactory.createFragmentJsonPostRequest(fragment, ApiUrls.getCashoutApplyUrl(), params, true, 0, "", false);
        request.execute(callback);
    }

    /**
     * Fetches the virtual coin settings for the logged-in user's phone; the reply goes unparsed to
     * the callback.
     */
    public static void loadVirtualCoinConfig(StringResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_phone", UserManager.getCurrentUser().getPhone());
        IxnodorUtils.putCommonParams(params);
        PostRequest<String> request = PostRequestFactory.createPostRequest(ApiUrls.getVirtualCoinConfigUrl());
        request.upJson(new JSONObject(params)).execute(callback);
    }

    /**
     * Loads the course page for detail.sid with a lesson page size of 15, showing a loading
     * indicator on activity while it runs.
     */
    public static void loadLessonPurchase(FragmentActivity activity, OnlineLesson detail, StringResponseCallback callback) {
        PostRequest<String> request = PostRequestFactory.createPostRequestWithLoading(activity, ApiUrls.getCourseH5ByIdUrl(), true, 0, "", false);
        IxnodorUtils.putCommonRequestParams(request);
        request.params("course_sid", detail.sid).params("lesson_page_size", 15);
        request.execute(callback);
    }

    /**
     * 查询课程包中的课程详情列表
     */
    public static void loadCourseLessons(String classSid, int pageNum, PageListCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_size", 15);
        params.put("course_sid", classSid);
        params.put("page_num", pageNum);
        // The (Fragment) null cast selects the Fragment overload of createFragmentPostRequest for
        // a request that has no fragment attached.
        PostRequest request = PostRequestFactory.createFragmentPostRequest((Fragment) null, ApiUrls.getLessonPageByCourseUrl(), params);
        request.execute(new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                JsonModelUtils.handleListResponse(response, LessonDetail.class, callback, "cs_lesson_list");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onFail();
            }
        });
    }

    /**
     * An abstract class rather than an interface, so that onFail can have an empty default;
     * subclasses must implement onPage and may override onFail.
     */
    public static abstract class PageListCallback<T> {
        public abstract void onPage(List<T> list, PageInfo pageInfo);

        /** The request failed before any page came. */
        public void onFail() {
        }
    }

    /**
     * 检查是否登录，未登录时跳转到登录页
     *
     * @return 是否跳转到了登录页
     */
    public static boolean checkLoginOrRedirect() {
        // Only the UserManager.isLogin flag is read, not whether a current user object exists.
        // LoginActivity is started from App.getCurrentActivity().
        boolean isLogin = UserManager.isLogin;
        if (!isLogin) {
            IntentUtils.startActivity(App.getCurrentActivity(), LoginActivity.class);
            return true;
        }
        return false;
    }

}
