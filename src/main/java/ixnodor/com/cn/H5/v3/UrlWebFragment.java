/*
 * Opens a web page from a possibly relative URL by prefixing the API base URL, and adds a top
 * content margin when the page sends a toolbar value of 0.
 */
package ixnodor.com.cn.H5.v3;

import android.text.TextUtils;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.network.ApiUrls;

public class UrlWebFragment extends GeneralWebFragment {
    public static UrlWebFragment newInstance2(String url) {
        UrlWebFragment fragment = new UrlWebFragment();
        // Any non-empty URL without "http" anywhere, in any case, is treated as relative. For
        // example, "page/a.html" becomes the base URL followed by "page/a.html"; null or empty is
        // passed on unchanged.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;

        }
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public void setToolbarHidden(Object isHiddenObj) {
        super.setToolbarHidden(isHiddenObj);
        // The value's text must be an integer, or parseInt throws; only 0 adds the margin of 44.
        int isHidden = Integer.parseInt(isHiddenObj.toString());
        if (isHidden == 0) {
            setContentTopMargin(44);
        }
    }
}
