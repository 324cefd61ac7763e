/*
 * A BaseWebFragment built by newInstance with its url, which inflates its own layout and binds
 * ButterKnife views.
 */
package ixnodor.com.cn.H5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class MineWebFragment2 extends BaseWebFragment {
    Unbinder unbinder;

    public static MineWebFragment2 newInstance(String url) {
        MineWebFragment2 fragment = new MineWebFragment2();
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the view, so inflation happens once and later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_mr_web, container, false);
        }
        // Each bind is paired with the unbind in onDestroyView through the stored Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        initViews(null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
