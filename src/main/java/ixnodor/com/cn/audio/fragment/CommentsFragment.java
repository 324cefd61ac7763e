/*
 * Shows a paged list of comments for the item PlayList is currently playing. Each load asks
 * ApiClient for the page held in pageInfo, parses the "comment_list" response through
 * JsonModelUtils and merges it in onCommentsLoaded, which updates the count label and tells the
 * CommentsListener when loading finished or no more pages remain. EventBus is registered from
 * onCreate to onDestroy: "refresh_audio_comments" reloads from page 1, and "del_comment" lowers
 * the shown total by one. A login status change also reloads from page 1.
 */
package ixnodor.com.cn.audio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.audio.adapter.CommentsAdapter;
import ixnodor.com.cn.audio.listener.CommentsListener;
import ixnodor.com.cn.base.BaseActivity;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.event.bus.EventBusHelper;
import ixnodor.com.cn.model.Comment;
import ixnodor.com.cn.model.MessageEvent;
import ixnodor.com.cn.model.PageInfo;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.JsonModelUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentsFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvNoComment)
    TextView tvNoComment;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.viewComment)
    LinearLayout viewComment;

    public static Comment currentComment;
    Unbinder unbinder;
    List<Comment> comments;
    CommentsAdapter commentAdapter;
    PageInfo pageInfo;
    boolean hideDivider;
    String sid;
    CommentsListener listener;

    public static CommentsFragment newInstance(String sid, CommentsListener listener) {
        return newInstance(sid, PlayList.getCurrentPlayingZanSid(),
                PlayList.getCurrentPlayingCommentType(), false, listener);
    }

    /**
     * Stores only sid, hideDivider and listener on the new fragment.
     */
    public static CommentsFragment newInstance(String sid, String targetSid, String commentType, boolean hideDivider, CommentsListener listener) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.sid = sid;
        fragment.hideDivider = hideDivider;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view inflated earlier is reused, but binding, the divider, a fresh adapter and a fresh
        // comment list are set up again on every call.
        if (null == inflatedView) {
            inflatedView = inflater.inflate(R.layout.layout_comment, container, false);
        }
        unbinder = ButterKnife.bind(this, inflatedView);

        setupDivider();
        setupRecyclerView();

        return inflatedView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        registerReceivers();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void onLoginStatus(int FLAG_FIRST) {
        super.onLoginStatus(FLAG_FIRST);
        resetPage();
        loadComments();
    }

    private void setupDivider() {
        inflatedView.findViewById(R.id.dp8).setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置评论列表
     */
    private void setupRecyclerView() {
        comments = new ArrayList<>();
        commentAdapter = new CommentsAdapter(this, (BaseActivity) getActivity(), comments);
        recyclerView.setAdapter(commentAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        resetPage();
    }

    /**
     * 重置评论分页
     */
    public void resetPage() {
        // Starts over at page 1, so the next load replaces the list instead of appending to it.
        pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setTotal(2);
    }

    /**
     * 装载评论
     */
    public void loadComments() {
        // Does nothing when no item is playing, since the target and type come from the playing
        // item.
        if (null == PlayList.getInstance().getPlayingItem()) {
            return;
        }
        loadComments(PlayList.getCurrentPlayingZanSid(), PlayList.getCurrentPlayingCommentType());
    }

    public void loadComments(String targetSid, String contentType) {
        // Requests whatever page pageInfo holds at call time; onCommentsLoaded advances it after
        // each successful page.
        ApiClient.loadComments(targetSid, contentType, pageInfo.getPageNum(), new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                JsonModelUtils.handleListResponse(response, Comment.class, new ApiClient.PageListCallback<Comment>() {
                    @Override
                    public void onPage(List<Comment> comments, PageInfo pageInfo) {
                        onCommentsLoaded(comments, pageInfo);
                    }
                }, "comment_list");
            }
        });
    }

    /**
     * 装载好评论
     */
    private void onCommentsLoaded(List<Comment> comments, PageInfo page) {
        if (null != recyclerView) {
            // pageInfo is this fragment's paging state and page is the server's. An empty first
            // page shows the empty view, clears the list, blanks the count and reports no more
            // comments.
            if (pageInfo.getPageNum() == 1 && (comments == null || comments.isEmpty())) {
                showEmptyView();
                listener.onNoMoreComments();
                this.comments.clear();
                commentAdapter.refresh();
                tvCommentsCount.setText("");
                return;
            } else if (null != page && page.getPageNum() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tvNoComment.setVisibility(View.GONE);

                if (pageInfo.getPageNum() == 1) {
                    this.comments.clear();
                }

                tvCommentsCount.setText(page.getTotal() + "条");
                this.comments.addAll(comments);
                commentAdapter.refresh();
                listener.onLoadMoreFinished();

                // Copies the server's page count and total, then advances the page number for the
                // following load. For example, page 3 of 3 is appended and then reported as the
                // last one below.
                pageInfo.setPages(page.getPages());
                pageInfo.setTotal(page.getTotal());
                pageInfo.upPageNum(); //加载下一页
                // Compares the server's page number with its page count; reaching the last page
                // signals the end.
                if (page.getPageNum() >= page.getPages()) {
                    listener.onNoMoreComments();
                }
            } else {
                // A missing page, or a page number of 0 or less on a later load, also ends
                // loading.
                listener.onNoMoreComments();
            }
        }
    }

    public void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        tvNoComment.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(MessageEvent event) {
        if (event != null) {
            if ("refresh_audio_comments".equals(event.getMsg())) {
                //重新装入评论
                resetPage();
                // Reached after AddCommentFragment posts this message following a successful
                // submit.
                loadComments();
            } else if ("del_comment".equals(event.getMsg())) {
                // The event can arrive after the view was unbound, so the label is checked first.
                if (tvCommentsCount != null) {
                    pageInfo.downTotal();
                    // After downTotal, a total of 0 shows an empty label; otherwise 5, for
                    // example, shows "5条".
                    tvCommentsCount.setText(pageInfo.getTotal() == 0 ? "" : pageInfo.getTotal() + "条");
                }
            }
        }
    }


    /**
     * 喜欢某条评论
     */
    public void likeComment(Comment item, StringResponseCallback handle) {
        // Passes 1 when item.isZan is true and 2 otherwise; the response goes to the caller's
        // handler.
        ApiClient.submitTargetLike(item.sid, 3, item.isZan ? 1 : 2, handle);
    }


}
