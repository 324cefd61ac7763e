/*
 * Renders StoryLabel tabs as single-choice chips and passes the chosen index to a CultureFragment.
 * Each bind styles a chip from its isCheck flag: a blue drawable with white text when the flag is
 * set, otherwise a white drawable with gold text. A click clears every flag, sets the tapped one,
 * redraws the whole list and then calls selectLabel, so at most one label is checked after any
 * tap.
 */
package ixnodor.com.cn.H5.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.H5.v3.CultureFragment;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.model.StoryLabel;

import java.util.List;

/**
 * 分类标签的适配器
 */
public class CultureTabAdapter extends BaseRecyclerAdapter<StoryLabel, CultureTabAdapter.TabItemBinder> {

    RecyclerView recyclerView;
    CultureFragment tabListener;

    public CultureTabAdapter(BaseActivity activity, RecyclerView recyclerView, CultureFragment tabListener, List<StoryLabel> items) {
        super(activity, items);
        this.recyclerView = recyclerView;
        this.tabListener = tabListener;
    }

    @Override
    public TabItemBinder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabItemBinder(getInflater().inflate(R.layout.item_culture_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabItemBinder holder, int position) {
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // style of the label it showed before.
        if(items.get(position).isCheck){
            //选中状态 蓝底白字
            holder.label.setBackground(activity.getDrawable(R.drawable.shape_culture_tab_blue));
            holder.label.setTextColor(activity.getResources().getColor(R.color.white));
        }else{
            //未选中状态 白底金字
            holder.label.setBackground(activity.getDrawable(R.drawable.shape_culture_tab_white));
            holder.label.setTextColor(activity.getResources().getColor(R.color.v4_dark_gold));
        }
        holder.label.setText(items.get(position).name);
        holder.label.setOnClickListener(v -> onTabClick(position, v));
    }

    private void onTabClick(int position, View v) {
        selectTab(position);
    }

    private void selectTab(int position) {

        //清空所有状态
        for (StoryLabel datum : items) {
            datum.isCheck = false;
        }
        //选中的状态置为true 并且刷新列表
        items.get(position).isCheck = true;
        // A full refresh is used because the previously checked chip, wherever it sits in the
        // list, also has to be redrawn.
        notifyDataSetChanged();
        tabListener.selectLabel(position);
    }

    static class TabItemBinder extends RecyclerView.ViewHolder {

        TextView label;

        public TabItemBinder(View itemView) {
            super(itemView);
            // The label is found directly by the id cbCheck, without ButterKnife.
            label = itemView.findViewById(R.id.cbCheck);
        }
    }


}
