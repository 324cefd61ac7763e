/*
 * Base RecyclerView adapter that keeps the host activity for inflating rows and the list of items
 * whose size is the item count. Subclasses supply the holders and the binding.
 */
package ixnodor.com.cn.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected BaseActivity activity;
    protected List<T> items;

    public BaseRecyclerAdapter(BaseActivity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    protected View inflateItem(int layout, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return view;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // items is the list passed to the constructor, so it must not be null; later changes to it
        // show after a notify call.
        return items.size();
    }


}
