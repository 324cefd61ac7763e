/*
 * Edits a nickname in a text box prefilled with the value given to newInstance. Tapping the
 * toolbar's right-side text stores any non-empty text in the static UserFragment.pendingNickname
 * and pops this fragment. The back key goes through the base handling and writes nothing.
 */
package ixnodor.com.cn.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class EditAliasNameFragment extends BaseFragment {
  Unbinder unbinder;
  @BindView(R.id.toolbar)
  MyToolBar toolbar;
  @BindView(R.id.etIntro)
  EditText etIntro;
  private String alias;

  public static EditAliasNameFragment newInstance(String alias) {
    EditAliasNameFragment fragment = new EditAliasNameFragment();
    fragment.alias = alias;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // An inflated view already held by the fragment is reused, but binding and initView still run
    // on every call.
    if (inflatedView == null) {
      inflatedView = inflater.inflate(R.layout.fragment_personal_alias_name_edit, container, false);
    }
    unbinder = ButterKnife.bind(this, inflatedView);
    initView();
    return inflatedView;
  }

  private void initView() {
    setupBackToolbar(toolbar);
    TextView textView = new TextView(getActivity());
    textView.setTextColor(Color.parseColor("#888888"));
    textView.setTextSize(14);
    textView.setText("完成");
    textView.setOnClickListener(v -> onBackClicked(v));
    toolbar.addRightView(textView);
    etIntro.setText(alias);
  }

  private void onBackClicked(View v) {
    // Empty text leaves pendingNickname as it was; the fragment is popped in either case.
    if (!TextUtils.isEmpty(etIntro.getText().toString())) {
      UserFragment.pendingNickname = etIntro.getText().toString();
    }
    pop();
  }

  @Override
  public boolean onBackPressedSupport() {
    return super.onBackPressedSupport();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
