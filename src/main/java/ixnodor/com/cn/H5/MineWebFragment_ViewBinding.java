/*
 * Binds the MineWebFragment views found under a source view. tvLeft and tvRight are looked up,
 * stored on the fragment and routed to its onclick handler, and llTop is taken from the
 * llContainer id. unbind reverses this and can run only once per binding.
 */
package ixnodor.com.cn.H5;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineWebFragment_ViewBinding implements Unbinder {
    private MineWebFragment fragment;
    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View leftView;
    private View rightView;

    public MineWebFragment_ViewBinding(final MineWebFragment fragment, View source) {
        this.fragment = fragment;
        View view;
        // findRequiredView throws IllegalStateException naming this description when the id is
        // absent from the layout.
        view = Utils.findRequiredView(source, R.id.tvLeft, "field 'tvLeft' and method 'onclick'");
        fragment.tvLeft = Utils.castView(view, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        leftView = view;
        // The debouncing listener collapses rapid repeated taps into a single onclick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onclick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onclick'");
        fragment.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onclick(view);
            }
        });
        fragment.llTop = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llTop'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MineWebFragment target = this.fragment;
        // A second unbind call fails here because fragment is cleared just below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.llTop = null;
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
    }
}
