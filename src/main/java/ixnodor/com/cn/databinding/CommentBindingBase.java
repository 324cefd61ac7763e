/*
 * Holds the located views and the Comment model for the comment layout, as the abstract
 * ViewDataBinding that CommentBinding extends. The nine views arrive already cast from the
 * subclass's bindings array and are stored once in public final fields; the comment field is
 * protected so the subclass's setter and executeBindings share it.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.Comment;

public abstract class CommentBindingBase extends ViewDataBinding {

    public final TextView contentText;
    public final TextView dateText;
    public final TextView deleteText;
    public final ImageView headImage;
    public final TextView nicknameText;
    public final TextView titleText;
    public final FrameLayout zanLayout;
    public final ImageView zanIcon;
    public final TextView zanCountText;

    /**
     * Null until a comment is set; the subclass reads it on each rebind.
     */
    protected  Comment comment;
    protected CommentBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , FrameLayout zanLayout
        , ImageView headImage
        , ImageView zanIcon
        , TextView contentText
        , TextView dateText
        , TextView deleteText
        , TextView nicknameText
        , TextView titleText
        , TextView zanCountText
) {
        // localFieldCount goes straight to ViewDataBinding; CommentBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.zanLayout = zanLayout;
        this.headImage = headImage;
        this.zanIcon = zanIcon;
        this.contentText = contentText;
        this.dateText = dateText;
        this.deleteText = deleteText;
        this.nicknameText = nicknameText;
        this.titleText = titleText;
        this.zanCountText = zanCountText;
    }
}
