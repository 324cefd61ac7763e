/*
 * Binds one LessonDetail to a layout rooted in a ConstraintLayout, filling five TextViews with its
 * play count, comment count, publish time, duration and name through the model's getters. The
 * constructor maps eight view slots, passes seven views to LessonDetailBindingBase and requests a
 * first full bind. setLessonDetail stores the model and sets dirty bit 0x1; executeBindings takes
 * and clears mDirtyFlags under the lock and then writes all five texts. The index text and state
 * image are located but never written here.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.LessonDetail;

public class LessonDetailBinding2 extends LessonDetailBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // tvIndex and ivState have ids but no binding expressions and take slots 6 and 7; slots 1
        // to 5 are the bound TextViews and 0 is the root, which gives 8 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvIndex, 6);
        sViewsWithIds.put(R.id.ivState, 7);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * All bits set at construction, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public LessonDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LessonDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings
        ) {
        // Slot order fixes each superclass field: 7 is stateImage, then 2, 4, 5, 3, 6 and 1 become
        // playCountText, commentCountText, publishTimeText, durationText, indexText and nameText.
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags are cleared only on the root and the five TextViews that executeBindings writes;
        // indexText is not one of them.
        this.playCountText.setTag(null);
        this.commentCountText.setTag(null);
        this.publishTimeText.setTag(null);
        this.durationText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Invalidate bindings
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind and is caught by the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false without changing state.
        if (3 == variableId) {
            setLessonDetail((LessonDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLessonDetail(@Nullable LessonDetail lessonDetail) {
        this.lessonDetail = lessonDetail;
        synchronized(this) {
            // Set under the lock that executeBindings uses, so a change made during a rebind stays
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
        synchronized(this) {
            // Snapshot and clear in one locked step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lessonDetailCommentCount = null;
        java.lang.String lessonDetailPlay_count = null;
        java.lang.String lessonDetailName = null;
        java.lang.String lessonDetailDuration = null;
        java.lang.String lessonDetailPublish_time = null;
        ixnodor.com.cn.model.LessonDetail lessonDetail = this.lessonDetail;

        if ((dirtyFlags & 0x3L) != 0) {



                // All five getters are called only on a non-null model; with none, every bound
                // TextView is emptied.
                if (lessonDetail != null) {
                    // read lessonDetail.comment_count
                    lessonDetailCommentCount = lessonDetail.getComment_count();
                    // read lessonDetail.play_count
                    lessonDetailPlay_count = lessonDetail.getPlay_count();
                    // read lessonDetail.name
                    lessonDetailName = lessonDetail.getName();
                    // read lessonDetail.duration
                    lessonDetailDuration = lessonDetail.getDuration();
                    // read lessonDetail.publish_time
                    lessonDetailPublish_time = lessonDetail.getPublish_time();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five texts are rewritten whenever either dirty bit is set, even if only one
            // value changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playCountText, lessonDetailPlay_count);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentCountText, lessonDetailCommentCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publishTimeText, lessonDetailPublish_time);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, lessonDetailDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, lessonDetailName);
        }
    }
}
