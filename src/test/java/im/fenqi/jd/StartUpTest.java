package im.fenqi.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.service.IFeedback;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** App.onCreate's chain runs and the launcher activity starts with ARouter ready. */
public class StartUpTest extends AppTest {

    @Test
    public void startReachesSplashWithRouterReady() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash);
        Postcard home = ARouter.getInstance().build("/main/home");
        // completion fills the postcard's destination and extra from the route tables without
        // navigating.
        LogisticsCenter.completion(home);
        assertEquals(MainActivity.class, home.getDestination());
        assertEquals(7, home.getExtra());
        assertTrue(ARouter.getInstance().build("/aliyun/feedback").navigation() instanceof IFeedback);
        assertTrue(signIn("13900000001").getAccessToken().length() > 0);
        assertTrue(AccountManager.isLogin());
    }
}
