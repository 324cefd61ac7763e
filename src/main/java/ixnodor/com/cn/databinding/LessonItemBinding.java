/*
 * Abstract holder for a lesson list item. It exposes no views and keeps the OnlineLesson model in
 * a protected field, read through getLesson and set only through the subclass's setLesson.
 */
package ixnodor.com.cn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.OnlineLesson;

public abstract class LessonItemBinding extends ViewDataBinding {
    protected OnlineLesson lesson;
    
    protected LessonItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    
    public abstract void setLesson(OnlineLesson lesson);

    public OnlineLesson getLesson() {
        return lesson;
    }
}
