/*
 * Shows one web page of search results. Its URL is the base from SearchUtil.getUrl plus the
 * encoded query, built only when getUrl is asked and none is cached. setQuery drops the cached URL
 * and reloads the page, and setUrl replaces it with an explicit URL and reloads.
 */
package ixnodor.com.cn.search.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.search.ui.SearchUtil;

import wendu.dsbridge.DWebView;

public class SearchResultSingleFragment extends BaseWebFragment {
    public String searchType;
    public String searchClass;
    public String url;
    private String query;

    public static SearchResultSingleFragment newInstance(String searchType, String searchClass) {
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putString("searchClass", searchClass);
        SearchResultSingleFragment fragment = new SearchResultSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            searchType = args.getString("searchType");
            searchClass = args.getString("searchClass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused until onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews((DWebView) null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing rootView makes the next onCreateView inflate a fresh layout.
        rootView = null;
    }

    @Override
    protected String getUrl() {
        // Until onCreate has read the class from the arguments, no URL is built and the empty
        // string is returned.
        if (searchClass == null) {
            return "";
        }
        // The URL is built when none is set; setQuery clears it, so each query gets its own.
        if (url == null) {
            url = SearchUtil.getUrl(searchType, searchClass);
            // A null query becomes an empty search term in the URL.
            url = url + "&s=" + Uri.encode(query == null ? "" : query);
        }
        return  url;
    }


    public void setQuery(String query) {
        this.query = query;
        url = null;
        loadUrl();
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        loadUrl();
    }
}
