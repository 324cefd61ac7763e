/*
 * Shows the about screen: it sets the toolbar title and a fixed version label, and opens one of
 * three web pages when the privacy, agreement or contact row is tapped. ButterKnife binds the
 * views and routes the row taps into onClick when the view is created, and onDestroyView releases
 * that binding. Each page is pushed onto the root fragment's stack as a GeneralWebFragment loaded
 * with a URL from UrlBuilder.
 */
package ixnodor.com.cn.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixnodor.com.cn.H5.GeneralWebFragment;
import ixnodor.com.cn.H5.UrlBuilder;
import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseToolbarFragment;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class AboutFragment extends BaseToolbarFragment {
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.tv_edition)
    TextView tvEdition;
    @BindView(R.id.cl_contact)
    ConstraintLayout clContact;
    @BindView(R.id.agreement_line)
    ConstraintLayout agreementLine;
    @BindView(R.id.policy_line)
    ConstraintLayout policyLine;
    Unbinder unbinder;

    /**
     * Arguments are an empty Bundle, and the screen reads nothing from them.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The Unbinder is kept so onDestroyView can clear the view fields and remove the click
        // listeners. initViews must run after this line, because the fields are null until they
        // are bound.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        toolbar.setTitleText("关于我们");
        initToolbar(toolbar);
        tvEdition.setText("当前版本 3.5");
    }


    /**
     * Each row opens its own page, and an id outside the three cases falls through and does
     * nothing.
     */
    @OnClick({R.id.policy_line, R.id.agreement_line, R.id.cl_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.policy_line://隐私政策
                getRootFragment().start(GeneralWebFragment.newInstance(UrlBuilder.getPrivacyUrl()));
                break;
            case R.id.agreement_line://用户协议
                getRootFragment().start(GeneralWebFragment.newInstance(UrlBuilder.getAgreementUrl()));
                break;
            case R.id.cl_contact://联系我们
                getRootFragment().start(GeneralWebFragment.newInstance(UrlBuilder.getContactUrl()));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
