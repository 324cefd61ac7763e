/*
 * Binds one Comment to a layout rooted in a RelativeLayout, filling four TextViews with its
 * content, date, title and the commentator's nickname. The constructor fills a 10-slot view array
 * through mapBindings, passes nine views to CommentBindingBase and requests a first full bind.
 * setComment stores the model and sets dirty bit 0x1; executeBindings takes and clears mDirtyFlags
 * under the lock and, when bit 0x1 or 0x2 is set, reads the model and writes the texts. The head
 * image, delete text and zan views are located here but never written.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.Comment;

public class CommentBinding extends CommentBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 5 to 9 hold views with an id but no binding expression; slots 1 to 4 are the bound
        // TextViews and slot 0 is the root, which gives the 10 entries passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivHead, 5);
        sViewsWithIds.put(R.id.tvDel, 6);
        sViewsWithIds.put(R.id.flZan, 7);
        sViewsWithIds.put(R.id.ivZan, 8);
        sViewsWithIds.put(R.id.tvZanCount, 9);
    }

    private final android.widget.RelativeLayout rootLayout;
    /**
     * All bits set at construction, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public CommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings
        ) {
        // Slot order fixes each CommentBindingBase field: 7 is zanLayout, 5 headImage, 8 zanIcon,
        // then 2, 4, 6, 1, 3 and 9 become contentText, dateText, deleteText, nicknameText,
        // titleText and zanCountText.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[7]
            , (ImageView) bindings[5]
            , (ImageView) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root and the four TextViews written by executeBindings have their tags cleared.
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.dateText.setTag(null);
        this.nicknameText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Invalidate bindings
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind; it falls inside the 0x3 mask that
                // executeBindings tests.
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
        // Only variable id 9 is accepted; any other id returns false without changing state.
        if (9 == variableId) {
            setComment((Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(@Nullable Comment comment) {
        this.comment = comment;
        synchronized(this) {
            // Set under the same lock executeBindings uses to take and clear the flags, so a
            // change made during a rebind stays pending for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        java.lang.String commentTitle = null;
        java.lang.String commentCommentator$nickname = null;
        java.lang.String commentContent = null;
        ixnodor.com.cn.model.Commentator commentCommentator = null;
        java.lang.String commentDate = null;
        ixnodor.com.cn.model.Comment comment = this.comment;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null comment leaves all four strings null, which empties every bound TextView.
                if (comment != null) {
                    // read comment.title
                    commentTitle = comment.title;
                    // read comment.content
                    commentContent = comment.content;
                    // read comment.commentator
                    commentCommentator = comment.commentator;
                    // read comment.date
                    commentDate = comment.date;
                }


                // The nickname is read only through a non-null commentator, so a comment without
                // one shows an empty nickname instead of throwing.
                if (commentCommentator != null) {
                    // read comment.commentator.nickname
                    commentCommentator$nickname = commentCommentator.nickname;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four texts are rewritten on either dirty bit, even when only one value changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, commentContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, commentDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, commentCommentator$nickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, commentTitle);
        }
    }
}
