/*
 * Maps a search type and search class to the H5 page urls and tab labels that the search screens
 * use, all through static lookups on UrlBuilder and fixed label tables. Unknown combinations give
 * an empty string or an empty array rather than an exception.
 */
package ixnodor.com.cn.search.ui;

import android.util.Log;

import ixnodor.com.cn.H5.UrlBuilder;

public class SearchUtil {
    public static String getDefaultUrl() {
        return UrlBuilder.getSearchHistoryUrl();
    }

    /**
     * searchType is tested for "index" before searchClass is read, so ("index", anything) gives
     * the index result url. Stamp and paint classes pass searchType on to UrlBuilder, and anything
     * else returns "". searchType must be non-null.
     */
    public static String getUrl(String searchType, String searchClass) {
        String url = "";
        if (searchType.equals("index")) {
            url = UrlBuilder.getSeekIndexResultUrl();
        } else if (searchClass.equals("search_class_stamp")) {
            url = UrlBuilder.getStampResultUrl(searchType);
        } else if (searchClass.equals("search_class_paint")) {
            url = UrlBuilder.getPaintResultUrl(searchType);
        }
        return url;
    }

    /**
     * Here "index" is matched against searchClass, not searchType. Stamp uses getStampUrl, paint
     * uses getPaintSeekUrl, and an unknown class logs a warning and returns "".
     */
    public static String getTabUrl(String searchType, String searchClass) {
        String url = "";
        if (searchClass.equals("index")) {
            url = UrlBuilder.getSeekIndexResultUrl();
        } else if (searchClass.equals("search_class_stamp")) {
            url = UrlBuilder.getStampUrl(searchType);
        } else if (searchClass.equals("search_class_paint")) {
            url = UrlBuilder.getPaintSeekUrl(searchType);
        } else {
            Log.w("SearchUtil", "搜索结果页，type 错误, 获得url失败");
        }
        return url;
    }

    /**
     * Returns the tab labels in display order. A null argument gives a length-0 array, and so does
     * a known class with an unmatched type, such as ("color", "search_class_stamp"), which also
     * logs no warning.
     */
    public static String[] getTabNames(String searchType, String searchClass) {
        String[] names = new String[0];
        if (searchType == null || searchClass == null) {
            return names;
        }

        // The index class ignores searchType and always yields eight tabs.
        if (searchClass.equals("index")) {
            names = new String[]{"全部", "艺术家", "印款", "画作", "拍卖会", "展览", "拍卖公司", "展览机构"};
        }
        else if (searchClass.equals("search_class_stamp")) {
            // Some types share a table: artist and collect use the same six labels, and place and
            // era the same ten.
            if (searchType.equals("artist") || searchType.equals("collect")) {
                names = new String[]{"全部", "款识", "人名章", "闲章", "异形章", "收藏章"};
            } else if (searchType.equals("place") || searchType.equals("era")) {
                names = new String[]{"全部", "近现代", "清朝", "明朝", "元朝", "宋辽金",
                        "五代十国", "隋唐", "魏晋南北朝", "汉朝"};
            } else if (searchType.equals("shape")) {
                names = new String[]{"全部", "圆形", "椭圆形", "葫芦形", "动物形", "其它"};
            } else if (searchType.equals("ofc")) {
                names = new String[]{"全部", "战国印", "秦印", "汉印", "魏晋南北朝印",
                        "隋唐宋印", "元印"};
            } else if (searchType.equals("dynasty")) {
                // Unlike most tables, the dynasty lists have no "全部" entry, so tab 0 is the first
                // era.
                names = new String[]{"近现代", "清朝", "明朝", "元朝", "宋辽金", "五代十国", "隋唐"};
            }
        } else if (searchClass.equals("search_class_paint")) {
            if (searchType.equals("museum")) {
                names = new String[]{"天津博物馆", "中国美术馆", "齐白石纪念馆", "大英国家博物馆",
                        "大都会美术馆", "普拉多美术馆", "华盛顿国家美术馆", "华盛顿国立美术馆", "其它"};
            } else if(searchType.equals("dynasty")) {
                // Paint dynasty uses the same seven labels as stamp dynasty.
                names = new String[]{"近现代", "清朝", "明朝", "元朝", "宋辽金", "五代十国", "隋唐"};
            }
        } else {
            Log.w("SearchUtil", "搜索结果页，type 错误, 获得 tab text 失败");
        }




        return names;
    }
}
