// Stand-in for OkGo 3.x's com.lzy.okgo.model.Response: the converted body with the okhttp response it came from.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {

    private T body;
    private Throwable throwable;
    private okhttp3.Response rawResponse;

    public Response() {
    }

    /**
     * rawCall is ignored by both factories, unlike OkGo's Response, which keeps it for getRawCall.
     */
    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Throwable throwable, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        response.rawResponse = rawResponse;
        return response;
    }

    /** HTTP status code, or -1 when no response arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        if (rawResponse != null) return rawResponse.message();
        return throwable == null ? null : throwable.getMessage();
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }

    public Throwable getException() {
        return throwable;
    }

    public okhttp3.Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
