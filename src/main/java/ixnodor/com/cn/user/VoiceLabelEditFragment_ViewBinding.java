/*
 * Binds VoiceLabelEditFragment's toolbar, three label inputs and result text to views from its
 * layout, and fails at bind time if any is missing or of another type. No click listeners are
 * attached here; the 完成 button is added in setupViews. unbind nulls every field and throws if it
 * is called a second time.
 */
package ixnodor.com.cn.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VoiceLabelEditFragment_ViewBinding implements Unbinder
{
    private VoiceLabelEditFragment target;

    @UiThread
    public VoiceLabelEditFragment_ViewBinding(VoiceLabelEditFragment target, View source)
    {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
        target.etLabel1 = Utils.findRequiredViewAsType(source, R.id.etLabel1, "field 'etLabel1'", EditText.class);
        target.etLabel2 = Utils.findRequiredViewAsType(source, R.id.etLabel2, "field 'etLabel2'", EditText.class);
        target.etLabel3 = Utils.findRequiredViewAsType(source, R.id.etLabel3, "field 'etLabel3'", EditText.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        VoiceLabelEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etLabel1 = null;
        target.etLabel2 = null;
        target.etLabel3 = null;
        target.tvResult = null;
    }
}
