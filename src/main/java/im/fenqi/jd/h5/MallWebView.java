/*
 * Adapts a WebView to a page fragment host. The constructor appends a user-agent suffix, installs
 * a download listener and a WebViewClient, reads the host's stack context and calls manageGesture
 * for the back key. The client serves private local images first. While AppConfig has caching
 * enabled it then serves ResourceCache or WebResourceLoader responses, and otherwise falls back to
 * default loading; navigation, error, start and finish events go to the inherited TbsWebView
 * hooks. shouldOverrideUrlLoading routes phone links, app-scheme URIs, cross-path http links and
 * other schemes to native handlers. Script console warnings and errors become a dialog or an
 * AppBootstrap error report.
 */
package im.fenqi.jd.h5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import im.fenqi.common.utils.AppUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.fragment.PageFragment;
import im.fenqi.jd.h5.cache.ResourceCache;
import im.fenqi.jd.h5.widget.FileChooserWidget;
import im.fenqi.jd.startup.AppBootstrap;
import im.fenqi.jd.model.NativeMenu;
import im.fenqi.jd.util.FileDownloader;
import im.fenqi.module.js.model.DialogInfo;
import im.fenqi.module.js.model.HUDInfo;
import im.fenqi.module.js.model.StackInfo;
import im.fenqi.module.js.AppConfig;
import im.fenqi.module.js.LocalImageHelper;
import im.fenqi.module.js.FileChooserCallback;
import im.fenqi.module.js.BaseWebFragment;
import im.fenqi.module.js.TbsWebView;
import im.fenqi.module.js.WebResourceLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MallWebView extends TbsWebView {

    /**
     * Read once in the constructor from the host's stack context JSON. It stays false when that
     * context is missing, empty or not valid JSON. When true, http links load in place instead of
     * being pushed as new stack pages.
     */
    private boolean disableAutoPush;
    /**
     * Set only when the host is a PageFragment. While null, downloads add no browser menu,
     * other-scheme URLs are not handed to external apps, and the file chooser reports itself
     * unhandled.
     */
    private PageFragment pageFragment;
    private BaseWebFragment jsHost;

    public MallWebView(WebView webView, BaseWebFragment jsHost) {
        super(webView, jsHost);
        this.jsHost = jsHost;

        if (jsHost instanceof PageFragment) {
            pageFragment = (PageFragment) jsHost;
        }

        WebSettings settings = webView.getSettings();
        // Appending keeps the engine's default agent string and adds a fixed suffix that pages can
        // match on.
        settings.setUserAgentString(settings.getUserAgentString() + " MdxMall/1.17.12");

        // For every download the page starts, adds a single 'open via browser' menu entry to the
        // page fragment if there is one. It then hands URL, MIME type and length to
        // FileDownloader; without a page fragment the activity passed is null.
        webView.setDownloadListener((url, userAgent, contentDispsition, MIME, contentLength) -> {
            Logger.d("MallAndroidWebView", "downloadStart url:" + url + " ,userAgent: " + userAgent + ",contentDispsition: " + contentDispsition + ",MIME: " + MIME);
            AppCompatActivity activity = null;
            if (pageFragment != null) {
                ArrayList<NativeMenu> nativeMenus = new ArrayList<>();
                NativeMenu menu = new NativeMenu();
                menu.setAction("action:open_via_browser");
                menu.setTitle("用浏览器打开");
                nativeMenus.add(menu);
                pageFragment.addNativeMenus(nativeMenus);
                activity = (AppCompatActivity) pageFragment.getActivity();
            }
            FileDownloader.getInstance().downloadFile(url, MIME, contentLength, activity);
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // From API 21 the request's URL goes through interceptRequest; below that this
                // overload falls back to the default handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return interceptRequest(webView, request.getUrl().toString());
                } else {
                    return super.shouldInterceptRequest(webView, request);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return interceptRequest(webView, url);
            }

            // Order matters: a private local image wins first. Then, only while caching is
            // enabled, a ResourceCache hit, then whatever WebResourceLoader can supply. A null at
            // every stage lets the default handling fetch the URL. Platform responses are rebuilt
            // as the engine's own WebResourceResponse type, since the two classes differ.
            private WebResourceResponse interceptRequest(WebView webView, String url) {
                if (LocalImageHelper.isPrivateLocalImage(url)) {
                    android.webkit.WebResourceResponse response = LocalImageHelper.getImageFile(url);
                    //返回本地图片给WebView
                    if (response != null) {
                        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
                    }
                }
                if (AppConfig.getInstance().isEnableCache()) {
                    if (ResourceCache.shouldIntercept(url)) {
                        WebResourceResponse response = ResourceCache.loadResource(url);
                        //返回本地资源给WebView
                        if (response != null) {
                            return response;
                        }
                    }
                    // other resources (the bundled font) through the container's loader
                    android.webkit.WebResourceResponse response = new WebResourceLoader(url).getWebResourceResponse(null);
                    if (response != null) {
                        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
                    }
                }
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return MallWebView.this.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                MallWebView.this.onReceivedLoadError(errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                MallWebView.this.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                MallWebView.this.onLoadFinished(url);
            }
        });

        StackInfo stackInfo = jsHost.getStackInfo();
        if (stackInfo != null && !TextUtils.isEmpty(stackInfo.getContext())) {
            try {
                // optBoolean tolerates a missing key; a malformed context is only printed, leaving
                // the default false.
                disableAutoPush = new JSONObject(stackInfo.getContext()).optBoolean("disableAutoPush", false);
                Logger.d("disableAutoPush " + disableAutoPush);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsHost.manageGesture(true, "backKey");
    }

    @Override
    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        // Warnings are logged; one starting with the unhandled TypeError rejection text and
        // containing "at Native." is also shown as an api_error dialog carrying the full message.
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
            String message = consoleMessage.message();
            Logger.d("MallAndroidWebView", "js onConsoleMessage: " + message);

            if (!TextUtils.isEmpty(message)) {
                if (message.startsWith("%cUnhandled rejection TypeError: _context[fn] is not a function") && message.contains("at Native.")) {
                    DialogInfo dialogInfo = new DialogInfo();
                    dialogInfo.setType("api_error");
                    dialogInfo.setMessage(consoleMessage.message());
                    jsHost.showDialog(dialogInfo);
                }
            }
        } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            int line = consoleMessage.lineNumber();
            String sourceId = consoleMessage.sourceId();
            String message = consoleMessage.message();
            StringBuilder sb = new StringBuilder();
            sb.append("jsError -> ").append("\n")
                    .append(getTitle()).append("\t")
                    .append(MiscUtils.getUrlTag(getUrl())).append("\n")
                    .append("SourceId: ").append(sourceId).append("\n")
                    .append("LineNumber: ").append(line).append("\n")
                    .append(message);

            Throwable throwable = new Throwable(sb.toString());
            AppBootstrap.onError(throwable, 42995);
        }
    }

    /**
     * Returning true stops the WebView from loading the URL itself. Checks run in order:
     * bridge-loaded signal, tel:, the app scheme, anything starting with http, then any other
     * scheme. Example: on a page at /a, a link to /b is pushed as a new stack page in the current
     * group, while /a?x=1 keeps the same path and loads in place.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        Logger.d("MallAndroidWebView", "shouldOverrideUrlLoading:" + url);
        // The bridge-loaded signal URL is swallowed so it never navigates the page.
        if (url.endsWith("wvjbscheme://__BRIDGE_LOADED__")) {
            return true;
        } else if (url.startsWith("tel:")) {
            HUDInfo info = new HUDInfo();
            info.setType(HUDInfo.LINK_TEL);
            // The number after tel: is shown in a LINK_TEL HUD rather than dialled directly.
            info.setMessage(url.replace("tel:", ""));
            jsHost.showHUD(info);
            return true;
        } else if (url.startsWith("huolihua://")) {
            UriRouter.getInstance().parseUri((FragmentActivity) jsHost.getActivity(), Uri.parse(url));
            return true;
        } else if (url.startsWith("http")) {
            if (!disableAutoPush) {
                // Only the paths are compared, so a link to another host with the same path also
                // loads in place. The page also loads in place when there is no original URL or
                // the link ends with .apk.
                if (!TextUtils.isEmpty(getOriginalUrl()) && !Uri.parse(getOriginalUrl()).getPath().equals(Uri.parse(url).getPath()) && !url.endsWith(".apk")) {
                    Logger.d("MallAndroidWebView", "auto pushstack :" + url);
                    StackInfo stackInfo = new StackInfo();
                    stackInfo.setUrl(url);
                    StackInfo stackInfo1 = jsHost.getStackInfo();
                    if (stackInfo1 != null) {
                        stackInfo.setGroupId(stackInfo1.getGroupId());
                    }
                    jsHost.pushStack(stackInfo);
                    return true;
                }
            }
        } else {
            // Other schemes are offered to AppUtils.openApp; with no page fragment, or when that
            // returns false, false lets the WebView try the URL itself.
            if (pageFragment != null && AppUtils.openApp(pageFragment.getBaseActivity(), url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean openFileChooser2(FileChooserCallback callback) {
        Logger.i("MallAndroidWebView", "onShowFileChooser, acceptTypes: " + callback.getAcceptTypes()[0]);
        if (pageFragment == null) {
            return false;
        }

        JsBridgeHelper helper = pageFragment.getJsBridgeHelper();

        new FileChooserWidget(helper).exec(callback);
        return true;
    }

}
