/*
 * Binds an OnlineLesson to a three-view list row: the root plus name and info text views, all
 * located by binding tags because no view ids are mapped. setLesson sets a dirty bit and schedules
 * a rebind, and executeBindings then writes lesson.name and lesson.info into the two texts.
 * mDirtyFlags, guarded by the object lock, links the setter to each pass.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.model.OnlineLesson;

public class LessonItemBindingImpl extends LessonItemBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    
    /**
     * This is null because no view is found by id, so mapBindings fills the slots from binding
     * tags alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView infoText;
    
    public LessonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are three slots: 0 is the root, 1 the name text and 2 the info text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LessonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        
        this.rootLayout = (LinearLayout) bindings[0];
        
        this.rootLayout.setTag(null);
        
        this.nameText = (TextView) bindings[1];
        
        this.nameText.setTag(null);
        
        this.infoText = (TextView) bindings[2];
        
        this.infoText.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind, so the first pass writes both texts even if no lesson has
            // been set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is lesson, the same id that the detail binding uses for the same type.
        if (4 == variableId) {
            setLesson((OnlineLesson) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Override
    public void setLesson(OnlineLesson Lesson) {
        this.lesson = Lesson;
        synchronized (this) {
            // Bit 0 records the new model, and together with bit 1 from invalidateAll it makes up
            // the 0x3 mask checked by the pass.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about id 4 before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields (no local field count), so there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock keeps bits set during the pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lessonName = null;
        java.lang.String lessonInfo = null;
        ixnodor.com.cn.model.OnlineLesson lesson = this.lesson;
        
        // Either bit triggers the read. Example: a second setLesson after a pass leaves 0x1, and
        // 0x1 & 0x3 = 0x1, so both texts are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
        
        
        
            // A null lesson leaves both strings null, so the two texts are cleared.
            if (lesson != null) {
                // read lesson.name
                lessonName = lesson.name;
                // read lesson.info
                lessonInfo = lesson.info;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, lessonName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, lessonInfo);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): lesson
            flag 1 (0x2L): null
        flag mapping end*/
}
