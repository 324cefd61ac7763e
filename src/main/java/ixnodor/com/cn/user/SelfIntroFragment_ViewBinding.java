/*
 * Links a SelfIntroFragment to the views in its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's field. It also sets a debouncing click
 * listener on the insert icon, which calls onViewClicked. unbind nulls those fields and removes
 * the listener, and may run only once per binding.
 */
package ixnodor.com.cn.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.custom.speaker.PictureTextEditorView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sendtion.xrichtext.RichTextEditor;

public class SelfIntroFragment_ViewBinding implements Unbinder {
    private SelfIntroFragment target;

    private View ivInsertView;

    public SelfIntroFragment_ViewBinding(final SelfIntroFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id. The description text
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivInsert, "field 'ivInsert' and method 'onViewClicked'");
        target.ivInsert = Utils.castView(view, R.id.ivInsert, "field 'ivInsert'", ImageView.class);
        ivInsertView = view;
        // DebouncingOnClickListener drops repeated clicks that come too fast, so a double tap does
        // not open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.picTextEdittext = Utils.findRequiredViewAsType(source, R.id.picTextEdittext, "field 'picTextEdittext'", PictureTextEditorView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MyToolBar.class);
        target.etRich = Utils.findRequiredViewAsType(source, R.id.etRich, "field 'etRich'", RichTextEditor.class);
        target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tvWordCount, "field 'tvWordCount'", TextView.class);
        target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tvImageCount, "field 'tvImageCount'", TextView.class);
    }

    @Override
    public void unbind() {
        SelfIntroFragment target = this.target;
        // Clearing target first makes a second unbind call fail fast instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivInsert = null;
        target.picTextEdittext = null;
        target.toolbar = null;
        // After this, fragment callbacks that still run find etRich null, which is why the loading
        // observer in the fragment checks it.
        target.etRich = null;
        target.tvWordCount = null;
        target.tvImageCount = null;

        // Removing the listener drops the click handler, which refers to the fragment.
        ivInsertView.setOnClickListener(null);
        ivInsertView = null;
    }
}
