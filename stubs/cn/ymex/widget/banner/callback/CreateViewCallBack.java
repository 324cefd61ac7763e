// Stand-in for the banner library cn.ymex.widget.banner: makes the view of one page.
package cn.ymex.widget.banner.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CreateViewCallBack<V extends View> {
    V createView(Context context, ViewGroup parent, int viewType);
}
