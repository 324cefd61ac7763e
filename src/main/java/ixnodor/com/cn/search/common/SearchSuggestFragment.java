/*
 * Lists search suggestions fetched with an OkGo POST. Without a custom endpoint it calls ApiUrls'
 * input-match URL, and with one it also sends version "V3". Each request carries the typed word
 * and the flag. The JSON list it gets back is turned into SuggestItems holding name, sid and type,
 * and handed to the adapter together with the word that was requested. Taps reach the listener
 * through the adapter.
 */
package ixnodor.com.cn.search.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.JsonResponseCallback;
import ixnodor.com.cn.search.ui.SuggestAdapter;
import ixnodor.com.cn.search.ui.SuggestItem;
import ixnodor.com.cn.search.ui.SuggestListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchSuggestFragment extends BaseWebFragment {
    private String apiUrl;
    private RecyclerView recyclerView;
    private SuggestAdapter suggestAdapter;
    private SuggestListener listener;
    /**
     * Sent as the "flag" parameter on every request. SearchFragment sets it to the current search
     * type before each request.
     */
    public String flag = "";

    public static SearchSuggestFragment newInstance() {
        return new SearchSuggestFragment();
    }

    public static SearchSuggestFragment newInstanceWithUrl(String url) {
        SearchSuggestFragment fragment = new SearchSuggestFragment();
        fragment.apiUrl = url;
        return fragment;
    }
    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_suggest, container, false);
        recyclerView = rootView.findViewById(R.id.rv_search_suggest);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestAdapter = new SuggestAdapter(getContext());
        // The listener is passed to the adapter only here, so setListener must be called before
        // the view is created for taps to reach it.
        suggestAdapter.setListener(listener);
        recyclerView.setAdapter(suggestAdapter);
        return rootView;
    }

    public void setListener(SuggestListener listener) {
        this.listener = listener;
    }

    public void requestSuggestions(String word) {
        // An empty word sends no request and leaves the current list unchanged.
        if (word.isEmpty()) {
            return;
        }
        PostRequest request;
        if (TextUtils.isEmpty(apiUrl)) {
            request = OkGo.post(ApiUrls.getSeekInputMatchUrl());
        }else {
            request = OkGo.post(apiUrl);
            request.params("version", "V3", new boolean[0]);
        }
        request.params("wordStr", word, new boolean[0])
                .params("flag", flag, new boolean[0])
                .execute(new JsonResponseCallback<List>(List.class) {

                    @Override
                    public void onSuccess(Response<List> response) {
                        // Every entry must hold non-null "name", "sid" and "type" values, because
                        // toString is called on each one.
                        List<Map<String,Object>> list = response.body();
                        ArrayList<SuggestItem> items = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            Map<String,Object> stringObjectMap = list.get(i);
                            SuggestItem item = new SuggestItem();
                            item.name = stringObjectMap.get("name").toString();
                            item.sid = stringObjectMap.get("sid").toString();
                            item.type = stringObjectMap.get("type").toString();
                            items.add(item);
                        }
                        // The word captured for this request goes along with the items, not the
                        // current box text, so every response stays paired with its own query.
                        suggestAdapter.setItems(items, word);
                    }
                });
    }
}
