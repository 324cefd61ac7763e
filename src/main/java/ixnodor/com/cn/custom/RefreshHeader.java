/*
 * Image view used as a refresh header that adds no behaviour. Its three constructors forward to
 * AppCompatImageView, so it can be created in code or inflated from XML.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RefreshHeader extends AppCompatImageView {


    public RefreshHeader(Context context) {
        super(context);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
