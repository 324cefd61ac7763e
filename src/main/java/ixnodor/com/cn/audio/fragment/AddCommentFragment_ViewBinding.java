/*
 * Binds AddCommentFragment's four views from a source view, failing when a required view is
 * missing or of the wrong type, and routes taps on tvSubmit through a debouncing listener to
 * onViewClicked. unbind clears the fields and the listener and may run only once; a second call
 * throws IllegalStateException.
 */
package ixnodor.com.cn.audio.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddCommentFragment_ViewBinding implements Unbinder {
    private AddCommentFragment target;

    /**
     * Kept so unbind can detach the click listener after the target's tvSubmit field has been
     * nulled.
     */
    private View submitView;

    public AddCommentFragment_ViewBinding(final AddCommentFragment target, View source) {
        this.target = target;

        View view;
        target.cbCommentType = Utils.findRequiredViewAsType(source, R.id.cbCommentType, "field 'cbCommentType'", CheckBox.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.llVoice = Utils.findRequiredViewAsType(source, R.id.llVoice, "field 'llVoice'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddCommentFragment target = this.target;
        // Clearing target first makes this a once-only guard: any later call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbCommentType = null;
        target.etComment = null;
        target.llVoice = null;
        target.tvSubmit = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
