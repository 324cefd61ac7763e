/*
 * Web fragment for artist pages that accepts relative URLs and adds a top content margin when the
 * toolbar is shown.
 */
package ixnodor.com.cn.H5.v3;

import android.text.TextUtils;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.network.ApiUrls;

public class ArtistFragment extends GeneralWebFragment {

    public static ArtistFragment newInstance(String url) {
        ArtistFragment f = new ArtistFragment();
        // Any non-empty URL without "http" in any case counts as relative, so "app/a" becomes
        // ApiUrls.getBaseUrl() + "app/a". A null or empty URL passes through unchanged.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        f.setUrl(url);
        return f;
    }

    @Override
    public void setToolbarHidden(Object isHidden) {
        super.setToolbarHidden(isHidden);
        // A shown toolbar (0) pushes the content 44dp down below it.
        if (Integer.parseInt(isHidden.toString()) == 0) {
            setContentTopMargin(44);
        }
    }
}
