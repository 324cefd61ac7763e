/*
 * Binds one OnlineLesson to a layout rooted in a LinearLayout, filling eight TextViews with its
 * name, prices, counts and short description, and showing the VIP price view only when a VIP price
 * exists. The constructor maps eleven view slots, passes two images and three texts to
 * OnlineLessonBindingBase and keeps five other bound texts in private fields. setOnlineLesson
 * stores the model and sets dirty bit 0x1; executeBindings takes and clears the flags under the
 * lock, derives the VIP visibility and writes every text. The two images are located but never
 * written here.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.OnlineLesson;

public class OnlineLessonBinding extends OnlineLessonBindingBase {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The head and teacher images have ids but no binding expressions and take slots 9 and 10;
        // slots 1 to 8 are the bound TextViews and 0 is the root, giving 11 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivHeadImage, 9);
        sViewsWithIds.put(R.id.ivTeacherHead, 10);
    }

    private final android.widget.LinearLayout rootLayout;
    /**
     * Bound TextViews that the superclass does not expose are held privately; only executeBindings
     * writes them.
     */
    private final android.widget.TextView shortDescText;
    private final android.widget.TextView vipPriceText;
    private final android.widget.TextView clickCountText;
    private final android.widget.TextView lessonCountText;
    private final android.widget.TextView saleCountText;
    /**
     * All bits set at construction, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public OnlineLessonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OnlineLessonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings
        ) {
        // In the superclass parameter order, slot 9 becomes headImage, 10 teacherHeadImage, 1
        // nameText, 4 priceStringText and 3 priceTypeText.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (ImageView) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 2 and 5 to 8 feed the private text fields; each has its tag cleared like the
        // superclass's bound views.
        this.shortDescText = (android.widget.TextView) bindings[2];
        this.shortDescText.setTag(null);
        this.vipPriceText = (android.widget.TextView) bindings[5];
        this.vipPriceText.setTag(null);
        this.clickCountText = (android.widget.TextView) bindings[6];
        this.clickCountText.setTag(null);
        this.lessonCountText = (android.widget.TextView) bindings[7];
        this.lessonCountText.setTag(null);
        this.saleCountText = (android.widget.TextView) bindings[8];
        this.saleCountText.setTag(null);
        this.nameText.setTag(null);
        this.priceStringText.setTag(null);
        this.priceTypeText.setTag(null);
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
        // Only variable id 8 is accepted; any other id returns false without changing state.
        if (8 == variableId) {
            setOnlineLesson((OnlineLesson) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnlineLesson(@Nullable OnlineLesson onlineLesson) {
        this.onlineLesson = onlineLesson;
        synchronized(this) {
            // Set under the lock that executeBindings uses, so a change made during a rebind stays
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
        java.lang.String onlineLessonLessonCount = null;
        java.lang.String onlineLessonName = null;
        java.lang.String onlineLessonPriceType = null;
        java.lang.String onlineLessonPriceString = null;
        java.lang.String onlineLessonClickCount = null;
        java.lang.String onlineLessonShortDesc = null;
        java.lang.String onlineLessonVipPrice = null;
        boolean onlineLessonVipPriceJavaLangObjectNull = false;
        ixnodor.com.cn.model.OnlineLesson onlineLesson = this.onlineLesson;
        java.lang.String onlineLessonSaleCount = null;
        int onlineLessonVipPriceJavaLangObjectNull1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null lesson leaves every string null, so every text is emptied and, through
                // the null check below, the VIP price view is hidden.
                if (onlineLesson != null) {
                    // read onlineLesson.lessonCount
                    onlineLessonLessonCount = onlineLesson.lessonCount;
                    // read onlineLesson.name
                    onlineLessonName = onlineLesson.name;
                    // read onlineLesson.priceType
                    onlineLessonPriceType = onlineLesson.priceType;
                    // read onlineLesson.priceString
                    onlineLessonPriceString = onlineLesson.priceString;
                    // read onlineLesson.clickCount
                    onlineLessonClickCount = onlineLesson.clickCount;
                    // read onlineLesson.shortDesc
                    onlineLessonShortDesc = onlineLesson.shortDesc;
                    // read onlineLesson.vipPrice
                    onlineLessonVipPrice = onlineLesson.vipPrice;
                    // read onlineLesson.saleCount
                    onlineLessonSaleCount = onlineLesson.saleCount;
                }


                // read onlineLesson.vipPrice == null
                onlineLessonVipPriceJavaLangObjectNull = (onlineLessonVipPrice) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(onlineLessonVipPriceJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // Visibility follows only whether vipPrice is null: a null price gives INVISIBLE, which
        // keeps the view's space in the layout, while any non-null value, even an empty string,
        // gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

                // read onlineLesson.vipPrice == null ? View.INVISIBLE : View.VISIBLE
                onlineLessonVipPriceJavaLangObjectNull1 = ((onlineLessonVipPriceJavaLangObjectNull) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shortDescText, onlineLessonShortDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vipPriceText, onlineLessonVipPrice);
            // Visibility is set on the same view right after its text, so a missing VIP price
            // leaves an empty, invisible view.
            this.vipPriceText.setVisibility(onlineLessonVipPriceJavaLangObjectNull1);
            // The remaining texts are rewritten whenever either dirty bit is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clickCountText, onlineLessonClickCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonCountText, onlineLessonLessonCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saleCountText, onlineLessonSaleCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, onlineLessonName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceStringText, onlineLessonPriceString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, onlineLessonPriceType);
        }
    }
}
