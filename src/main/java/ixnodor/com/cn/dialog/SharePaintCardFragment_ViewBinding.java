/*
 * Binds the views of SharePaintCardFragment's layout to its fields and sends clicks on nine of
 * them to its onclick method. The constructor looks up each view in source by resource id, casts
 * it to the field's type and stores it on target. For each clickable view it also keeps the view
 * in a private field and installs a debounced listener. unbind reverses this: it clears target's
 * view fields, detaches every listener it installed and drops the stored views, and it may run
 * only once per binding.
 */
package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.label.TagContainerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 作品分享
 */

public class SharePaintCardFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null so that a second unbind call can be detected.
     */
    private SharePaintCardFragment target;

    /**
     * The nine click-bound views are kept here, apart from target's fields, so that unbind can
     * still remove their listeners after it has cleared target's references.
     */
    private View shareContentView;
    private View ivCloseView;
    private View ivDownView;
    private View ivMomentsView;
    private View ivWechatView;
    private View ivQqView;
    private View ivWeiboView;
    private View ivQzoneView;
    private View bgShadeView;

    /**
     * Every lookup is required: Utils.findRequiredView throws an IllegalStateException naming the
     * field if source lacks the id, so the layout must contain all sixteen ids. The quoted strings
     * appear only in those error messages.
     */
    public SharePaintCardFragment_ViewBinding(final SharePaintCardFragment target, View source) {
        this.target = target;

        View view;
        target.ivPaintImg = Utils.findRequiredViewAsType(source, R.id.paint_img, "field 'ivPaintImg'", ImageView.class);
        target.llPaintInfo = Utils.findRequiredViewAsType(source, R.id.paint_info, "field 'llPaintInfo'", LinearLayout.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
        // For views that also take clicks, the raw view is fetched first and cast afterwards,
        // because the same View reference is needed both for the typed field and for the listener.
        view = Utils.findRequiredView(source, R.id.share_content, "field 'shareContent' and method 'onclick'");
        target.shareContent = Utils.castView(view, R.id.share_content, "field 'shareContent'", LinearLayout.class);
        shareContentView = view;
        // DebouncingOnClickListener lets one click through and drops clicks on any
        // ButterKnife-bound view until the main thread runs its next posted task, so a fast double
        // tap calls onclick once. All nine listeners call the same target.onclick, which must tell
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onclick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onclick'");
        target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
        ivDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_moments, "field 'ivMoments' and method 'onclick'");
        target.ivMoments = Utils.castView(view, R.id.iv_moments, "field 'ivMoments'", ImageView.class);
        ivMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onclick'");
        target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        ivWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onclick'");
        target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
        ivQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo' and method 'onclick'");
        target.ivWeibo = Utils.castView(view, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
        ivWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_Qzone, "field 'ivQzone' and method 'onclick'");
        target.ivQzone = Utils.castView(view, R.id.iv_Qzone, "field 'ivQzone'", ImageView.class);
        ivQzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bg_shade, "field 'bgShade' and method 'onclick'");
        target.bgShade = Utils.castView(view, R.id.bg_shade, "field 'bgShade'", LinearLayout.class);
        bgShadeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // These three are plain field bindings with no listener, so no view is stored for them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'tvArtistName'", TextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagContainerLayout.class);
    }

    /**
     * Calling this twice throws IllegalStateException, because the first call has already set
     * target to null.
     */
    @Override
    public void unbind() {
        SharePaintCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields leaves the fragment with no references into its destroyed view
        // hierarchy.
        target.ivPaintImg = null;
        target.llPaintInfo = null;
        target.logo = null;
        target.qrCode = null;
        target.shareContent = null;
        target.ivClose = null;
        target.ivDown = null;
        target.ivMoments = null;
        target.ivWechat = null;
        target.ivQq = null;
        target.ivWeibo = null;
        target.ivQzone = null;
        target.bgShade = null;
        target.tvTitle = null;
        target.tvArtistName = null;
        target.tagLayout = null;

        // Removing each listener breaks the listener's hold on target, so a view that outlives the
        // binding cannot call back into the fragment.
        shareContentView.setOnClickListener(null);
        shareContentView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivDownView.setOnClickListener(null);
        ivDownView = null;
        ivMomentsView.setOnClickListener(null);
        ivMomentsView = null;
        ivWechatView.setOnClickListener(null);
        ivWechatView = null;
        ivQqView.setOnClickListener(null);
        ivQqView = null;
        ivWeiboView.setOnClickListener(null);
        ivWeiboView = null;
        ivQzoneView.setOnClickListener(null);
        ivQzoneView = null;
        bgShadeView.setOnClickListener(null);
        bgShadeView = null;
    }
}
