// Stand-in for the banner library cn.ymex.widget.banner: told when a page is tapped.
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface OnClickBannerListener<V extends View, T> {
    void onClickBanner(V view, T data, int position);
}
