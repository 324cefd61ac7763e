/*
 * Callback the adapter invokes with the item of a tapped row.
 */
package ixnodor.com.cn.search.ui;

public interface SuggestListener {
    // 点击联想项时回调
    void onItemSelected(SuggestItem item);
}
