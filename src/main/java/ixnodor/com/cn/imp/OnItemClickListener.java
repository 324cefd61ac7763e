/*
 * Callback that receives a clicked item's position and its model object.
 */
package ixnodor.com.cn.imp;

public interface OnItemClickListener {
    void onItemClick(int position, Object model);
}
