/*
 * Abstract ViewDataBinding holding the image, price and title views of the commodity layout and
 * the Commodity model that CommodityBinding sets and reads. The views are assigned once from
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

import ixnodor.com.cn.model.Commodity;

public abstract class CommodityBindingBase extends ViewDataBinding {

    public final ImageView image;
    public final TextView priceText;
    public final TextView titleText;

    /**
     * Protected so the subclass's setter and executeBindings share it; null until set.
     */
    protected  Commodity commodity;
    protected CommodityBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , ImageView image
        , TextView priceText
        , TextView titleText
) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.priceText = priceText;
        this.titleText = titleText;
    }
}
