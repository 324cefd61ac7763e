/*
 * Delegates every WebResourceRequest call to the wrapped request except getUrl, which returns a
 * newly parsed Uri, so urls that differ only in the query after a listed image extension map to
 * one Uri.
 */
package ixnodor.com.cn.H5;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * Wraps a request and cuts the query part off image urls
 * (.jpg, .jpeg, .png, .gif); everything else is passed through.
 */
public class ImageUrlWebRequest implements WebResourceRequest {

    private WebResourceRequest request;
    /**
     * Each suffix ends in '?', so a url matches only when a query follows the extension directly.
     */
    private static final String[] IMAGE_SUFFIXES = new String[]{".jpg?", ".jpeg?", ".png?", ".gif?"};

    public ImageUrlWebRequest(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public Uri getUrl() {
        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String temp = url.toLowerCase();
        for (int i = 0; i < IMAGE_SUFFIXES.length; i++) {
            if (temp.contains(IMAGE_SUFFIXES[i])) {
                url = url.substring(0, temp.indexOf(IMAGE_SUFFIXES[i]) + IMAGE_SUFFIXES[i].length() - 1);
                break;
            }
        }
        return Uri.parse(url);
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isRedirect() {
        return request.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
