package ixnodor.com.cn.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.R;

import butterknife.Unbinder;

public class OpenSettingDialog_ViewBinding implements Unbinder {
    private OpenSettingDialog target;

    private View llCloseView;
    private View tvLeftView;
    private View tvRightView;

    /**
     * Each clickable view is bound as a field and also given a listener that calls onViewClicked.
     */
    public OpenSettingDialog_ViewBinding(final OpenSettingDialog target, View source) {
        this.target = target;

        View view;
        view = butterknife.a.b.a(source, R.id.llClose, "field 'llClose' and method 'onViewClicked'");
        target.llClose = butterknife.a.b.b(view, R.id.llClose, "field 'llClose'", LinearLayout.class);
        llCloseView = view;
        view.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.title = butterknife.a.b.a(source, R.id.title, "field 'title'", TextView.class);
        target.ivShow = butterknife.a.b.a(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
        target.llMessage = butterknife.a.b.a(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
        target.view2 = butterknife.a.b.a(source, R.id.view2, "field 'view2'");

        view = butterknife.a.b.a(source, R.id.tvLeft, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = butterknife.a.b.b(view, R.id.tvLeft, "field 'tvLeft'", TextView.class);
        tvLeftView = view;
        view.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = butterknife.a.b.a(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = butterknife.a.b.b(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new butterknife.a.a() {
            @Override
            public void a(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.llbtn = butterknife.a.b.a(source, R.id.llbtn, "field 'llbtn'", LinearLayout.class);
        target.parent = butterknife.a.b.a(source, R.id.parent, "field 'parent'",ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        OpenSettingDialog target = this.target;
        // unbind is allowed only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llClose = null;
        target.title = null;
        target.ivShow = null;
        target.llMessage = null;
        target.view2 = null;
        target.tvLeft = null;
        target.tvRight = null;
        target.llbtn = null;
        target.parent = null;

        // The listeners are removed so the views no longer hold a reference to this fragment after
        // unbinding.
        llCloseView.setOnClickListener(null);
        llCloseView = null;
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
