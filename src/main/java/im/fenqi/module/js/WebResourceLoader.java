/*
 * Classifies one request URL for the web resource cache. The constructor sets a MIME type,
 * encoding and cache key from the URL, possibly through a configured ResourceProcessor;
 * getWebResourceResponse asks that processor, then WebResourceManager, and only when a type is
 * set, so an unclassified URL always yields null.
 */
package im.fenqi.module.js;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebResourceLoader {
    String type = null;
    String encoding = null;
    String url = null;
    private boolean processed;
    /**
     * Set by Md5Util.UrlToMD5 in each classifying branch, and for any non-empty extension even
     * when no type follows.
     */
    String cacheKey = null;
    private ResourceProcessor processor;

    public WebResourceLoader(String url) {
        if (AppConfig.getInstance().isDebug()) {
            JsLog.d(url);
        }
        this.url = url;
        // Only URLs starting with "http", which includes https, are classified.
        if(!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (AppConfig.getInstance().isAliyuncsCache()) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Without a parsed host, the query is cut before hashing, so "…/a.png?x=1" and
                // "…/a.png?x=2" share one key; with a matching host, the key is host plus path.
                if (TextUtils.isEmpty(host) && url.contains(".aliyuncs.com")) {
                    if (url.indexOf('?') != -1) {
                        cacheKey = Md5Util.UrlToMD5(url.substring(0, url.indexOf('?')));
                    } else {
                        cacheKey = Md5Util.UrlToMD5(url);
                    }
                    type = "image/*";
                    encoding = "binary";
                } else if (!TextUtils.isEmpty(host) && host.endsWith(".aliyuncs.com")) {
                    cacheKey = Md5Util.UrlToMD5(host + uri.getPath());
                    type = "image/*";
                    encoding = "binary";
                }
            }
            if (!hasType()) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                if (!TextUtils.isEmpty(extension)) {
                    cacheKey = Md5Util.UrlToMD5(url);
                    if (extension.equals("css")) {
                        type = "text/css";
                        encoding = "UTF-8";
                    } else if (extension.equals("js")) {
                        type = "text/javascript";
                        encoding = "UTF-8";
                    } else if (AppConfig.getInstance().getWebResExtension() != null) {
                        // The processor class is instantiated per loader; if that or process
                        // throws, it is cleared from AppConfig so later loaders skip it.
                        try {
                            processor = (ResourceProcessor) AppConfig.getInstance().getWebResExtension().newInstance();
                            processed = processor.process(this, extension);
                        } catch (Exception e) {
                            AppConfig.getInstance().setWebResExtension(null);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    protected boolean hasType() {
        return !TextUtils.isEmpty(type);
    }

    public String getEncoding() {
        return encoding;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The processor is asked only if process returned true; type is checked again because a
     * processor can change it through setType.
     */
    public WebResourceResponse getWebResourceResponse(WebView view) {
        WebResourceResponse webResourceResponse = null;
        if (hasType()) {
            if (processed && processor != null) {
                webResourceResponse = processor.getWebResourceResponse(this);
            }
            if (hasType() && webResourceResponse == null) {
                webResourceResponse = WebResourceManager.getInstance().getResponse(view, this);
            }
        }
        return webResourceResponse;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface ResourceProcessor {
        boolean process(WebResourceLoader loader, String extension);

        WebResourceResponse getWebResourceResponse(WebResourceLoader loader);
    }
}
