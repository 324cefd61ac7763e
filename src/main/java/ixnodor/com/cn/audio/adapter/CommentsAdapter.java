/*
 * Binds each Comment to a list row. The row binding fills the texts, and this adapter loads the
 * avatar, draws the like state and shows delete only on the logged-in user's own comments. A like
 * goes through the owning fragment; on success the item's count and flag change and its row is
 * redrawn. A delete asks for confirmation, calls the server, removes the item from the shared list
 * and posts del_comment on EventBus. Both callbacks find the item again with indexOf, since
 * positions may have moved while the request ran.
 */
package ixnodor.com.cn.audio.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.fragment.CommentsFragment;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseRecyclerAdapter;
import ixnodor.com.cn.databinding.CommentBinding;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.model.Comment;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.GlideUtils;
import ixnodor.com.cn.utils.IxnodorUtils;

import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 评论列表：nickname, date, title and text come from the row binding; the like button and the
 * delete of one's own comment are handled here.
 */
public class CommentsAdapter extends BaseRecyclerAdapter<Comment, CommentsAdapter.Holder> {

    /**
     * The fragment that owns the list; likes are sent through it.
     */
    private final CommentsFragment fragment;

    public CommentsAdapter(CommentsFragment fragment, BaseActivity activity, List<Comment> items) {
        super(activity, items);
        this.fragment = fragment;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new CommentBinding(null, inflateItem(R.layout.item_comment, parent)));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Comment item = items.get(position);
        CommentBinding binding = holder.binding;
        binding.setComment(item);
        // Fills the row's bound texts at once, before the avatar and the like state are set over
        // them.
        binding.executePendingBindings();

        String avatar = item.commentator == null ? null : item.commentator.avatarUrl;
        GlideUtils.loadCircleImage(IxnodorUtils.getFullImageUrl(avatar), binding.headImage);
        showZan(binding, item);

        // Mine only with a login, a commentator with a non-empty sid, and that sid equal to the
        // user's; a missing commentator hides delete.
        boolean mine = UserManager.isLogin && item.commentator != null
                && !TextUtils.isEmpty(item.commentator.sid)
                && item.commentator.sid.equals(UserManager.getInstance().getUserSid());
        binding.deleteText.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Listeners are set again on each bind, so a recycled row acts on the comment it now
        // shows.
        binding.deleteText.setOnClickListener(v -> confirmDelete(item));
        binding.zanLayout.setOnClickListener(v -> toggleZan(item));
    }

    private void showZan(CommentBinding binding, Comment item) {
        binding.zanIcon.setSelected(item.isZan);
        // Zero likes shows no number.
        binding.zanCountText.setText(item.thumbsupCount > 0 ? String.valueOf(item.thumbsupCount) : "");
    }

    private void toggleZan(Comment item) {
        // When logged out, a tap opens the login prompt and sends nothing.
        if (!UserManager.isLogin) {
            DialogUtils.showLoginRequired(0);
            return;
        }
        fragment.likeComment(item, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Liked before the request: the count goes down, otherwise up.
                item.thumbsupCount = Math.max(0, item.thumbsupCount + (item.isZan ? -1 : 1));
                // The flag flips after the count has been computed from the old flag; swapping the
                // two lines would move the count the wrong way. For example, 3 while liked becomes
                // 2 and not liked.
                item.changeZan();
                // The row may show another comment by now, so it is found again.
                int index = items.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        });
    }

    private void confirmDelete(Comment item) {
        DialogUtils.showConfirmDialog(activity, "确定删除这条评论吗？", (dialog, which) -> deleteComment(item));
    }

    private void deleteComment(Comment item) {
        ApiClient.deleteComment(item.sid, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The item is only removed if it is still in the list, so it is never removed
                // twice; del_comment is posted either way.
                int index = items.indexOf(item);
                if (index >= 0) {
                    items.remove(index);
                    notifyItemRemoved(index);
                }
                EventBusHelper.post(new MessageEvent("del_comment"));
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CommentBinding binding;

        Holder(CommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
