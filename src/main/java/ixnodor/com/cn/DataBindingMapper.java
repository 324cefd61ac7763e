/*
 * Maps layout resource ids to the binding objects that wrap inflated views for the data binding
 * framework. A static table turns each of fifteen layout ids into a small internal number. The
 * single-view getDataBinder looks that number up, checks the root view's tag against the one
 * string expected for that layout, and constructs the matching binding class. Tag-to-id lookups
 * and binding-id names are delegated to the app's DataBinderMapperImpl, and collectDependencies
 * returns one further mapper from the library's baseAdapters package.
 */
package ixnodor.com.cn;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import ixnodor.com.cn.databinding.AudioActivityBindingImpl;
import ixnodor.com.cn.databinding.AudioGuideBindingImpl;
import ixnodor.com.cn.databinding.AudioItemBinding;
import ixnodor.com.cn.databinding.AudioTopBindingImpl;
import ixnodor.com.cn.databinding.ApplyItemBindingImpl;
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
import java.util.List;

/**
 * Each layout needs three matching pieces here: a constant, a put in the static block and a case
 * in the single-view getDataBinder. Leaving out the put or the case makes getDataBinder return
 * null for that layout.
 */
public class DataBindingMapper extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 15 and must stay distinct and above zero, because
   * SparseIntArray.get returns 0 for an absent key and getDataBinder treats anything not above
   * zero as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAUDIOPLAY = 1;

  private static final int LAYOUT_FRAGMENTVIDEOLESSON = 2;

  private static final int LAYOUT_FRAGMENTVIDEOLESSONSUMMARY = 3;

  private static final int LAYOUT_ITEMACTTYAPPLY = 4;

  private static final int LAYOUT_ITEMBOUGHTSTORY = 5;

  private static final int LAYOUT_ITEMCOMMENT = 6;

  private static final int LAYOUT_ITEMCOMMODITY = 7;

  private static final int LAYOUT_ITEMLESSONDETAIL = 8;

  private static final int LAYOUT_ITEMLESSONDETAILSPEAKER = 9;

  private static final int LAYOUT_ITEMONLINELESSON = 10;

  private static final int LAYOUT_ITEMORDER = 11;

  private static final int LAYOUT_ITEMPLAYINGLIST = 12;

  private static final int LAYOUT_LAYOUTAUDIOCONTENT = 13;

  private static final int LAYOUT_LAYOUTAUDIOGUIDE = 14;

  private static final int LAYOUT_LAYOUTAUDIOTOP = 15;

  /**
   * The capacity of 15 equals the number of entries put below, so the array need not grow while
   * the static block fills it. Keys are R.layout resource ids and values are the internal ids
   * above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.activity_audio_play, LAYOUT_ACTIVITYAUDIOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.fragment_video_lesson, LAYOUT_FRAGMENTVIDEOLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.fragment_video_lesson_summary, LAYOUT_FRAGMENTVIDEOLESSONSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_activty_apply, LAYOUT_ITEMACTTYAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_bought_story, LAYOUT_ITEMBOUGHTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_commodity, LAYOUT_ITEMCOMMODITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_lesson_detail, LAYOUT_ITEMLESSONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_lesson_detail_speaker, LAYOUT_ITEMLESSONDETAILSPEAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_online_lesson, LAYOUT_ITEMONLINELESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_order, LAYOUT_ITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.item_playing_list, LAYOUT_ITEMPLAYINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.layout_audio_content, LAYOUT_LAYOUTAUDIOCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.layout_audio_guide, LAYOUT_LAYOUTAUDIOGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ixnodor.com.cn.R.layout.layout_audio_top, LAYOUT_LAYOUTAUDIOTOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int internalId) {
    // Example: passing R.layout.item_comment yields 6, the tag must then equal
    // "layout/item_comment_0", and a CommentBinding is built. An id not in the table yields 0, and
    // the method returns null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    if(localizedLayoutId > 0) {
      // A null tag is rejected before the switch, so every case below compares against a non-null
      // object; the tag is read only for known layouts.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag string, and any other tag throws IllegalArgumentException
      // naming the layout and the tag received. The binding class for a layout is fixed by its
      // case, not by matching names: fragment_video_lesson gives LessonDetailBindingImpl, while
      // item_lesson_detail gives LessonDetailBinding2.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUDIOPLAY: {
          if("layout/activity_audio_play_0".equals(tag)) {
            return new AudioActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOLESSON: {
          if("layout/fragment_video_lesson_0".equals(tag)) {
            return new LessonDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOLESSONSUMMARY: {
          if("layout/fragment_video_lesson_summary_0".equals(tag)) {
            return new LessonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_lesson_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTTYAPPLY: {
          if("layout/item_activty_apply_0".equals(tag)) {
            return new ApplyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activty_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOUGHTSTORY: {
          if("layout/item_bought_story_0".equals(tag)) {
            return new BoughtStoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bought_story is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if("layout/item_comment_0".equals(tag)) {
            return new CommentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMODITY: {
          if("layout/item_commodity_0".equals(tag)) {
            return new CommodityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_commodity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLESSONDETAIL: {
          if("layout/item_lesson_detail_0".equals(tag)) {
            return new LessonDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lesson_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLESSONDETAILSPEAKER: {
          if("layout/item_lesson_detail_speaker_0".equals(tag)) {
            return new GuiderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lesson_detail_speaker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONLINELESSON: {
          if("layout/item_online_lesson_0".equals(tag)) {
            return new OnlineLessonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_online_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDER: {
          if("layout/item_order_0".equals(tag)) {
            return new OrderActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAYINGLIST: {
          if("layout/item_playing_list_0".equals(tag)) {
            return new AudioItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_playing_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOCONTENT: {
          if("layout/layout_audio_content_0".equals(tag)) {
            return new ItemBuyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_content is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOGUIDE: {
          if("layout/layout_audio_guide_0".equals(tag)) {
            return new AudioGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOTOP: {
          if("layout/layout_audio_top_0".equals(tag)) {
            return new AudioTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_top is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in the table, because each internal id from 1 to 15 has a
    // case that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int internalId) {
    // A null or empty array gives null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout tags and variable names are those of the app's mapper, DataBinderMapperImpl, which
   * maps the same layouts.
   */
  @Override
  public int getLayoutId(String tag) {
    // Each call builds a new app-package DataBinderMapperImpl and delegates to it, so nothing is
    // cached here; this is not the library class imported above.
    return new ixnodor.com.cn.DataBinderMapperImpl().getLayoutId(tag);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Uses the same per-call delegation to turn a binding-variable id back into its name.
    return new ixnodor.com.cn.DataBinderMapperImpl().convertBrIdToString(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is the imported androidx.databinding.library.baseAdapters mapper, not the fully
    // qualified app class used in getLayoutId; the list holds only this one mapper, matching its
    // initial capacity of 1.
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
