/*
 * String callback that closes the shared progress dialog when a request finishes, on success or
 * failure, with onError still running the base handling afterwards.
 */
package ixnodor.com.cn.network;

import ixnodor.com.cn.utils.DialogUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class LoadingStringCallback extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
        DialogUtils.dismissProgress();
    }

    @Override
    public void onError(Response<String> response) {
        DialogUtils.dismissProgress();
        super.onError(response);
    }
}
