package ixnodor.com.cn.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.WebUrls;
import ixnodor.com.cn.R;


/**
 * Web page for the exhibition tab; the page address comes from getUrl.
 */
public class ExhibitionFragment extends BaseWebFragment {

    public ExhibitionFragment() {

    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of ExhibitionFragment.
     */
    public static ExhibitionFragment newInstance() {
        ExhibitionFragment fragment = new ExhibitionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once so the web content survives when the pager destroys and recreates
        // this view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_web_content, container, false);
        }

        // Passing null leaves the choice of web view to BaseWebFragment.
        initViews(null);

        return rootView;
    }

    @Override
    public String getUrl() {
        return WebUrls.getExhibitionUrl();
    }
}
