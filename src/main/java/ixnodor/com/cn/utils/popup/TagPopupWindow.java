/*
 * Shows a dropdown under a TextView that lists the fixed tags except the one the TextView
 * currently shows, and reports the tapped tag to the caller before dismissing. show rebuilds the
 * static filteredItems list, and TagAdapter reads that list at bind and click time, so every open
 * popup depends on the most recent show call. Reported positions are indexes in filteredItems, not
 * in tags.
 */
package ixnodor.com.cn.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.common.selectCity.CityPopupBase;
import ixnodor.com.cn.imp.OnItemClickListener;
import ixnodor.com.cn.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TagPopupWindow extends CityPopupBase {


    /**
     * Static and mutable; the order of the static block sets the order of the rows.
     */
    public static List<String> tags = new ArrayList<>();

    static {
        tags.add("印文");
        tags.add("印主");
        tags.add("画作");
    }

    /**
     * Shared by every adapter instance, and cleared and refilled on each show.
     */
    public static List<String> filteredItems = new ArrayList<>();


    static class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        private Activity activity;
        private OnItemClickListener listener;

        public TagAdapter(Activity activity, OnItemClickListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(activity);
            textView.setTextSize(13);
            textView.setGravity(Gravity.CENTER);
            // Each row is a TextView built in code with a fixed size of 79 by 35 dp, converted to
            // pixels; that size does not grow with the label.
            int width = DensityUtils.dp2px(activity, 79f);
            int height = DensityUtils.dp2px(activity, 35f);
            textView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.parseColor("#333333"));
            return new TagViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            holder.label.setText(filteredItems.get(position));

            // The position captured at bind time is passed on. For example, with the text showing
            // 画作 the rows are 印文 and 印主, and tapping the second reports position 1 with 印主.
            holder.label.setOnClickListener(v -> this.onItemClicked(position, v));
        }

        private void onItemClicked(int position, View dest) {
            if (listener != null) {
                this.listener.onItemClick(position, filteredItems.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        class TagViewHolder extends RecyclerView.ViewHolder {

            TextView label;

            public TagViewHolder(View itemView) {
                super(itemView);
                this.label = (TextView) itemView;
            }
        }
    }

    public static void show(Activity activity, TextView text, OnItemClickListener listener) {
        final TagPopupWindow popupWindow = new TagPopupWindow(activity);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RecyclerView recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Uses an exact string comparison: if the text matches no tag all three rows appear, and
        // if it matches one, two appear.
        String source = text.getText().toString();
        filteredItems.clear();
        for (String item:tags ) {
            if(!item.equals(source)){
                filteredItems.add(item);
            }
        }
        TagAdapter adapter = new TagAdapter(activity, (position, data) -> notifyItemSelected(listener, popupWindow, position, data));
        recyclerView.setAdapter(adapter);
        popupWindow.setContentView(recyclerView);
        // Focusable, outside-touchable and a background drawable together let a touch outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(text);
    }

    /**
     * Calls the caller's listener first and dismisses afterwards, so the listener runs while the
     * popup is still showing.
     */
    private static void notifyItemSelected(OnItemClickListener listener, TagPopupWindow popupWindow, int position, Object data) {


        listener.onItemClick(position, data);
        popupWindow.dismiss();

    }


    public TagPopupWindow(Context context) {
        super(context);
    }

}
