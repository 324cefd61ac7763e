/*
 * Abstract holder for the guide section of the audio screen. It exposes a portrait image, a badge
 * image, a name and a short description text, a TagContainerLayout and a right-side image as
 * public final fields. Unlike most sibling holders it has no model field, and the root
 * LinearLayout is itself one of the exposed views.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.custom.label.TagContainerLayout;

public abstract class AudioGuideBinding extends ViewDataBinding {
    public final ImageView guideImage;
    public final ImageView proGuideSign;
    public final LinearLayout rootLayout;
    public final TagContainerLayout tagLayout;
    public final TextView guideName;
    public final TextView shortDesc;
    public final ImageView viewGuideRight;
    
    protected AudioGuideBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,ImageView guideImage, ImageView proGuideSign, LinearLayout rootLayout, TagContainerLayout tagLayout
        ,TextView guideName, TextView shortDesc, ImageView viewGuideRight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideImage = guideImage;
        this.proGuideSign = proGuideSign;
        this.rootLayout = rootLayout;
        this.tagLayout = tagLayout;
        this.guideName = guideName;
        this.shortDesc = shortDesc;
        this.viewGuideRight = viewGuideRight;
    }
    
}
