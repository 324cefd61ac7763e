/*
 * Routes a chosen search category, given as any object whose toString is the category key, to the
 * matching screen. navigateSearchType serves painting categories and navigateSearchStyle serves
 * stamp categories. Known keys open fragments started through the caller's root fragment, and any
 * other key falls through to a default screen built by a private helper.
 */
package ixnodor.com.cn.utils;

import android.content.Intent;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.search.stamp.SearchStampDynastyFragment;
import ixnodor.com.cn.search.stamp.SearchStampMqFragment;
import ixnodor.com.cn.search.paint.SearchPaintStyleListActivity;
import ixnodor.com.cn.search.common.SearchFragment;
import ixnodor.com.cn.search.common.SearchPagerFragement;

/**
 * 搜索分类跳转统一处理.
 */
public class SearchNavigator {

    /**
     * 搜索类型跳转
     */
    public static void navigateSearchType(BaseFragment fragment, Object value) {
        // A null fragment or value ends the call without navigating.
        if (fragment == null || value == null) return;
        String type = value.toString();
        // Keys are matched exactly, case included. "dynasty" here opens painting results, while
        // navigateSearchStyle sends the same key to a web page.
        switch (type) {
            case "dynasty":
            case "museum":
                openSearchResults(fragment, type);
                break;
            case "artist":
            case "artwork":
                openSearchFragment(fragment, type, "search_class_paint");
                break;
            default:
                // Every unknown key, including an empty string, opens the style list activity with
                // the key as its "searchType" extra.
                openPaintStyleList(fragment, type);
                break;
        }
    }

    /**
     * 搜索类型跳转
     */
    public static void navigateSearchStyle(BaseFragment fragment, Object value) {
        if (fragment == null || value == null) return;
        String type = value.toString();
        switch (type) {
            case "dynasty":
            case "era":
                String url = UrlBuilder.getStampUrl(type);
                // The title follows the key: "era" gets 干支 and "dynasty" gets 朝代.
                String title = type.equals("era") ? "干支" : "朝代";
                BaseFragment baseFragment = GeneralWebFragment.newInstanceWithTitle(url, title);
                fragment.getRootFragment().start(baseFragment);
                break;
            case "seal":
                BaseFragment sealFragment = SearchStampMqFragment.newInstance();
                fragment.getRootFragment().start(sealFragment);
                break;
            case "shape":
            case "ofc":
                // "shape" and "ofc" share one screen, told apart by the type passed to
                // newInstanceByType.
                BaseFragment byTypeFragment = SearchStampDynastyFragment.newInstanceByType(type);
                fragment.getRootFragment().start(byTypeFragment);
                break;
            default:
                // Unmatched stamp keys open the general search page under "search_class_stamp".
                openSearchFragment(fragment, type, "search_class_stamp");
                break;
        }
    }


    /**
     * 搜索结果列表
     */
    private static void openSearchResults(BaseFragment fragment, String tag) {
        // The tag is the category key, and the search class is always the painting one.
        BaseFragment result = SearchPagerFragement.newInstance(tag, "search_class_paint");
        fragment.getRootFragment().start(result);
    }

    /**
     * 搜索页
     */
    private static void openSearchFragment(BaseFragment fragment, String type, String searchClass) {
        BaseFragment result = SearchFragment.newInstance(type, searchClass);
        fragment.getRootFragment().start(result);
    }

    /**
     * 艺术分类列表
     */
    private static void openPaintStyleList(BaseFragment fragment, String type) {
        // Unlike the other targets, this starts a new activity from the fragment instead of
        // pushing onto the root fragment.
        Intent intentList = new Intent(fragment.getActivity(), SearchPaintStyleListActivity.class);
        intentList.putExtra("searchType", type);
        fragment.startActivity(intentList);
    }
}
