/*
 * Binds DiscoverFragment's view pager, three radio buttons, radio group and right image view from
 * the inflated root, and sends debounced clicks on that image to onViewClicked. unbind reverses
 * every assignment, detaches the click listener and then lets the parent binding clear its own
 * fields.
 */
package ixnodor.com.cn.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.H5.LazyGeneralWebFragment_ViewBinding;
import ixnodor.com.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Copies views from the inflated layout into DiscoverFragment's fields and wires the search icon
 * click; the parent binding fills the web content frame.
 */
public class DiscoverFragment_ViewBinding extends LazyGeneralWebFragment_ViewBinding {
  /**
   * Stays non-null until unbind; clearing it is how a second unbind call is detected.
   */
  private DiscoverFragment target;

  /**
   * Held separately so unbind can still detach the listener after target.ivRight has been nulled.
   */
  private View ivRightView;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    // The parent binding fills its fields on the same target before this class binds its own.
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout change fails here rather than later.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rbHeader = Utils.findRequiredViewAsType(source, R.id.rbHeader, "field 'rbHeader'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind fails loudly instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.ivRight = null;
    target.rbHeader = null;

    // Removing the anonymous listener drops the view's reference back to the fragment.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    super.unbind();
  }
}
