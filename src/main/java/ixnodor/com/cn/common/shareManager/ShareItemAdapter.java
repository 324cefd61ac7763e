/*
 * Turns a capability bit mask into the list of share targets shown in the panel. setShareType()
 * keeps each entry of TYPES whose bits appear in the mask, in TYPES order, and onBindViewHolder()
 * labels each row from the matching NAMES entry and forwards clicks to the listener with that type
 * value.
 */
package ixnodor.com.cn.common.shareManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.socialManager.Social;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板里横向排列的分享目标，按 Social 的能力位决定显示哪些。
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareItemHolder> {

    /**
     * TYPES and NAMES are parallel arrays, with the label for TYPES[i] at NAMES[i], so both must
     * change together.
     */
    private static final int[] TYPES = {Social.WECHAT_SESSION, Social.WECHAT_TIMELINE, Social.QQ_FRIENDS,
            Social.QQ_ZONE, Social.WEIBO, Social.COPY_URL};
    private static final int[] NAMES = {R.string.share_wechat, R.string.share_moments, R.string.share_qq,
            R.string.share_qzone, R.string.share_weibo, R.string.share_copy_url};

    private final LayoutInflater inflater;
    private final List<Integer> items = new ArrayList<>();
    private ShareItemListener listener;

    public ShareItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** capability 为 Social 的能力位组合，例如 NO_REPORT(83) = 微信好友、朋友圈、微博、复制链接 */
    public void setShareType(int capability) {
        items.clear();
        for (int type : TYPES) {
            // A type is kept when the mask has any of its bits set; a capability of 0 leaves the
            // list empty.
            if ((capability & type) != 0) {
                items.add(type);
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShareItemHolder(inflater.inflate(R.layout.item_share_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShareItemHolder holder, int position) {
        int type = items.get(position);
        // The label is looked up by value rather than by position, because the filtered list no
        // longer lines up with NAMES.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                holder.name.setText(NAMES[i]);
            }
        }
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.shareItemOnClicked(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ShareItemHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ShareItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_share_item_name);
        }
    }
}
