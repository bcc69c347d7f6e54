package im.fenqi.module.js;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Pages may not read local files, so a local image is handed to them as a private URL,
 * "localimage://" + absolute path, which the web view client answers from the file.
 */
public class LocalImageHelper {
    private static final String PREFIX = "localimage://";

    public static boolean isPrivateLocalImage(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    /**
     * The local path behind a private URL, e.g. "localimage:///sdcard/a.jpg" gives "/sdcard/a.jpg".
     */
    public static String toLocalImage(String url) {
        return url.substring(PREFIX.length());
    }

    /**
     * The file behind a private URL, or null when it cannot be read or is not an image.
     */
    public static WebResourceResponse getImageFile(String url) {
        File file = new File(toLocalImage(url));
        if (!file.isFile()) {
            JsLog.e("LocalImageHelper", "no local image " + file);
            return null;
        }
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("image/")) {
            JsLog.e("LocalImageHelper", "not a local image " + file);
            return null;
        }
        try {
            return new WebResourceResponse(mimeType, null, new FileInputStream(file));
        } catch (FileNotFoundException e) {
            JsLog.e("LocalImageHelper", e.toString());
            return null;
        }
    }
}
