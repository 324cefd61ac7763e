/*
 * Sets up the result screen's lists and sends the network requests behind a recognition result:
 * stamp and artwork recognition, similar works, recommendations, favourites, story clicks and
 * error reports. An instance holds the activity, a mode and the adapters that setupLists creates.
 * The three setters only work after setupLists has run with the matching mode. Each static method
 * builds an OkGo POST, sends either a JSON body or form params, and parses the reply with
 * JsonUtils and the model classes' list factories. The result then goes to one of the small
 * callback interfaces declared here. The static pageIndex is shared by every caller and grows with
 * each recommendation request.
 */
package ixnodor.com.cn.detector.api;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.detector.adapter.MoreResultAdapter;
import ixnodor.com.cn.detector.adapter.ResultRecommandAapter;
import ixnodor.com.cn.detector.adapter.ResultSealAdapter;
import ixnodor.com.cn.detector.model.ArtWorkBase;
import ixnodor.com.cn.detector.model.DetectResult;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.detector.model.RecommandItem;
import ixnodor.com.cn.detector.model.StampSimilar;
import ixnodor.com.cn.file.LocationManager2;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Collection;
import ixnodor.com.cn.model.RecogModel;
import ixnodor.com.cn.model.Story;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.network.LoadingStringCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.PrefsStore;
import ixnodor.com.cn.utils.TensorflowLogger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultHelper {
    private Activity activity;
    private ResultSealAdapter sealAdapter;
    private ResultRecommandAapter recommandAdapter;
    /**
     * Chooses the layout in setupLists. A value of 2 builds a horizontal painting list backed by
     * paintAdapter, and any other value builds a stamp grid backed by sealAdapter, so only one of
     * those two adapters is ever created per instance.
     */
    private int mode;
    public final static TensorflowLogger LOG = new TensorflowLogger("ResultHelper");
    /**
     * Static, so it is shared by all instances and callers. requestRecommends sends its current
     * value and then increments it: the first call sends 1, the next sends 2, and so on. Nothing
     * in this class resets it.
     */
    public static int pageIndex = 1;
    /**
     * Set only when mode is 2, so it stays null in stamp mode.
     */
    MoreResultAdapter paintAdapter;


    /**
     * requestStampResult fills every argument. requestStampSimilars passes null for stampStr,
     * artsitStr and lang, and false for isSimilar.
     */
    public interface DetectCallback {
        void callback(String[] stampStr, String[] artsitStr, JSONObject lang, ArrayList<StampSimilar> similars, boolean isSimilar);
    }

    public interface PaintCallback {
        void onResult(List<PaintResult> data);
    }

    public interface RecogCallback {
        void callback(List<RecogModel> data);
    }

    public interface RecommandCallback {
        void onResult(List<RecommandItem> humanData);
    }

    public interface StringCallback2 {
        void onResult(String result);
    }

    public ResultHelper(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Must be called before setStampSimilars, setPaintResults or setRecommandItems, because those
     * setters use the adapters created here. recommendList gets the same vertical list in every
     * mode.
     */
    public void setupLists(RecyclerView resultList, RecyclerView recommendList) {
        if (mode == 2) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            resultList.setLayoutManager(layoutManager);
            paintAdapter = new MoreResultAdapter(activity, new ArrayList<PaintResult>());
            resultList.setAdapter(paintAdapter);

        } else {
            // Three columns per row, with each item cell sized by ResultSealAdapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            resultList.setLayoutManager(gridLayoutManager);
            int interval = 3;
            resultList.addItemDecoration(new com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration.Builder(activity)
                    .color("#f2f2f2").thickness(interval)
                    .gridLeftVisible(false).gridRightVisible(true)
                    .gridTopVisible(false).gridBottomVisible(true).create());

            sealAdapter = new ResultSealAdapter(activity, new ArrayList<StampSimilar>());
            resultList.setAdapter(sealAdapter);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendList.setLayoutManager(layoutManager);
        recommandAdapter = new ResultRecommandAapter(activity, new ArrayList<RecommandItem>());
        recommendList.setAdapter(recommandAdapter);
    }

    /**
     * Needs setupLists to have run with a mode other than 2, since only that branch creates
     * sealAdapter.
     */
    public void setStampSimilars(List<StampSimilar> datas) {
        sealAdapter.replaceItems(datas);
    }

    /**
     * Needs setupLists to have run with mode 2, the only branch that creates paintAdapter.
     */
    public void setPaintResults(List<PaintResult> datas) {
        paintAdapter.setData(datas);
    }

    public void setRecommandItems(List<RecommandItem> datas) {
        recommandAdapter.replaceItems(datas);
    }


    /**
     * Expects artwork to be either a PaintResult or a StampSimilar, because every other type goes
     * down the else branch and is cast to StampSimilar. The status param is the opposite of the
     * current flag: an artwork that is already a favourite sends "0", and any other sends "1". The
     * reply is handed straight to the caller's callback.
     */
    public static void updateFavorite(final ArtWorkBase artwork, final JsonResponseCallback callback) {
        // operation type: "22" for paintings, "24" for stamps
        String type;
        String optName;
        if (artwork instanceof PaintResult) {
            type = "22";
            optName = ((PaintResult) artwork).getTitle();
        } else{
            type = "24";
            optName = ((StampSimilar) artwork).getSource_name();
        }

        // Sent as form params rather than as a JSON body. The request is tagged "ResultHelper",
        // like most calls here, so the whole group can be cancelled by that tag.
        PostRequest request = OkGo.post(ApiUrls.getAddUserOperationUrl())
                .tag("ResultHelper")
                .params("userSid", UserManager.getInstance().getUserSid(), new boolean[0])
                .params("type", type, new boolean[0])
                .params("status", artwork.isIs_favorite() ? "0" : "1", new boolean[0])
                .params("optId", artwork.getId(), new boolean[0])
                .params("optSid", artwork.getSid(), new boolean[0])
                .params("optName", optName, new boolean[0])
                .params("exhibtId", "", new boolean[0]);
        request.execute(callback);

    }

    /**
     * Sends the image id, device id, object index and model id, plus location, user id and address
     * added by IxnodorUtils. A reply with no body calls back with null. An error only shows a
     * short toast and does not reach the callback.
     */
    @SuppressLint("MissingPermission")
    public static void requestRecogModels(final Activity activity, DetectResult detectResult, int index, final RecogCallback callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("photo_type", "auto");
        requestMap.put("img_id", detectResult.getImg_id());
        requestMap.put("did", IxnodorUtils.getDeviceId());
        requestMap.put("obj_idx", index);
        requestMap.put("model_name", detectResult.getModel_id());
        IxnodorUtils.putLocation(requestMap);
        IxnodorUtils.putUid(requestMap);
        IxnodorUtils.putAddress(requestMap);
        PostRequest post = OkGo.post(ApiUrls.getArtworkRecogUrl())
                .tag("ResultHelper");
        // The map is serialised into a JSON request body instead of form params.
        post.upJson(new JSONObject(requestMap));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                    List<RecogModel> data = RecogModel.getDataList(jsonObject);
                    callback.callback(data);
                } else {
                    callback.callback(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                com.blankj.utilcode.util.ToastUtils.showShort("小艺开小差了");
            }
        });

    }

    @SuppressLint("MissingPermission")
    public static void requestStampResult(final Activity activity, DetectResult detectResult, final DetectCallback callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", "auto");
        requestMap.put("img_id", detectResult.getImg_id());
        requestMap.put("did", IxnodorUtils.getDeviceId());
        // stamp_idx is one-based: a choose value of 0 is sent as "1".
        String choose = "" + (detectResult.getChoose() + 1);
        requestMap.put("stamp_idx", choose);
        requestMap.put("platform", "Android");
        IxnodorUtils.putUid(requestMap);
        IxnodorUtils.putLocation(requestMap);
        IxnodorUtils.putAddress(requestMap);
        PostRequest post = OkGo.post(ApiUrls.getStampRecogUrl())
                .tag("ResultHelper");
        post.upJson(new JSONObject(requestMap));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any exception while parsing is printed and swallowed, and the callback is then
                // not called.
                try {
                    JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                    JSONArray dataGroups = JsonUtils.getJSONArray(jsonObject, "data_groups");
                    // extractDataKeys reads the stamp keys from the first data group and the
                    // artist keys from the second.
                    String[] stampStr = extractDataKeys(dataGroups, "stamp_detail");
                    String[] artsitStr = extractDataKeys(dataGroups, "artist_detail");
                    // Only the "zh_CN" object nested under "lang" is passed on.
                    JSONObject lang = JsonUtils.getJSONObject(JsonUtils.getJSONObject(jsonObject, "lang"), "zh_CN");
                    JSONArray result = JsonUtils.getJSONArray(jsonObject, "result");
                    JSONArray similar = JsonUtils.getJSONArray(jsonObject, "similar");

                    // exact matches win; otherwise fall back to similar stamps
                    boolean isSimilar = false;
                    // Example: a result array of 2 entries is used with isSimilar false. An empty
                    // result array with 4 similar entries uses those 4 and sets isSimilar true. If
                    // both arrays are empty or absent, obtainList receives null.
                    if (result != null && result.length() > 0) {
                        similar = result;
                    } else if (similar != null && similar.length() > 0) {
                        isSimilar = true;
                    } else {
                        similar = null;
                    }

                    // The cast relies on obtainList returning an ArrayList at runtime.
                    ArrayList<StampSimilar> stampSimilars = (ArrayList<StampSimilar>) StampSimilar.obtainList(similar);

                    callback.callback(stampStr, artsitStr, lang, stampSimilars, isSimilar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Looks up stamps by the given stamp's artist sid and sends the request body values shown,
     * with "n" set to "6". The callback receives only the parsed "stamps" list.
     */
    public static void requestStampSimilars(final Activity activity, StampSimilar detectResult, final DetectCallback callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("s", detectResult.getArtist_sid());
        requestMap.put("f", "0");
        requestMap.put("i", "0");
        requestMap.put("n", "6");
        PostRequest post = OkGo.post(ApiUrls.getStampSearchByArtistUrl())
                .tag("ResultHelper");
        post.upJson(new JSONObject(requestMap));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                JSONArray stampList = JsonUtils.getJSONArray(jsonObject, "stamps");
                boolean isSimilar = false;
                ArrayList<StampSimilar> stampSimilars = (ArrayList<StampSimilar>) StampSimilar.obtainList(stampList);
                callback.callback(null, null, null, stampSimilars, isSimilar);
            }
        });
    }

    /**
     * Sends the artist name and the painting sid with a limit of 6, and adds the user id.
     */
    public static void requestPaintSimilars(final Activity activity, PaintResult detectResult, final PaintCallback callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("version", "V1");
        requestMap.put("artist_name", detectResult.getArtist_name());
        requestMap.put("paint_id", detectResult.getSid());
        requestMap.put("limit", 6);
        IxnodorUtils.putUid(requestMap);

        // Cancels any request still running under the same URL tag, then tags this one with that
        // URL. A newer call therefore drops an older one, and only the latest reply reaches its
        // callback.
        OkGo.getInstance().cancelTag(ApiUrls.getSamePaintListUrl());
        PostRequest post = OkGo.post(ApiUrls.getSamePaintListUrl())
                .tag(ApiUrls.getSamePaintListUrl());
        post.upJson(new JSONObject(requestMap));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                IxnodorUtils.logNoop("-----画结果-画家相似作品推荐------" + jsonObject);
                // Parses the reply's "data" array into paintings and passes them to the callback.
                ArrayList<PaintResult> paintResults = PaintResult.getPaintReultList(JsonUtils.getJSONArray(jsonObject, "data"));
                callback.onResult(paintResults);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public static void requestRecommends(final Activity activity, DetectResult detectResult, ArtWorkBase artwork, final RecommandCallback callback) {
        String type = "1";
        if (artwork instanceof PaintResult) {
            type = "2";
        }

        OkGo.getInstance().cancelTag(ApiUrls.getResultRecomUrl());

        PostRequest post = OkGo.post(ApiUrls.getResultRecomUrl())
                        .tag(ApiUrls.getResultRecomUrl())
                        .params("img_id", detectResult.getImg_id(), new boolean[0])
                        .params("uid", UserManager.getInstance().getUserSid(), new boolean[0])
                        .params("did", IxnodorUtils.getDeviceId(), new boolean[0])
                        .params("page_index", pageIndex++, new boolean[0])
                        .params("recommend_id", artwork.getSid(), new boolean[0])
                        .params("result_type", type, new boolean[0])
                        .params("latitude", LocationManager2.getInstance().getLatitude(), new boolean[0])
                        .params("longitude", LocationManager2.getInstance().getLongitude(), new boolean[0])
                        .params("data_source", "0", new boolean[0])
                        .params("location", LocationManager2.getInstance().getLocationText(), new boolean[0]);
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                List<RecommandItem> humanData = RecommandItem.obtainList(JsonUtils.getJSONArray(jsonObject, "data"));
                callback.onResult(humanData);
            }
        });
    }


    /**
     * Records a click on a story's audio using the story's artwork sid and its own sid. Common
     * params are added before the tag and the other params. Success and error both call back with
     * null, so the caller learns only that the request finished. The callback may be null.
     */
    public static void requestStoryAction(final Story story, final StringCallback2 callback) {
        PostRequest post = OkGo.post(ApiUrls.getAudioClickNumUrl());
        IxnodorUtils.putCommonRequestParams(post);
        post.tag("ResultHelper")
                .params("paintSid", story.getArtwork_sid(), new boolean[0])
                .params("story_sid", story.getSid(), new boolean[0]);
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Returns the "data_key" entries as strings, taken from group 0 for "stamp_detail" or group 1
     * for "artist_detail". Type must be one of those two names. Each entry is converted with
     * toString, so a data_key of ["a", 3] becomes {"a", "3"}.
     */
    private static String[] extractDataKeys(JSONArray dataGroups, String type) throws JSONException {
        JSONArray dataKeys = null;
        if ("stamp_detail".equals(type)) {
            dataKeys = JsonUtils.getJSONArray(JsonUtils.getJSONObjectAt(dataGroups, 0), "data_key");
        } else if ("artist_detail".equals(type)) {
            dataKeys = JsonUtils.getJSONArray(JsonUtils.getJSONObjectAt(dataGroups, 1), "data_key");
        }
        int length = dataKeys.length();
        String[] keys = new String[length];

        for (int i = 0; i < dataKeys.length(); i++) {
            keys[i] = dataKeys.get(i).toString();
        }

        return keys;
    }

    /**
     * Opens a progress dialog before sending the report. scan_idx is one-based, in the same way as
     * stamp_idx in requestStampResult. Success dismisses the dialog and calls
     * callback.onSuccess(null). An error also calls callback.onSuccess(null), before the default
     * error handling runs.
     */
    @SuppressLint("MissingPermission")
    public static void reportScan(final Activity activity, DetectResult detectResult, StampSimilar stampSimilar, final JsonResponseCallback callback) {
        DialogUtils.showProgress(activity);
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", "1");
        requestMap.put("scan_id", detectResult.getImg_id());
        String scanIdx = "" + (detectResult.getChoose() + 1);
        requestMap.put("scan_idx", scanIdx);
        IxnodorUtils.putUid(requestMap);
        requestMap.put("did", IxnodorUtils.getDeviceId());
        IxnodorUtils.putLocation(requestMap);
        PostRequest post = OkGo.post(ApiUrls.getWrongRecogReportUrl()).tag("ResultHelper");
        post.upJson(new JSONObject(requestMap));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissProgress();
                callback.onSuccess(null);
            }

            @Override
            public void onError(Response<String> response) {
                callback.onSuccess(null);
                super.onError(response);
            }
        });
    }

    /**
     * Generic list callback. requestPaintResultsBySids and requestStories use it as a raw type,
     * handing it lists of PaintResult and Story respectively.
     */
    public interface ItemResultCallback<T> {
        void onItemResult(ArrayList<T> datas);
    }


    /**
     * Joins the artwork sids with commas and no leading or trailing comma: sids a, b and c become
     * "a,b,c", and an empty list sends "". The reply's "data" array is returned as paintings, and
     * a missing body returns null.
     */
    public static void requestPaintResultsBySids(List<RecogModel> recogResult, final ItemResultCallback callback) {
        StringBuffer sbSids = new StringBuffer();
        for (int i = 0; i < recogResult.size(); i++) {
            if (i == 0) {
                sbSids.append(recogResult.get(i).getArtwork_sid());
            } else {
                sbSids.append(",");
                sbSids.append(recogResult.get(i).getArtwork_sid());
            }

        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sids", sbSids.toString());
        // activity_sid comes from a static field on UserManager rather than from the user
        // instance.
        params.put("activity_sid", UserManager.activitySid);
        IxnodorUtils.putCommonParams(params);

        PostRequest post = OkGo.post(ApiUrls.getArtworkBySidsUrl())
                .tag("ResultHelper");
        post.upJson(new JSONObject(params));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    ArrayList<PaintResult> paintResults = PaintResult.getPaintReultList(JsonUtils.getJSONArray(JsonUtils.parseJSONObject(response.body()), "data"));
                    callback.onItemResult(paintResults);
                } else {
                    callback.onItemResult(null);
                }
            }
        });
    }

    /**
     * Returns without sending a request or calling the callback when datas is null or empty. Every
     * id and sid is appended after a comma, so for ids 5 and 7 the buffer holds ",5,7". That
     * requires the substring(1) below, which is only safe because the list is known to be
     * non-empty at that point.
     */
    public static void requestCollectionStates(String type, List<PaintResult> datas, final StatesCallback callback) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        StringBuffer sbIds = new StringBuffer();
        StringBuffer sbSids = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            sbIds.append(",");
            sbIds.append(datas.get(i).getId());
            sbSids.append(",");
            sbSids.append(datas.get(i).getSid());
        }

        // drop the leading comma
        String ids = sbIds.toString();
        String sids = sbSids.toString();
        PostRequest requestPost = OkGo.post(ApiUrls.getUserOperationByTypeUrl())
                .tag("ResultHelper")
                .params("user_sid", UserManager.getInstance().getUserSid(), new boolean[0])
                .params("type", type, new boolean[0])
                .params("opt_ids", ids.substring(1), new boolean[0])
                .params("opt_sids", sids.substring(1), new boolean[0]);

        requestPost.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "data");
                List<Collection> collections = Collection.obtainList(jsonArray);
                callback.getStates(collections);
            }

            // This empty override replaces LoadingStringCallback's own error handling, so a failed
            // request neither notifies the caller nor runs the base behaviour.
            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    public interface StatesCallback {
        void getStates(List<Collection> data);
    }

    /**
     * The request is tagged with its URL. On success, the raw reply body is saved in PrefsStore
     * under that same URL key before it is parsed into stories. A reply with no body calls back
     * with null.
     */
    public static void requestStories(String sid, final ItemResultCallback callback) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("sid", sid);
        IxnodorUtils.putCommonParams(requestMap);
        PostRequest post = OkGo.post(ApiUrls.getStoryByArtworkUrl())
                .tag(ApiUrls.getStoryByArtworkUrl());
        post.upJson(new JSONObject(requestMap));
        post.execute(new LoadingStringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    PrefsStore.getInstance().putSerializable(ApiUrls.getStoryByArtworkUrl(), response.body());
                    JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
                    ArrayList<Story> data = Story.getNewData(jsonObject);
                    callback.onItemResult(data);
                } else {
                    callback.onItemResult(null);
                }
            }
        });
    }
}
