/*
 * Binds the audio screen, whose layout embeds three child layouts (a top part, a guide part and a
 * content part), each with its own binding held here. The constructor maps eleven slots, keeps the
 * three child bindings and registers them with setContainedBinding, and invalidateAll then marks
 * this binding and every child dirty. hasPendingBindings and executeBindings both fan out to the
 * children, so a pass on this screen runs each child's pending work. This class itself writes no
 * values into any view.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.model.AudioModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AudioActivityBindingImpl extends AudioActivityBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slots 0 to 3 are container layouts, slots 4 and 8 to 10 are views found by id, and slots
        // 5 to 7 are the included child bindings. The include names, slot numbers and layout ids
        // given to setIncludes line up by position, so top goes to 5, guide to 6 and content to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // the top, guide and content layouts are included inside view 3
        sIncludes.setIncludes(3, new String[]{"layout_audio_top","layout_audio_guide","layout_audio_content"},
            new int[]{5,6,7}, new int[]{R.layout.layout_audio_top,R.layout.layout_audio_guide
                ,R.layout.layout_audio_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewDGuide, 4);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.mSmartLayout, 9);
        sViewsWithIds.put(R.id.flComment, 10);
    }
    
    private final LinearLayout rootLayout;
    
    private final AudioGuideBinding audioGuideBinding;
    
    private final AudioTopBinding audioTopBinding;
    
    private final ItemBuyBindingBase audioContentBinding;
    
    public AudioActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AudioActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 10 is the comment frame, 9 the refresh layout, 8 the toolbar and 4 the guide view.
        super(bindingComponent, root, 0, (FrameLayout) bindings[10], (SmartRefreshLayout) bindings[9]
                    , (MyToolBar) bindings[8], (View) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        
        this.rootLayout.setTag(null);
        
        // Slots 2, 3 and 1 hold container layouts that have no ids, so they are located by binding
        // tags and have those tags cleared.
        this.leftContainer = (LinearLayout) bindings[2];
        this.leftContainer.setTag(null);
        
        this.rightContainer = (LinearLayout) bindings[3];
        this.rightContainer.setTag(null);
        
        this.frameContainer = (FrameLayout) bindings[1];
        this.frameContainer.setTag(null);
        
        this.audioTopBinding = (AudioTopBinding) bindings[5];
        // setContainedBinding ties each child to this parent, whose executeBindings runs the
        // child's pending work. The same is done for all three children.
        setContainedBinding(audioTopBinding);
        
        this.audioGuideBinding = (AudioGuideBinding) bindings[6];
        setContainedBinding(audioGuideBinding);
        
        this.audioContentBinding = (ItemBuyBindingBase) bindings[7];
        setContainedBinding(audioContentBinding);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The children are invalidated before this binding calls requestRebind, so the single
        // scheduled pass finds all of them dirty.
        audioTopBinding.invalidateAll();
        audioGuideBinding.invalidateAll();
        audioContentBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work anywhere in the tree counts, and the first dirty child found ends the
        // check.
        if (audioTopBinding.hasPendingBindings()) {
            return true;
        }
        if (audioGuideBinding.hasPendingBindings()) {
            return true;
        }
        if (audioContentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 10 is the only variable accepted here; any other id returns false.
        if (10 == variableId) {
            setAudio((AudioModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setAudio(AudioModel Audio) {
        this.audio = Audio;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields (no local field count), so there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock lets hasPendingBindings report this binding as clean
        // once the pass has begun.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each child's pending bindings run here, in the order top, guide, content.
        executeBindingsOn(audioTopBinding);
        executeBindingsOn(audioGuideBinding);
        executeBindingsOn(audioContentBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    private final LinearLayout leftContainer;
    private final LinearLayout rightContainer;
    private final FrameLayout frameContainer;
}
