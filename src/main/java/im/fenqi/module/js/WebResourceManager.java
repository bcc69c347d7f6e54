package im.fenqi.module.js;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Disk cache of web resources under the configured cache dir, one file per loader cache key. A
 * missing entry is downloaded once; later loads of the same key are answered from the file.
 */
public class WebResourceManager {
    private static final WebResourceManager instance = new WebResourceManager();

    private WebResourceManager() {
    }

    public static WebResourceManager getInstance() {
        return instance;
    }

    /**
     * Called on the engine's resource thread. view may be null. Returns null when the resource
     * can neither be found in the cache nor downloaded, so the engine loads it itself.
     */
    public WebResourceResponse getResponse(WebView view, WebResourceLoader loader) {
        String cacheDir = AppConfig.getInstance().getCacheDir();
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(loader.cacheKey)) {
            return null;
        }
        File dir = new File(cacheDir, "web_res");
        File file = new File(dir, loader.cacheKey);
        if (!file.isFile() && !download(loader.getUrl(), dir, file)) {
            return null;
        }
        try {
            return new WebResourceResponse(loader.getType(), loader.getEncoding(), new FileInputStream(file));
        } catch (IOException e) {
            JsLog.e("WebResourceManager", e.toString());
            return null;
        }
    }

    /**
     * Writes into a temporary file that is renamed when complete, so a broken download is never
     * served. Only a 200 answer is stored.
     */
    private boolean download(String url, File dir, File file) {
        File tmp = null;
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                JsLog.e("WebResourceManager", "download " + url + " status " + conn.getResponseCode());
                return false;
            }
            tmp = File.createTempFile(file.getName(), ".tmp", dir);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            if (AppConfig.getInstance().isDebug()) {
                JsLog.d("WebResourceManager", "cached " + url);
            }
            return tmp.renameTo(file) || file.isFile();
        } catch (IOException e) {
            JsLog.e("WebResourceManager", "download " + url + " " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
