/*
 * Binds a ShareStampCardFragment to its views with ButterKnife. The constructor looks up each
 * required view in source by id, casts it and stores it in a target field. For nine of those views
 * it also installs a debouncing click listener that forwards to target.onclick. Each clickable
 * view is kept in a private field so unbind can remove its listener. unbind nulls the target's
 * fields and these listeners, and a second call throws.
 */
package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareStampCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its null state marks the binding as cleared.
   */
  private ShareStampCardFragment target;

  /**
   * Kept only so unbind can detach the listener from this view. The same holds for the other view
   * fields below.
   */
  private View viewShareContent;

  private View viewIvClose;

  private View viewIvDown;

  private View viewIvMoments;

  private View viewIvWechat;

  private View viewIvQq;

  private View viewIvWeibo;

  private View viewIvQzone;

  private View viewBgShade;

  /**
   * Must run on the main thread after the fragment's layout has been inflated into source. Any id
   * that is missing, or has the wrong view type, throws with the quoted field description in the
   * message.
   */
  @UiThread
  public ShareStampCardFragment_ViewBinding(final ShareStampCardFragment target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are found and cast in one step.
    target.stampImg = Utils.findRequiredViewAsType(source, R.id.stamp_img, "field 'stampImg'", ImageView.class);
    target.stampInfo = Utils.findRequiredViewAsType(source, R.id.stamp_info, "field 'stampInfo'", LinearLayout.class);
    target.stampArtist = Utils.findRequiredViewAsType(source, R.id.stamp_artist, "field 'stampArtist'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    // Clickable views are first looked up as a plain View, so the same reference can be cast into
    // the field and also given a listener.
    view = Utils.findRequiredView(source, R.id.share_content, "field 'shareContent' and method 'onclick'");
    target.shareContent = Utils.castView(view, R.id.share_content, "field 'shareContent'", LinearLayout.class);
    viewShareContent = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the next
    // main-thread post, so a fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view funnels into the same onclick, which receives the tapped view and
        // must tell the views apart itself.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onclick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onclick'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    viewIvDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_moments, "field 'ivMoments' and method 'onclick'");
    target.ivMoments = Utils.castView(view, R.id.iv_moments, "field 'ivMoments'", ImageView.class);
    viewIvMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onclick'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    viewIvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onclick'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo' and method 'onclick'");
    target.ivWeibo = Utils.castView(view, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
    viewIvWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_Qzone, "field 'ivQzone' and method 'onclick'");
    target.ivQzone = Utils.castView(view, R.id.iv_Qzone, "field 'ivQzone'", ImageView.class);
    viewIvQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // shareType is only bound and gets no click handler.
    target.shareType = Utils.findRequiredViewAsType(source, R.id.share_type, "field 'shareType'", LinearLayout.class);
    // The shade layout also forwards to onclick, so taps on it reach the same handler as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.bg_shade, "field 'bgShade' and method 'onclick'");
    target.bgShade = Utils.castView(view, R.id.bg_shade, "field 'bgShade'", LinearLayout.class);
    viewBgShade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareStampCardFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target reference first, so the binding holds no fragment after this call.
    this.target = null;

    // Nulling these fields lets the fragment's views be collected once the view hierarchy is gone.
    target.stampImg = null;
    target.stampInfo = null;
    target.stampArtist = null;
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
    target.shareType = null;
    target.bgShade = null;

    // Removing the listeners drops the anonymous listener objects, which reach the fragment
    // through target.
    viewShareContent.setOnClickListener(null);
    viewShareContent = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvDown.setOnClickListener(null);
    viewIvDown = null;
    viewIvMoments.setOnClickListener(null);
    viewIvMoments = null;
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvWeibo.setOnClickListener(null);
    viewIvWeibo = null;
    viewIvQzone.setOnClickListener(null);
    viewIvQzone = null;
    viewBgShade.setOnClickListener(null);
    viewBgShade = null;
  }
}
