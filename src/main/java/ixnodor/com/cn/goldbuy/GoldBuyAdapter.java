/*
 * Shows Gold items as a single choice. Each row's GoldBuyLayout receives its item through
 * setEnable. Tapping a row clears every item's enable flag and sets it on the tapped item. Then it
 * rebinds all rows and reports the position to the optional listener. Because the selection lives
 * in the items themselves, it survives rebinding and recycling.
 */
package ixnodor.com.cn.goldbuy;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.custom.GoldBuyLayout;
import ixnodor.com.cn.model.Gold;

import java.util.List;

public class GoldBuyAdapter extends BaseRecyclerAdapter<Gold, GoldBuyAdapter.GoldBuyViewHolder> {

    public GoldBuyAdapter(BaseActivity activity, List<Gold> data) {
        super(activity, data);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GoldBuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_gold_buy_2, parent);
        GoldBuyViewHolder holder = new GoldBuyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoldBuyViewHolder holder, int position) {
        holder.buyLayout.setEnable(items.get(position));
        // The position is captured at bind time. notifyDataSetChanged rebinds every row after each
        // tap, so the captured value stays current while the list is not changed elsewhere.
        holder.itemView.setOnClickListener(v -> onItemSelected(position, v));
    }

    private void onItemSelected(int position, View v) {
        for (Gold item : items) {
            item.enable = false;
        }
        // After this line exactly one item is enabled, and the following rebind redraws every row
        // to match.
        items.get(position).enable = true;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    static class GoldBuyViewHolder extends RecyclerView.ViewHolder {
        GoldBuyLayout buyLayout;

        public GoldBuyViewHolder(View view) {
            super(view);
            // R.id.layout in item_gold_buy_2 must be a GoldBuyLayout, or this assignment throws a
            // ClassCastException.
            buyLayout = view.findViewById(R.id.layout);
        }
    }
}
