package im.fenqi.jd.h5;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;

import im.fenqi.jd.AppDriver;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.SingleActivity;

/**
 * Opens H5 pages from the app's start: a link that SingleActivity.load opens (as the help entry
 * does), or a huolihua://h5 link that pushes the page into MainActivity's stack. Page calls go
 * through AppDriver.js; what the app hands back is the last script evaluated in the page.
 */
public abstract class PageTest extends AppTest {

    protected final AppDriver app = new AppDriver();

    protected void openPage(String url) {
        app.start();
        SingleActivity.load(app.current(), url);
        app.settle();
    }

    protected void openPageInHome(String url) {
        app.start();
        String data = Base64.encodeToString(("{\"url\":\"" + url + "\"}").getBytes(), Base64.NO_WRAP);
        app.current().startActivity(MainActivity.getNewIntent(Uri.parse("huolihua://h5?data=" + data)));
        app.settle();
    }

    protected String script() {
        return app.page() == null ? null : shadowOf(app.page()).getLastEvaluatedJavascript();
    }

    /** Waits until the page is handed this script (answers come from Rx worker threads). */
    protected void waitForScript(String expected) throws Exception {
        waitFor(() -> {
            app.settle();
            return expected.equals(script());
        });
    }
}
