/*
 * Decides which web requests are served from H5ResourceCache and builds their responses.
 * shouldIntercept needs both a URL prefix from the allow list and a file extension from the
 * static-asset list. loadResource returns a 200 response with the cached bytes, or null on a miss
 * so the web view loads the resource itself.
 */
package im.fenqi.jd.h5.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import im.fenqi.common.utils.MimeUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ResourceCache {

  /**
   * Matched with startsWith, so an entry with no trailing slash matches any URL that begins with
   * the same text.
   */
  private static final List<String> whiteHosts = new ArrayList<>();
  private static final List<String> extensions = new ArrayList<>();

  static {
    whiteHosts.add("https://mallassets.shop.example/");
    whiteHosts.add("https://mallassets-staging.shop.example");
    whiteHosts.add("https://mallimgs.shop.example/");
    whiteHosts.add("https://mallimgs-staging.shop.example/");

    //外部资源
    whiteHosts.add("https://res.wx.qq.com/");

    whiteHosts.add("https://lib.sinaapp.com/js/");
    whiteHosts.add("https://apps.bdimg.com/libs/");

    whiteHosts.add("https://www.shop.example/mobile/fonts/");
    whiteHosts.add("https://www.shop.example");

    extensions.add("css");
    extensions.add("js");

    extensions.add("jpg");
    extensions.add("jpeg");
    extensions.add("png");
    extensions.add("webp");
    extensions.add("gif");

    extensions.add("ttf");
  }

  public static String getFileExtensionFromUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    int lastAnchor = url.lastIndexOf('#');
    if (lastAnchor > 0) {
      url = url.substring(0, lastAnchor);
    }

    int lastQuery = url.lastIndexOf('?');
    if (lastQuery > 0) {
      url = url.substring(0, lastQuery);
    }

    int index = url.lastIndexOf('/');
    if (index >= 0) {
      url = url.substring(index + 1);
    }
    if (!url.isEmpty() && Pattern.matches("[a-zA-Z_0-9!\\.\\-\\(\\)\\%]+", url)) {
      int dotPos = url.lastIndexOf('.');
      if (dotPos >= 0) {
        return url.substring(dotPos + 1);
      }
    }
    return "";
  }

  public static boolean isInExtension(String url) {
    String fileExt = getFileExtensionFromUrl(url);
    // The match is case-sensitive, so "PNG" is not found.
    return extensions.contains(fileExt);
  }

  public static boolean isInWhiteHost(String url) {
    for (String host : whiteHosts) {
      if (url.startsWith(host)) {
        return true;
      }
    }
    return false;
  }

  public static WebResourceResponse loadResource(String url) {
    // The MIME type uses the platform's extension parser, not getFileExtensionFromUrl.
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    String mime = MimeUtils.guessMimeTypeFromExtension(extension);
    // On a miss this also starts a download, so a later request for the same URL can be served.
    InputStream is = H5ResourceCache.getInstance().loadData(url);
    if (is != null) {
      Map<String, String> headers = new HashMap<>();
      // "*" lets a page on any origin read the cached asset, and "UTF-8" is declared for every
      // type.
      headers.put("Access-Control-Allow-Origin", "*");
      return new WebResourceResponse(mime, "UTF-8", 200,
          "OK", headers, is);
    } else {
      return null;
    }
  }

  public static boolean shouldIntercept(String url) {
    return isInWhiteHost(url) && isInExtension(url);
  }

}
