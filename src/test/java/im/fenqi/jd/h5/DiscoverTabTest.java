package im.fenqi.jd.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import im.fenqi.jd.activity.MainActivity;

import org.junit.Test;

/** J10: the discover tab is an H5 page with the bridge. */
public class DiscoverTabTest extends PageTest {

    @Test
    public void discoverTabShowsItsPage() throws Exception {
        String userId = signIn("13900000024").getId();
        openPageInHome("/h5/a.html");
        // The page asks for the discover tab as its root.
        app.js("navigateTo({\"root\":\"discover\"})");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("https://web.example/h5/views/discover.html", shadowOf(app.page()).getLastLoadedUrl());
        shadowOf(app.page()).performSuccessfulPageLoadClientCallbacks();
        app.settle();
        assertTrue(((String) app.js("getAccount()")).contains(userId));
        app.js("setTitle(\"发现好物\")");
        assertTrue(app.describe().contains("发现好物"));
    }
}
