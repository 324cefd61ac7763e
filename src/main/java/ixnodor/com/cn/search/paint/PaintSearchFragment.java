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
     * Stores the page URL in a field and not in the arguments bundle, so it is lost if the system
     * recreates the fragment.
     */
    public static PaintSearchFragment newInstance(String url) {
        PaintSearchFragment fragment = new PaintSearchFragment();
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }

        // Passes a null web view, so initViews is left to find or create its own.
        initViews((DWebView) null);

        return rootView;
    }
}
