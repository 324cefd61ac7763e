/*
 * Renders each filter group as a row with its name, an arrow and a three-column grid of tickable
 * options supplied by an inner ChildFilterAdapter. Ticking an option writes isCheck into the
 * group's FilterSingle objects, which the filter fragment later reads on submit. Groups with more
 * than nine options start with only the first nine shown. Tapping the group name swaps between all
 * options and those nine, with the state kept in the group's isCollapse flag.
 */
package ixnodor.com.cn.search.cultualrelics.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.custom.grid.SpaceItemDecoration;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.FilterSingle;
import ixnodor.com.cn.model.FilterType;
import ixnodor.com.cn.utils.DensityUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class CultualRelicsFilterAdapter extends BaseRecyclerAdapter<FilterType,RecyclerView.ViewHolder> {

    /**
     * Computed once when the class loads, from the application instance, and passed as both
     * arguments of the grid's spacing decoration.
     */
    public static final int ITEM_SPACING = DensityUtils.dp2px(App.getInstance(),6.0f);

    public CultualRelicsFilterAdapter(BaseActivity context, List<FilterType> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        bindHolder((Holder) h, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_filter,parent);
        return new Holder(view);
    }

    /**
     * A fresh option list and child adapter are built on every bind, so only the group's
     * isCollapse flag carries over which options are shown.
     */
    public void bindHolder(Holder holder, int position) {
        FilterType item = items.get(position);
        holder.tvFilterName.setText(item.name);
        List<FilterSingle> childItems = new ArrayList<>();
        ChildFilterAdapter childFilterAdapter = new ChildFilterAdapter(activity,childItems);
        holder.mItemListView.setAdapter(childFilterAdapter);
        holder.mItemListView.setLayoutManager(new GridLayoutManager(activity,3));
        // Holders are recycled, so the decoration is added only the first time; adding it on each
        // bind would stack the spacing.
        if (holder.mItemListView.getItemDecorationCount() == 0) {
            //添加间距的属性设置
            holder.mItemListView.addItemDecoration(new SpaceItemDecoration(ITEM_SPACING, ITEM_SPACING));
        }
        childFilterAdapter.notifyDataSetChanged();
        // Nine options fill three rows of the three-column grid. For a group with 12 options, 9
        // are shown, the arrow appears and isCollapse is reset to true on every bind, so a group
        // scrolled away and back returns collapsed.
        boolean hasManyItems = item.childFilter.size()>9;
        holder.ivFilterArrow.setVisibility(hasManyItems?View.VISIBLE:View.GONE);
        if (hasManyItems){
            // 默认显示前9个筛选项
            childItems.addAll(item.childFilter.subList(0,9));
            item.isCollapse=true;
            holder.tvFilterName.setOnClickListener(v->onArrowClick(childItems,position,holder,childFilterAdapter,v));
        }else {
            childItems.addAll(item.childFilter);
            childFilterAdapter.notifyDataSetChanged();
            // Cleared because a recycled holder may still carry the toggle from a group that had
            // more than nine options.
            holder.tvFilterName.setOnClickListener(null);
        }
    }

    /**
     * position is the one captured at bind time. When the group is collapsed, the arrow turns up
     * and all options load; otherwise it turns down and only the first nine remain. childItems is
     * refilled in place before the flag flips.
     */
    private void onArrowClick(List<FilterSingle> childItems, int position,Holder holder,ChildFilterAdapter adapter, View v) {
        childItems.clear();
        if (items.get(position).isCollapse){
            holder.ivFilterArrow.setImageResource(R.drawable.ic_arrow_up_xml);
            childItems.addAll(items.get(position).childFilter);
        }else {
            holder.ivFilterArrow.setImageResource(R.drawable.ic_arrow_down_xml);
            childItems.addAll(items.get(position).childFilter.subList(0,9));
        }
        items.get(position).isCollapse=!items.get(position).isCollapse;
        adapter.updateData(childItems);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFilterName)
        TextView tvFilterName;
        @BindView(R.id.ivFilterArrow)
        ImageView ivFilterArrow;
        @BindView(R.id.mItemListView)
        RecyclerView mItemListView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Shows one group's options as checkboxes built from the group's own FilterSingle objects, so
     * ticks land on the objects the fragment reads.
     */
    class ChildFilterAdapter extends BaseRecyclerAdapter<FilterSingle,RecyclerView.ViewHolder> {

        public ChildFilterAdapter(BaseActivity context, List<FilterSingle> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            bindHolder((CheckViewHolder) h, position);
        }

        /**
         * Only redraws; the caller refills the list in place beforehand.
         */
        public void updateData(List<FilterSingle> items){
            notifyDataSetChanged();
        }

        public CheckViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflateItem(R.layout.item_filter_single,parent);
            return new CheckViewHolder(view);
        }

        public void bindHolder(final CheckViewHolder holder, int position) {
            FilterSingle item = items.get(position);
            String text;
            // Option names "0" and "1" are shown with the same two labels the result list uses for
            // exhibit status 0 and other values; any other name is shown as is.
            if ("0".equals(item.name)) {
                text = "在展";
            }else if ("1".equals(item.name)) {
                text = "馆藏";
            }else {
                text = item.name;
            }
            holder.checkBox.setChecked(false);
            holder.checkBox.setText(text);
            holder.checkBox.setChecked(item.isCheck);
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView,isChecked));
            // A tap toggles isCheck on the model and then sets the box to match it, so the model
            // decides what is shown.
            holder.checkBox.setOnClickListener((v) -> onItemClick(position,holder,v));
        }

        private void onItemClick(int position,CheckViewHolder holder, View v) {
            if (position<items.size()) {
                items.get(position).isCheck=!items.get(position).isCheck;
            }
            holder.checkBox.setChecked(items.get(position).isCheck);
        }

        private void onCheckChanged(CompoundButton buttonView, boolean isChecked){

        }

        class CheckViewHolder extends RecyclerView.ViewHolder{
            private CheckBox checkBox;

            public CheckViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cbFilterItem);
            }
        }
    }
}
