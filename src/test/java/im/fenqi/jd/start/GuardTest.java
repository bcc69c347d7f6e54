package im.fenqi.jd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import im.fenqi.jd.AppDriver;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.PermissionActivity;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.ui.agreement.PrivacyActivity;

import org.junit.Test;

/** "/main/home" (extras 7) passes the privacy and the permission interceptors. */
public class GuardTest extends LauncherTest {

    @Test
    public void privacyPageStopsHomeUntilTheUserAgrees() throws Exception {
        prepare(true, false, true);
        AppDriver app = new AppDriver();
        app.start();
        until(app, PrivacyActivity.class);
        app.tap("btn_no");
        assertTrue(app.describe(), app.describe().contains("您需要同意《隐私政策》方可使用相关服务。"));
        // the explanation ignores the back key: its button closes it
        app.tap("btn_yes");
        assertTrue(app.current() instanceof PrivacyActivity);
        app.tap("btn_yes");
        until(app, MainActivity.class);
        assertTrue(DataManager.getInstance().getBooleanValue(DataManager.class, OnlineConfig.get().getPrivacyKey(), 2));
    }

    @Test
    public void permissionPageStopsHomeUntilTheUserGrants() throws Exception {
        prepare(true, true, false);
        AppDriver app = new AppDriver();
        app.start();
        until(app, PermissionActivity.class);
        // full screen: the request can't be closed, only gone on with
        assertEquals(View.GONE, app.find("iv_close").getVisibility());
        app.tap("btn_yes");
        app.grant(true);
        until(app, MainActivity.class);
    }

    @Test
    public void refusedPermissionsCloseTheApp() throws Exception {
        prepare(true, true, false);
        AppDriver app = new AppDriver();
        app.start();
        until(app, PermissionActivity.class);
        app.tap("btn_yes");
        app.grant(false);
        // the system no longer asks: the dialog offers the settings screen instead
        assertEquals(View.VISIBLE, app.find("ll_setting").getVisibility());
        app.tap("btn_setting_cancel");
        assertNull(app.describe(), app.current());
    }
}
