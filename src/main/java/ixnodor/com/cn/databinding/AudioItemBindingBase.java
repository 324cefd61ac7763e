/*
 * Declares the views of an audio list row and the AudioModel slot shared with AudioItemBinding,
 * which passes the views in once they are mapped from the layout. The view fields are final and
 * set only here. mAudioModel is written by the subclass's setAudioModel and read when bindings
 * execute.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.custom.audio.AudioColumnView;
import ixnodor.com.cn.model.AudioModel;

public abstract class AudioItemBindingBase extends ViewDataBinding {
    public final AudioColumnView audioView;
    public final FrameLayout flLeft;
    public final TextView tvDuration;
    public final TextView tvIndex;
    public final TextView tvNickname;
    public final TextView tvTitle;
    protected AudioModel mAudioModel;

    protected AudioItemBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AudioColumnView audioView
        , FrameLayout flLeft
        , TextView tvDuration
        , TextView tvIndex
        , TextView tvNickname
        , TextView tvTitle
    ) {
        // _localFieldCount is the number of observable fields the binding watches, and the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioView = audioView;
        this.flLeft = flLeft;
        this.tvDuration = tvDuration;
        this.tvIndex = tvIndex;
        this.tvNickname = tvNickname;
        this.tvTitle = tvTitle;
    }
}
