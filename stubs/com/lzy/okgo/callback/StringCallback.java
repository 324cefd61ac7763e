// Stand-in for OkGo 3.x's com.lzy.okgo.callback.StringCallback: a callback that receives the body as text.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

public abstract class StringCallback extends AbsCallback<String> {

    private final StringConvert convert = new StringConvert();

    @Override
    public String convertResponse(okhttp3.Response response) {
        return convert.convertResponse(response);
    }
}
