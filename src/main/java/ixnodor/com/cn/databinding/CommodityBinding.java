/*
 * Binds one Commodity to a layout rooted in a LinearLayout, putting its title and price into two
 * TextViews. The constructor maps four view slots, passes the image and both texts to
 * CommodityBindingBase and requests a full first bind. setCommodity stores the model and sets
 * dirty bit 0x1, and executeBindings takes and clears the flags under the lock before writing both
 * texts. The image is located but never written by this class.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.Commodity;

public class CommodityBinding extends CommodityBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image has an id without a binding expression; it takes slot 3 after the root at
        // 0 and the two bound TextViews at 1 and 2.
        sViewsWithIds.put(R.id.ivImage, 3);
    }

    private final android.widget.LinearLayout rootLayout;
    /**
     * All bits set at construction, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public CommodityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommodityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings
        ) {
        // In the superclass parameter order, slot 3 becomes image, slot 2 priceText and slot 1
        // titleText.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags are cleared only on the views that executeBindings writes.
        this.priceText.setTag(null);
        this.titleText.setTag(null);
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
        // Only variable id 2 is accepted; any other id returns false without changing state.
        if (2 == variableId) {
            setCommodity((Commodity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommodity(@Nullable Commodity commodity) {
        this.commodity = commodity;
        synchronized(this) {
            // Set under the lock that executeBindings uses, so a change made during a rebind stays
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        java.lang.String commodityTitle = null;
        java.lang.String commodityPrice = null;
        ixnodor.com.cn.model.Commodity commodity = this.commodity;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null commodity leaves both strings null, which empties both TextViews.
                if (commodity != null) {
                    // read commodity.title
                    commodityTitle = commodity.title;
                    // read commodity.price
                    commodityPrice = commodity.price;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are rewritten whenever either dirty bit is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, commodityPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, commodityTitle);
        }
    }
}
