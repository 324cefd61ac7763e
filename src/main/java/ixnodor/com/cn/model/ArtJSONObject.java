/*
 * Extends org.json's JSONObject with optdouble overloads that delegate to optDouble, the
 * one-argument form falling back to 0 instead of NaN.
 */
package ixnodor.com.cn.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtJSONObject extends JSONObject {
    public ArtJSONObject() {
    }

    public ArtJSONObject(String json) throws JSONException {
        super(json);
    }

    public double optdouble(String name, double fallback) {
        return super.optDouble(name, fallback);
    }

    public double optdouble(String name) {
        return optdouble(name, 0);
    }
}
