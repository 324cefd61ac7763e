/*
 * Binds AudioPlayingListDialog's four views from a source view, failing when a required view is
 * missing or of the wrong type, and routes taps on btnClose through a debouncing listener to
 * onViewClicked, which dismisses the dialog. unbind clears the fields and the listener and may run
 * only once; a second call throws IllegalStateException.
 */
package ixnodor.com.cn.audio.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.SmartRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AudioPlayingListDialog_ViewBinding implements Unbinder {
    private AudioPlayingListDialog target;

    /**
     * Held so unbind can remove the click listener after target.btnClose has been nulled.
     */
    private View closeView;

    public AudioPlayingListDialog_ViewBinding(final AudioPlayingListDialog target, View source) {
        this.target = target;

        View view;
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshView'", SmartRefreshView.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.ivOrder = Utils.findRequiredViewAsType(source, R.id.ivOrder, "field 'ivOrder'", ImageView.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        AudioPlayingListDialog target = this.target;
        // A cleared target marks the bindings as already released, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshView = null;
        target.btnClose = null;
        target.ivOrder = null;
        target.tvOrder = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
