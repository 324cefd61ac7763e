/*
 * OkGo callback that unwraps a JSON envelope to the raw string of its data field, closes both
 * loading dialogs when the request ends and hands successful responses to an optional listener.
 * The request URL captured in onStart is used only to label failures passed to
 * IxnodorUtils.logNoop.
 */
package ixnodor.com.cn.network;

import android.text.TextUtils;

import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.DialogUtils;
import ixnodor.com.cn.utils.JsonUtils;
import ixnodor.com.cn.utils.ToastHelper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 数据解析回调
 * */
public class StringResponseCallback extends AbsCallback<String> {

    private StringConvert stringConverter;
    private SuccessListener listener;
    /**
     * Set in onStart, so it stays null if convertResponse runs without that call, and failure
     * messages then begin with null.
     */
    private String requestUrl;
    public StringResponseCallback() {
        stringConverter = new StringConvert();
    }

    public StringResponseCallback(SuccessListener listener) {
        stringConverter = new StringConvert();
        this.listener = listener;

    }

    @Override
    public String convertResponse(Response response) {
        return parseResponse(response);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        requestUrl = request.getUrl();
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        // A missing response is routed through onError so that the dialogs still close and the
        // error toast shows.
        if (response == null){
            onError(new com.lzy.okgo.model.Response<String>());
            return;
        }
        dismissLoading();
        if (listener != null){
            // Listener exceptions are printed and swallowed so they do not propagate back into
            // OkGo.
            try {
                listener.onsuccess(response);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
        dismissLoading();
        ToastHelper.showToast("出错了");
    }

    private void dismissLoading(){
        DialogUtils.dismissDialog();
        DialogUtils.dismissProgress();
    }

    public String parseResponse(Response response){
        String responseStr = stringConverter.convertResponse(response);
        // An empty or missing body returns null before any JSON parsing is attempted.
        if (TextUtils.isEmpty(responseStr)){
            return null;
        }

        JSONObject json = JsonUtils.parseJSONObject(responseStr);
        int status = JsonUtils.getInt(json,"status");
        String data = JsonUtils.getStringOrEmpty(json,"data");
        String msg = JsonUtils.getStringOrEmpty(json,"msg");
        // Example: status 0 returns the data string; status 90005 with a non-empty msg shows msg
        // as a toast and returns null; status 1 passes the URL and msg to logNoop and returns
        // null.
        if (status == 0){
            return data;
        }else {
            if (!TextUtils.isEmpty(msg) && status >= 90000 && status <= 99999){
                com.blankj.utilcode.util.ToastUtils.showShort(msg);
            }else {
                IxnodorUtils.logNoop(requestUrl + " error \n" + msg);
            }
            return null;
        }
    }

    public interface SuccessListener{
        void onsuccess(com.lzy.okgo.model.Response<String> response);
    }
}
