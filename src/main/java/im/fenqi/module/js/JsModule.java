package im.fenqi.module.js;

import android.app.Application;

/**
 * Start-up entry of the JS container: the fluent setters write into AppConfig, which the web views
 * read; init then prepares the web engine.
 */
public class JsModule {
    private static final JsModule instance = new JsModule();

    private boolean useX5;

    private JsModule() {
    }

    public static JsModule getInstance() {
        return instance;
    }

    public JsModule setDebug(boolean debug) {
        AppConfig.getInstance().setDebug(debug);
        return this;
    }

    public JsModule setEnableCache(boolean enableCache) {
        AppConfig.getInstance().setEnableCache(enableCache);
        return this;
    }

    public JsModule setCacheDir(String cacheDir) {
        AppConfig.getInstance().setCacheDir(cacheDir);
        return this;
    }

    public JsModule setAliyuncsCache(boolean aliyuncsCache) {
        AppConfig.getInstance().setAliyuncsCache(aliyuncsCache);
        return this;
    }

    /**
     * The page host is also whitelisted, so its links stay inside the app.
     */
    public JsModule setHost(String host) {
        AppConfig.getInstance().addToWhiteList(host).setHost(host);
        return this;
    }

    public JsModule setWebResExtension(Class<? extends WebResourceLoader.ResourceProcessor> extension) {
        AppConfig.getInstance().setWebResExtension(extension);
        return this;
    }

    /**
     * false forces the system WebView engine instead of X5.
     */
    public JsModule useX5Webview(boolean useX5) {
        this.useX5 = useX5;
        return this;
    }

    public void init(Application application) {
        AppConfig.getInstance().setContext(application.getApplicationContext());
        TbsWebView.init(application, useX5);
    }
}
