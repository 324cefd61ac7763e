/*
 * Binds the painting fragment's four tab text views and four clickable tab containers from the
 * inflated layout, and routes each container's click to onViewClicked. unbind nulls those fields
 * and removes the click listeners; calling it a second time throws.
 */
package ixnodor.com.cn.H5.v3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaintV3Fragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; set to null after the first unbind.
   */
  private PaintV3Fragment target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View artistClickView;
  private View collectAddrClickView;
  private View typeClickView;
  private View ageClickView;

  public PaintV3Fragment_ViewBinding(final PaintV3Fragment target, View source) {
    this.target = target;

    View view;
    // findRequired* throws when the id is missing from the layout, using the quoted description in
    // the message.
    target.tvPaintArtist = Utils.findRequiredViewAsType(source, R.id.tvPaintArtist, "field 'tvPaintArtist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPaintArtist, "field 'llPaintArtist' and method 'onViewClicked'");
    target.llPaintArtist = Utils.castView(view, R.id.llPaintArtist, "field 'llPaintArtist'", LinearLayout.class);
    artistClickView = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a double tap opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPaintCollectAddr = Utils.findRequiredViewAsType(source, R.id.tvPaintCollectAddr, "field 'tvPaintCollectAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPaintCollectAddr, "field 'llPaintCollectAddr' and method 'onViewClicked'");
    target.llPaintCollectAddr = Utils.castView(view, R.id.llPaintCollectAddr, "field 'llPaintCollectAddr'", LinearLayout.class);
    collectAddrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPaintType = Utils.findRequiredViewAsType(source, R.id.tvPaintType, "field 'tvPaintType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPaintType, "field 'llPaintType' and method 'onViewClicked'");
    target.llPaintType = Utils.castView(view, R.id.llPaintType, "field 'llPaintType'", LinearLayout.class);
    typeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPaintAge = Utils.findRequiredViewAsType(source, R.id.tvPaintAge, "field 'tvPaintAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPaintAge, "field 'llPaintAge' and method 'onViewClicked'");
    target.llPaintAge = Utils.castView(view, R.id.llPaintAge, "field 'llPaintAge'", LinearLayout.class);
    ageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PaintV3Fragment target = this.target;
    // Unbinding twice is an error, not a no-op, so the fragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaintArtist = null;
    target.llPaintArtist = null;
    target.tvPaintCollectAddr = null;
    target.llPaintCollectAddr = null;
    target.tvPaintType = null;
    target.llPaintType = null;
    target.tvPaintAge = null;
    target.llPaintAge = null;

    artistClickView.setOnClickListener(null);
    artistClickView = null;
    collectAddrClickView.setOnClickListener(null);
    collectAddrClickView = null;
    typeClickView.setOnClickListener(null);
    typeClickView = null;
    ageClickView.setOnClickListener(null);
    ageClickView = null;
  }
}
