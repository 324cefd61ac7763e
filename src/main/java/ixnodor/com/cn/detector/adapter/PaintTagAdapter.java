/*
 * Shows a list of plain text tags, one TextView per string. The adapter keeps the list passed to
 * its constructor, and setData replaces its contents in place and then redraws every row.
 */
package ixnodor.com.cn.detector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import java.util.List;

public class PaintTagAdapter extends RecyclerView.Adapter<PaintTagAdapter.TagViewHolder> {

    private Context context;
    private List<String> tags;

    public PaintTagAdapter(Context context, List<String> items) {
        this.context = context;
        this.tags = items;
    }

    /**
     * Clears and refills the shared list instead of swapping the reference, so a caller holding
     * the original list sees the new tags too.
     */
    public void setData(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public TagViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.result_paint_tag, parent, false));
    }

    public void bindHolder(TagViewHolder holder, int position) {
        // Each row holds exactly one tag string, taken from the list at the same position.
        holder.tagView.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }


    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tvTag);
        }
    }
}
