/*
 * Shows a search result web page. onCreate reads searchType and searchClass from the arguments,
 * and getUrl builds the page url from them plus the search text. setSearchText and setUrl each
 * change the url source and call loadUrl, which gets its url through getUrl.
 */
package ixnodor.com.cn.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;
import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;

import wendu.dsbridge.DWebView;

public class WebSearchFragment extends BaseWebFragment {
    public String searchType;
    public String searchClass;
    public String url2;
    private String searchText;

    public static WebSearchFragment newInstance(String searchType, String searchClass) {
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putString("searchClass", searchClass);
        WebSearchFragment fragment = new WebSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            searchType = args.getString("searchType");
            searchClass = args.getString("searchClass");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused across view recreations until onDestroy clears it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews((DWebView) null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the view means the next onCreateView inflates a fresh layout.
        rootView = null;
    }

    @Override
    protected String getUrl() {
        // 搜索结果
        if (searchClass == null) {
            // Without a search class, for example when no arguments were given, the url is "".
            return "";
        }
        // The url is built once and cached in url2; setSearchText clears it so the next build
        // uses the new search text, and setUrl replaces it.
        if (url2 == null) {
            // Starts from the index result url, and any class other than stamp or paint keeps it.
            url2 = UrlBuilder.getSeekIndexResultUrl();
            if (searchClass.equals("search_class_stamp")) {
                url2 = UrlBuilder.getStampResultUrl(searchType);
            } else if (searchClass.equals("search_class_paint")) {
                url2 = UrlBuilder.getPaintResultUrl(searchType);
            }
            // For example, search text "abc" adds "&s=abc" to the chosen base url.
            url2 += "&s=" + searchText;
        }
        return url2;
    }

    /**
     * Clears the cached url2 and reloads, so the url is rebuilt with the new text.
     */
    public void setSearchText(String s) {
        this.searchText = s;
        url2 = null;
        loadUrl();
    }

    @Override
    public void setUrl(String url) {
        // A url given here is returned by getUrl exactly as given, with no "&s=" suffix, until
        // setSearchText clears it.
        url2 = url;
        loadUrl();
    }



}
