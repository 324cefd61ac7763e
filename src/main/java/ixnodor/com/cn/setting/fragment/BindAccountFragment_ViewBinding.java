/*
 * Connects BindAccountFragment's @BindView fields to views in the inflated layout and disconnects
 * them again. The constructor, reached through ButterKnife.bind in onCreateView, looks up each
 * view by ID in source and assigns it to its field; findRequiredViewAsType fails when an ID is
 * missing or has another type. unbind, called from onDestroyView, sets every field back to null,
 * so code running after that sees null views.
 */
package ixnodor.com.cn.setting.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindAccountFragment_ViewBinding implements Unbinder {
  private BindAccountFragment target;

  public BindAccountFragment_ViewBinding(BindAccountFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.tvPhoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'tvPhoneInfo'", TextView.class);
    target.phoneLine = Utils.findRequiredViewAsType(source, R.id.phone_line, "field 'phoneLine'", ConstraintLayout.class);
    target.tvWechatInfo = Utils.findRequiredViewAsType(source, R.id.tv_wechat_info, "field 'tvWechatInfo'", TextView.class);
    target.swWechat = Utils.findRequiredViewAsType(source, R.id.sw_wechat, "field 'swWechat'", Switch.class);
    target.wechatLine = Utils.findRequiredViewAsType(source, R.id.wechat_line, "field 'wechatLine'", ConstraintLayout.class);
    target.tvQqInfo = Utils.findRequiredViewAsType(source, R.id.tv_qq_info, "field 'tvQqInfo'", TextView.class);
    target.swQq = Utils.findRequiredViewAsType(source, R.id.sw_qq, "field 'swQq'", Switch.class);
    target.QQLine = Utils.findRequiredViewAsType(source, R.id.QQ_line, "field 'QQLine'", ConstraintLayout.class);
    target.tvWeiboInfo = Utils.findRequiredViewAsType(source, R.id.tv_weibo_info, "field 'tvWeiboInfo'", TextView.class);
    target.swWeibo = Utils.findRequiredViewAsType(source, R.id.sw_weibo, "field 'swWeibo'", Switch.class);
    target.weiboLine = Utils.findRequiredViewAsType(source, R.id.weibo_line, "field 'weiboLine'", ConstraintLayout.class);
    target.tvAliInfo = Utils.findRequiredViewAsType(source, R.id.tv_ali_info, "field 'tvAliInfo'", TextView.class);
    target.swAli = Utils.findRequiredViewAsType(source, R.id.sw_ali, "field 'swAli'", Switch.class);
  }

  @Override
  public void unbind() {
    BindAccountFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first lets the check above catch a repeated call, and this object no
    // longer holds on to the fragment.
    this.target = null;

    target.toolbar = null;
    target.tvPhoneInfo = null;
    target.phoneLine = null;
    target.tvWechatInfo = null;
    target.swWechat = null;
    target.wechatLine = null;
    target.tvQqInfo = null;
    target.swQq = null;
    target.QQLine = null;
    target.tvWeiboInfo = null;
    target.swWeibo = null;
    target.weiboLine = null;
    target.tvAliInfo = null;
    target.swAli = null;
  }
}
