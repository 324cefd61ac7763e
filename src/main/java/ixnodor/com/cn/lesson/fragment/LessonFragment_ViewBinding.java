/*
 * Binds LessonFragment's two view fields to views found by id in the given source, and unbind sets
 * them back to null. findRequiredViewAsType throws when a view is missing or is of another type.
 */
package ixnodor.com.cn.lesson.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonFragment_ViewBinding implements Unbinder {
  private LessonFragment target;

  public LessonFragment_ViewBinding(LessonFragment target, View source) {
    this.target = target;

    target.vpLessonType = Utils.findRequiredViewAsType(source, R.id.vpLessonType, "field 'vpLessonType'", ViewPager.class);
    target.magicTablayout = Utils.findRequiredViewAsType(source, R.id.magic_tablayout, "field 'magicTablayout'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    LessonFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpLessonType = null;
    target.magicTablayout = null;
  }
}
