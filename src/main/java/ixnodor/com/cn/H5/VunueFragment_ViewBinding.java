/*
 * Binds VunueFragment's cityName, etSearchKey and tvCancel views from a source view. The two text
 * views forward taps to onViewClicked, which tells them apart by id, while etSearchKey is only
 * assigned. unbind nulls those fields and detaches both listeners, and throws if called a second
 * time.
 */
package ixnodor.com.cn.H5;

import android.view.View;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.ClearEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VunueFragment_ViewBinding implements Unbinder {
    private VunueFragment fragment;
    /**
     * The clickable views are held here only so unbind can remove their listeners.
     */
    private View cityNameView;
    private View cancelView;

    public VunueFragment_ViewBinding(final VunueFragment fragment, View source) {
        this.fragment = fragment;
        View view;
        // A missing id makes findRequiredView throw IllegalStateException with this description,
        // so a layout lacking cityName or tvCancel fails at bind time.
        view = Utils.findRequiredView(source, R.id.cityName, "field 'cityName' and method 'onViewClicked'");
        fragment.cityName = Utils.castView(view, R.id.cityName, "field 'cityName'", TextView.class);
        cityNameView = view;
        // Debounced so a quick double tap opens the picker or goes back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
        fragment.etSearchKey = Utils.findRequiredViewAsType(source, R.id.etSearchKey, "field 'etSearchKey'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
        fragment.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        VunueFragment target = this.fragment;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        target.cityName = null;
        target.etSearchKey = null;
        target.tvCancel = null;
        this.cityNameView.setOnClickListener(null);
        this.cityNameView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
