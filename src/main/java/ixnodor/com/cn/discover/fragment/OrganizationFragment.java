package ixnodor.com.cn.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.H5Urls;
import ixnodor.com.cn.R;

import wendu.dsbridge.DWebView;

/**
 * @explain :机构Fragment
 */
public class OrganizationFragment extends BaseWebFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is inflated only once and reused when the fragment's view is created again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initWebView((DWebView) null);
        return contentView;

    }

    @Override
    public String getUrl() {
        return H5Urls.getOrganizationUrl();
    }
}
