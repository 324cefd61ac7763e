/*
 * Binds the guide section, which has no variables and no expressions. The constructor maps seven
 * slots, passes the views to the base class and marks the binding dirty. Each pass then only
 * clears mDirtyFlags, so the views keep whatever text or images other code assigns to them.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.label.TagContainerLayout;

public class AudioGuideBindingImpl extends AudioGuideBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are found by these ids; slot 0 is the root layout passed as rootLayout.
        sViewsWithIds.put(R.id.ivGuideImage, 1);
        sViewsWithIds.put(R.id.tvGuideName, 2);
        sViewsWithIds.put(R.id.ivProGuideSign, 3);
        sViewsWithIds.put(R.id.tvShortDesc, 4);
        sViewsWithIds.put(R.id.tagLayout, 5);
        sViewsWithIds.put(R.id.viewGuideRight, 6);
    }
    
    public AudioGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AudioGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[3]
            , (LinearLayout) bindings[0], (TagContainerLayout) bindings[5], (TextView) bindings[2]
            , (TextView) bindings[4], (ImageView) bindings[6]);
        
        // The root's tag is cleared before setRootTag attaches this binding to the root.
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This binding uses a single flag bit, 0x1, set here and cleared by executeBindings.
            mDirtyFlags = 0x1L;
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
        // this layout has no variables, every id is reported as set
        return true;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields (no local field count), so there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is read or written, so the pass only marks the binding clean, which lets
        // hasPendingBindings return false afterwards.
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
