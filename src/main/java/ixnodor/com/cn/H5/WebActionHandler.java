/*
 * Reacts to numeric action codes sent from a GeneralWebFragment's page. Code 0 stores the parsed
 * goods and opens the pay dialog, sending the user to login first when not logged in. Code 2
 * switches the toolbar collect icon. showPayDialog is public so it can be called again later, and
 * it shows the dialog only while a code 0 request is pending.
 */
package ixnodor.com.cn.H5;

import ixnodor.com.cn.R;
import ixnodor.com.cn.common.paymanager.MoneyPayDialog;
import ixnodor.com.cn.custom.navigationbar.NavigationBarButton;
import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.login.activity.LoginActivity;
import ixnodor.com.cn.model.Goods;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.IntentUtils;

/**
 * 处理web里的异步操作
 */
public class WebActionHandler {
    private boolean pendingCollect = false;
    private Goods goods;
    GeneralWebFragment fragment;

    public WebActionHandler(GeneralWebFragment fragment) {
        this.fragment = fragment;
    }

    public void onJsAction(int action, Object params) {
        if (action == 0) {
            pendingCollect = true;
            goods = IxnodorUtils.parseGoods(params);
            if (UserManager.isLoggedIn) {
                showPayDialog();
            } else {
                IntentUtils.startActivity(fragment.getActivity(), LoginActivity.class);
            }
        }
        else if (action == 1) {

        }
        //拍品-收藏状态
        else if (action == 2) {
            if (fragment.toolbar != null) {
                try {
                    // params is read through its string form, so 1 or "1" mean collected and any
                    // other integer means not; non-numeric text or a missing button throws and is
                    // only printed.
                    int flag = Integer.valueOf(String.valueOf(params));
                    boolean collect = flag == 1;
                    NavigationBarButton collectBtn = fragment.toolbar.findViewWithTag(109);
                    collectBtn.setImageDrawable(fragment.getResources().getDrawable(collect ? R.drawable.ic_icon_collect_true : (fragment.style == 2 ? R.drawable.icon_white_collect : R.drawable.ic_icon_collect_gray_false)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showPayDialog() {
        if (pendingCollect) {
            MoneyPayDialog.showGoodsDialog(fragment.getActivity(), goods);
        }
        // Cleared even when nothing was shown, so each code 0 request opens at most one dialog.
        pendingCollect = false;
    }
}
