/*
 * Custom FrameLayout whose one- and two-argument constructors delegate to the three-argument one,
 * with null attributes and style 0 as defaults. As a result init runs exactly once however the
 * view is created.
 */
package ixnodor.com.cn.custom.detect;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ixnodor.com.cn.utils.handler.WeakReferenceHandler;

/**
 * Frame layout that holds a WeakReferenceHandler tied to this view; the handler and init currently do
 * nothing.
 */
public class FaceCircleLayout extends FrameLayout {

    /**
     * As a field initializer it runs only inside the three-argument constructor, after super and
     * before init.
     */
    private WeakReferenceHandler<FaceCircleLayout> handler =
            new WeakReferenceHandler<FaceCircleLayout>(this) {
                @Override
                protected void onHandleMessage(Message msg) {

                }
            };

    public FaceCircleLayout(Context context) {
        this(context, null);
    }

    public FaceCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

}
