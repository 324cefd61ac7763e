/*
 * Holds one suggestion; the adapter displays name, and loadSuggestions also fills sid and type.
 */
package ixnodor.com.cn.search.ui;

/**
 * 搜索框文字补全
 */
public class SuggestItem {
    public String title;
    public String name;
    public String sid;
    public String type;
}
