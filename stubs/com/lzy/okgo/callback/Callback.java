// Stand-in for OkGo 3.x's com.lzy.okgo.callback.Callback: the listener of one asynchronous request.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * convertResponse runs on the worker thread; the other methods are called on the main thread, in the
 * order onStart, then onSuccess or onError, then onFinish.
 */
public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /**
     * Has no cache or progress methods, unlike OkGo's Callback, which also has onCacheSuccess,
     * uploadProgress and downloadProgress.
     */
    void onFinish();
}
