/*
 * Lists City entries for one column of the city picker, showing each name without 市 and
 * highlighting any entry whose select flag is non-zero. The list is held by reference, so the
 * owner can refill it and then call notifyDataSetChanged. A tap makes the tapped entry the only
 * selected one, rebinds all rows, then reports the position to the listener.
 */
package ixnodor.com.cn.common.selectCity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.City;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.MyHolder> {
    private List<City> cities;
    private FragmentActivity activity;
    private OnItemClickListener listener;

    public SelectCityAdapter(FragmentActivity activity, List<City> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_select_city, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.tvName.setText(cities.get(position).getName().replace("市", ""));
        // The marker is hidden first because rows are recycled; it is shown again only for a
        // selected entry whose level_type is "1".
        holder.vProvinceSelected.setVisibility(View.INVISIBLE);
        if (cities.get(position).getSelect() == 0) {
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color333));
            if ("1".equals(cities.get(position).getLevel_type())) {

            }
        } else {
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            if ("1".equals(cities.get(position).getLevel_type())) {
                holder.vProvinceSelected.setVisibility(View.VISIBLE);
            }
        }
        // position is captured at bind time; notifyDataSetChanged below rebinds every row, which
        // replaces each click handler with one holding the current position.
        holder.tvName.setOnClickListener(v -> {
            for (City city : cities) {
                city.setSelect(0);
            }
            cities.get(position).setSelect(1);
            notifyDataSetChanged();
            // The listener is optional; without one, a tap still updates the highlight.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.vProvinceSelected)
        View vProvinceSelected;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
