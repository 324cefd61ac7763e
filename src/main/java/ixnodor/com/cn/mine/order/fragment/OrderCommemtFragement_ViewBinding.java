/*
 * Wires OrderCommemtFragement's views: the constructor looks up each required view in the inflated
 * layout, assigns it to the fragment's field and routes btnSubmit clicks to onViewClicked, and
 * unbind reverses all of it. A second unbind throws because the first clears target.
 */
package ixnodor.com.cn.mine.order.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderCommemtFragement_ViewBinding implements Unbinder {
    private OrderCommemtFragement target;

    private View submitView;

    public OrderCommemtFragement_ViewBinding(final OrderCommemtFragement target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id
        // is missing or has another type, so a layout change shows up at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
        target.tvComments = Utils.findRequiredViewAsType(source, R.id.tvComments, "field 'tvComments'", TextView.class);
        target.rgOrderRate = Utils.findRequiredViewAsType(source, R.id.rgOrderRate, "field 'rgOrderRate'", RadioGroup.class);
        target.etComemnt = Utils.findRequiredViewAsType(source, R.id.etComemnt, "field 'etComemnt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
        submitView = view;
        // DebouncingOnClickListener drops clicks that arrive before its debounce resets, which
        // limits repeated onViewClicked calls from fast taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OrderCommemtFragement target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind fail the check above.
        this.target = null;

        target.toolbar = null;
        target.tvComments = null;
        target.rgOrderRate = null;
        target.etComemnt = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
