package ixnodor.com.cn.audio.listener;

/**
 * Tells the screen that hosts a CommentsFragment how loading went. The lesson screen implements
 * the first pair; CommentsFragment reports through the second pair, which mean the same.
 */
public interface CommentsListener {

    /**
     * 没有（更多）评论
     */
    void onCommentsEmpty();

    /**
     * 一页评论装载完成
     */
    void onCommentsReady();

    /**
     * These defaults forward, so implementing the first pair answers both.
     */
    default void onNoMoreComments() {
        onCommentsEmpty();
    }

    default void onLoadMoreFinished() {
        onCommentsReady();
    }
}
