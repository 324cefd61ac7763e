/*
 * Feedback screen: the user types text, a counter under the box tracks its length, and tapping
 * submit posts the text to the feedback URL. initView titles the toolbar and attaches the counter
 * watcher after ButterKnife has bound the views in onCreateView. onDestroyView releases the
 * bindings. Only an empty box blocks sending, and the only use made of the reply is a thank-you
 * toast.
 */
package ixnodor.com.cn.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseBackFragment;
import ixnodor.com.cn.custom.MyToolBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import ixnodor.com.cn.network.ApiUrls;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.IxnodorUtils;

/**
 * 意见反馈
 */

public class SuggestFragment extends BaseBackFragment {

    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.etWords)
    EditText etWords;
    @BindView(R.id.tvTextLength)
    TextView tvTextLength;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    Unbinder unbinder;

    public static SuggestFragment newInstance() {
        return new SuggestFragment();
    }

    private void initView() {
        toolbar.setTitleText("意见反馈");
        initToolBar(toolbar);
        etWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and shows the current length over 500; for example, 12
                // characters give "12/500".
                tvTextLength.setText(s.length() + "/500");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Checks for empty input, posts the text with the common parameters, and thanks the user once
     * the server has taken it.
     */
    @OnClick(R.id.tvSubmit)
    public void onViewClicked() {
        // Only an empty string is rejected; text made only of spaces is sent.
        if (TextUtils.isEmpty(etWords.getText().toString())) {
            ToastUtils.showShort("请输入您的意见");
            return;
        }
        PostRequest request = OkGo.post(ApiUrls.getFeedbackAddUrl());
        // The shared parameters go on first, then the text under the key content.
        IxnodorUtils.putCommonRequestParams(request);
        request.params("content", etWords.getText().toString());
        request.execute(new StringResponseCallback(response -> {
            // The thanks show only when the response has a body; nothing else is done with the
            // reply here.
            if (response.body() != null) ToastUtils.showShort("感谢反馈！");
        }));
    }
}
