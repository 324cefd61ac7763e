/*
 * Abstract ViewDataBinding holding the two images and three texts of the online lesson layout that
 * are exposed publicly, plus the OnlineLesson model that OnlineLessonBinding sets and reads. The
 * views are assigned once from constructor arguments.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.OnlineLesson;

public abstract class OnlineLessonBindingBase extends ViewDataBinding {

    public final ImageView headImage;
    public final TextView nameText;
    public final TextView priceStringText;
    public final TextView priceTypeText;
    public final ImageView teacherHeadImage;

    /**
     * Protected so the subclass's setter and executeBindings share it; null until set.
     */
    protected  OnlineLesson onlineLesson;
    protected OnlineLessonBindingBase(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , ImageView headImage
        , ImageView teacherHeadImage
        , TextView nameText
        , TextView priceStringText
        , TextView priceTypeText
) {
        // localFieldCount goes straight to ViewDataBinding; OnlineLessonBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.headImage = headImage;
        this.teacherHeadImage = teacherHeadImage;
        this.nameText = nameText;
        this.priceStringText = priceStringText;
        this.priceTypeText = priceTypeText;
    }
}
