/*
 * Binds one BoughtStory model to a layout rooted in a ConstraintLayout, writing the story's date
 * and title into two TextViews. The constructor locates views through mapBindings, passes them to
 * the superclass and requests a first full bind. setBoughtStory stores the model and raises dirty
 * bit 0x1, and executeBindings later takes and clears the flags under the object's lock before
 * writing the texts. mDirtyFlags is the state shared by the setter, invalidateAll,
 * hasPendingBindings and executeBindings, and it is always read or written inside
 * synchronized(this).
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.BoughtStory;

public class BoughtStoryBinding extends BoughtStoryItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps views that have an id but no binding expression to their slot in the bindings
        // array. Slot 0 is the root and slots 1 and 2 are the bound TextViews, so with slots 3 to
        // 6 here the array needs 7 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivImage, 3);
        sViewsWithIds.put(R.id.tvGuide, 4);
        sViewsWithIds.put(R.id.ivProGuideSign, 5);
        sViewsWithIds.put(R.id.ivPlay, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so the binding counts as pending from the moment it exists; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public BoughtStoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BoughtStoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Each cast decides which located view feeds which superclass field; swapping two slots of
        // the same type still compiles but binds the wrong view.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared only on the root and on the two TextViews that executeBindings writes.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.priceText.setTag(null);
        // Links this binding to the root view.
        setRootTag(root);
        // Invalidate bindings
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; executeBindings tests mask 0x3, so it writes every
                // view just as it does after a new story.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false and leaves the story and the
        // flags unchanged.
        if (7 == variableId) {
            setBoughtStory((BoughtStory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBoughtStory(@Nullable BoughtStory boughtStory) {
        // The model is stored before the dirty bit is set, so the rebind requested below reads the
        // new story.
        this.boughtStory = boughtStory;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
            // Copying and resetting the flags in one locked step means a setter call after this
            // point leaves a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String boughtStoryCreateDate = null;
        java.lang.String boughtStoryTitle = null;
        ixnodor.com.cn.model.BoughtStory boughtStory = this.boughtStory;

        if ((dirtyFlags & 0x3L) != 0) {



                if (boughtStory != null) {
                    // read boughtStory.createDate
                    boughtStoryCreateDate = boughtStory.createDate;
                    // read boughtStory.title
                    boughtStoryTitle = boughtStory.title;
                }


                // read titleText.getResources().getString(R.string.bought_date) + boughtStoryCreateDate
                boughtStoryCreateDate = titleText.getResources().getString(R.string.bought_date) + boughtStoryCreateDate;
        }
        // With a dated story, titleText shows the bought_date string directly followed by the
        // date; with no story, the concatenation above yields that string followed by the text
        // null, and priceText is emptied.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, boughtStoryCreateDate);
            // priceText receives the story's title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, boughtStoryTitle);
        }
    }
}
