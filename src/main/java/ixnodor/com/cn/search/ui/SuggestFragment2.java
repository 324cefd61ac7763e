/*
 * Shows search suggestions in a RecyclerView backed by SuggestAdapter. loadSuggestions posts the
 * typed text either to the default recommendation endpoint (JSON body, version V1) or to url3
 * (form params, version V3), turns the returned list of maps into SuggestItems and hands them to
 * the adapter. loadResults always posts to the default endpoint and reads titles from
 * data.results. The listener reaches the adapter only when the view is created, so setListener
 * must come first.
 */
package ixnodor.com.cn.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.JsonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestFragment2 extends BaseWebFragment {
    private SuggestAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * url3 is set only by newInstanceWithUrl and selects which endpoint loadSuggestions posts to.
     */
    private String url3;
    private SuggestListener listener;
    /**
     * Sent as the "flag" param with every loadSuggestions request; it defaults to "".
     */
    public String flag = "";
    public static SuggestFragment2 newInstance() {
        SuggestFragment2 fragment = new SuggestFragment2();
        return fragment;
    }

    public static SuggestFragment2 newInstanceWithUrl(String url) {
        SuggestFragment2 fragment = new SuggestFragment2();
        // url3 is held in a plain field rather than the arguments bundle, so a fragment recreated
        // by the system starts with url3 null and uses the default endpoint.
        fragment.url3 = url;
        return fragment;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_suggest, container, false);
        recyclerView = view.findViewById(R.id.rv_search_suggest);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SuggestAdapter(getContext());

        // The listener is copied into the adapter only here; calling setListener later updates
        // just this field, not the adapter.
        adapter.setListener(this.listener);
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void setListener(SuggestListener listener) {
        this.listener = listener;
    }

    public void loadSuggestions(String text) {
        // Empty text sends no request and leaves the list as it is. text must be non-null.
        if (text.isEmpty()) {
            return;
        }
        PostRequest requestpost;
        if (TextUtils.isEmpty(url3)) {


            String url = ApiUrls.getSearchRecomLimitUrl();
            PostRequest request = OkGo.post(url);

            // The default branch sends the version both as a param and inside the JSON body,
            // together with the common params and search_text.
            request.params("version", "V1");


            HashMap<String, Object> params = new HashMap<>();
            IxnodorUtils.putCommonParams(params);
            params.put("version", "V1");
            params.put("search_text", text);
            request.upJson(new JSONObject(params));
            IxnodorUtils.putCommonRequestParams(request);
            requestpost = request;

        }

        else {
            PostRequest request1 = OkGo.post(url3);


            // The url3 branch sends no JSON body; version V3 and the common request params travel
            // as params.
            request1.params("version", "V3");
            requestpost = request1;

            IxnodorUtils.putCommonRequestParams(request1);


        }


        // Both branches then get search_text, wordStr and flag, so the default branch carries
        // search_text in both the body and the params.
        requestpost.params("search_text", text);

        requestpost.params("wordStr", text);
        requestpost.params("flag", flag);


        requestpost.execute(new JsonResponseCallback<List>(List.class) {
            @Override
            public void onSuccess(Response<List> response) {
                try {
                    List bd = response.body();
                    if (bd == null) {
                        return;
                    }

                    ArrayList<SuggestItem> list = new ArrayList<>();
                    for (int i = 0;i<bd.size();i++) {
                        // Each element must be a Map with "name", "sid" and "type". A missing key
                        // throws on toString, the catch prints the error, and the whole batch is
                        // dropped, so the adapter keeps its old list.
                        Map map = (Map) bd.get(i);
                        SuggestItem item = new SuggestItem();
                        item.name = map.get("name").toString();
                        item.sid = map.get("sid").toString();
                        item.type = map.get("type").toString();
                        list.add(item);
                    }

                    // Passing the typed text as the keyword lets the adapter color it inside each
                    // name.
                    adapter.setItems(list, text);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always uses the default endpoint with a JSON body, and reads the raw string response instead
     * of a typed list.
     */
    public void loadResults(String text) {
        if (text.isEmpty()) {
            return;
        }
        String url = ApiUrls.getSearchRecomLimitUrl();
        PostRequest request = OkGo.post(url);
        HashMap<String, Object> params = new HashMap<>();
        IxnodorUtils.putCommonParams(params);
        params.put("version", "V1");
        params.put("search_text", text);

        request.upJson(new JSONObject(params));
        IxnodorUtils.putCommonRequestParams(request);




        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) {
                    return;
                }
                String content = response.body();
                // An empty response body leaves the displayed list unchanged.
                if (!TextUtils.isEmpty(content)) {

                    JSONObject jsonObject = JsonUtils.parseJSONObject(content);
                    JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                    JSONArray resultArray = JsonUtils.getJSONArray(dataObject, "results");
                    ArrayList<SuggestItem> list = new ArrayList<>();
                    for (int i = 0;i<resultArray.length();i++) {
                        SuggestItem item = new SuggestItem();
                        item.title = JsonUtils.getStringFromArray(resultArray, i, "title");
                        // The title is copied into name as well, because the adapter displays
                        // name.
                        item.name = JsonUtils.getStringFromArray(resultArray, i, "title");
                        list.add(item);
                    }
                    adapter.setItems(list, text);
                }

            }
        });
    }

}
