// Stand-in for OkGo 3.x's com.lzy.okgo.model.HttpParams: the text and file parameters of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** Adds a value; with isReplace true (the default) any earlier value of the key is dropped. */
    public void put(String key, String value, boolean isReplace) {
        if (key == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        // A null value is stored as an empty string; OkGo's HttpParams skips the put when the
        // value is null.
        values.add(value == null ? "" : value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) return;
        // Each call replaces the key's earlier files; OkGo's HttpParams adds the file to the key's
        // list.
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        for (Map.Entry<String, List<File>> entry : fileParamsMap.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
