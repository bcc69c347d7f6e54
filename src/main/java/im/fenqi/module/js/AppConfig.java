package im.fenqi.module.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Read side of the JS container configuration. JsModule writes it once at start-up; the web views,
 * the resource loader and the debug screen read it, and a few values may change later.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private boolean debug;
    private boolean enableCache;
    private String cacheDir;
    private boolean aliyuncsCache;
    private String host;
    private Class<? extends WebResourceLoader.ResourceProcessor> webResExtension;
    private boolean checkRedirect;
    /**
     * Hosts (not whole URLs) whose pages stay inside the app.
     */
    private final Set<String> whiteList = new HashSet<>();
    private Context context;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public boolean isAliyuncsCache() {
        return aliyuncsCache;
    }

    void setAliyuncsCache(boolean aliyuncsCache) {
        this.aliyuncsCache = aliyuncsCache;
    }

    /**
     * Base that StackInfo resolves relative page URLs against, e.g. "https://web.example".
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Class<? extends WebResourceLoader.ResourceProcessor> getWebResExtension() {
        return webResExtension;
    }

    public void setWebResExtension(Class<? extends WebResourceLoader.ResourceProcessor> webResExtension) {
        this.webResExtension = webResExtension;
    }

    public boolean isCheckRedirect() {
        return checkRedirect;
    }

    /**
     * Accepts a URL or a bare host; only the host is kept. Empty values are ignored.
     */
    public AppConfig addToWhiteList(String url) {
        String host = hostOf(url);
        if (!TextUtils.isEmpty(host)) {
            whiteList.add(host);
        }
        return this;
    }

    /**
     * True when the URL's host is on the whitelist. URLs without a host (tel:, mailto:, relative
     * paths) are not.
     */
    public boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && whiteList.contains(host.toLowerCase());
    }

    /**
     * Application context handed to JsModule.init, used where the container needs a Context of its
     * own (e.g. the file chooser's camera file).
     */
    Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        return host == null ? null : host.toLowerCase();
    }
}
