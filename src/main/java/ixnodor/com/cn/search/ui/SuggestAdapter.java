/*
 * Lists SuggestItem names in a RecyclerView and colors every non-overlapping occurrence of the
 * current keyword. An empty list shows a single "无搜索结果" row, and tapping a real row passes its
 * item to the SuggestListener.
 */
package ixnodor.com.cn.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<SuggestItem> items;
    String keyword;
    private SuggestListener listener;

    public SuggestAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The keyword is always replaced, but null items are ignored: the old list stays and no
     * refresh happens.
     */
    public void setItems(ArrayList<SuggestItem> items, String word) {
        keyword = word;
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SuggestViewHolder)holder, position);
    }

    /**
     * A null list gives no rows, and an empty list gives one placeholder row.
     */
    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        if (this.items.isEmpty()) {
            // 展示 "无搜索结果"
            return 1;
        }
        return this.items.size();
    }

    public SuggestViewHolder newViewHolder(ViewGroup parent, int p2) {
        View view = this.inflater.inflate(R.layout.fragment_search_suggest_item, parent, false);
        return new SuggestViewHolder(view);
    }

    /**
     * Reached only when getItemCount is above 0, so items is non-null here.
     */
    public void bindItem(SuggestViewHolder holder, int position) {
        if (items.isEmpty()) {
            holder.textView.setText("无搜索结果");
            // The listener is cleared so that a holder recycled from a real item does not stay
            // clickable on the placeholder.
            holder.itemView.setOnClickListener(null);
            return;
        }
        final SuggestItem item = this.items.get(position);
        SpannableStringBuilder style;
        String word = item.name;
        // 记录关键字在文字中出现的所有位置
        List<Integer> list = new ArrayList<Integer>();
        int start = word.indexOf(this.keyword);
        int stop = word.lastIndexOf(this.keyword);
        // The search resumes after each match, so matches never overlap. Tracing "abcab" with
        // "ab": start 0, stop 3; add 0; the next search from 2 finds 3, which passes the check;
        // add 3; the next search from 5 gives -1, and the loop breaks with [0, 3].
        while(start >= 0) {
            list.add(start);
            start = word.indexOf(this.keyword, start+keyword.length());
            if(start > stop || start <= 0)
                break;
        }
        style = new SpannableStringBuilder(word);
        for(int i=0;i<list.size();i++) {
            start = list.get(i);
            stop = start+keyword.length();
            if (start <= word.length() && stop <= word.length()) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#478CF3"));
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a match is not
                // colored.
                style.setSpan(span, start, stop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.textView.setText(style);
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(SuggestItem item, View v) {
        // With no listener set, clicks are ignored.
        if (listener != null)
            listener.onItemSelected(item);
    }

    public void setListener(SuggestListener li) {
        this.listener = li;
    }

    /**
     * Caches the TextView lookup so binding does not search the view tree again.
     */
    static class SuggestViewHolder extends RecyclerView.ViewHolder {
        public SuggestViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv_search_suggest_text);

        }

        TextView textView;
    }
}
