package ixnodor.com.cn;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import ixnodor.com.cn.databinding.ActivityAudioPlayBinding;
import ixnodor.com.cn.databinding.ItemActivtyApplyBinding;
import ixnodor.com.cn.databinding.ItemCommentBinding;
import ixnodor.com.cn.databinding.ItemCommodityBinding;
import ixnodor.com.cn.databinding.ItemOnlineLessonBinding;
import ixnodor.com.cn.databinding.ItemOrderBinding;
import ixnodor.com.cn.databinding.ItemPlayingListBinding;
import ixnodor.com.cn.databinding.LayoutAudioContentBinding;
import ixnodor.com.cn.databinding.LayoutAudioGuideBinding;
import ixnodor.com.cn.databinding.LayoutAudioTopBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each layout resource to the binding class generated for it, and hands layouts it does not
 * know on to the mappers returned by a().
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Capacity 10 matches the ten layouts registered below, so the array never has to grow.
     */
    private static final SparseIntArray sLayoutIdMap = new SparseIntArray(10);

    static {
        sLayoutIdMap.put(ixnodor.com.cn.R.layout.activity_audio_play, 1);
        sLayoutIdMap.put(ixnodor.com.cn.R.layout.item_activty_apply, 2);
        sLayoutIdMap.put(ixnodor.com.cn.R.layout.item_comment, 3);
        sLayoutIdMap.put(ixnodor.com.cn.R.layout.item_commodity, 4);
        sLayoutIdMap.put(ixnodor.com.cn.R.layout.item_online_lesson, 5);
        sLayoutIdMap.put(ixnodor.com.cn.R.layout.item_order, 6);
        sLayoutIdMap.put(R.layout.item_playing_list, 7);
        sLayoutIdMap.put(R.layout.layout_audio_content, 8);
        sLayoutIdMap.put(R.layout.layout_audio_guide, 9);
        sLayoutIdMap.put(R.layout.layout_audio_top, 10);
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key, and no layout is given 0, so 0 means
        // "not ours" and the method returns null.
        int localizedLayoutId = sLayoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A view without a tag cannot be matched to a layout variant, so it fails at once
            // rather than falling through to null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the "_0" tag of its layout, so a view inflated from some
            // other layout under the same id is rejected with the tag it actually carried.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/activity_audio_play_0".equals(tag)) {
                        return new ActivityAudioPlayBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_audio_play is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/item_activty_apply_0".equals(tag)) {
                        return new ItemActivtyApplyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_activty_apply is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/item_comment_0".equals(tag)) {
                        return new ItemCommentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_commodity_0".equals(tag)) {
                        return new ItemCommodityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_commodity is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/item_online_lesson_0".equals(tag)) {
                        return new ItemOnlineLessonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_online_lesson is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/item_order_0".equals(tag)) {
                        return new ItemOrderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/item_playing_list_0".equals(tag)) {
                        return new ItemPlayingListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_playing_list is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/layout_audio_content_0".equals(tag)) {
                        return new LayoutAudioContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_content is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/layout_audio_guide_0".equals(tag)) {
                        return new LayoutAudioGuideBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_guide is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/layout_audio_top_0".equals(tag)) {
                        return new LayoutAudioTopBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_top is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Multi-root layouts are keyed on the first view; an empty or null array gives null
        // instead of an index error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = sLayoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No registered layout has more than one root, so this switch has no cases and a known
            // id still ends in null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> a() {
        // Capacity 1 fits the single dependency mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
