/*
 * Connects OpenSettingDialog to its inflated layout. Each bound field is looked up by id and
 * type-checked, and the three clickable views get debounced listeners that forward to
 * onViewClicked. It keeps its own references to those three views so unbind can remove their
 * listeners after clearing the target's fields. unbind nulls the target first, so a second call
 * throws IllegalStateException.
 */
package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;

import butterknife.Unbinder;

public class OpenSettingDialog_ViewBinding implements Unbinder {
    private OpenSettingDialog target;

    /**
     * Kept separately because unbind nulls the target's fields but still has to reach these views
     * to remove their listeners.
     */
    private View llCloseView;
    private View tvLeftView;
    private View tvRightView;

    public OpenSettingDialog_ViewBinding(final OpenSettingDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the message names both the field and the
        // click method tied to this view.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.llClose, "field 'llClose' and method 'onViewClicked'");
        target.llClose = butterknife.internal.Utils.castView(view, R.id.llClose, "field 'llClose'", LinearLayout.class);
        llCloseView = view;
        // The debouncing listener drops repeated clicks that arrive before the previous one is
        // handled, so dismiss or the settings intent is not fired twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.ivShow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
        target.llMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
        // view2 is a plain View, so it needs no cast.
        target.view2 = butterknife.internal.Utils.findRequiredView(source, R.id.view2, "field 'view2'");

        view = butterknife.internal.Utils.findRequiredView(source, R.id.tvLeft, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = butterknife.internal.Utils.castView(view, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = butterknife.internal.Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.llbtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llbtn, "field 'llbtn'", LinearLayout.class);
        target.parent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'",ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        OpenSettingDialog target = this.target;
        // Nulling the target first makes any later call throw instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llClose = null;
        target.title = null;
        target.ivShow = null;
        target.llMessage = null;
        target.view2 = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.llbtn = null;
        target.parent = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the dialog.
        llCloseView.setOnClickListener(null);
        llCloseView = null;
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
