/*
 * Serves one bundled web font from the app's assets to pages loaded through WebResourceLoader.
 * process marks any resource with suffix "woff" as type "font" with "binary" encoding and claims
 * it. getWebResourceResponse then answers only requests whose URL file part equals that font's
 * asset path, streaming the asset. In every other case it returns null.
 */
package im.fenqi.jd.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.App;
import im.fenqi.module.js.WebResourceLoader;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class WoffFontHandler implements WebResourceLoader.ResourceProcessor {
  @Override
  public boolean process(WebResourceLoader resourceLoader, String suffix) {
    if ("woff".equals(suffix)) {
      resourceLoader.setType("font");
      resourceLoader.setEncoding("binary");
      return true;
    }
    return false;
  }

  @Override
  public WebResourceResponse getWebResourceResponse(final WebResourceLoader resourceLoader) {
    final String url = resourceLoader.getUrl();
    // Only resources that process marked as fonts and that have a URL are handled here.
    if (!"font".equals(resourceLoader.getType()) || TextUtils.isEmpty(url)) {
        return null;
    }

    try {
      URL fontUrl = new URL(url);
      // getFile() includes any query string, so a URL with a query after the font path does not
      // match.
      if("/android/assets/font/FZLTHJW--GB1-0.woff".equals(fontUrl.getFile())) {
        Logger.d("getWebResourceResponse FZLTHJW--GB1-0.woff");
        return new WebResourceResponse(resourceLoader.getType(), resourceLoader.getEncoding(),
          App.getInstance().getResources().getAssets().open("FZLTHJW--GB1-0.woff"));
      } else {
        // A non-matching URL has its type cleared, so the loader no longer treats this resource as
        // a font.
        resourceLoader.setType(null);
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
