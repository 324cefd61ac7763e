/*
 * Connects ResultRecommandFragment's view fields to the views in its inflated layout and routes
 * clicks on llChange to onViewClicked. The constructor runs when ButterKnife.bind is called with
 * the root view, so every id must exist in that layout or the required lookups fail. unbind then
 * clears each bound field and the click listener, and it can succeed only once.
 */
package ixnodor.com.cn.detector.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResultRecommandFragment_ViewBinding implements Unbinder {

    private ResultRecommandFragment target;

    /**
     * Kept apart from target.llChange because unbind nulls the target's fields before it removes
     * this view's listener.
     */
    private View llChangeView;

    public ResultRecommandFragment_ViewBinding(final ResultRecommandFragment target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredViewAsType looks up each id in the source view and assigns it to the target field. The quoted
        // text names the field for error messages.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mMoreResultRv1 = Utils.findRequiredViewAsType(source, R.id.mMoreResultRv1, "field 'mMoreResultRv1'", RecyclerView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
        // Looked up as a plain View first because the same view is both the llChange field and the
        // click source; the message names both uses.
        view = Utils.findRequiredView(source, R.id.llChange, "field 'llChange' and method 'onViewClicked'");
        target.llChange = Utils.castView(view, R.id.llChange, "field 'llChange'", LinearLayout.class);
        llChangeView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a burst of taps
        // leads to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mRecommandRv1 = Utils.findRequiredViewAsType(source, R.id.mRecommandRv1, "field 'mRecommandRv1'", RecyclerView.class);
        target.llRecommand = Utils.findRequiredViewAsType(source, R.id.llRecommand, "field 'llRecommand'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ResultRecommandFragment target = this.target;
        // target is set to null just below, so a second unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mMoreResultRv1 = null;
        target.llMore = null;
        target.llChange = null;
        target.mRecommandRv1 = null;
        target.llRecommand = null;

        llChangeView.setOnClickListener(null);
        llChangeView = null;
    }
}
