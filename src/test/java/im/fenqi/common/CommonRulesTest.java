/*
 * Robolectric tests that pin concrete inputs to the exact results other classes depend on.
 * AppConfig, ActivityTracker's counter and Logger's sink are static and shared across tests. So a
 * test that reads that state sets it first, and the logger test ends with the sink set back to
 * null.
 */
package im.fenqi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import im.fenqi.common.io.ILogger;
import im.fenqi.common.slideback.ActivityTracker;
import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.common.utils.DateUtils;
import im.fenqi.common.utils.JsonUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.model.ExtraConfig;
import im.fenqi.module.js.AppConfig;
import im.fenqi.module.js.model.StackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules of the common and JS-container classes that the app's jobs rest on, with the app started. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void appStartSettingsReachTheWebViewsReader() {
        // App.onCreate sets these through JsModule; the web views read them through AppConfig.
        String host = DataManager.getInstance().getBuildConfigValue("host_web");
        AppConfig config = AppConfig.getInstance();
        assertEquals(host, config.getHost());
        assertEquals(CacheDirUtils.getDiskCacheDir(), config.getCacheDir());
        // Caching is on exactly when the build config has no js_cache value: absent gives true on
        // both sides, any value gives false.
        assertEquals(DataManager.getInstance().getBuildConfigValue("js_cache") == null, config.isEnableCache());
        // A relative page URL is prefixed with the configured host and a slash, so "pay/list"
        // becomes host + "/pay/list".
        StackInfo page = new StackInfo();
        page.setUrl("pay/list");
        assertEquals(host + "/pay/list", page.getUrl());
        // the page host is whitelisted, so its links stay in the app; other hosts and tel: do not
        assertTrue(config.isInWhiteList(host + "/hlh/bill"));
        // The whitelist matches on host, not path: the same path on another host fails.
        assertFalse(config.isInWhiteList("https://elsewhere.example/hlh/bill"));
        assertFalse(config.isInWhiteList("tel:10086"));
    }

    @Test
    public void trackerIsInBackgroundOnlyWhileNoActivityIsStarted() {
        // The tracker counts starts minus stops, so the counter must start at zero for the
        // background checks below to hold.
        ActivityTracker.startedCount = 0; // earlier tests' activities are never stopped
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertFalse(ActivityTracker.isAppInBackground());
        assertSame(first.get(), ActivityTracker.getCurrentActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        // With two started and one stopped, the count is 1, so the app is not in the background;
        // stopping the second brings it to 0.
        assertFalse(ActivityTracker.isAppInBackground());
        second.stop();
        assertTrue(ActivityTracker.isAppInBackground());
        second.destroy();
        // Once the second is destroyed, the current activity falls back to the first even though
        // it is stopped, so "current" does not follow the started count.
        assertSame(first.get(), ActivityTracker.getCurrentActivity());
    }

    @Test
    public void loggerFormatsAndForwardsToTheSetLogger() {
        List<String> got = new ArrayList<>();
        Logger.setLogger(new ILogger() {
            public void i(String tag, String msg) { got.add("i " + tag + " " + msg); }
            public void w(String tag, String msg) { got.add("w " + tag + " " + msg); }
            public void w(String tag, String msg, Throwable tr) { got.add("w " + tag + " " + msg); }
            public void e(String tag, String msg) { got.add("e " + tag + " " + msg); }
            // Only this overload appends the throwable's message, which makes the forwarded cause
            // visible in the expected string.
            public void e(String tag, String msg, Throwable tr) { got.add("e " + tag + " " + msg + " " + tr.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        Logger.i("HLH-App", "onCreate: %sms", 12L);
        // With only an exception, the message forwarded is its toString,
        // "java.lang.IllegalStateException: down", and the stub then adds " down".
        Logger.e("api", new IllegalStateException("down"));
        Logger.d("net", "onAvailable"); // debug entries stay in logcat
        assertEquals("[i HLH-App onCreate: 12ms, e api java.lang.IllegalStateException: down down]", got.toString());

        // With no logger set, entries go to logcat, which ShadowLog captures under the tag.
        Logger.setLogger(null);
        Logger.i("HLH-App", "onCreate: %sms", 13L);
        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("HLH-App");
        assertEquals("onCreate: 13ms", logcat.get(logcat.size() - 1).msg);
        // The stub still holds two entries, so nothing reached it after it was replaced.
        assertEquals(2, got.size());
    }

    @Test
    public void unreadableJsonGivesNull() {
        // OnlineConfig, the push receivers and the camera widget take null as "no value"
        assertNull(JsonUtils.fromJson("{\"appVersion\":", ExtraConfig.class));
        assertNull(JsonUtils.fromJson("not json", ExtraConfig.class));
        assertNull(JsonUtils.fromJson(null, ExtraConfig.class));
    }

    @Test
    public void todayIsTheCurrentCalendarDay() {
        // UpdateManager skips the prompt only when the last one was cancelled today
        Calendar day = Calendar.getInstance();
        assertTrue(DateUtils.isToday(day.getTime()));
        day.add(Calendar.DAY_OF_YEAR, -1);
        assertFalse(DateUtils.isToday(day.getTime()));
        day.add(Calendar.DAY_OF_YEAR, 1);
        // Same month and day a year back must fail too, so the year is compared, not only the day.
        day.add(Calendar.YEAR, -1);
        assertFalse(DateUtils.isToday(day.getTime()));
    }

    @Test
    public void pageTagIsThePathAndRouteWithoutQuery() {
        // PageFragment and MallWebView name pages with it
        assertEquals("/app/index.html#/bill", MiscUtils.getUrlTag("https://web.example/app/index.html?v=2#/bill?id=1"));
        assertEquals("/hlh/spring", MiscUtils.getUrlTag("https://web.example/hlh/spring?from=push"));
        // A null URL gives null rather than throwing.
        assertNull(MiscUtils.getUrlTag(null));
    }
}
