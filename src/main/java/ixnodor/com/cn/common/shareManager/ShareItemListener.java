package ixnodor.com.cn.common.shareManager;

/**
 * 分享面板中某一分享目标被点击，shareType 为 Social 中的分享类型（或 COPY_URL）。
 */
public interface ShareItemListener {
    /**
     * Called from ShareItemAdapter with one of its TYPES values.
     */
    void shareItemOnClicked(int shareType);
}
