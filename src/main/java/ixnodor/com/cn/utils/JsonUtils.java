/*
 * Null-tolerant readers and writers around org.json. Each getter returns a fixed fallback ("", 0,
 * false, an empty object or array, or a caller default) instead of throwing when the container is
 * null, the key or index is absent, or the value has the wrong type. getString and
 * getStringFromArray build on getStringOrEmpty, getStringOrDefault and getJSONObjectAt. The parse
 * methods turn text into objects with the same kind of fallbacks.
 */
package ixnodor.com.cn.utils;

import android.text.TextUtils;

import ixnodor.com.cn.model.ArtJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getStringOrEmpty(JSONObject jo, String key) {
        String r = "";
        if (jo != null) {
            r = jo.optString(key, "");
        }
        // optString turns a JSON null into the text "null", so this check maps it, and literal
        // "null" strings in any letter case, to "".
        if (r.toLowerCase().equals("null")) {
            r = "";
        }
        return r;
    }

    public static String getStringOrDefault(JSONObject jo, String key, String defaultValue) {
        String r = defaultValue;
        if (jo != null) {
            r = jo.optString(key, defaultValue);
        }
        // Unlike getStringOrEmpty, only lowercase "null" is replaced, so "NULL" comes back
        // unchanged.
        if (r.equals("null")) {
            return defaultValue;
        }
        return r;
    }

    /** The string at key, "" when absent or null (same as getStringOrEmpty). */
    public static String getString(JSONObject jo, String key) {
        return getStringOrEmpty(jo, key);
    }

    /** The string at key, defaultValue when absent or null (same as getStringOrDefault). */
    public static String getString(JSONObject jo, String key, String defaultValue) {
        return getStringOrDefault(jo, key, defaultValue);
    }

    public static String getStringFromArray(JSONArray array, int index, String key) {
        // An index out of range or a non-object element gives an empty object, which makes the key
        // lookup return "". Values here are not checked for "null".
        JSONObject jo = getJSONObjectAt(array, index);
        if (jo != null) {
            return jo.optString(key, "");
        } else {
            return "";
        }

    }

    public static Double getDouble(JSONObject jo, String key) {
        Double r = 0.0;
        if (jo != null) {
            try {
                // getDouble also parses numeric strings, so "3.5" gives 3.5. A missing key or a
                // non-numeric value falls back to 0.0.
                r = jo.getDouble(key);
            } catch (JSONException e) {
                r = 0.0;
            }
        }
        return r;
    }

    public static Boolean getBoolean(JSONObject jo, String key) {
        boolean r = false;
        if (jo != null) {
            try {
                // Besides true and false, the strings "true" and "false" in any case are accepted.
                // Anything else gives false.
                r = jo.getBoolean(key);
            } catch (JSONException e) {
                r = false;
            }
        }
        return r;
    }

    public static int getInt(JSONObject jo, String key) {
        int r = 0;
        if (jo != null) {
            try {
                // Non-integral numbers are truncated, so 3.9 gives 3. Missing or non-numeric
                // values give 0.
                r = jo.getInt(key);
            } catch (JSONException e) {
                r = 0;
            }
        }
        return r;
    }

    public static int getIntOrDefault(JSONObject jo, String key, int defaultValue) {
        int r = defaultValue;
        if (jo != null) {
            try {
                // Same coercion as getInt, but a missing or unreadable value yields the caller's
                // default.
                r = jo.getInt(key);
            } catch (JSONException e) {
                r = defaultValue;
            }
        }
        return r;
    }

    public static long getLong(JSONObject jo, String key) {
        long r = 0L;
        if (jo != null) {
            try {
                r = jo.getLong(key);
            } catch (JSONException e) {
                r = 0L;
            }
        }
        return r;
    }

    public static JSONObject getJSONObjectAt(JSONArray array, int index) {
        JSONObject jo = new JSONObject();
        if (array != null) {
            try {
                jo = array.getJSONObject(index);

            } catch (JSONException e) {
            }
        }
        return jo;
    }

    public static ArtJSONObject getArtJSONObjectAt(JSONArray array, int index) {
        ArtJSONObject jo = new ArtJSONObject();
        if (array != null) {
            try {

                // The element is rebuilt from its JSON text, so the result is a separate object.
                // On failure, the fresh no-argument ArtJSONObject is returned.
                jo = new ArtJSONObject(array.getJSONObject(index)
                        .toString());
            } catch (JSONException e) {
            }
        }
        return jo;
    }

    public static JSONObject getJSONObject(JSONObject jo, String key) {
        JSONObject newJo = new JSONObject();
        if (jo != null) {
            try {
                // A missing key or a non-object value leaves the new empty object in place, so
                // callers can chain lookups without null checks.
                newJo = jo.getJSONObject(key);
            } catch (JSONException e) {
            }
        }
        return newJo;
    }

    public static JSONArray getJSONArray(JSONObject jo, String key) {
        JSONArray array = new JSONArray();
        if (jo != null) {
            try {
                array = jo.getJSONArray(key);
            } catch (JSONException e) {
            }
        }
        return array;
    }

    public static JSONObject parseJSONObject(String jsonString) {
        JSONObject jo = new JSONObject();
        // Null, empty or malformed text all end with the empty object created above.
        if (jsonString != null && jsonString != "") {
            try {
                jo = new JSONObject(jsonString);
            } catch (JSONException e) {

            }
        }
        return jo;
    }

    public static ArtJSONObject parseArtJSONObject(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = "";
        }
        ArtJSONObject jo = null;
        try {
            // Unlike parseJSONObject, a JSONException here returns null, so callers must check the
            // result.
            jo = new ArtJSONObject(jsonString);
        } catch (JSONException e) {

        }
        return jo;
    }

    public static JSONArray parseJSONArray(String jsonString) {
        JSONArray jsonArray = new JSONArray();
        if (jsonString != null && jsonString != "") {
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {

            }
        }
        return jsonArray;
    }

    public static void putString(JSONObject jo, String key, String value) {
        try {
            // A null jo throws NullPointerException, which is not caught. Only JSONException is
            // swallowed.
            jo.put(key, value);
        } catch (JSONException e) {

        }
    }

    public static void putInt(JSONObject jo, String key, int value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {

        }
    }

    public static String getStringAt(JSONArray array, int index) {
        try {
            // Any element is returned through toString, so numbers and nested objects come back as
            // text. An out-of-range index gives "".
            return array.get(index).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
