package ixnodor.com.cn.search.paint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.R;

import wendu.dsbridge.DWebView;

public class PaintSearchFragment extends BaseWebFragment {



    /**
     * Stores the type in a field and not in the arguments bundle, so it is lost if the system
     * recreates the fragment.
     */
    public static PaintSearchFragment newInstance(String type) {
        PaintSearchFragment fragment = new PaintSearchFragment();
        fragment.searchType = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the fragment's view is created again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }

        // Passes a null web view, so initViews is left to find or create its own.
        initViews((DWebView) null);

        return contentView;
    }
}
