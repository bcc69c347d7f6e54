/*
 * Adapts a WebView from the com.tencent.smtt SDK to JsWebView and relays its events to a
 * BaseWebFragment host. The constructor configures settings and installs a chrome client and a
 * view client; their callbacks convert SDK types to android.webkit types where needed and call
 * this class's public handlers, which decide what to do and call the host for dialogs, HUDs,
 * progress, titles, stack changes and login. Resource requests are answered first by
 * LocalImageHelper, then by WebResourceLoader when caching is on, else by the engine. reload can
 * go through checkRedirect, whose background task destroy cancels.
 */
package im.fenqi.module.js;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import im.fenqi.module.js.model.DialogInfo;
import im.fenqi.module.js.model.HUDInfo;
import im.fenqi.module.js.model.LoginArgs;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.model.TbsJsResult;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * description : Tbs 实现
 */

public class TbsWebView implements JsWebView {
    /**
     * Engine view all calls delegate to; lifecycle and state methods check it for null, while
     * navigation methods assume it is set.
     */
    private WebView webView;
    /**
     * Receives every UI-facing event and supplies the error page URL, the stack URL used by reload
     * and the activity that starts external intents.
     */
    private BaseWebFragment host;
    /**
     * Read once at the end of the constructor, after all settings are applied, and sent as the
     * User-Agent header by checkRedirect.
     */
    private String userAgent;
    /**
     * Latest redirect check; a cancelled earlier task never reaches onPostExecute, so only the
     * newest check loads a URL.
     */
    private AsyncTask redirectTask;

    public TbsWebView(WebView webView, final BaseWebFragment host) {
        this.webView = webView;
        this.host = host;
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(AppConfig.getInstance().getCacheDir());
        settings.setSavePassword(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Cross-origin access from file URLs is switched off only from Jelly Bean on, where these
        // setters exist; plain file access stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setUseWideViewPort(true);

        this.webView.setWebChromeClient(new WebChromeClient() {
            // Callers pass exactly one of the two callbacks: the array form from
            // onShowFileChooser, the single-Uri form from the openFileChooser overloads.
            private FileChooserCallback createChooser(ValueCallback<Uri[]> filePathCallback,
                                                      ValueCallback<Uri> valueCallback, String acceptType,
                                                      String capture) {
                return new FileChooserImpl(filePathCallback, valueCallback, acceptType, capture);
            }

            @Override
            public void onCloseWindow(WebView view) {
                host.popStack(null, false);
            }

            // Maps the SDK level to the android.webkit level of the same name, with TIP for any
            // level not matched, then rebuilds the message as a platform ConsoleMessage for
            // onConsoleMessage; returning true reports it as handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
                android.webkit.ConsoleMessage.MessageLevel level = android.webkit.ConsoleMessage.MessageLevel.TIP;
                if (messageLevel == ConsoleMessage.MessageLevel.TIP) {
                    level = android.webkit.ConsoleMessage.MessageLevel.TIP;
                } else if (messageLevel == ConsoleMessage.MessageLevel.LOG) {
                    level = android.webkit.ConsoleMessage.MessageLevel.LOG;
                } else if (messageLevel == ConsoleMessage.MessageLevel.WARNING) {
                    level = android.webkit.ConsoleMessage.MessageLevel.WARNING;
                } else if (messageLevel == ConsoleMessage.MessageLevel.ERROR) {
                    level = android.webkit.ConsoleMessage.MessageLevel.ERROR;
                } else if (messageLevel == ConsoleMessage.MessageLevel.DEBUG) {
                    level = android.webkit.ConsoleMessage.MessageLevel.DEBUG;
                }
                android.webkit.ConsoleMessage consoleMessage1 = new android.webkit.ConsoleMessage(consoleMessage.message(),
                        consoleMessage.sourceId(), consoleMessage.lineNumber(), level);
                TbsWebView.this.onConsoleMessage(consoleMessage1);
                return true;
            }

            // The JsResult is wrapped in TbsJsResult so the host dialog can answer it; returning
            // true tells the engine the dialog is shown here.
            @Override
            public boolean onJsAlert(WebView webView, String url, String message,
                                     JsResult jsResult) {
                DialogInfo dialogInfo = new DialogInfo();
                dialogInfo.setMessage(message);
                dialogInfo.setJsResult(new TbsJsResult(jsResult));
                host.showDialog(dialogInfo);
                return true;
            }

            // Same as the alert path, but the dialog also carries a cancel action script string.
            @Override
            public boolean onJsBeforeUnload(WebView webView, String url, String message,
                                            JsResult jsResult) {
                DialogInfo dialogInfo = new DialogInfo();
                dialogInfo.setMessage(message);
                dialogInfo.setJsResult(new TbsJsResult(jsResult));
                dialogInfo.setCancelAction("Android.stopRefresh()");
                host.showDialog(dialogInfo);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                TbsWebView.this.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                TbsWebView.this.onReceivedTitle(title);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                String acceptType = null;
                String capture = null;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    acceptType = acceptTypes[0];
                }
                if (fileChooserParams.isCaptureEnabled()) {
                    capture = "*";
                }
                return openFileChooser2(createChooser(filePathCallback, null, acceptType, capture));
            }

            // Entry points without the array callback; missing arguments become null and the
            // openFileChooser2 result is dropped since these return void.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser2(createChooser(null, valueCallback, acceptType, capture));
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                openFileChooser2(createChooser(null, valueCallback, acceptType, null));
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser2(createChooser(null, valueCallback, null, null));
            }
        });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                TbsWebView.this.onLoadFinished(url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                TbsWebView.this.onPageStarted(url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                TbsWebView.this.onReceivedLoadError(errorCode, description, failingUrl);
            }

            // A private local image is tried first, then the resource cache when AppConfig enables
            // it; a hit is copied into the SDK WebResourceResponse with the same MIME type,
            // encoding and stream, and a miss in both falls back to the engine. WebResourceLoader
            // gets a null view.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (LocalImageHelper.isPrivateLocalImage(url)) {
                    android.webkit.WebResourceResponse webResourceResponse = LocalImageHelper.getImageFile(url);
                    if (webResourceResponse != null) {
                        return new WebResourceResponse(webResourceResponse.getMimeType(),
                                webResourceResponse.getEncoding(), webResourceResponse.getData());
                    }
                }
                if (AppConfig.getInstance().isEnableCache()) {
                    WebResourceLoader webResourceLoader = new WebResourceLoader(url);
                    android.webkit.WebResourceResponse webResourceResponse = webResourceLoader.getWebResourceResponse(null);
                    if (webResourceResponse != null) {
                        return new WebResourceResponse(webResourceResponse.getMimeType(),
                                webResourceResponse.getEncoding(), webResourceResponse.getData());
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return TbsWebView.this.shouldOverrideUrlLoading(url);
            }

            // Same two-step lookup as the string overload, keyed on the request's URL.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                if (webResourceRequest != null && webResourceRequest.getUrl() != null
                        && LocalImageHelper.isPrivateLocalImage(webResourceRequest.getUrl().toString())) {
                    JsLog.d("TBSWebView", "shouldInterceptRequest " + webResourceRequest.getUrl());
                    android.webkit.WebResourceResponse webResourceResponse = LocalImageHelper.getImageFile(webResourceRequest.getUrl()
                            .toString());
                    if (webResourceResponse != null) {
                        return new WebResourceResponse(webResourceResponse.getMimeType(),
                                webResourceResponse.getEncoding(), webResourceResponse.getData());
                    }
                }

                if (AppConfig.getInstance().isEnableCache()) {
                    String url = webResourceRequest.getUrl().toString();
                    WebResourceLoader webResourceLoader = new WebResourceLoader(url);
                    android.webkit.WebResourceResponse webResourceResponse = webResourceLoader.getWebResourceResponse(null);
                    if (webResourceResponse != null) {
                        return new WebResourceResponse(webResourceResponse.getMimeType(),
                                webResourceResponse.getEncoding(), webResourceResponse.getData());
                    }
                }

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });

        // Page debugging follows AppConfig's debug flag, and only from KitKat, where the call
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppConfig.getInstance().isDebug());
        }

        userAgent = this.webView.getSettings().getUserAgentString();
        JsLog.i("TBSWebView", "isX5Webview " + (this.webView.getX5WebViewExtension() != null));
    }

    /**
     * Sets up the SDK environment for the application; when useTbs is false, forceSysWebView is
     * called before initX5Environment. Both callbacks only log.
     */
    public static void init(Application application, boolean useTbs) {
        if (!useTbs){
            QbSdk.forceSysWebView();
        }
        QbSdk.initX5Environment(application.getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                JsLog.i("X5WebView", "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                JsLog.i("X5WebView", "onViewInitFinished " + b);
            }
        });
    }

    @Override
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        this.webView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        this.webView.removeJavascriptInterface(name);
    }

    /**
     * Cancels an unfinished redirect check first so its result cannot load into a destroyed view;
     * the view is detached, emptied and destroyed only when it has a parent.
     */
    @Override
    public void destroy() {
        if (redirectTask != null && redirectTask.getStatus() != AsyncTask.Status.FINISHED) {
            redirectTask.cancel(true);
            redirectTask = null;
        }
        if (this.webView != null && this.webView.getParent() != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * From KitKat the platform callback is wrapped in an SDK ValueCallback and called only if
     * non-null; older versions load the script as a javascript: URL and never call resultCallback,
     * so no result arrives there.
     */
    @Override
    public void evaluateJavascript(String s, android.webkit.ValueCallback<String> resultCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ValueCallback<String> callback = new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (resultCallback != null) {
                        resultCallback.onReceiveValue(s);
                    }
                }
            };
            this.webView.evaluateJavascript(s, callback);
        } else {
            this.webView.loadUrl("javascript:" + s);
        }
    }

    @Override
    public String getOriginalUrl() {
        return this.webView.getOriginalUrl();
    }

    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.webView.getUrl();
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void goBack() {
        this.webView.goBack();
    }

    /**
     * A URL equal to the current one reloads instead of loading again; url must not be null
     * because equals is called on it.
     */
    @Override
    public void load(String url, String userAgent) {
        if (url.equals(webView.getUrl())) {
            this.webView.reload();
        } else {
            this.webView.loadUrl(url);
        }
    }

    /**
     * Only ERROR messages are handled. A ReferenceError is read as a missing JavaScript interface:
     * "Uncaught ReferenceError: Foo is not defined" loses both fixed pieces, leaving "Foo" for
     * host.onLoadJsInterfaceError; replace removes every occurrence, not just the ends. Other
     * errors show an error HUD in debug builds only.
     */
    public void onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == android.webkit.ConsoleMessage.MessageLevel.ERROR) {
            final String getRefErrorToken = "Uncaught ReferenceError: ";
            final String suffix = " is not defined";
            String message = consoleMessage.message();
            if (message.startsWith(getRefErrorToken)) {
                String libName = message.replace(getRefErrorToken, "").replace(suffix, "");
                if (!TextUtils.isEmpty(libName)) {
                    host.onLoadJsInterfaceError(libName);
                }
            } else if (AppConfig.getInstance().isDebug()) {
                host.showHUD(HUDInfo.Error(message));
            }
        }
    }

    public void onLoadFinished(String url) {
        host.onPageFinished(this, url);
    }

    public void onPageStarted(String url) {
        host.onPageStarted(this, url);
    }

    @Override
    public void onPause() {
        if (this.webView != null) {
            webView.onPause();
        }
    }

    public void onProgressChanged(int newProgress) {
        host.showProgress(newProgress);
    }

    /**
     * Every error is logged. When errorCode is -5 the page is kept and the host runs OAuthAccount
     * with refreshing LoginArgs; any other code replaces the page with an empty document and then
     * loads the host's error page.
     */
    public void onReceivedLoadError(int errorCode, String description, String failingUrl) {
        JsLog.e("TBSWebView", "onReceivedError:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        if (errorCode != -5) {
            webView.loadData("", "text/html; charset=UTF-8", "UTF-8");
            webView.loadUrl(host.getErrorPage());
        } else {
            if (host != null) {
                LoginArgs loginArgs = new LoginArgs(true, host);
                loginArgs.setRefresh(true);
                host.OAuthAccount(loginArgs);
            }
        }
    }

    public void onReceivedTitle(String title) {
        host.setTitle(title);
    }

    @Override
    public void onResume() {
        if (this.webView != null) {
            webView.onResume();
        }
    }

    /**
     * A normal page reloads in place. With no URL yet or the error page showing, reloading would
     * only repeat the error page, so the host's stack URL is loaded instead, through checkRedirect
     * when AppConfig enables redirect checks.
     */
    @Override
    public void reload() {
        if (webView.getUrl() != null && !host.getErrorPage().equals(webView.getUrl())) {
            this.webView.reload();
        } else {
            if (AppConfig.getInstance().isCheckRedirect()) {
                checkRedirect(host.getStackInfo().getUrl());
            } else {
                webView.loadUrl(host.getStackInfo().getUrl());
            }
        }
    }

    public void restoreState(Bundle bundle) {
        if (this.webView != null) {
            webView.restoreState(bundle);
        }
    }

    public void saveState(Bundle bundle) {
        if (this.webView != null) {
            webView.saveState(bundle);
        }
    }

    /**
     * True means handled here and the engine must not load the URL. "tel:123" shows a telephone
     * HUD with "123". A whitelisted URL whose path differs from the original URL's path becomes a
     * new host stack entry; the same path, e.g. only the query changes, or an empty original URL
     * loads in place. Other URLs go to an ACTION_VIEW intent, and if no activity takes it the
     * error is logged and false lets the engine try.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (url.startsWith("tel:")) {
            HUDInfo hudInfo = new HUDInfo();
            hudInfo.setType(HUDInfo.LINK_TEL);
            hudInfo.setMessage(url.replace("tel:", ""));
            host.showHUD(hudInfo);
            return true;
        } else if (AppConfig.getInstance().isInWhiteList(url)) {
            if (!TextUtils.isEmpty(getOriginalUrl()) && !Uri.parse(getOriginalUrl()).getPath().equals(Uri.parse(url).getPath())) {
                StackInfo stackInfo = new StackInfo();
                stackInfo.setUrl(url);
                host.pushStack(stackInfo);
                return true;
            }
            return false;
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                host.getActivity().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                JsLog.e("TBSWebView", e.toString());
            }
        }
        return false;
    }

    /**
     * Resolves at most one redirect hop in the background, then loads the result; an empty url
     * loads nothing.
     */
    private void checkRedirect(String url) {
        if (TextUtils.isEmpty(url)) {
            JsLog.e("checkRedirect url is empty!");
            return;
        }
        if (redirectTask != null && redirectTask.getStatus() != AsyncTask.Status.FINISHED) {
            redirectTask.cancel(true);
        }
        redirectTask = new AsyncTask<String, Void, String>() {
            // Requests the URL without following redirects, with the saved user agent, an HTML
            // accept header and any cookie the android.webkit CookieManager holds for it. Only
            // 301, 302 and 303 count as redirects; any other status, or an exception, returns the
            // original URL.
            @Override
            protected String doInBackground(String... params) {
                boolean redirect = false;
                String redirectUrl = params[0];
                JsLog.d("TBSWebView", "checkRedirect:" + redirectUrl);
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(redirectUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setInstanceFollowRedirects(false);
                    conn.addRequestProperty("User-Agent", userAgent);
                    conn.addRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                    String cookie = CookieManager.getInstance().getCookie(redirectUrl);
                    if (!TextUtils.isEmpty(cookie)) {
                        conn.addRequestProperty("Cookie", cookie);
                    }
                    int status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        if (status == HttpURLConnection.HTTP_MOVED_TEMP
                                || status == HttpURLConnection.HTTP_MOVED_PERM
                                || status == HttpURLConnection.HTTP_SEE_OTHER)
                            redirect = true;
                    }
                    JsLog.d("TBSWebView", "Response Code ... " + status);
                    if (redirect) {
                        String newUrl = conn.getHeaderField("Location");
                        JsLog.d("TBSWebView", "location:" + newUrl);
                        // Location is resolved against the requested URL, so a relative "/login"
                        // keeps that URL's scheme and host; a missing Location returns null.
                        return newUrl == null ? null : new URL(url, newUrl).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return redirectUrl;
            }

            @Override
            protected void onCancelled() {
                JsLog.e("TBSWebView", "onCancelled");
            }

            // Runs on the main thread; a null or empty result, as from a redirect without
            // Location, loads nothing.
            @Override
            protected void onPostExecute(String url) {
                if (TextUtils.isEmpty(url)) {
                    JsLog.e("onPostExecute url is empty!");
                    return;
                }
                webView.loadUrl(url);
            }
        };
        // The thread pool executor keeps this from queuing behind other AsyncTasks on the default
        // serial executor.
        redirectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * File chooser hook; this version only logs and returns false, and a subclass can override it
     * to act on the FileChooserCallback.
     */
    protected boolean openFileChooser2(FileChooserCallback fileChooserCallback) {
        JsLog.i("TBSWebView", "openFileChooser");

        return false;
    }
}
