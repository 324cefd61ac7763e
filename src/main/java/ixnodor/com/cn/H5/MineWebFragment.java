/*
 * Shows a web page under a native top bar whose left label is chosen from the url and whose right
 * button toggles an edit mode in the page. Views are inflated and bound in onCreateView, while the
 * web view is set up only in onLazyInitView, which runs resetLoadMore again. The toggle needs a
 * login and opens LoginActivity otherwise. Each toggle flips editing and sends onEditCollection to
 * the page with 1 or 0.
 */
package ixnodor.com.cn.H5;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.utils.IntentUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class MineWebFragment extends BaseWebFragment {

    @BindView(R.id.llTop) FrameLayout llTop;
    @BindView(R.id.tvLeft) TextView tvLeft;
    @BindView(R.id.tvRight) TextView tvRight;

    /**
     * Edit state the page was last told about; it starts false, so the first toggle sends 1.
     */
    private boolean editing = false;
    private String pageUrl = "";

    /**
     * The url is stored as given, with no base prefix.
     */
    public static MineWebFragment newInstance(String url) {
        MineWebFragment webFragment = new MineWebFragment();
        webFragment.setUrl(url);
        return webFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_web, container, false);
        }
        // Binding must come before resetLoadMore, which writes to tvLeft, tvRight and llTop.
        unbinder = ButterKnife.bind(this, rootView);
        resetLoadMore();
        return rootView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The web view is built here rather than in onCreateView, and resetLoadMore runs again
        // afterwards.
        initViews(null);
        resetLoadMore();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
        }
    }


    private void resetLoadMore() {
        // The right label always restarts as "管理", whatever editing holds.
        tvRight.setText("管理");
        // An empty url leaves tvLeft as it is.
        if (TextUtils.isEmpty(getUrl())) return;

        // The checks run in order, so a url containing both "remind" and "recogonize" gets the
        // first label; any other url gets the third label, and llTop is given full-size
        // LinearLayout params.
        if (getUrl().contains("remind")) {
            tvLeft.setText("提醒");
        } else if (getUrl().contains("recogonize")) {
            tvLeft.setText("识别");
        } else {
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            llTop.setLayoutParams(llParams);
            tvLeft.setText("收藏");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void hideLoading(WebView view, String currentUrl) {
        super.hideLoading(view, currentUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which runs before this.
        unbinder.unbind();
    }

    @OnClick({ R.id.tvLeft, R.id.tvRight })
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tvLeft:
                // Clicks on tvLeft do nothing.
                break;
            case R.id.tvRight:
                if (!UserManager.isLogin) {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                } else {
                    // The flag and the label change before the page is told, so the label always
                    // matches the value just sent.
                    editing = !editing;
                    tvRight.setText(
                            editing ? "完成" : "管理");
                    callJsFunction("onEditCollection", new Object[]{editing ? 1 : 0});
                }
                break;
            default:
                break;
        }
    }
}
