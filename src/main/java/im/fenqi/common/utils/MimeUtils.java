package im.fenqi.common.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types for file extensions of web resources. Types the system table may lack (scripts,
 * web fonts) are looked up here first, then the system table.
 */
public final class MimeUtils {

    private static final Map<String, String> WEB_TYPES = new HashMap<>();

    static {
        WEB_TYPES.put("html", "text/html");
        WEB_TYPES.put("htm", "text/html");
        WEB_TYPES.put("css", "text/css");
        WEB_TYPES.put("js", "application/javascript");
        WEB_TYPES.put("json", "application/json");
        WEB_TYPES.put("svg", "image/svg+xml");
        WEB_TYPES.put("webp", "image/webp");
        WEB_TYPES.put("ttf", "font/ttf");
        WEB_TYPES.put("otf", "font/otf");
        WEB_TYPES.put("woff", "font/woff");
        WEB_TYPES.put("woff2", "font/woff2");
    }

    private MimeUtils() {
    }

    /**
     * Returns null for an empty or unknown extension.
     */
    public static String guessMimeTypeFromExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.US);
        String mime = WEB_TYPES.get(ext);
        return mime != null ? mime : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
