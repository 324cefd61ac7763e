/*
 * Shows an order-review form: the user picks a rating from a radio group and types a comment, and
 * the submit button posts both with the order and user sids through ApiClient.postComment.
 * ButterKnife binding in onCreateView fills the view fields and wires the submit click, and
 * onDestroyView releases it, so the view fields are usable only between those two calls. The radio
 * listener keeps rating current, and onViewClicked reads it when the user submits.
 */
package ixnodor.com.cn.mine.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.base.BaseFragment;
import ixnodor.com.cn.custom.MyToolBar;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.EmojiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

public class OrderCommemtFragement extends BaseFragment {
    /**
     * Holds the binding returned by ButterKnife.bind; onDestroyView must unbind it exactly once,
     * since a second unbind throws.
     */
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.tvComments)
    TextView tvComments;
    @BindView(R.id.rgOrderRate)
    RadioGroup rgOrderRate;
    @BindView(R.id.etComemnt)
    EditText etComemnt;
    String orderSid;
    String userSid;

    /**
     * Until a button is checked, a new instance keeps the int default 0, the same value the bad
     * option sets.
     */
    int rating;//2好评 1一般 0差评

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflatedView = inflateViewInGroup(R.layout.fragment_order_comment, container);
        unbinder = ButterKnife.bind(this, inflatedView);
        setupBackToolbar(toolbar);
        setRateListener();
        return inflatedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 评分listener
     */
    private void setRateListener() {
        rgOrderRate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbRateGood) {
                    rating = 2;
                } else if (checkedId == R.id.rbRateJustSoso) {
                    rating = 1;
                } else if (checkedId == R.id.rbRateBad) {
                    rating = 0;
                }
            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        String comment = etComemnt.getText().toString();
        // Empty input shows a short prompt and returns before any request is sent.
        if (EmojiUtils.isEmptyText(etComemnt)) {
            ToastUtils.showShort("请输入评论内容");
            return;
        }
        ApiClient.postComment(comment, userSid, orderSid, rating, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The success toast appears only for a non-null response, after the base callback
                // has run.
                if (response != null) {
                    ToastUtils.showShort("评论成功");
                }
            }
        });
    }
}
