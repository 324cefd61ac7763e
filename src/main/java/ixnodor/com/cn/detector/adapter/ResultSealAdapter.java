/*
 * Lists similar seals (StampSimilar) in a RecyclerView. Each row shows the seal's small image, its
 * content and its artist. A tap opens the stamp's detail page in GeneralWebActivity with share
 * data built from the same item. onCreateViewHolder and onBindViewHolder delegate to createHolder
 * and bindHolder. replaceItems swaps the data in place and redraws the list.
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
import ixnodor.com.cn.detector.model.StampSimilar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

public class ResultSealAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StampSimilar> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public ResultSealAdapter(Context context, List<StampSimilar> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clears and refills the list given to the constructor, so that list must be mutable. Passing
     * that same list empties it before addAll runs.
     */
    public void replaceItems(List<StampSimilar> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.result_seal_more_item, parent, false));
    }

    public void bindHolder(Holder holder, int pos) {
        Glide.with(context).load(items.get(pos).getSmall_url()).into(holder.ivImage);
        setTextOrSpace(holder.tvMaster, items.get(pos).getArtist());
        setTextOrSpace(holder.tvWord, items.get(pos).getContent());

        // The listener captures the position from bind time. replaceItems calls
        // notifyDataSetChanged, which rebinds every visible row, so the captured positions are
        // refreshed.
        holder.itemView.setOnClickListener(view -> openSealDetail(pos, view));
    }

    private void openSealDetail(int pos, View view) {
        // Requires the context to be an Activity. The share title is "印章：" (seal) plus the content
        // and the description is "来源书籍：" (source book) plus the source name. A null content or
        // source name shows up as the text "null".
        GeneralWebActivity.startWithShare((Activity) context, UrlBuilder.getStampDetailUrl(items.get(pos).getSid()),
                "印章：" + items.get(pos).getContent(),
                items.get(pos).getSmall_url(), "来源书籍：" + items.get(pos).getSource_name());
    }

    /**
     * A null or empty value is shown as a single space, so the previous text of a recycled row is
     * always replaced.
     */
    private void setTextOrSpace(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(" ");
        } else {
            textView.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvWord)
        TextView tvWord;
        @BindView(R.id.tvMaster)
        TextView tvMaster;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
