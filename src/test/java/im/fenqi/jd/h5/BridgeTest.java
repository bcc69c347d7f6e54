/*
 * Opens an H5 page through `PageTest`, calls the bridge's window.Android functions with `app.js`,
 * and checks the effect. The effect shows up as the URL last loaded in the shadow WebView, the
 * current activity, a shown dialog, or the last script evaluated in the page.
 */
package im.fenqi.jd.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.PresentActivity;
import im.fenqi.jd.activity.SingleActivity;

import org.junit.Test;

/** The page's window.Android calls on XJsInterface and JsInterface. */
public class BridgeTest extends PageTest {

    @Test
    public void pushPopPresentAndDismiss() throws Exception {
        openPage("/h5/a.html");
        app.js("pushStack({\"url\":\"/h5/b.html\",\"title\":\"B\"})");
        assertEquals("https://web.example/h5/b.html", shadowOf(app.page()).getLastLoadedUrl());
        app.js("setTitle(\"Bills\")");
        assertTrue(app.describe().contains("Bills"));
        // Popping reloads the previous page in the same view, so the loaded URL goes back to
        // a.html.
        app.js("popStack()");
        assertEquals("https://web.example/h5/a.html", shadowOf(app.page()).getLastLoadedUrl());
        app.js("present({\"url\":\"/h5/c.html\"})");
        assertTrue(app.current() instanceof PresentActivity);
        app.js("dismiss(true)");
        assertTrue(app.current() instanceof SingleActivity);
        app.js("popStack()");
        // Popping the only page leaves `SingleActivity`: either no activity is current or another
        // one is.
        assertTrue(app.current() == null || !(app.current() instanceof SingleActivity));
    }

    /** showDialog arrives on the bridge thread: the dialog is built on the main thread. */
    @Test
    public void dialogAnswersThePage() throws Exception {
        openPage("/h5/a.html");
        app.js("showDialog({\"message\":\"Delete it?\",\"okAction\":\"onOk()\",\"cancelAction\":\"onNo()\"})");
        Dialog dialog = app.showingDialog();
        assertEquals("Delete it?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        // The page receives `okAction` exactly as it passed it in.
        assertEquals("onOk()", script());
    }

    @Test
    public void accountCacheAndAppInfo() throws Exception {
        // Signing in before the page opens lets `getAccount` report this user's id.
        String userId = signIn("13900000021").getId();
        openPage("/h5/a.html");
        assertTrue(((String) app.js("getAccount()")).contains("\"userId\":\"" + userId + "\""));
        app.js("setCacheByKeys([{\"key\":\"a\",\"value\":\"1\"},{\"key\":\"b\",\"value\":\"2\"}])");
        assertEquals(2, app.js("getCacheCount()"));
        app.js("removeCache(\"a\")");
        // Asking for a and b returns only b's entry; the removed key is left out rather than given
        // an empty value.
        assertEquals("[{\"key\":\"b\",\"value\":\"2\"}]", app.js("getCacheByKeys([\"a\",\"b\"])"));
        assertTrue(((String) app.js("showAppInfo()")).contains("js-api-version:1.1.18"));
        app.js("openURL({\"url\":\"https://web.example/x\",\"action\":\"opened\"})");
        // The answer goes to the function named in `action`, with a JSON string that starts with
        // `canOpen`.
        assertTrue(script().startsWith("opened('{\"canOpen\":"));
    }

    /** Back on a page with web history goes back in the page, not off the stack. */
    @Test
    public void backWalksWebHistory() throws Exception {
        openPageInHome("/h5/a.html");
        int pages = ((MainActivity) app.current()).getPagesCount();
        // With web history reported, back calls `goBack` once and the page count of `MainActivity`
        // stays as it was.
        shadowOf(app.page()).setCanGoBack(true);
        app.back();
        assertEquals(1, shadowOf(app.page()).getGoBackInvocations());
        assertEquals(pages, ((MainActivity) app.current()).getPagesCount());
    }
}
