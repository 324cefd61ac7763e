/*
 * Binds an OnlineLesson to the lesson detail screen. setLesson stores the model and sets a dirty
 * bit, and the scheduled pass then copies six string fields into six text views. The video player,
 * indicator, pager, buy button, head image and dividers are found by id and are not touched by any
 * pass. The constructor maps fifteen slots, clears the binding tags on the root, the inner
 * ConstraintLayout and the six texts, and calls invalidateAll so a first pass is guaranteed.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.OnlineLesson;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonDetailBindingImpl extends LessonDetailBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 14 come from these ids. Slots 0 to 7 are the root, the ConstraintLayout and
        // the six text views, all located by binding tags.
        sViewsWithIds.put(R.id.viewDiv, 8);
        sViewsWithIds.put(R.id.viewDilever1, 9);
        sViewsWithIds.put(R.id.videoPlayer, 10);
        sViewsWithIds.put(R.id.vHeads, 11);
        sViewsWithIds.put(R.id.magic_indicator, 12);
        sViewsWithIds.put(R.id.viewPager, 13);
        sViewsWithIds.put(R.id.btnbuy, 14);
    }
    
    
    private final LinearLayout rootLayout;
    
    private final ConstraintLayout constraintRoot;
    
    public LessonDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LessonDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Text slots map as 6 click count, 7 lesson count, 4 price, 3 price type, 2 name and 5 vip
        // price. Slot 11 is the head image, 9 and 8 are dividerView1 and dividerView, and 13 is
        // the pager.
        super(bindingComponent, root, 0, (Button) bindings[14], (MagicIndicator) bindings[12]
            , (StandardGSYVideoPlayer) bindings[10], (TextView) bindings[6]
            , (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[3]
            , (TextView) bindings[2], (TextView) bindings[5], (ImageView) bindings[11]
            , (View) bindings[9], (View) bindings[8], (ViewPager) bindings[13]);
        
        this.rootLayout = (LinearLayout) bindings[0];
        
        this.rootLayout.setTag(null);
        
        this.constraintRoot = (ConstraintLayout) bindings[1];
        
        this.constraintRoot.setTag(null);
        
        // The text views were already assigned by the base constructor, so their tags are cleared
        // through the inherited fields.
        this.clickCountText.setTag(null);
        
        this.lessonCountText.setTag(null);
        
        this.priceText.setTag(null);
        
        this.priceTypeText.setTag(null);
        
        this.nameText.setTag(null);
        
        this.vipPriceText.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it now, so the 0x2 set here
        // takes effect at that later pass.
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
        boolean variableSet = true;
        // Id 4 is the only accepted variable. A lesson passed with any other id is ignored and
        // false is returned.
        if (4 == variableId) {
            setLesson((OnlineLesson) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setLesson(OnlineLesson Lesson) {
        this.lesson = Lesson;
        synchronized (this) {
            // ORing keeps any full-rebind bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told about id 4 before the pass is scheduled.
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset under the lock, so bits set by a setLesson that runs
            // during the pass survive into the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String lessonClickCountDetail = null;
        java.lang.String lessonLessonCountDetail = null;
        ixnodor.com.cn.model.OnlineLesson lesson = this.lesson;
        java.lang.String lessonPriceString = null;
        java.lang.String lessonVipPrice = null;
        java.lang.String lessonName = null;
        java.lang.String lessonPriceType = null;
        
        // Example: a new binding holds 0x2, and setLesson adds 0x1 to make 0x3. The pass resets it
        // to 0, so a further pass with no change skips both blocks and the six texts stay as they
        // are.
        if ((dirtyFlags & 0x3L) != 0) {
        
        
        
            // A null lesson leaves all six strings null, so every text view gets null text and
            // shows nothing.
            if (lesson != null) {
                // read lesson.clickCountDetail
                lessonClickCountDetail = lesson.clickCountDetail;
                // read lesson.lessonCountDetail
                lessonLessonCountDetail = lesson.lessonCountDetail;
                // read lesson.priceString
                lessonPriceString = lesson.priceString;
                // read lesson.vipPrice
                lessonVipPrice = lesson.vipPrice;
                // read lesson.name
                lessonName = lesson.name;
                // read lesson.priceType
                lessonPriceType = lesson.priceType;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            
            // The count views show the detail fields, the price view shows priceString and the vip
            // view shows vipPrice. Each write touches a different view, so their order does not
            // matter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.clickCountText, lessonClickCountDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonCountText, lessonLessonCountDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, lessonPriceString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, lessonPriceType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, lessonName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vipPriceText, lessonVipPrice);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
            flag 0 (0x1L): lesson
            flag 1 (0x2L): null
        flag mapping end*/
}
