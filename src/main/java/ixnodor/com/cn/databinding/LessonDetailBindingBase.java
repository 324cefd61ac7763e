/*
 * Abstract ViewDataBinding holding the seven located views of the lesson detail layout and the
 * LessonDetail model that LessonDetailBinding2 sets and reads. The views arrive already cast from
 * the subclass's bindings array and are assigned once to public final fields.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.LessonDetail;

public abstract class LessonDetailBindingBase extends ViewDataBinding {

    public final TextView commentCountText;
    public final TextView durationText;
    public final TextView indexText;
    public final TextView nameText;
    public final TextView playCountText;
    public final TextView publishTimeText;
    public final ImageView stateImage;

    /**
     * Protected so the subclass's setter and executeBindings share it; null until set.
     */
    protected  LessonDetail lessonDetail;
    protected LessonDetailBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , ImageView stateImage
        , TextView playCountText
        , TextView commentCountText
        , TextView publishTimeText
        , TextView durationText
        , TextView indexText
        , TextView nameText
) {
        // localFieldCount goes straight to ViewDataBinding; LessonDetailBinding2 passes 0.
        super(bindingComponent, root, localFieldCount);
        this.stateImage = stateImage;
        this.playCountText = playCountText;
        this.commentCountText = commentCountText;
        this.publishTimeText = publishTimeText;
        this.durationText = durationText;
        this.indexText = indexText;
        this.nameText = nameText;
    }
}
