/*
 * Abstract ViewDataBinding holding the head image, name and short-description views of the guider
 * layout and the Guider model that GuiderBinding sets and reads. The views are assigned once from
 * constructor arguments.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.Guider;

public abstract class GuiderBindingBase extends ViewDataBinding {

    public final ImageView headImage;
    public final TextView nameText;
    public final TextView shortDescText;

    /**
     * Protected so the subclass's setter and executeBindings share it; null until set.
     */
    protected  Guider guider;
    protected GuiderBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , ImageView headImage
        , TextView nameText
        , TextView shortDescText
) {
        super(bindingComponent, root, localFieldCount);
        this.headImage = headImage;
        this.nameText = nameText;
        this.shortDescText = shortDescText;
    }
}
