// Stand-in for OkGo 3.x's com.lzy.okgo.convert.StringConvert: reads the body as text.
package com.lzy.okgo.convert;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    /** The whole body as a string (charset from Content-Type, else UTF-8); null without a body. */
    @Override
    public String convertResponse(okhttp3.Response response) {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            return body.string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            response.close();
        }
    }
}
