/*
 * Reuses the add-phone page for replacing the bound number: the factory stores isNew false in the
 * arguments and onCreateView changes only the toolbar title.
 */
package ixnodor.com.cn.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 更换已绑定的手机号：与绑定手机号同一页面（isNew 为 false），完成后回到账号绑定页。
 */
public class UpdatePhoneFragment extends AddPhoneFragment {

    public static UpdatePhoneFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean("isNew", false);
        UpdatePhoneFragment fragment = new UpdatePhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first; toolbar is used only after that call returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        toolbar.setTitleText("更换手机号");
        return view;
    }
}
