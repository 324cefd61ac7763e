/*
 * Abstract ViewDataBinding holding nine located views of the order layout and the OrderActivity
 * model that OrderActivityBinding sets and reads. The views arrive already cast from the
 * subclass's bindings array and are assigned once to public final fields; dashView is typed only
 * as View, so no widget-specific calls are available on it without a cast.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.OrderActivity;

public abstract class OrderActivityBindingBase extends ViewDataBinding {

    public final LinearLayout actionsLayout;
    public final ImageView logoImage;
    public final TextView orderTimeText;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView purchaseStatusText;
    public final View dashView;

    /**
     * Protected so the subclass's setter and executeBindings share it; null until set.
     */
    protected  OrderActivity orderActivity;
    protected OrderActivityBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , ImageView logoImage
        , LinearLayout actionsLayout
        , TextView orderTimeText
        , TextView firstText
        , TextView secondText
        , TextView nameText
        , TextView priceText
        , TextView purchaseStatusText
        , View dashView
) {
        // localFieldCount goes straight to ViewDataBinding; OrderActivityBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.actionsLayout = actionsLayout;
        this.orderTimeText = orderTimeText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.purchaseStatusText = purchaseStatusText;
        this.dashView = dashView;
    }
}
