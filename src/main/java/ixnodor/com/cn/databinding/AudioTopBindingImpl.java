/*
 * Binds the player header of the audio screen. It maps sixteen slots: slot 0 is the root
 * LinearLayout and slots 1 to 15 are each found by view id, then handed to the base class in its
 * parameter order. It stores an AudioModel under variable id 10, but executeBindings writes
 * nothing to the views, so each pass only clears the dirty flags.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.AudioModel;

public class AudioTopBindingImpl extends AudioTopBinding  {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this list: 1 is the back image, 2 the album image, 3 the title, and
        // so on up to 15 for the play-list icon. The constructor reads the views back by these
        // numbers.
        sViewsWithIds.put(R.id.imageBack, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.tvPlayingTime, 4);
        sViewsWithIds.put(R.id.progress, 5);
        sViewsWithIds.put(R.id.tvLastTime, 6);
        sViewsWithIds.put(R.id.playOrder, 7);
        sViewsWithIds.put(R.id.ibOrder, 8);
        sViewsWithIds.put(R.id.playPrev, 9);
        sViewsWithIds.put(R.id.ibPrev, 10);
        sViewsWithIds.put(R.id.cbPlay, 11);
        sViewsWithIds.put(R.id.playNext, 12);
        sViewsWithIds.put(R.id.ibNext, 13);
        sViewsWithIds.put(R.id.playList, 14);
        sViewsWithIds.put(R.id.ivPlayList, 15);
    }
    
    
    private final LinearLayout rootLayout;
    
    public AudioTopBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AudioTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For the base constructor: slot 11 is the play check box, 13 and 10 the next and previous
        // buttons, and 8 the order icon. Slots 2 and 1 are the album and back images, 15 and 14
        // the play-list icon and its frame, and 12, 7 and 9 the next, order and previous frames.
        // Slot 5 is the SeekBar, and 6, 4 and 3 are the lastTime, playingTime and title texts.
        super(bindingComponent, root, 0, (AppCompatCheckBox) bindings[11], (ImageButton) bindings[13]
            , (ImageView) bindings[8], (ImageButton) bindings[10], (ImageView) bindings[2]
            , (ImageView) bindings[1], (ImageButton) bindings[15], (FrameLayout) bindings[14]
            , (FrameLayout) bindings[12], (FrameLayout) bindings[7], (FrameLayout) bindings[9]
            , (SeekBar) bindings[5], (TextView) bindings[6], (TextView) bindings[4], (TextView) bindings[3]);
        
        this.rootLayout = (LinearLayout) bindings[0];
        
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind, although the pass below does not look at which bit is set.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 10 matches the id the audio screen binding uses for its AudioModel; any other id
        // returns false.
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
        // No view here depends on a variable, so a pass just clears the flags.
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
