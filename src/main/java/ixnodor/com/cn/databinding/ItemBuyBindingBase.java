/*
 * Holds the views of a purchase item layout and the AudioModel slot that ItemBuyBinding fills. The
 * subclass supplies the views after mapping them and reads mAudioModel when it rebinds. Each view
 * field is final and assigned once in the constructor, so it refers to the same view for the life
 * of the binding.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.AudioModel;

public abstract class ItemBuyBindingBase extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView ivMask;
    public final TextView tvTitle;
    public final TextView tvContent;
    public final TextView tvOpen;
    protected AudioModel mAudioModel;

    protected ItemBuyBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , ImageView ivMask
        , TextView tvTitle
        , TextView tvContent
        , TextView tvOpen
    ) {
        // ItemBuyBinding passes 0 here because the binding observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ivMask = ivMask;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvOpen = tvOpen;
    }
}
