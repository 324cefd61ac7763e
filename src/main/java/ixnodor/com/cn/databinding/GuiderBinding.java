/*
 * Binds one Guider to a layout rooted in a ConstraintLayout, writing the guider's name and short
 * description into two TextViews through the model's getters. The constructor maps four view
 * slots, passes the head image and both texts to GuiderBindingBase and requests a first full bind.
 * setGuider stores the model and sets dirty bit 0x1; executeBindings takes and clears the flags
 * under the lock, then writes both texts. The head image is located but never written here.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.Guider;

public class GuiderBinding extends GuiderBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The head image has an id but no binding expression and takes slot 3, after the root at 0
        // and the bound TextViews at 1 and 2.
        sViewsWithIds.put(R.id.ivHead, 3);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * All bits set at construction, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public GuiderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuiderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings
        ) {
        // In the superclass parameter order, slot 3 becomes headImage, slot 1 nameText and slot 2
        // shortDescText.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags are cleared only on the views that executeBindings writes.
        this.nameText.setTag(null);
        this.shortDescText.setTag(null);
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
        // Only variable id 11 is accepted; any other id returns false without changing state.
        if (11 == variableId) {
            setGuider((Guider) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGuider(@Nullable Guider guider) {
        this.guider = guider;
        synchronized(this) {
            // Set under the lock that executeBindings uses, so a change made during a rebind stays
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
        java.lang.String guiderName = null;
        java.lang.String guiderShort_desc = null;
        ixnodor.com.cn.model.Guider guider = this.guider;

        if ((dirtyFlags & 0x3L) != 0) {



                // The getters are called only on a non-null guider; with none, both TextViews are
                // emptied.
                if (guider != null) {
                    // read guider.name
                    guiderName = guider.getName();
                    // read guider.short_desc
                    guiderShort_desc = guider.getShort_desc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are rewritten whenever either dirty bit is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, guiderName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shortDescText, guiderShort_desc);
        }
    }
}
