package ixnodor.com.cn.search.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.base.BasePagerFragment;
import ixnodor.com.cn.base.PagerAdapterSource;
import ixnodor.com.cn.search.paint.SearchWebContentFragment;
import ixnodor.com.cn.search.ui.SearchUtil;
import ixnodor.com.cn.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Pager of web result pages, one per category from SearchUtil, for a search type and class.
 */
public class SearchPagerFragement extends BasePagerFragment implements PagerAdapterSource {
   /**
    * Refilled by getProvider on every getCount call. getItem and buildUrl read it, so getCount
    * must run before either of them.
    */
   ArrayList<String> itemList;
    String searchType;
    String searchClass;
    String tagText;


    /**
     * Without tag info tagText stays null, so page URLs carry no "&s=" part.
     */
    public static SearchPagerFragement newInstance(String searchType, String searchClass) {
        Bundle args = new Bundle();
        args.putString("searchType", searchType);
        args.putString("searchClass", searchClass);
        SearchPagerFragement fragment = new SearchPagerFragement();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The era and artist factories fix the class to stamp searches and pass a JSON string whose
     * "text" entry becomes both the filter and the header title.
     */
    public static SearchPagerFragement newEraInstance(String tagInfo) {
        Bundle args = new Bundle();
        args.putString("searchType", "era");
        args.putString("searchClass", "search_class_stamp");
        args.putString("search_tag_info", tagInfo);
        SearchPagerFragement fragment = new SearchPagerFragement();
        fragment.setArguments(args);
        return fragment;
    }
    public static SearchPagerFragement newArtistInstance(String tagInfo) {
        Bundle args = new Bundle();
        args.putString("searchType", "artist");
        args.putString("searchClass", "search_class_stamp");
        args.putString("search_tag_info", tagInfo);
        SearchPagerFragement fragment = new SearchPagerFragement();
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
            String tagInfoText = args.getString("search_tag_info");
            // Tag info is optional. When it is present, only its "text" field is kept.
            if (tagInfoText != null) {
                JSONObject tagInfo = JsonUtils.parseJSONObject(tagInfoText);
                tagText = JsonUtils.getString(tagInfo, "text");
            }
        }
        // The pager base class reads tab counts, titles and pages through providerRef, and this
        // fragment serves as that source for itself.
        providerRef = new WeakReference<>(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
    }

    /**
     * The same list object is cleared and reloaded from SearchUtil on each call instead of being
     * replaced.
     */
    private ArrayList<String> getProvider() {
         if (itemList == null) {
             itemList = new ArrayList<>();
         } else {
             itemList.clear();
         }
         itemList.addAll(Arrays.asList(SearchUtil.getTabNames(searchType, searchClass)));
        return itemList;
    }

    /**
     * Builds a tab URL from the class and type base plus the tab name, with the tag text when
     * there is one. For example, tab "T" and tag "Q" give getTabUrl(...) + "&a=T&s=Q".
     */
    private String buildUrl(int index) {
        String url = SearchUtil.getTabUrl(searchType, searchClass);
        url += "&a=" + itemList.get(index);
        if (tagText != null) {
            url += "&s=" + tagText;
        }
        return  url;
    }

    @Override
    public int getCount() {
        return getProvider().size();
    }

    @Override
    public String getItem(int position) {
        // Returns null until getCount has loaded the list. After that the position must be within
        // range.
        if (itemList != null) {
            return itemList.get(position);

        } else {
            return null;
        }

    }

    @Override
    public BaseFragment createFragment(int position) {
        return SearchWebContentFragment.newInstance(buildUrl(position));
    }

    /**
     * Dynasty and museum pagers get fixed titles. Every other type is titled by the tag text,
     * which is null when no tag was given. searchType must be non-null.
     */
    @Override
    public String getHeaderTitle() {
        if (searchType.equals("dynasty")) {
            return "朝代";
        } else if (searchType.equals("museum")) {
            return "博物馆";
        }
        return tagText;
    }
}
