/*
 * Binds SharePosterFragment's views to its fields and sends clicks on iv_close, iv_down,
 * iv_moments and iv_wechat to onViewClicked through debounced listeners. The other four views are
 * looked up and typed without a listener. unbind clears all eight fields and the four listeners,
 * and it may run only once.
 */
package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SharePosterFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second unbind call throws IllegalStateException.
     */
    private SharePosterFragment target;

    /**
     * Kept so that unbind can detach the listeners after target's fields are gone.
     */
    private View ivCloseView;
    private View ivDownView;
    private View ivMomentsView;
    private View ivWechatView;

    /**
     * Each lookup is required, so the layout must contain all eight ids or an
     * IllegalStateException naming the field is thrown. share_content must be a ScrollView for the
     * cast to pass.
     */
    public SharePosterFragment_ViewBinding(final SharePosterFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        // After one click, clicks on any ButterKnife-bound view are dropped until the main thread
        // runs its next posted task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onViewClicked'");
        target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
        ivDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_moments, "field 'ivMoments' and method 'onViewClicked'");
        target.ivMoments = Utils.castView(view, R.id.iv_moments, "field 'ivMoments'", ImageView.class);
        ivMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
        target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        ivWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No listener is set on these four, so clicks on them reach no handler from this binding.
        target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
        target.ivWeibo = Utils.findRequiredViewAsType(source, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
        target.ivQzone = Utils.findRequiredViewAsType(source, R.id.iv_Qzone, "field 'ivQzone'", ImageView.class);
        target.shareContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'shareContent'", ScrollView.class);
    }

    @Override
    public void unbind() {
        SharePosterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.ivDown = null;
        target.ivMoments = null;
        target.ivWechat = null;
        target.ivQq = null;
        target.ivWeibo = null;
        target.ivQzone = null;
        target.shareContent = null;

        // Detaching each listener drops that listener's reference to target.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivDownView.setOnClickListener(null);
        ivDownView = null;
        ivMomentsView.setOnClickListener(null);
        ivMomentsView = null;
        ivWechatView.setOnClickListener(null);
        ivWechatView = null;
    }
}
