/*
 * Shows a full-screen popup with a grid of selectable Type labels, folding the list to its first
 * 16 entries when more are supplied. The constructor builds the popup once through initPopup.
 * setTypes then fills visibleTypes, which the inner adapter holds by reference, so each change is
 * made by clearing and refilling that list and calling notifyDataSetChanged. allTypes keeps the
 * full list only while folding is needed, and the toggle listener swaps visibleTypes between the
 * first 16 entries and all of them. A tap on a label checks it, reports it to the item listener
 * and dismisses the popup, and each dismissal is forwarded to the optional dismiss listener.
 */
package ixnodor.com.cn.H5;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.selectCity.CityPopupBase;
import ixnodor.com.cn.custom.grid.SpaceItemDecoration;
import ixnodor.com.cn.imp.OnItemClickListener;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.model.Type;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 美术作品筛选弹窗
 */
public class FilterPopup {

    /**
     * Optional outside listener. onDismissed calls it only when it is non-null, so it can be set
     * before or after show.
     */
    private PopupWindow.OnDismissListener dismissListener;


    /**
     * Host Activity given to the constructor. It is used to build the popup, inflate layouts and
     * create the grid layout manager and adapter.
     */
    private Activity activity2;
    /**
     * Holds the full list only while more than 16 types are set, and setTypes leaves it empty
     * otherwise. That is why the toggle collapses only when its size exceeds 16.
     */
    private List<Type> allTypes = new ArrayList<>();
    /**
     * The list the adapter displays. It is the same instance handed to FilterAdapter, so it is
     * changed in place and never reassigned.
     */
    private List<Type> visibleTypes;
    /**
     * The popup itself. initPopup builds it only while it is null, so a second initPopup call
     * keeps the first popup and its item listener.
     */
    private CityPopupBase activity;
    private View anchorView;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private FilterAdapter adapter;
    /**
     * Starting column count only. setSpanCount changes the layout manager afterwards, not this
     * field.
     */
    private int spanCount = 4;
    private int mode;
    /**
     * 8 dp converted to pixels, used for both spacings of the grid item decoration.
     */
    int itemSpacing = DensityUtils.dpToPx(App.getInstance(), 8.0F);
    private TextView toggleView;
    /**
     * True while every stored type is shown. setTypes resets it to false whenever the list is
     * folded.
     */
    private boolean expanded = false;
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cleared in place because the adapter shares this list.
            visibleTypes.clear();
            // With 20 types and expanded true, the list becomes entries 0 to 15 and the label
            // reads expand. In any other case every stored type is shown and the label reads
            // collapse.
            if (expanded && allTypes.size() > 16) {//当前展开了,现在切换成折叠
                visibleTypes.addAll(allTypes.subList(0, 16));
                toggleView.setText(R.string.expand);
                IxnodorUtils.setCompoundDrawablesSafe(toggleView, null, null,
                        App.getInstance().getResources().getDrawable(R.drawable.ic_down_triangle), null);
            } else {
                visibleTypes.addAll(allTypes);
                toggleView.setText(R.string.collapse);
                IxnodorUtils.setCompoundDrawablesSafe(toggleView, null, null,
                        App.getInstance().getResources().getDrawable(R.drawable.ic_up_t), null);
            }
            // Flipped after the list is rebuilt, so the next tap takes the other branch.
            expanded = !expanded;
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * mode 2 also shows a close button. The listener receives selections, and when it is non-null
     * a pick also dismisses the popup.
     */
    public FilterPopup(Activity activity, View anchorView, int mode,
                       OnItemClickListener listener) {
        this.activity2 = activity;
        this.anchorView = anchorView;
        this.mode = mode;
        // Created before initPopup so that the adapter and the span lookup receive this exact
        // instance.
        visibleTypes = new ArrayList<>();
        initPopup(listener);
    }

    public void initPopup(OnItemClickListener listener) {
        if (activity == null) {
            activity = new CityPopupBase(activity2);
            View view = LayoutInflater.from(activity2).inflate(R.layout.layout_paint_filter_pop, null);
            // Full width and height with a translucent dark background make the area around the
            // grid act as a dimmed overlay. A tap on the root view closes the popup.
            activity.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            activity.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            activity.setFocusable(true); // 设置PopupWindow可获得焦点
            activity.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
            activity.setBackgroundDrawable(dw);
            activity.setContentView(view);
            // Registered once here, so every dismissal goes through onDismissed, whether it comes
            // from a close tap, a selection or an outside touch.
            activity.setOnDismissListener(() -> onDismissed());
            recyclerView = view.findViewById(R.id.rv);
            toggleView = view.findViewById(R.id.tvToggle);
            view.findViewById(R.id.parent).setOnClickListener(v -> onCloseClicked(v));
            layoutManager = new GridLayoutManager(activity2, spanCount);
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(itemSpacing, itemSpacing);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new FilterAdapter(activity2, visibleTypes, listener);
            recyclerView.setAdapter(adapter);
            // Names longer than 7 characters take two columns. For example, with 4 columns an
            // 8-character name fills half a row. The lookup reads visibleTypes, so its positions
            // match the adapter's list.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return visibleTypes.get(position).getName().length() > 7 ? 2 : 1;
                }
            });
            // Only mode 2 makes the close button visible and wires it. In other modes llClose
            // keeps whatever the layout defines.
            if (mode == 2) { //显示关闭按钮
                View llClose = view.findViewById(R.id.llClose);
                llClose.setOnClickListener(v -> onFilterClosed(v));
                llClose.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onFilterClosed(View v) {
        dismiss();
    }

    /**
     * Relies on toggleView and adapter, which initPopup creates, so it can only run after
     * construction.
     */
    public void setTypes(List<Type> types) {
        boolean needFold = false;
        // More than 16 types start folded: with 20 types the toggle shows expand and 16 entries
        // are visible. With 16 or fewer, or with null, the toggle is hidden and its listener
        // removed.
        if (types != null && types.size() > 16) {//展示状态是折叠状态
            needFold = true;
            toggleView.setVisibility(View.VISIBLE);
            toggleView.setOnClickListener(toggleClickListener);
            toggleView.setText(R.string.expand);
            IxnodorUtils.setCompoundDrawablesSafe(toggleView, null, null,
                    App.getInstance().getResources().getDrawable(R.drawable.ic_down_triangle), null);
            expanded = false;
        } else {
            toggleView.setVisibility(View.GONE);
            toggleView.setOnClickListener(null);
        }
        visibleTypes.clear();
        allTypes.clear();
        // allTypes is filled only when folding, so the toggle has the full list to expand into.
        if (needFold) {
            allTypes.addAll(types);
        }
        // With null types the visible list is left empty.
        if (types != null) {
            visibleTypes.addAll(needFold ? types.subList(0, 16) : types);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the column count of the live grid. The spanCount field is left unchanged.
     */
    public void setSpanCount(int spanCount) {
        layoutManager.setSpanCount(spanCount);
    }

    /**
     * Shows the popup attached below anchorView.
     */
    public void show() {
        activity.showAsDropDown(anchorView);
    }

    /**
     * The dismiss listener is registered when the popup is built, so it runs on every dismissal.
     */
    public void dismiss() {
        activity.dismiss();
    }

    /**
     * Runs on each dismissal: it logs, then notifies the optional listener.
     */
    private void onDismissed() {
        IxnodorUtils.log("消失去");
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Inner, non-static class, so it can call the outer dismiss after a selection.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
        private Activity activity;
        private List<Type> types;
        private OnItemClickListener listener;

        public FilterAdapter(Activity activity, List<Type> types, OnItemClickListener listener
        ) {
            this.activity = activity;
            // Keeps the caller's list by reference. FilterPopup mutates that list and then
            // notifies this adapter.
            this.types = types;
            this.listener = listener;
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent. The root view must be a TextView because the holder casts
            // it.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_paint_filter, null);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int pos) {
            IxnodorUtils.log("height = " + holder.itemView.getHeight());
            // Checked types get white text on the selected background, and the others get dark
            // gold text on the unselected background.
            if (types.get(pos).isCheck()) {
                holder.label.setTextColor(activity.getResources().getColor(R.color.white));
                holder.label.setBackgroundResource(R.drawable.pop_item_selected);
            } else {
                holder.label.setTextColor(activity.getResources().getColor(R.color.v4_dark_gold));
                holder.label.setBackgroundResource(R.drawable.pop_item_unselect);
            }
            holder.label.setText(types.get(pos).getName());
            // The click captures the bound position. Every data change calls notifyDataSetChanged,
            // which rebinds the views and refreshes the captured position.
            holder.label.setOnClickListener(v -> onItemSelected(pos, v));
        }

        /**
         * Single selection: it unchecks the types in the visible list, then checks the tapped one
         * and redraws the grid.
         */
        private void onItemSelected(int position, View v) {
            for (Type type : types) {
                type.setCheck(false);
            }
            types.get(position).setCheck(true);
            notifyDataSetChanged();
            // The popup is dismissed only when a listener is set. Without one, the selection only
            // redraws the grid.
            if (listener != null) {
                listener.onItemClick(position, types.get(position));
                dismiss();
            }
        }


        @Override
        public int getItemCount() {
            return types.size();
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView label;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);
                // The item layout's root view is the label itself.
                label = (TextView) itemView;
            }
        }
    }
}
