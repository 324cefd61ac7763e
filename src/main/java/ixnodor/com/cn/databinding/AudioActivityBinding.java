/*
 * Abstract holder for the audio screen, exposing the comment frame, the SmartRefreshLayout, the
 * custom toolbar and a guide view as public final fields, plus a protected AudioModel field for
 * the concrete subclass.
 */
package ixnodor.com.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.model.AudioModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class AudioActivityBinding extends ViewDataBinding {
    public final View guideView;
    public final FrameLayout commentLayout;
    public final SmartRefreshLayout smartLayout;
    public final MyToolBar toolbar;
    protected AudioModel audio;
    
    /**
     * Views arrive in the order comment layout, refresh layout, toolbar, guide view, which differs
     * from the order the fields are declared in.
     */
    protected AudioActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ,FrameLayout commentLayout, SmartRefreshLayout smartLayout, MyToolBar toolbar, View guideView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentLayout = commentLayout;
        this.smartLayout = smartLayout;
        this.toolbar = toolbar;
        this.guideView = guideView;
    }
    
}
