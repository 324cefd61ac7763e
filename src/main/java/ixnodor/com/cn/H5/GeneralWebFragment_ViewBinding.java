/*
 * ButterKnife binding: the constructor finds webContent in the source view and assigns it to the
 * fragment, failing if the id is missing; unbind nulls the field and the target, and a second
 * unbind throws IllegalStateException.
 */
package ixnodor.com.cn.H5;

import android.view.View;
import android.widget.FrameLayout;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GeneralWebFragment_ViewBinding implements Unbinder {

    private GeneralWebFragment target;

    public GeneralWebFragment_ViewBinding(GeneralWebFragment target, View source) {
        this.target = target;

        target.webContent = Utils.findRequiredViewAsType(source, R.id.webContent, "field 'webContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GeneralWebFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.webContent = null;
        }
    }
}
