/*
 * Binds one OrderActivity to a layout rooted in a LinearLayout, writing its trade number, prefixed
 * create time, name, price string and purchase status into five TextViews. The constructor maps
 * eleven view slots, passes nine views to OrderActivityBindingBase and keeps the trade-number text
 * in a private field. setOrderActivity stores the model and sets dirty bit 0x1; executeBindings
 * takes and clears the flags under the lock, builds the order time text from a string resource and
 * writes all five texts. The logo, dash view, actions layout, tv1 and tv2 are located but never
 * written here.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.OrderActivity;

public class OrderActivityBinding extends OrderActivityBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 10 hold views with ids but no binding expressions; slots 1 to 5 are the bound
        // TextViews and 0 is the root, giving 11 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivLogo, 6);
        sViewsWithIds.put(R.id.viewDash, 7);
        sViewsWithIds.put(R.id.llActions, 8);
        sViewsWithIds.put(R.id.tv1, 9);
        sViewsWithIds.put(R.id.tv2, 10);
    }

    private final android.widget.LinearLayout rootLayout;
    /**
     * The trade-number view is bound but not exposed by the superclass, so only this class holds
     * it.
     */
    private final android.widget.TextView digitTradeNoText;
    /**
     * All bits set at construction, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public OrderActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OrderActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings
        ) {
        // Slot order fixes each superclass field: 6 is logoImage, 8 actionsLayout, 5
        // orderTimeText, 9 firstText, 10 secondText, 3 nameText, 4 priceText, 2 purchaseStatusText
        // and 7 dashView.
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (View) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.digitTradeNoText = (android.widget.TextView) bindings[1];
        this.digitTradeNoText.setTag(null);
        // Tags are cleared only on the root and the five TextViews that executeBindings writes.
        this.orderTimeText.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.purchaseStatusText.setTag(null);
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
        // Only variable id 12 is accepted; any other id returns false without changing state.
        if (12 == variableId) {
            setOrderActivity((OrderActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderActivity(@Nullable OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
        synchronized(this) {
            // Set under the lock that executeBindings uses, so a change made during a rebind stays
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear in one locked step.
            mDirtyFlags = 0;
        }
        java.lang.String orderActivityName = null;
        java.lang.String orderActivityCreate_time = null;
        java.lang.String orderActivityDigit_trade_no = null;
        java.lang.String orderActivityPurchase_status_string = null;
        java.lang.String orderActivityPrice_string = null;
        ixnodor.com.cn.model.OrderActivity orderActivity = this.orderActivity;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null order leaves all five strings null; four texts are then emptied, while
                // the order time still gets its prefix.
                if (orderActivity != null) {
                    // read orderActivity.name
                    orderActivityName = orderActivity.name;
                    // read orderActivity.create_time
                    orderActivityCreate_time = orderActivity.create_time;
                    // read orderActivity.digit_trade_no
                    orderActivityDigit_trade_no = orderActivity.digit_trade_no;
                    // read orderActivity.purchase_status_string
                    orderActivityPurchase_status_string = orderActivity.purchase_status_string;
                    // read orderActivity.price_string
                    orderActivityPrice_string = orderActivity.price_string;
                }


                // read orderTimeText.getResources().getString(R.string.order_time) + orderActivity.create_time
                orderActivityCreate_time = orderTimeText.getResources().getString(R.string.order_time) + orderActivityCreate_time;
        }
        // With a set create_time, orderTimeText shows the order_time string directly followed by
        // it; with a null one, the concatenation above gives that string followed by the text
        // null.
        if ((dirtyFlags & 0x3L) != 0) {

            // All five texts are rewritten whenever either dirty bit is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digitTradeNoText, orderActivityDigit_trade_no);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTimeText, orderActivityCreate_time);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, orderActivityName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, orderActivityPrice_string);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseStatusText, orderActivityPurchase_status_string);
        }
    }
}
