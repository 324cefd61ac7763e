package ixnodor.com.cn.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;


/**
 * @explain :机构Fragment
 */
public class OrganizationFragment extends BaseWebFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only once and reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews(null);
        return rootView;

    }

    @Override
    public String getUrl() {
        return UrlBuilder.getOrgListUrl();
    }
}
