// Stand-in for OkGo 3.x's com.lzy.okgo.callback.AbsCallback: Callback with empty defaults.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Leaves onStart and onFinish empty and logs failures in onError.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Logs the failure. */
    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        Log.w("OkGo", "request failed" + (response == null ? "" : " (" + response.code() + ")"), e);
    }

    @Override
    public void onFinish() {
    }
}
