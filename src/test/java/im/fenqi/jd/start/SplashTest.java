/*
 * Drives the launcher's splash screen through AppDriver runs. Before each start,
 * LauncherTest.prepare sets whether the guide was seen, privacy consent and storage permission.
 * The first-run test pages through the guide and checks that its confirm reaches MainActivity and
 * records the guide as seen. The later-run tests rest on the ad JSON cached under the activityInfo
 * key: one run fetches and stores it, and the next shows it for its duration. A tap on the ad
 * finishes the splash with a deep link to MainActivity in place of the timed jump.
 */
package im.fenqi.jd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.common.utils.JsonUtils;
import im.fenqi.jd.AppDriver;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.model.SplashActivityInfo;
import im.fenqi.jd.ui.SplashActivity;
import im.fenqi.module.js.model.StackInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash screen of the launcher, first run and later runs. */
public class SplashTest extends LauncherTest {

    @Test
    public void firstRunShowsTheGuideWhoseConfirmGoesHome() throws Exception {
        // Guide not yet seen, privacy agreed and storage granted, so the start shows the guide
        // layout.
        prepare(false, true, true);
        AppDriver app = new AppDriver();
        app.start();
        assertEquals(View.VISIBLE, app.find("layout_guide").getVisibility());
        assertEquals(3, ((ViewPager) app.find("vp_ad")).getAdapter().getCount());
        // The pager holds three pages, so two swipes move from the first to the third before the
        // confirm is tapped.
        app.swipe("vp_ad");
        app.swipe("vp_ad");
        app.tap("btn_confirm");
        until(app, MainActivity.class);
        // Reads with the same key and version 1 that prepare wrote false under, so true here can
        // only come from the confirm.
        assertTrue(DataManager.getInstance().getBooleanValue(SplashActivity.class, "user_guide_v1", 1));
    }

    @Test
    public void laterRunsShowTheBackendAdForItsTimeThenGoHome() throws Exception {
        prepare(true, true, true);
        // An empty cache means the first run has no ad to show and takes the shorter wait, caching
        // the backend's ad on the way.
        DataManager.getInstance().setValue(SplashActivity.class, "activityInfo", "");
        AppDriver first = new AppDriver();
        first.start();
        assertEquals(View.GONE, first.find("layout_guide").getVisibility());
        until(first, MainActivity.class);
        String cached = DataManager.getInstance().getStringValue(SplashActivity.class, "activityInfo");
        // The backend's ad lasts 3 s; the message argument prints the cached JSON if the check
        // fails.
        assertTrue(cached, cached.contains("\"duration\":3"));

        // the next run shows the cached ad at once, for its 3 s rather than the 1.5 s without one
        AppDriver next = new AppDriver();
        next.start();
        // 2200 ms is past the 1.5 s of a run without an ad but inside the 3 s of the cached one,
        // so the splash must still be current.
        next.waitFor(2200);
        assertTrue(next.current() instanceof SplashActivity);
        until(next, MainActivity.class);
    }

    @Test
    public void tapOnTheAdOpensItsDeepLinkAtHome() throws Exception {
        prepare(true, true, true);
        // The seeded directUrl ends in example/ad followed by a quote, the marker the next wait
        // uses to tell the backend's ad has replaced it.
        DataManager.getInstance().setValue(SplashActivity.class, "activityInfo",
                "{\"imageUrl\":\"https://static.example/ad.png\",\"directUrl\":\"https://web.example/ad\",\"duration\":3}");
        AppDriver app = new AppDriver();
        SplashActivity splash = (SplashActivity) app.start();
        // the backend's ad replaces the cached one
        waitFor(() -> !DataManager.getInstance().getStringValue(SplashActivity.class, "activityInfo").contains("example/ad\""));
        app.find("iv_activity").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Parses the refreshed ad so the link is checked against the backend's directUrl, not the
        // seeded one.
        SplashActivityInfo ad = JsonUtils.fromJson(
                DataManager.getInstance().getStringValue(SplashActivity.class, "activityInfo"), SplashActivityInfo.class);
        // The tap must both start an activity and finish the splash.
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        Uri uri = link.getData();
        assertEquals("h5", uri.getHost());
        // The ad URL travels as JSON in the link's data parameter, Base64-encoded; it is decoded
        // here with NO_WRAP.
        assertEquals("{\"url\":\"" + ad.getDirectUrl() + "\"}",
                new String(Base64.decode(uri.getQueryParameter("data"), Base64.NO_WRAP)));

        // Starts home with the captured intent, made explicit for MainActivity, to check that the
        // link opens the ad's page.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link.setClass(splash, MainActivity.class)).setup().get();
        // A second page means home has pushed the page built from the link, which is then the
        // current one.
        waitFor(() -> home.getPagesCount() == 2);
        StackInfo page = ((SalesPageFragment) home.getCurrentPage()).getStackInfo();
        assertNotNull(page);
        assertEquals(ad.getDirectUrl(), page.getUrl());
        // the tap ended the splash's timed jump home: nothing more is started after the ad's time
        app.settle();
        // For the 3 s ad this sleeps 3500 ms, past when the timed jump would fire; the idle then
        // runs anything posted meanwhile.
        Thread.sleep(ad.getDuration() * 1000L + 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
