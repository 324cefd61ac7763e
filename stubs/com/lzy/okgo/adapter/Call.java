// Stand-in for OkGo 3.x's com.lzy.okgo.adapter.Call: a request ready to run, got from Request.adapt().
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

public interface Call<T> {

    /** Runs the request on the calling thread; failures come back as an error Response. */
    Response<T> execute() throws Exception;

    /** Runs the request in the background and reports to the callback on the main thread. */
    void execute(Callback<T> callback);
}
