// Stand-in for the banner library cn.ymex.widget.banner: fills a page view with its data item.
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface BindViewCallBack<V extends View, T> {
    void bindView(V view, T data, int position);
}
