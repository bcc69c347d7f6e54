// Stand-in for SafeWebViewBridge (not served by any registry): a chrome client that gives a page a
// JavaScript object without addJavascriptInterface. Each public static method of the given class
// whose first parameter is a WebView becomes a function of window[name]; calling it goes through
// prompt(), and onJsPrompt runs the method and returns its result as a string.
package cn.pedant.SafeWebViewBridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InjectedChromeClient extends WebChromeClient {

    private static final String TAG = "InjectedChromeClient";
    /** The object is (re)injected once a page has loaded this far. */
    private static final int INJECT_PROGRESS = 25;

    private final String injectedName;
    /** Keyed by "name:argument count" (the WebView not counted). */
    private final Map<String, Method> methods = new HashMap<>();
    private final String injectScript;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        StringBuilder script = new StringBuilder("javascript:(function(){if(window['")
                .append(injectedName).append("'])return;var o={};");
        for (Method method : injectedCls.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length == 0 || params[0] != WebView.class) {
                continue;
            }
            methods.put(method.getName() + ":" + (params.length - 1), method);
            script.append("o['").append(method.getName()).append("']=function(){return prompt(JSON.stringify({obj:'")
                    .append(injectedName).append("',func:'").append(method.getName())
                    .append("',args:Array.prototype.slice.call(arguments)}));};");
        }
        injectScript = script.append("window['").append(injectedName).append("']=o;})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= INJECT_PROGRESS) {
            // A new page is loading, so the object has to be injected again.
            injected = false;
        } else if (!injected) {
            injected = true;
            view.loadUrl(injectScript);
        }
        super.onProgressChanged(view, newProgress);
    }

    /** Prompts that are not calls to this object are left to the default handling. */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (!injectedName.equals(call.optString("obj"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        JSONArray args = call.optJSONArray("args");
        int count = args != null ? args.length() : 0;
        Method method = methods.get(call.optString("func") + ":" + count);
        if (method == null) {
            Log.w(TAG, "no method " + call.optString("func") + " with " + count + " arguments");
            result.confirm("");
            return true;
        }
        try {
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            values[0] = view;
            for (int i = 0; i < count; i++) {
                values[i + 1] = convert(args.get(i), types[i + 1]);
            }
            Object returned = method.invoke(null, values);
            result.confirm(returned == null ? "" : String.valueOf(returned));
        } catch (Exception e) {
            Log.e(TAG, "call " + method.getName(), e);
            result.confirm("");
        }
        return true;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        return value;
    }
}
