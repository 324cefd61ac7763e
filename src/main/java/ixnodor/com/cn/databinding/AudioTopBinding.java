/*
 * Abstract holder for the player header of the audio screen, exposing fifteen views as public
 * final fields. They are the back and album images, the title, a SeekBar with the playingTime and
 * lastTime texts beside it, a play check box, and previous, next, order and play-list controls,
 * each paired with a FrameLayout around it. It also keeps a protected AudioModel for the concrete
 * subclass. The constructor takes the views in an order of its own, not in field order.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.AudioModel;

public abstract class AudioTopBinding extends ViewDataBinding {
    public final AppCompatCheckBox playCheckBox;
    public final ImageButton nextButton;
    public final ImageView orderIcon;
    public final ImageButton prevButton;
    public final ImageView albumImage;
    public final ImageView backImage;
    public final ImageButton playListIcon;
    public final FrameLayout playListLayout;
    public final FrameLayout nextLayout;
    public final FrameLayout orderLayout;
    public final FrameLayout prevLayout;
    public final SeekBar progressBar;
    public final TextView lastTimeText;
    public final TextView playingTimeText;
    public final TextView titleText;
    protected AudioModel audio;
    
    /**
     * Several parameters share a type (four FrameLayouts, three ImageButtons, three ImageViews and
     * three TextViews), so swapping two of them in the subclass's call would still compile but
     * would wire the wrong view to a field.
     */
    protected AudioTopBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,AppCompatCheckBox playCheckBox, ImageButton nextButton, ImageView orderIcon, ImageButton prevButton
        ,ImageView albumImage, ImageView backImage, ImageButton playListIcon, FrameLayout playListLayout
        ,FrameLayout nextLayout, FrameLayout orderLayout, FrameLayout prevLayout, SeekBar progressBar
        ,TextView lastTimeText, TextView playingTimeText, TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playCheckBox = playCheckBox;
        this.nextButton = nextButton;
        this.orderIcon = orderIcon;
        this.prevButton = prevButton;
        this.albumImage = albumImage;
        this.backImage = backImage;
        this.playListIcon = playListIcon;
        this.playListLayout = playListLayout;
        this.nextLayout = nextLayout;
        this.orderLayout = orderLayout;
        this.prevLayout = prevLayout;
        this.progressBar = progressBar;
        this.lastTimeText = lastTimeText;
        this.playingTimeText = playingTimeText;
        this.titleText = titleText;
    }
    
}
