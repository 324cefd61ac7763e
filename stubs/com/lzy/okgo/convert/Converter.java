// Stand-in for OkGo 3.x's com.lzy.okgo.convert.Converter: turns an okhttp response into the caller's type.
package com.lzy.okgo.convert;

public interface Converter<T> {

    /** Runs on the worker thread; a thrown exception makes the request fail. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
