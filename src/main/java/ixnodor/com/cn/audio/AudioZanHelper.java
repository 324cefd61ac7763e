/*
 * Sends a like or unlike for the item now playing and reports the new count through ZanCallback. A
 * user who is not logged in gets the login dialog and no request is made.
 */
package ixnodor.com.cn.audio;

import ixnodor.com.cn.file.UserManager;
import ixnodor.com.cn.network.StringResponseCallback;
import ixnodor.com.cn.model.PlayList;
import ixnodor.com.cn.utils.ApiClient;
import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;

import com.lzy.okgo.model.Response;

public class AudioZanHelper {


    /**
     * isZan is the current state. If it is true, the request sends action 1, and success reports
     * count - 1 with state false. If it is false, the request sends 2, and success reports count +
     * 1 with state true. For example, isZan=false and count=7 gives zanSuccess(sid, 8, true).
     * Errors are only logged, so the callback does not fire.
     */
    public static void toggleZan(final boolean isZan, final int count, final ZanCallback callback) {
        if (!UserManager.hasLogin) {
            DialogUtils.showLoginRequired(0);
            return;
        }
        // sid is read before the request, so the callback names the item that was liked even if
        // playback moves on before the response arrives.
        final String sid = PlayList.getCurrentPlayingZanSid();
        ApiClient.submitTargetLike(sid, PlayList.getCurrentPlayingItemZanType(), isZan ? 1 : 2, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                int zancount = isZan ? (count - 1) : (count + 1);
                callback.zanSuccess(sid, zancount, !isZan);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                IxnodorUtils.logNoop("点赞  出错了");
            }
        });
    }


    public interface ZanCallback {
        void zanSuccess(String sid, int zanCount, boolean isZan);
    }
}
