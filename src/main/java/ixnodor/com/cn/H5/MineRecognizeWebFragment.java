/*
 * Web fragment that shows a page in the fragment_mine_mr_web layout. It inflates the layout once
 * and reuses it on later view creations, binds ButterKnife and then calls initViews, and unbinds
 * in onDestroyView.
 */
package ixnodor.com.cn.H5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class MineRecognizeWebFragment extends BaseWebFragment {

    Unbinder unbinder;

    public static MineRecognizeWebFragment newInstance(String url) {
        MineRecognizeWebFragment f = new MineRecognizeWebFragment();
        f.setUrl(url);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // 创建成功后只加载一次
            rootView = inflater.inflate(R.layout.fragment_mine_mr_web, container, false);
        }
        // The bind runs on every view creation, even when rootView is reused, so each unbind in
        // onDestroyView has its own bind.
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
