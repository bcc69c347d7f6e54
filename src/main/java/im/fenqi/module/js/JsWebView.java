/*
 * Engine-neutral web view contract covering the JavaScript bridge, navigation, lifecycle and the
 * Android view to embed, so callers need not know which engine backs it.
 */
package im.fenqi.module.js;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * description tbs 和系统
 */

public interface JsWebView {

    void addJavascriptInterface(Object object, String name);

    void destroy();

    boolean canGoBack();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    String getOriginalUrl();

    String getUrl();

    View getView();

    void goBack();

    void load(String url, String tag);

    void onPause();

    void onResume();

    void reload();

    void removeJavascriptInterface(String name);

}
