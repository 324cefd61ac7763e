/*
 * A NavigationBar subclass that adds a boolean show/hide switch and a numeric style selector.
 */
package ixnodor.com.cn.custom;

import android.content.Context;
import android.util.AttributeSet;

import ixnodor.com.cn.R;
import ixnodor.com.cn.custom.navigationbar.NavigationBar;

public class MyToolBar extends NavigationBar {
    public MyToolBar(Context context) {
        super(context);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException.
     */
    public void setHidden(Boolean isHidden) {
        if (isHidden) {
            hide();
        } else {
            show();
        }
    }

    /*
     * //1为默认
     * // 2为透明
     * // 3为隐藏
     * */
    public void setStyle(int style) {
        // Styles 0 and 1 both set white and 2 sets transparent; none of these calls show, so a bar
        // hidden by style 3 stays hidden. Other values do nothing.
        switch (style) {
            case 0: {
                setBackground(this.getResources().getDrawable(R.color.white));
                break;
            }
            case 1: {
                setBackground(this.getResources().getDrawable(R.color.white));
                break;
            }
            case 2: {
                setBackground(this.getResources().getDrawable(R.color.transparent));
                break;
            }
            case 3: {
                setHidden(true);
                break;
            }
        }

    }


}
