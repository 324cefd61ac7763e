/*
 * Turns org.json values into model objects, either through Gson or through a model's own getList.
 * parseList is an instance method tied to the class's T, while the static helpers take their type
 * as a Class argument. handleListResponse parses a paged HTTP body and reports to a
 * PageListCallback. It passes the models and page info when parsing works, and two nulls when the
 * body is empty or the models cannot be built.
 */
package ixnodor.com.cn.utils;

import android.text.TextUtils;

import ixnodor.com.cn.model.BaseListModel;
import ixnodor.com.cn.model.PageInfo;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonModelUtils<T> {

    public List<T> parseList(JSONArray array, Class<T> itemKlass) {
        ArrayList<T> dataList = new ArrayList<>();
        // An array that IxnodorUtils judges empty yields an empty list rather than null.
        if (IxnodorUtils.isJsonArrayEmpty(array))
            return dataList;
        for (int i = 0; i < array.length(); i++) {
            T item = GsonUtils.fromJson(JsonUtils.getJSONObjectAt(array, i).toString(), itemKlass);
            // Items that Gson could not map (a null result) are skipped, so the list can be
            // shorter than the array.
            if (item != null)
                dataList.add(item);
        }
        return dataList;
    }

    public static <T> T parseObject(JSONObject jsonObject, Class<T> itemKlass) {
        return GsonUtils.fromJson(jsonObject.toString(), itemKlass);
    }
    public static <K extends BaseListModel> void handleListResponse(Response<String> response, Class<K> aClass, ApiClient.PageListCallback<K> pageCallback,String... params) {
        //非空判断
        if(TextUtils.isEmpty(response.body())){
            pageCallback.onPage(null,null);
            return;
        }

        JSONObject jsonObject = JsonUtils.parseJSONObject(response.body());
        PageInfo pageInfo = PageInfo.instance(JsonUtils.getJSONObject(jsonObject, "page_info"));
        // The list key defaults to "result"; passing an extra argument such as "items" reads that
        // key instead.
        JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, (params!=null && params.length>0)?params[0]:"result");
        try {
            // An instance is made only so getList can be called on it. K therefore needs an
            // accessible no-argument constructor; without one the catch reports (null, null).
            K k = aClass.newInstance();
            List<K> models = k.getList(jsonArray);
            pageCallback.onPage(models, pageInfo);
        } catch (Exception e) {
            e.printStackTrace();
            pageCallback.onPage(null, null);
        }
    }

    /**
     * Builds the list the same way as handleListResponse, but a failure returns an empty list
     * instead of nulls.
     */
    public static <K extends BaseListModel> List<K> parseModelList(JSONArray jsonArray, Class<K> aClass) {
        try {
            K k = aClass.newInstance();
            List<K> models = k.getList(jsonArray);
            return models;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<K>();
        }
    }
}
