/*
 * Binds an AudioModel to one audio list row. It writes the model's title and formatted duration
 * into two text views whenever the model is set or a full rebind is requested. Changes are
 * recorded as bits in mDirtyFlags under the binding's lock, and requestRebind schedules
 * executeBindings. executeBindings takes and clears those bits and only then touches the views.
 * The row's other views are exposed through the base class for outside code to fill.
 */
package ixnodor.com.cn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.audio.AudioColumnView;
import ixnodor.com.cn.model.AudioModel;

public class AudioItemBinding extends AudioItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array filled by mapBindings. Slots 0 to 2 hold the
     * root, title and duration views, which are found through their layout binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    // bit 0: audio model changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        AudioItemBinding.sViewsWithIds.put(R.id.flLeft, 3);
        AudioItemBinding.sViewsWithIds.put(R.id.tvIndex, 4);
        AudioItemBinding.sViewsWithIds.put(R.id.audioView, 5);
        AudioItemBinding.sViewsWithIds.put(R.id.tvNickname, 6);
    }

    public AudioItemBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the bindings array, indices 0 to 6, as read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, AudioItemBinding.sIncludes, AudioItemBinding.sViewsWithIds));
    }

    private AudioItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AudioColumnView) bindings[5], (FrameLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the binding tags once the views are mapped. setRootTag then ties the root view to
        // this binding object.
        this.rootLayout.setTag(null);
        super.tvDuration.setTag(null);
        super.tvTitle.setTag(null);
        this.setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings writes both texts, as null if no
        // model has been set yet.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing the initial -1 so only bit 1 remains.
            // executeBindings treats bits 0 and 1 alike.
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
        // Only variable id 5 is accepted. Any other id leaves the binding unchanged and returns
        // false.
        if (5 == variableId) {
            this.setAudioModel(((AudioModel) variable));
            handled = true;
        }
        return handled;
    }

    public void setAudioModel(AudioModel audioModel) {
        // The model is stored before the dirty bit is set, so a rebind triggered by that bit sees
        // the new model.
        super.mAudioModel = audioModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(5);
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
        synchronized (this) {
            // Flags are read and cleared in one locked step. A model set while the views are being
            // updated sets bit 0 again and gets its own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AudioModel audioModel = super.mAudioModel;
        String tvTitleAudioModelTitle = null;
        String tvTitleAudioModelDurationFormat;
        // Mask 3 covers both the model bit and the full-rebind bit. With a null model both texts
        // are set to null, which also blanks a reused row.
        if ((dirtyFlags & 3L) != 0L && audioModel != null) {
            tvTitleAudioModelTitle = audioModel.title;
            tvTitleAudioModelDurationFormat = audioModel.durationFormat;
        } else {
            tvTitleAudioModelDurationFormat = null;
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(super.tvDuration, tvTitleAudioModelDurationFormat);
            TextViewBindingAdapter.setText(super.tvTitle, tvTitleAudioModelTitle);
        }
    }
}
