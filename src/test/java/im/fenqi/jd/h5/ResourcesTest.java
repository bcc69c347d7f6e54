/*
 * Checks what the page's web view client answers for intercepted requests, and what the page's
 * download call does. The client is asked directly, as the web view would ask it. The bundled font
 * comes from the app's assets, and a whitelisted asset host comes from H5ResourceCache. Any other
 * host gets null, which leaves the fetch to the web view. A download link becomes a single
 * DownloadManager request.
 */
package im.fenqi.jd.h5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import im.fenqi.jd.App;
import im.fenqi.jd.h5.cache.H5ResourceCache;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The page's requests for whitelisted assets and the font, and its download links. */
public class ResourcesTest extends PageTest {

    /**
     * Takes the client that the page registered from its Robolectric shadow; a null result means
     * the app does not answer the URL itself.
     */
    private WebResourceResponse request(String url) {
        WebView page = app.page();
        return shadowOf(page).getWebViewClient().shouldInterceptRequest(page, url);
    }

    @Test
    public void fontComesFromAssetsAndAssetsFromTheCache() throws Exception {
        openPage("/h5/mall.html");
        WebResourceResponse font = request("https://web.example/android/assets/font/FZLTHJW--GB1-0.woff");
        assertEquals("font", font.getMimeType());
        // The body must be byte for byte the asset named by the URL's last segment.
        assertArrayEquals(IOUtils.toByteArray(App.getInstance().getAssets().open("FZLTHJW--GB1-0.woff")),
                IOUtils.toByteArray(font.getData()));

        String css = "https://mallassets.shop.example/css/app.css";
        H5ResourceCache cache = H5ResourceCache.getInstance();
        // The entry is stored under the key that hashKeyForDisk gives for the URL, so the later
        // request finds "body{}" in memory and needs no network.
        cache.addDataToMemoryCache(cache.hashKeyForDisk(css), "body{}".getBytes());
        WebResourceResponse cached = request(css);
        assertEquals("text/css", cached.getMimeType());
        assertEquals("body{}", IOUtils.toString(cached.getData(), "UTF-8"));
        // Not whitelisted: the web view loads it itself.
        assertNull(request("https://other.example/a.png"));
    }

    @Test
    public void downloadLinkGoesToDownloadManager() throws Exception {
        // Granted before the page opens, so the download is not held back by a missing storage
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openPage("/h5/contract.html");
        app.download("https://web.example/files/contract.pdf");
        DownloadManager manager = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued for the one download call.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("https://web.example/files/contract.pdf",
                shadowOf(request != null ? request : shadowOf(manager).getRequest(1)).getUri().toString());
    }
}
