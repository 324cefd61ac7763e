/*
 * Shows the push settings screen: it binds the toolbar, sets its title and hands it to
 * initToolbar. The ButterKnife binding made in onCreateView is released in onDestroyView, after
 * which the toolbar field is null.
 */
package ixnodor.com.cn.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class PushFragment extends BaseToolbarFragment{

    @BindView(R.id.toolbar)
    MyToolBar toolbar;

    Unbinder binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push, container, false);
        binding= ButterKnife.bind(this,view);
        toolbar.setTitle("推送设置");
        initToolbar(toolbar);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
