/*
 * Binds webContent for both classes: the parent constructor fills GeneralWebFragment's field, then
 * this one fills the subclass's shadowing field. unbind clears the subclass field before letting
 * the parent clear its own, and throws if called twice.
 */
package ixnodor.com.cn.H5;

import android.view.View;
import android.widget.FrameLayout;

import ixnodor.com.cn.R;

import butterknife.internal.Utils;

public class LazyGeneralWebFragment_ViewBinding extends GeneralWebFragment_ViewBinding {

    private LazyGeneralWebFragment target2;

    public LazyGeneralWebFragment_ViewBinding(LazyGeneralWebFragment target2, View source) {
        super(target2, source);
        this.target2 = target2;
        target2.webContent = Utils.findRequiredViewAsType(source, R.id.webContent, "field 'webContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LazyGeneralWebFragment target2 = this.target2;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target2 = null;

            target2.webContent = null;
            super.unbind();
        }
    }
}
