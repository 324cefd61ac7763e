/*
 * Assigns the order screen's toolbar, pager and tab indicator to MyOrderFragment's fields by ID.
 * Each lookup fails immediately if the view is missing or has another type. unbind nulls those
 * fields and throws if the binding was already cleared.
 */
package ixnodor.com.cn.mine.myorder;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyOrderFragment_ViewBinding implements Unbinder {
  private MyOrderFragment target;

  public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vpOrder, "field 'vpOrder'", ViewPager.class);
    target.magicTablayout = Utils.findRequiredViewAsType(source, R.id.magicTablayout, "field 'magicTablayout'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    MyOrderFragment target = this.target;
    // Clearing the target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.vpOrder = null;
    target.magicTablayout = null;
  }
}
