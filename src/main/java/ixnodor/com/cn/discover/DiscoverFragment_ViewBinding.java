package ixnodor.com.cn.discover;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.a.b;

/**
 * Copies views from the inflated layout into DiscoverFragment's fields and wires the search icon
 * click.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  private View ivRightView;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    target.mViewPager = b.a(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.rb1 = b.a(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = b.a(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = b.a(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    View view;
    // The view is kept so unbind can remove its click listener.
    view = b.a(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = b.b(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onViewClicked();
      }
    });
    target.rbHeader = b.a(source, R.id.rbHeader, "field 'rbHeader'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.ivRight = null;
    target.rbHeader = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
