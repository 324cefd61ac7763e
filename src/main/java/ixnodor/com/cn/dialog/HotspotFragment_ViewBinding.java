/*
 * Finds the two views HotspotFragment uses by id in the inflated layout, checks their types, and
 * assigns them to its fields. unbind clears those fields and can succeed only once.
 */
package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.FrameLayout;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MutilDotImageView;

import butterknife.Unbinder;

public class HotspotFragment_ViewBinding implements Unbinder {
    private HotspotFragment target;

    public HotspotFragment_ViewBinding(HotspotFragment target, View source) {
        this.target = target;

        target.dotImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dotImg, "field 'dotImg'", MutilDotImageView.class);
        target.imgView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HotspotFragment target = this.target;
        // The target is nulled on the first unbind, so any later call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dotImg = null;
        target.imgView = null;
    }
}
