package im.fenqi.jd.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.module.js.JsModule;

import org.junit.Test;

/** The discover tab is an H5 page on the web host, with the bridge. */
public class DiscoverTabTest extends PageTest {

    @Test
    public void discoverTabShowsItsPage() throws Exception {
        String userId = signIn("13900000024").getId();
        // a web host set in DebugActivity: App.onCreate hands it on at the next start
        DataManager.getInstance().setBuildConfigValue("host_web", "https://web2.example");
        JsModule.getInstance().setHost(DataManager.getInstance().getBuildConfigValue("host_web"));
        openPageInHome("/h5/a.html");
        // The page asks for the discover tab as its root.
        app.js("navigateTo({\"root\":\"discover\"})");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("https://web2.example/h5/views/discover.html", shadowOf(app.page()).getLastLoadedUrl());
        shadowOf(app.page()).performSuccessfulPageLoadClientCallbacks();
        app.settle();
        assertTrue(((String) app.js("getAccount()")).contains(userId));
        // the page renews the signed-in user's token while home is open
        app.js("setAccount({\"userId\":\"" + userId + "\",\"accessToken\":\"renewed\"})");
        assertEquals("renewed", AccountManager.getUser().getAccessToken());
        app.js("setTitle(\"发现好物\")");
        assertTrue(app.describe().contains("发现好物"));
    }
}
