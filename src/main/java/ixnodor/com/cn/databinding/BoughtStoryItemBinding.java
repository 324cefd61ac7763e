/*
 * Abstract holder for a bought story item, exposing cover, play and lock images and title, date
 * and price texts as public final fields, while the BoughtStory model sits in a protected field
 * for a concrete subclass.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.BoughtStory;

public abstract class BoughtStoryItemBinding extends ViewDataBinding {
    public final ImageView coverImage;
    public final ImageView playIcon;
    protected BoughtStory boughtStory;
    public final ImageView lockIcon;
    public final TextView titleText;
    public final TextView dateText;
    public final TextView priceText;
    
    /**
     * The parameters come in the same order as the assignments below: the three images first, then
     * the three texts.
     */
    protected BoughtStoryItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,ImageView coverImage, ImageView playIcon, ImageView lockIcon, TextView titleText
        ,TextView dateText, TextView priceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.playIcon = playIcon;
        this.lockIcon = lockIcon;
        this.titleText = titleText;
        this.dateText = dateText;
        this.priceText = priceText;
    }
    
}
