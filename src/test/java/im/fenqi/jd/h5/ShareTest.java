package im.fenqi.jd.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import im.fenqi.jd.ui.qrcode.CreateQRActivity;

import org.junit.Test;

/** The page's share dialog: a QR code of the link, or WeChat. */
public class ShareTest extends PageTest {

    @Test
    public void qrShareShowsTheLinkAsACode() throws Exception {
        signIn("13900000023");
        openPage("/h5/invite.html");
        app.js("alertShareDialog({\"type\":2,\"webUrl\":\"https://web.example/invite?u=1\",\"action\":\"shared\"})");
        assertTrue(app.current() instanceof CreateQRActivity);
        assertEquals("https://web.example/invite?u=1", app.current().getIntent().getStringExtra("user_qr_code"));
        assertNotNull(((ImageView) app.find("qr")).getDrawable());
        // Closing the code page is no successful share.
        app.back();
        assertEquals(null, script());
    }

    /** Without WeChat on the device the share cannot start: the page hears a failure. */
    @Test
    public void weChatShareWithoutWeChatFails() throws Exception {
        openPage("/h5/invite.html");
        app.js("alertShareDialog({\"type\":0,\"webUrl\":\"https://web.example/invite\",\"title\":\"t\",\"action\":\"shared\"})");
        waitForScript("shared('{\"status\":\"failure\"}')");
    }

    /** A share picture that fails to load: the page hears a failure. */
    @Test
    public void weChatShareWithAPictureThatFailsToLoadFails() throws Exception {
        openPage("/h5/invite.html");
        app.js("alertShareDialog({\"type\":0,\"webUrl\":\"https://web.example/invite\",\"picUrl\":\"" + backend.url() + "missing.png\",\"action\":\"shared\"})");
        waitForScript("shared('{\"status\":\"failure\"}')");
    }
}
