package ixnodor.com.cn.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.H5.BaseWebFragment;
import ixnodor.com.cn.H5.WebUrls;
import ixnodor.com.cn.R;


/**
 * Web page for the artists tab; the page address comes from getUrl.
 */
public class ArtistsFragment extends BaseWebFragment {

    public ArtistsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of ArtistsFragment.
     */
    public static ArtistsFragment newInstance() {
        ArtistsFragment fragment = new ArtistsFragment();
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
        return WebUrls.getArtistsUrl();
    }
}
