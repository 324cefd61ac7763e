/*
 * Resolves this module's data-binding layouts to their binding classes. The static block fills
 * three tables once, at class load. The first maps layout resource id to a local index from 1 to
 * 15. The second maps root tag to layout resource id, and the third maps binding variable id to
 * name. getDataBinder turns a layout id into its local index, checks the root view's tag against
 * the expected string and builds the matching binding. getLayoutId goes the other way, from a tag
 * back to a resource id. Nothing writes the tables after the static block, so callers need no
 * particular order of calls.
 */
package ixnodor.com.cn;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.databinding.ApplyItemBindingImpl;
import ixnodor.com.cn.databinding.AudioActivityBindingImpl;
import ixnodor.com.cn.databinding.AudioGuideBindingImpl;
import ixnodor.com.cn.databinding.AudioItemBinding;
import ixnodor.com.cn.databinding.AudioTopBindingImpl;
import ixnodor.com.cn.databinding.BoughtStoryBinding;
import ixnodor.com.cn.databinding.CommentBinding;
import ixnodor.com.cn.databinding.CommodityBinding;
import ixnodor.com.cn.databinding.GuiderBinding;
import ixnodor.com.cn.databinding.ItemBuyBinding;
import ixnodor.com.cn.databinding.LessonDetailBinding2;
import ixnodor.com.cn.databinding.LessonDetailBindingImpl;
import ixnodor.com.cn.databinding.LessonItemBindingImpl;
import ixnodor.com.cn.databinding.OnlineLessonBinding;
import ixnodor.com.cn.databinding.OrderActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each layout resource to the binding class generated for it, and hands layouts it does not
 * know on to the mappers returned by collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Capacity 15 matches the fifteen layouts registered below, so the array never has to grow.
     */
    private static final SparseIntArray sLayoutIdMap = new SparseIntArray(15);

    /**
     * The root tag of each layout ("layout/name_0"), for getLayoutId.
     */
    private static final HashMap<String, Integer> sTagToLayoutId = new HashMap<String, Integer>(15);

    /**
     * The binding variable ids the binding classes use, and their names.
     */
    private static final SparseArray<String> sBrNames = new SparseArray<String>(13);

    static {
        // Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder reads 0 as an unregistered layout. Each index must match a case in
        // getDataBinder's switch, or that layout falls through to null.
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
        sLayoutIdMap.put(R.layout.fragment_video_lesson, 11);
        sLayoutIdMap.put(R.layout.fragment_video_lesson_summary, 12);
        sLayoutIdMap.put(R.layout.item_bought_story, 13);
        sLayoutIdMap.put(R.layout.item_lesson_detail, 14);
        sLayoutIdMap.put(R.layout.item_lesson_detail_speaker, 15);

        // Each key here must be the same string that the matching getDataBinder case compares with
        // the root view's tag. getLayoutId returns the value for that key.
        sTagToLayoutId.put("layout/activity_audio_play_0", R.layout.activity_audio_play);
        sTagToLayoutId.put("layout/item_activty_apply_0", R.layout.item_activty_apply);
        sTagToLayoutId.put("layout/item_comment_0", R.layout.item_comment);
        sTagToLayoutId.put("layout/item_commodity_0", R.layout.item_commodity);
        sTagToLayoutId.put("layout/item_online_lesson_0", R.layout.item_online_lesson);
        sTagToLayoutId.put("layout/item_order_0", R.layout.item_order);
        sTagToLayoutId.put("layout/item_playing_list_0", R.layout.item_playing_list);
        sTagToLayoutId.put("layout/layout_audio_content_0", R.layout.layout_audio_content);
        sTagToLayoutId.put("layout/layout_audio_guide_0", R.layout.layout_audio_guide);
        sTagToLayoutId.put("layout/layout_audio_top_0", R.layout.layout_audio_top);
        sTagToLayoutId.put("layout/fragment_video_lesson_0", R.layout.fragment_video_lesson);
        sTagToLayoutId.put("layout/fragment_video_lesson_summary_0", R.layout.fragment_video_lesson_summary);
        sTagToLayoutId.put("layout/item_bought_story_0", R.layout.item_bought_story);
        sTagToLayoutId.put("layout/item_lesson_detail_0", R.layout.item_lesson_detail);
        sTagToLayoutId.put("layout/item_lesson_detail_speaker_0", R.layout.item_lesson_detail_speaker);

        // convertBrIdToString reads this table, and an id that is not listed gives null.
        sBrNames.put(0, "_all");
        sBrNames.put(1, "lesson");
        sBrNames.put(2, "commodity");
        sBrNames.put(3, "lessonDetail");
        sBrNames.put(4, "lesson");
        sBrNames.put(5, "audioModel");
        sBrNames.put(6, "apply");
        sBrNames.put(7, "boughtStory");
        sBrNames.put(8, "onlineLesson");
        sBrNames.put(9, "comment");
        sBrNames.put(10, "audio");
        sBrNames.put(11, "guider");
        sBrNames.put(12, "orderActivity");
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.item_comment maps to 3, which selects the case that builds
        // CommentBinding. A layout id that is not registered yields 0 and skips straight to the
        // final return null.
        int localizedLayoutId = sLayoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A missing tag is an error only for a registered layout. An unregistered one never
            // reaches this check.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Calling equals on the literal means a tag that is not an equal String,
                    // including a non-string object, fails the check and reaches the throw below.
                    if ("layout/activity_audio_play_0".equals(tag)) {
                        return new AudioActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_audio_play is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/item_activty_apply_0".equals(tag)) {
                        return new ApplyItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_activty_apply is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/item_comment_0".equals(tag)) {
                        return new CommentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_commodity_0".equals(tag)) {
                        return new CommodityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_commodity is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/item_online_lesson_0".equals(tag)) {
                        return new OnlineLessonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_online_lesson is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/item_order_0".equals(tag)) {
                        return new OrderActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/item_playing_list_0".equals(tag)) {
                        return new AudioItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_playing_list is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/layout_audio_content_0".equals(tag)) {
                        return new ItemBuyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_content is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/layout_audio_guide_0".equals(tag)) {
                        return new AudioGuideBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_guide is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/layout_audio_top_0".equals(tag)) {
                        return new AudioTopBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_audio_top is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/fragment_video_lesson_0".equals(tag)) {
                        return new LessonDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_lesson is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fragment_video_lesson_summary_0".equals(tag)) {
                        return new LessonItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_lesson_summary is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/item_bought_story_0".equals(tag)) {
                        return new BoughtStoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_bought_story is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/item_lesson_detail_0".equals(tag)) {
                        return new LessonDetailBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_lesson_detail is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/item_lesson_detail_speaker_0".equals(tag)) {
                        return new GuiderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_lesson_detail_speaker is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts not in sLayoutIdMap.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is always safe
        // to read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = sLayoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only when the layout is registered.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown or null tag gives 0, which is no layout.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = sTagToLayoutId.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that is not in sBrNames.
        return sBrNames.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // This is the single dependency, so the list capacity is 1.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
