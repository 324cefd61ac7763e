/*
 * Holds a tabbed pager of web result pages for one query. It acts as the pager's data source: tab
 * names come from SearchUtil.getTabNames, and each page URL is the base from SearchUtil.getUrl
 * plus the tab name and the encoded query. setQuery stores a new query and refreshes the pager so
 * the pages are rebuilt with it, while selectItem jumps to a tab by its name.
 */
package ixnodor.com.cn.search.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BasePagerFragment;
import ixnodor.com.cn.base.PagerAdapterSource;
import ixnodor.com.cn.search.paint.SearchWebContentFragment;
import ixnodor.com.cn.search.ui.SearchUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class SearchResultFragment extends BaseBackFragment implements PagerAdapterSource {
    private View rootView;
    private BasePagerFragment pagerFragment;
    public String searchType;
    public String searchClass;
    ArrayList<String> itemList;
    private String query;

    public static SearchResultFragment newInstance(String searchType, String searchClass) {
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putString("searchClass", searchClass);
        SearchResultFragment fragment = new SearchResultFragment();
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
        // A restored pager child is reused. Otherwise a new one is created with its toolbar
        // hidden, pointed at this fragment as its source, and loaded into fl_search_result.
        if (findChildFragment(BasePagerFragment.class) == null) {
            pagerFragment = BasePagerFragment.newInstance();
            pagerFragment.providerRef = new WeakReference<>(this);
            pagerFragment.showToolBar = false;
            loadRootFragment(R.id.fl_search_result, pagerFragment);
        } else {
            pagerFragment = findChildFragment(BasePagerFragment.class);
        }
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        }
        return rootView;
    }

    /**
     * Before onCreate the pager is still null, so the query is only stored and is used when the
     * pages are first created.
     */
    public void setQuery(String query) {
        this.query = query;
        if (pagerFragment != null) {
            pagerFragment.refresh();
        }
    }

    public void selectItem(String item) {
        // itemList must already be loaded by getCount. Names that match no tab change nothing.
        if (itemList.contains(item)) {
            if (pagerFragment != null) {
                int index = itemList.indexOf(item);
                pagerFragment.setCurrentPage(index);
            }
        }
    }

    /**
     * Reloads the tab names on every call, reusing one list object.
     */
    private ArrayList<String> loadItems() {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        itemList.addAll(Arrays.asList(SearchUtil.getTabNames(searchType, searchClass)));
        return itemList;
    }

    @Override
    public int getCount() {
        return loadItems().size();
    }

    @Override
    public String getItem(int position) {
        // A position past the loaded list gives null instead of throwing.
        if (itemList.size() > position) {
           return itemList.get(position);
        } else {
            return  null;
        }
    }

    @Override
    public BaseFragment createFragment(int position) {
        // Example: tab "A" and query "red bird" give getUrl(...) + "&a=A&s=red%20bird". A null or
        // empty query leaves out the "&s=" part.
        String url =  SearchUtil.getUrl(searchType, searchClass) + "&a=" + itemList.get(position);
        if (query != null && !query.isEmpty()) {
            url += "&s=" + Uri.encode(query);
        }
        return  SearchWebContentFragment.newInstance(url);
    }

    @Override
    public String getHeaderTitle() {
        // No header title is supplied, since the pager runs without its toolbar.
        return null;
    }
}
