/*
 * Binds ShareCompareFragment's views from its inflated layout, routes nine clickable views to the
 * fragment's onclick method, and undoes all of this in unbind. The constructor looks up every view
 * by id and fails at once if one is missing or has the wrong type. It keeps its own references to
 * the clickable views so that unbind can detach their listeners after it has already nulled the
 * fragment's fields.
 */
package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareCompareFragment_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind runs, and checked there to detect a second call.
   */
  private ShareCompareFragment target;

  /**
   * These kept references let unbind remove each listener after the matching fragment field has
   * been cleared.
   */
  private View ivCloseView;

  private View shareContentView;

  private View ivWeiboView;

  private View ivQqView;

  private View ivDownView;

  private View ivMomentsView;

  private View ivWechatView;

  private View ivQzoneView;

  private View bgShadeView;

  @UiThread
  public ShareCompareFragment_ViewBinding(final ShareCompareFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the cast field, the listener and the kept reference all
    // point at the same view.
    View view;
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.ivIxnodor = Utils.findRequiredViewAsType(source, R.id.ivIxnodor, "field 'ivIxnodor'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.share_content, "field 'shareContent' and method 'onclick'");
    target.shareContent = Utils.castView(view,
        R.id.share_content, "field 'shareContent'", LinearLayout.class);
    shareContentView = view;
    // DebouncingOnClickListener drops a tap that arrives before clicks are enabled again on the
    // main thread, so a fast double tap on a share button fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same onclick, which tells the views apart by id.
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
    // iv_qq and iv_Qzone get listeners because the fragment's @OnClick lists them.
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
    // share_type, ivMine, ivIxnodor, llContent and the three text views are only bound and get no
    // listener.
    target.shareType = Utils.findRequiredViewAsType(source, R.id.share_type, "field 'shareType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bg_shade, "field 'bgShade' and method 'onclick'");
    target.bgShade = Utils.castView(view, R.id.bg_shade, "field 'bgShade'", LinearLayout.class);
    bgShadeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'tvArtist'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'tvSource'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShareCompareFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above trips on any later call.
    this.target = null;

    // Drops the fragment's references into the view tree so it can be freed once the dialog is
    // gone.
    target.ivMine = null;
    target.ivIxnodor = null;
    target.llContent = null;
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
    target.tvTitle = null;
    target.tvArtist = null;
    target.tvSource = null;

    // Listeners are removed through the kept references because the fragment fields were nulled
    // just above.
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
