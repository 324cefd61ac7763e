/*
 * Edits a personal introduction in one text field and hands the result back through a static
 * field. newInstance stores the starting text, and onCreateView binds and fills the field. The
 * toolbar's right-side 完成 button then copies the edited text into UserFragment.pendingIntro before
 * popping back.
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

public class PersonalIntroEditFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.etIntro)
    EditText etIntro;
    Unbinder unbinder;

    /**
     * Starting text, set only by newInstance. Null or empty leaves the field blank.
     */
    String intro;

    public static PersonalIntroEditFragment newInstance(String intro) {
        PersonalIntroEditFragment fragment = new PersonalIntroEditFragment();
        fragment.intro = intro;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_personal_intro_edit, container, false);
        }
        unbinder = ButterKnife.bind(this, inflatedView);

        setupViews();

        return inflatedView;
    }

    private void setupViews() {
        setupBackToolbar(toolbar);
        TextView saveView = new TextView(getActivity());
        saveView.setTextColor(Color.parseColor("#888888"));
        saveView.setTextSize(14f);
        saveView.setText("完成");
        // The "完成" button and the toolbar back action both end up in pop(). Only the button
        // path saves the text.
        saveView.setOnClickListener(v -> onBackClicked(v));
        toolbar.addRightView(saveView);

        if (!TextUtils.isEmpty(intro)) {
            etIntro.setText(intro);
        }
    }

    private void onBackClicked(View view) {
        // Writes the text as is, including an empty string if the user cleared it, for
        // UserFragment to pick up.
        UserFragment.pendingIntro = etIntro.getText().toString();
        pop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
