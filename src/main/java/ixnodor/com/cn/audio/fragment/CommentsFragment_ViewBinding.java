/*
 * Binds the four views of a comments fragment from its layout into the fragment's fields, and
 * clears them again on unbind. The constructor does every lookup at once. unbind clears the fields
 * and may run only once per binding.
 */
package ixnodor.com.cn.audio.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnodor.com.cn.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommentsFragment_ViewBinding implements Unbinder {
    private CommentsFragment target;

    public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
        this.target = target;

        // Each lookup must find a view of the stated class under that id; the quoted field name is
        // used in the error text when it does not.
        target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tvNoComment, "field 'tvNoComment'", TextView.class);
        target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewComment = Utils.findRequiredViewAsType(source, R.id.viewComment, "field 'viewComment'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CommentsFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding is unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoComment = null;
        target.tvCommentsCount = null;
        target.recyclerView = null;
        target.viewComment = null;
    }
}
