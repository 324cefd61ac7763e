/*
 * Binds GatherListActivity's six annotated view fields from a root view and clears them again, in
 * the form ButterKnife uses for its generated bindings. The constructor fills each field by id and
 * type, and unbind nulls them and may run only once. uploadButton has no binding because the
 * activity creates it in code.
 */
package ixnodor.com.cn.gather.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GatherListActivity_ViewBinding implements Unbinder {
	private GatherListActivity target;

	public GatherListActivity_ViewBinding(GatherListActivity target, View source) {
		this.target = target;

		// Each lookup is required: a missing id or a view of another type throws, naming the field
		// in the message.
		target.rbHeader = Utils.findRequiredViewAsType(source, R.id.rbHeader, "field 'rbHeader'", RadioGroup.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
		target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
		target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", MyToolBar.class);
	}

	@Override
	public void unbind() {
		GatherListActivity target = this.target;
		// A second unbind throws, because target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rbHeader = null;
		target.mViewPager = null;
		target.rb1 = null;
		target.rb2 = null;
		target.rb3 = null;
		target.mToolbar = null;
	}
}
