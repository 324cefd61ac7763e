/*
 * Binds one ActivityApply to an item layout. setApply stores the model, sets a dirty bit and asks
 * for a rebind, and executeBindings then copies six string fields of the model into six text
 * views. The constructor maps the view tree into eight slots, takes each view out by index, clears
 * its binding tag and calls invalidateAll so that a first pass always runs. The long mDirtyFlags,
 * guarded by the object lock, carries the state between setters and each pass. It starts at all
 * ones, and invalidateAll then sets it to 0x2.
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
import ixnodor.com.cn.model.ActivityApply;

public class ApplyItemBindingImpl extends ApplyItemBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the head image is found by id, at slot 7. Slots 0 to 6 come from the layout's
        // binding tags, which is why those views get setTag(null) below.
        sViewsWithIds.put(R.id.ivHeadImage, 7);
    }
    
    
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView cityText;
    private final TextView priceText;
    
    public ApplyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 8 is one more than the highest slot index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ApplyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the date text and slot 5 the price type text, passed in the order the base
        // constructor expects.
        super(bindingComponent, root, 0, (ImageView) bindings[7]
            , (TextView) bindings[2], (TextView) bindings[5]);
        
        this.rootLayout = (LinearLayout) bindings[0];
        
        this.rootLayout.setTag(null);
        
        this.nameText = (TextView) bindings[1];
        
        this.nameText.setTag(null);
        
        this.cityText = (TextView) bindings[3];
        
        this.cityText.setTag(null);
        
        // Slot 4 holds the duration text, which gets apply.duration in executeBindings.
        this.durationText = (TextView) bindings[4];
        
        this.durationText.setTag(null);
        
        this.priceText = (TextView) bindings[6];
        
        this.priceText.setTag(null);
        
        this.dateText.setTag(null);
        
        this.priceTypeText.setTag(null);
        
        setRootTag(root);
        // Setting the flags to 0x2 makes the first executeBindings pass the 0x3 test, so all six
        // texts are written even if no model is ever set. In that case they receive null text.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 0 is dropped. That loses nothing,
            // because the 0x3 mask treats both bits alike.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a pass is pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 6 is the only variable this layout accepts. Any other id returns false so the caller
        // can see the value was not applied, and a value for id 6 that is not an ActivityApply
        // throws ClassCastException.
        if (6 == variableId) {
            setApply((ActivityApply) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setApply(ActivityApply Apply) {
        this.apply = Apply;
        synchronized (this) {
            // Bit 0 records a new model, and ORing keeps any pending bit 1 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told about id 6 before the rebind is scheduled.
        notifyPropertyChanged(6);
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
            // The flags are copied and cleared under the lock, so bits set by a setter during the
            // pass survive for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ixnodor.com.cn.model.ActivityApply apply = this.apply;
        java.lang.String applyName = null;
        java.lang.String applyCity = null;
        java.lang.String applyDuration = null;
        java.lang.String applyPriceString = null;
        java.lang.String applyDate = null;
        java.lang.String applyPriceType = null;
        
        // Example: a fresh binding holds 0x2, and setApply makes it 0x3, which passes. The pass
        // resets it to 0, and a later setApply gives 0x1, and 0x1 & 0x3 = 0x1 still passes.
        if ((dirtyFlags & 0x3L) != 0) {
        
        
        
            // With a null model every string stays null, so all six views get null text and show
            // nothing, with no NullPointerException.
            if (apply != null) {
                // read apply.name
                applyName = apply.name;
                // read apply.city
                applyCity = apply.city;
                // read apply.duration
                applyDuration = apply.duration;
                // read apply.priceString
                applyPriceString = apply.priceString;
                // read apply.date
                applyDate = apply.date;
                // read apply.priceType
                applyPriceType = apply.priceType;
            }
        }
        // The same test guards the writes, so with no dirty bit the views keep their current text.
        if ((dirtyFlags & 0x3L) != 0) {
            
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, applyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityText, applyCity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, applyDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, applyPriceString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, applyDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, applyPriceType);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): apply
            flag 1 (0x2L): null
        flag mapping end*/
    private final TextView durationText;
}
