/*
 * Shows the search result layout, inflated once and kept for later view creations. setSearchText
 * stores the text and asks the PagerFragment callback to reload, and removeItem moves the callback
 * to the page whose index matches a url's position in items. Both calls do nothing to the pager
 * when no callback is set.
 */
package ixnodor.com.cn.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.base.PagerFragment;

import java.util.ArrayList;

/*
结果页的类定义; 可以通过newInstance方式生成
 */
public class SearchResultFragment2 extends BaseToolbarFragment {
    ArrayList<String> items;
    private View rootView;
    private PagerFragment callback;

    private String searchText;

    /**
     * Puts both strings into the arguments bundle under "searchType" and "searchClass", so they
     * survive when Android recreates the fragment.
     */
    public static SearchResultFragment2 newInstance(String searchType, String searchClass) {
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putString("searchClass", searchClass);
        SearchResultFragment2 fragment = new SearchResultFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only while rootView is null means a second onCreateView returns the same view
        // and keeps what it showed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        }

        return rootView;
    }

    public void setSearchText(String s) {
        this.searchText = s;
        // Without a callback the text is only stored, and nothing reloads.
        if (callback != null) {
            callback.reload();
        }
    }


    public void removeItem(String url) {
        // 切换到指定 url 对应的页面
        if (!items.contains(url)) {
            return;
        }
        if (callback != null) {
            // The url's index in items is used directly as the page index; for example, items
            // ["a", "b"] and url "b" select page 1.
            int i = items.indexOf(url);
            callback.selectPage(i);
        }
    }
}
