/*
 * Binds an AudioModel to a purchase item layout, writing only the model's title into tvTitle; its
 * other views are exposed through the base class. setAudioModel or invalidateAll sets bits in
 * mDirtyFlags under the lock and requests a rebind. executeBindings then takes and clears the bits
 * before updating the text.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.AudioModel;

public class ItemBuyBinding extends ItemBuyBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    // bit 0: audio model changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id. Slot 0 is the root and slot 1 the title, which carry
        // binding tags instead.
        ItemBuyBinding.sViewsWithIds.put(R.id.tvContent, 2);
        ItemBuyBinding.sViewsWithIds.put(R.id.ivMask, 3);
        ItemBuyBinding.sViewsWithIds.put(R.id.tvOpen, 4);
    }

    public ItemBuyBinding(DataBindingComponent bindingComponent, View root) {
        // 5 sizes the bindings array for indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, ItemBuyBinding.sIncludes, ItemBuyBinding.sViewsWithIds));
    }

    private ItemBuyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the base constructor: root, mask, title, content, open.
        // Passing them out of order would cast the wrong view and fail with a ClassCastException.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (ImageView) bindings[3],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[4]);
        super.rootLayout.setTag(null);
        super.tvTitle.setTag(null);
        this.setRootTag(root);
        // Marks a full rebind, so the first pass writes the title, which stays null until a model
        // is given.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = false;
        // Accepts only variable id 10. Other ids leave the binding unchanged and return false.
        if (10 == variableId) {
            this.setAudioModel(((AudioModel) variable));
            handled = true;
        }
        return handled;
    }

    public void setAudioModel(AudioModel audioModel) {
        super.mAudioModel = audioModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields (no local field count), so there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // This is the same take-and-clear step as in the audio row binding: a model set while the
        // title is updated sets bit 0 again and gets its own pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String tvTitleAudioModelTitle = null;
        AudioModel audioModel = super.mAudioModel;

        // After setAudioModel the flags are 1, and 1 & 3 is nonzero, so the title is copied. After
        // only invalidateAll the flags are 2, and with no model the title is written as null.
        if ((dirtyFlags & 3L) != 0L && audioModel != null) {
            tvTitleAudioModelTitle = audioModel.title;
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(super.tvTitle, tvTitleAudioModelTitle);
        }
    }
}
