/*
 * Copies cookie strings into the WebView SDK's CookieManager for one url and saves them. Before
 * Lollipop, a CookieSyncManager is created first and synced at the end; later versions call flush
 * instead.
 */
package im.fenqi.jd.util;

import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import im.fenqi.jd.App;

import java.util.List;

public class CookieUtils {

  public static void syncCookie(String url, List<String> cookieList) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.createInstance(App.getInstance());
    }
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);

    for (String cookie : cookieList) {
      // Each entry is split on ";" and every piece, attributes such as a path included, is set as
      // its own cookie string for the url.
      String[] split = cookie.split(";");
      for (String s : split) {
        cookieManager.setCookie(url, s);
      }
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      CookieSyncManager.getInstance().sync();
    } else {
      cookieManager.flush();
    }
  }
}
