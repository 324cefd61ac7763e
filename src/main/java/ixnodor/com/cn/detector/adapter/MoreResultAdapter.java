/*
 * Shows a grid or list of related paintings, each as a rounded thumbnail with an optional category
 * label, and opens a painting's detail web page when its item is tapped. The adapter keeps the
 * list passed to its constructor and changes it in place through setData, so the caller and the
 * adapter see the same items. The context must be an Activity, because image loading and the
 * detail screen both cast it to one.
 */
package ixnodor.com.cn.detector.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.H5.GeneralWebActivity;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.transformer.GlideRoundedCornersTransform;
import ixnodor.com.cn.detector.model.PaintResult;
import ixnodor.com.cn.main.App;
import ixnodor.com.cn.utils.DensityUtils;
import ixnodor.com.cn.utils.GlideUtils;

import java.util.List;

public class MoreResultAdapter extends RecyclerView.Adapter<MoreResultAdapter.MoreResultViewHolder> {

    private Context context;
    private List<PaintResult> items;

    /**
     * Thumbnail edge in pixels, 124dp converted for the device density; it is used as both target
     * width and height, so every thumbnail is requested as a square.
     */
    int imageSize = DensityUtils.dp2px(App.getInstance(), 124.0F);

    public MoreResultAdapter(Context context, List<PaintResult> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Replaces the contents of the shared list rather than the reference, then redraws every row,
     * because no finer change notification is sent.
     */
    public void setData(List<PaintResult> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MoreResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MoreResultViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MoreResultViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MoreResultViewHolder(LayoutInflater.from(context).inflate(R.layout.result_more_item, parent, false));
    }

    public void bindHolder(MoreResultViewHolder holder, int position) {
        GlideUtils.loadImageRounded((Activity) context,
                items.get(position).getSmall_url(),
                holder.image, true, GlideRoundedCornersTransform.CornerType.ALL,
                true, imageSize, imageSize);

        // An empty or null category name hides the label with INVISIBLE, not GONE, so the label's
        // space stays reserved and the items keep equal heights.
        if (!TextUtils.isEmpty(items.get(position).getAicat_name())){
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.categoryView.setText(items.get(position).getAicat_name());
        } else {
            holder.categoryView.setVisibility(View.INVISIBLE);
        }

        // The listener is set on each bind, so a recycled holder always opens the item at the
        // position it was last bound to.
        holder.itemView.setOnClickListener(v-> openDetail(position, v));
    }

    private void openDetail(int position, View v) {
        // Prefixing with an empty string turns a null title or artist into the text "null" instead
        // of passing null on.
        GeneralWebActivity.startWithShare((Activity) context,  UrlBuilder.getPaintDetailUrl(items.get(position).getSid()),
                ""+items.get(position).getTitle(), items.get(position).getSmall_url(),
                ""+items.get(position).getArtist());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MoreResultViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView categoryView;

        public MoreResultViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            categoryView = itemView.findViewById(R.id.tvAICat);
        }
    }
}
