/*
 * Web page that loads SearchUtil's default search URL for the history view. The type and class
 * handed to the factory are stored straight on public fields rather than in an argument bundle,
 * and the URL does not depend on them.
 */
package ixnodor.com.cn.search.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;
import ixnodor.com.cn.search.ui.SearchUtil;

import wendu.dsbridge.DWebView;

public class SearchHistoryFragment extends BaseWebFragment {
    public String searchType;
    public String searchClass;

    public static SearchHistoryFragment newInstance(String searchType, String searchClass) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.searchType = searchType;
        fragment.searchClass = searchClass;
        return  fragment;
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused if the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }
        initViews((DWebView) null);
        return rootView;
    }

    @Override
    protected String getUrl() {
        return SearchUtil.getDefaultUrl();
    }
}
