/*
 * Shows a list of strings as filter rows, each a name plus an underline view, and reports taps
 * through OnItemClickListener. onCreateViewHolder and onBindViewHolder only delegate to
 * createHolder and bindHolder, which do the inflation and the per-row styling. A tapped row is
 * painted in the primary colour before the listener, if one is set, receives the position and its
 * string.
 */
package ixnodor.com.cn.H5.adpater;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.imp.OnItemClickListener;
import ixnodor.com.cn.main.App;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * 分类列表的适配器
 */
public class CultureAdapter extends RecyclerView.Adapter<CultureAdapter.Holder> {


    private Activity activity;
    private List<String> items;            //item的数据
    private OnItemClickListener listener;  //item的点击事件

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // row still gets the parent's layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_culture_filter, parent, false));
    }


    /**
     * The colour and the underline are reset on every bind because recycled holders may still
     * carry the highlight from an earlier click.
     */
    public void bindHolder(Holder holder, int position) {
        holder.tvName.setTextColor(Color.parseColor("#333333"));
        holder.view.setBackgroundColor(Color.TRANSPARENT);
        holder.tvName.setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is applied only to the tapped row's views; other rows keep their
                // current look until they are bound again.
                holder.tvName.setTextColor(App.getInstance().getResources().getColor(R.color.colorPrimary));
                holder.view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.colorPrimary));
                if (listener != null) {
                    listener.onItemClick(position, items.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 while items is not set.
        return items == null ? 0 : items.size();
    }


    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.view)
        View view;
        @BindView(R.id.tvName)
        TextView tvName;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
