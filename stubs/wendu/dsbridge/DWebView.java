// Stand-in for DSBridge (wendu.dsbridge): DWebView, a WebView that carries calls both ways between the
// page and Java objects. The page calls window._dsbridge.call("namespace.method", '{"data":..,
// "_dscbstub":"cb"}') (addJavascriptInterface); the Java object's @JavascriptInterface method
// (Object args) or (Object args, CompletionHandler) answers, synchronously as '{"code":0,"data":..}' or
// later through window.cb(..). Java calls page functions (registered in window._dsf or on window)
// with evaluateJavascript.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return dispatchCall(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    /** Exposes the object's @JavascriptInterface methods to the page under the namespace ("" for none). */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object != null) javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /** Asks the page whether it defines the function. */
    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> existCallback) {
        String script = "(typeof " + lookup(handlerName) + "==='function')";
        runOnMain(() -> evaluateJavascript(script, value -> {
            if (existCallback != null) existCallback.onValue("true".equals(value));
        }));
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) array.put(arg == null ? JSONObject.NULL : arg);
        }
        // This stub runs the script at once and calls the page function directly. DSBridge itself
        // holds calls from Java until the page's bridge script signals it is ready, then sends
        // them through its own message handler.
        String script = "(function(){var f=" + lookup(method) + ";if(typeof f!=='function')return null;"
                + "return f.apply(null," + array + ");})()";
        runOnMain(() -> evaluateJavascript(script, value -> {
            if (handler != null) handler.onValue(fromJson(value));
        }));
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    private static String lookup(String name) {
        String quoted = JSONObject.quote(name);
        return "((window._dsf&&window._dsf[" + quoted + "])||window[" + quoted + "])";
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(String value) {
        if (value == null || "null".equals(value) || "undefined".equals(value)) return null;
        try {
            Object parsed = new JSONTokener(value).nextValue();
            return (T) (parsed == JSONObject.NULL ? null : parsed);
        } catch (JSONException | ClassCastException e) {
            return (T) value;
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    /** A call from the page: finds the Java method and answers '{"code":0,"data":..}' or code -1. */
    private String dispatchCall(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String namespace = "";
            String name = methodName;
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            // This stub looks up only objects added with addJavascriptObject. DSBridge itself also
            // answers a built-in "_dsb" namespace, with methods such as hasNativeMethod and
            // dsinit.
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) return ret.toString();
            JSONObject argObj = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object data = argObj.opt("data");
            if (data == JSONObject.NULL) data = null;
            String callbackName = argObj.optString("_dscbstub", null);

            if (callbackName != null) {
                Method method = findMethod(target, name, true);
                if (method != null) {
                    method.invoke(target, data, new PageCallback(callbackName));
                    ret.put("code", 0);
                    return ret.toString();
                }
            }
            Method method = findMethod(target, name, false);
            if (method != null) {
                Object value = method.invoke(target, data);
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            }
        } catch (Exception e) {
            try {
                ret.put("data", String.valueOf(e));
            } catch (JSONException ignored) {
            }
        }
        return ret.toString();
    }

    private static Method findMethod(Object target, String name, boolean async) {
        Class<?>[] params = async ? new Class<?>[]{Object.class, CompletionHandler.class} : new Class<?>[]{Object.class};
        try {
            Method m = target.getClass().getMethod(name, params);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Hands an asynchronous Java result to the page's callback function. */
    private class PageCallback implements CompletionHandler<Object> {
        private final String callbackName;

        PageCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean last) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
            }
            String cb = JSONObject.quote(callbackName);
            String script = "try{window[" + cb + "](" + ret + ");" + (last ? "delete window[" + cb + "];" : "")
                    + "}catch(e){}";
            runOnMain(() -> evaluateJavascript(script, null));
        }
    }
}
