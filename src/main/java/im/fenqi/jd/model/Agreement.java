/*
 * Holds agreement content that is either inline HTML or a URL and shows it in a WebView.
 */
package im.fenqi.jd.model;

import android.text.TextUtils;
import android.webkit.WebView;

import im.fenqi.common.utils.Logger;

public class Agreement {
    private static final String TAG = "Agreement";
    public static final int HTML = 0;
    public static final int URL = 1;

    private int type;
    private String content;

    public Agreement(int type) {
        this.type = type;
    }

    public static void showAgreement(Agreement agreement,WebView view) {
        // Null or empty content loads the bundled error page from the app assets instead.
        if (agreement == null || TextUtils.isEmpty(agreement.getContent())) {
            Logger.e(TAG, "agreement is null");
            view.loadUrl("file:///android_asset/error1.html");
        } else {
            switch (agreement.type) {
                case HTML:
                    // Inline HTML goes through loadData as text/html in UTF-8, so content is the
                    // markup itself rather than an address.
                    view.loadData(agreement.content, "text/html", "UTF-8");
                    break;
                case URL:
                    view.loadUrl(agreement.content);
                    break;
                // An unknown type is only logged, and the view keeps whatever it showed before.
                default:
                    Logger.e(TAG, "showAgreement error type:" + agreement.type);
            }
        }

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
