package ixnodor.com.cn.H5.v3;

import android.text.TextUtils;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.api.ApiUrls;

public class ArtistFragment extends GeneralWebFragment {

    public static ArtistFragment newInstance(String url) {
        ArtistFragment f = new ArtistFragment();
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http")) {
            url = ApiUrls.getBaseUrl() + url;
        }
        f.setRequestUrl(url);
        return f;
    }

    @Override
    public void onJsResult(Object value) {
        super.onJsResult(value);
        if (Integer.parseInt(value.toString()) == 0) {
            sendEvent(44);
        }
    }
}
