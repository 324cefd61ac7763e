/*
 * Abstract holder for an apply list item, exposing the head image and the date and price type text
 * views publicly, while the bound ActivityApply sits in a protected field that the concrete
 * subclass fills in and reads.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.ActivityApply;

public abstract class ApplyItemBinding extends ViewDataBinding {
    public final ImageView headImage;
    public final TextView dateText;
    public final TextView priceTypeText;
    protected ActivityApply apply;
    
    protected ApplyItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,ImageView headImage, TextView dateText, TextView priceTypeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headImage = headImage;
        this.dateText = dateText;
        this.priceTypeText = priceTypeText;
    }
    
}
