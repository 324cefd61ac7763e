/*
 * Executes HTTP requests on behalf of web page content and returns the outcome to it as a JSON
 * string. handleRequest reads url, method, body and headers from the incoming JSON and builds an
 * OkGo POST request. It completes the bridge callback from the success or error callback, using
 * toHeaderMap to flatten the response headers for that reply. Each successful response body is
 * also stored in PrefsStore, keyed by its url.
 */
package ixnodor.com.cn.H5;

import ixnodor.com.cn.utils.IxnodorUtils;
import ixnodor.com.cn.utils.GsonUtils;
import ixnodor.com.cn.utils.PrefsStore;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5RequestHandler {

    /**
     * 代替 H5 发起 POST 请求，并把结果以 JSON 字符串回传给 H5
     */
    public static void handleRequest(JSONObject jsonObject, wendu.dsbridge.CompletionHandler<String> callback) {
        // Shared by both async callbacks and the catch block; statusCode starts at 0, so a failure
        // before any response arrives is reported with code 0.
        Map<String, Object> result = new HashMap<>();
        result.put("statusCode", 0);
        try {
            String url = jsonObject.getString("url");
            IxnodorUtils.log("H5请求url " + url);
            IxnodorUtils.log("H5请求参数 " + jsonObject);
            String method = jsonObject.getString("method");
            String body = jsonObject.getString("body");
            Map<String, String> bodyParams = (Map<String, String>) GsonUtils.fromJson(body, new TypeToken<Map<String, String>>() {
            }.getType());
            String header = jsonObject.getString("headers");
            Map<String, Object> headers = (Map<String, Object>) GsonUtils.fromJson(header, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (method.equals("POST")) {
                PostRequest request = OkGo.post(url);
                // Tags the request with its url, so OkGo can find or cancel it by that tag.
                request.tag(url);
                if (headers != null) {
                    // Every header, AS-Content-Type included, is copied onto the request with its
                    // value converted by String.valueOf.
                    for (String key : headers.keySet()) {
                        request.headers(key, String.valueOf(headers.get(key)));
                    }
                }
                // Example: headers {"AS-Content-Type":"json"} with body {"a":"1"} send the body as
                // a raw JSON payload; without that header the same body goes out as the form
                // parameter a=1.
                if (headers != null && headers.containsKey("AS-Content-Type") && "json".equals(headers.get("AS-Content-Type"))) {
                    request.upJson(new JSONObject(body));
                }else {
                    for (String key : bodyParams.keySet()) {
                        request.params(key, bodyParams.get(key));
                    }
                }
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IxnodorUtils.log("H5请求返回 " + url + "  " + (response == null ? "" : response.body()));
                        // Caches the latest body for this url, overwriting any earlier one.
                        PrefsStore.getInstance().putString(url,response == null ? "" : response.body());
                        result.put("responseText", response.body());
                        result.put("statusCode", response.code());
                        result.put("statusMessage", response.message());
                        result.put("headers", toHeaderMap(response.headers()));
                        callback.complete(new JSONObject(result).toString());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        IxnodorUtils.log("H5请求返回报错 " + url + "  " + (response == null ? "" : response.body()));
                        result.put("responseText", "");
                        result.put("statusCode", response.code());
                        result.put("statusMessage", response.message());
                        result.put("headers", toHeaderMap(response.headers()));
                        callback.complete(new JSONObject(result).toString());
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while reading the input or building the request ends here; the
            // reply keeps statusCode 0 and carries the exception message as responseText.
            result.put("responseText", e.getMessage());
            callback.complete(new JSONObject(result).toString());
        }
    }

    /**
     * Copies one value per header name, and OkHttp's Headers.get returns the last value, so
     * repeated headers such as several Set-Cookie lines collapse to the final one. A null argument
     * yields an empty map.
     */
    private static Map<String, String> toHeaderMap(okhttp3.Headers responseHeaders) {
        Map<String, String> map = new HashMap<>();
        if (responseHeaders != null) {
            for (String name : responseHeaders.names()) {
                map.put(name, responseHeaders.get(name));
            }
        }
        return map;
    }
}
