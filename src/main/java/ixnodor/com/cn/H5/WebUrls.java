/*
 * Builds the addresses of the web pages the app opens. Only the category list URL is assembled
 * here, from the base address, the caller's keywords and area, a fixed hot order and the user id.
 * Every other method returns the address UrlBuilder already makes for the same page.
 */
package ixnodor.com.cn.H5;

import ixnodor.com.cn.file.UserManager;

/**
 * H5页面地址：发现、搜索、充值等页面。与 UrlBuilder 相同的页面直接取 UrlBuilder 的地址。
 */
public class WebUrls {

    /**
     * When logged out this gives an empty string, so the category URL then ends with a bare uid=.
     */
    private static String uid() {
        return UserManager.isLoggedIn ? UserManager.getInstance().getUid() : "";
    }

    //文物说分类列表，keywords 和 area 由调用方 URL 编码
    public static String buildCategoryUrl(String keywords, String area) {
        return UrlBuilder.getBaseUrl() + "/web-app/listen_story/#/list?keywords=" + keywords
                + "&area=" + area + "&order_type=hot&uid=" + uid();
    }

    //金币充值（我的金币）
    public static String getRechargeUrl() {
        return UrlBuilder.getGoldUrl();
    }

    //艺术家列表
    public static String getArtistsUrl() {
        return UrlBuilder.getArtistListUrl();
    }

    //拍卖列表
    public static String getAuctionUrl() {
        return UrlBuilder.getAuctionListUrl();
    }

    //展览列表
    public static String getExhibitionUrl() {
        return UrlBuilder.getExhibitionListUrl();
    }

    //搜索历史
    public static String getStampHistoryUrl() {
        return UrlBuilder.getSearchHistoryUrl();
    }

    //某一分类下的邮票列表
    public static String getSearchResultUrl(String area, String key) {
        return UrlBuilder.getStampListUrl(area, key);
    }
}
