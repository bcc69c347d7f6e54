/*
 * Opens a verify page and checks how the liveness call and the QR scan answer it through the
 * page's callback scripts.
 */
package im.fenqi.jd.h5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.security.rp.RPSDK;

import im.fenqi.jd.App;
import im.fenqi.jd.ui.qrcode.ScanCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Face liveness and QR scan answer the page. */
public class LivenessScanTest extends PageTest {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void livenessAnswersWithTheAuditResult() throws Exception {
        openPage("/h5/verify.html");
        // The result is set before the call. The page then gets the request's ticket k1 back with
        // result 2.
        RPSDK.setNextResult(RPSDK.AUDIT.AUDIT_PASS);
        app.js("callAliyunFaceliveness({\"token\":\"t1\",\"ticket\":\"k1\",\"action\":\"faced\"})");
        waitForScript("faced('{\"ticket\":\"k1\",\"result\":2}')");
    }

    /** The page's title shows; a frame with no code goes on waiting; the scanned text reaches the page as it was. */
    @Test
    public void scannedCodeReachesThePage() throws Exception {
        openPage("/h5/verify.html");
        app.js("scanQRCode({\"title\":\"Bind card\",\"tips\":\"Point at the code\",\"action\":\"scanned\"})");
        assertTrue(app.current() instanceof ScanCodeActivity);
        assertTrue(app.describe().contains("title=Bind card") && app.describe().contains("Point at the code"));
        // A scan with no text keeps `ScanCodeActivity` open and waiting.
        app.scan("");
        assertTrue(app.current() instanceof ScanCodeActivity);
        app.scan("it's \\ \"ok\"");
        // The scanned text it's \ "ok" arrives inside a single-quoted call with the quote escaped
        // as \' and the backslash doubled; the double quotes stay as they were.
        waitForScript("scanned('it\\'s \\\\ \"ok\"')");
    }
}
