package im.fenqi.jd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.App;
import im.fenqi.jd.AppDriver;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.state.PlaceState;
import im.fenqi.jd.ui.agreement.PrivacyActivity;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.jd.ui.main.TabManager;
import im.fenqi.jd.ui.mypage.MyFragment;
import im.fenqi.jd.ui.setting.SettingActivity;

import org.junit.Test;

/** J6: the home shell reached from the launcher: tabs, red dots, deep links, re-login. */
public class HomeTest extends LauncherTest {

    private AppDriver home() throws Exception {
        prepare(true, true, true);
        AppDriver app = new AppDriver();
        app.start();
        until(app, MainActivity.class);
        return app;
    }

    private static void open(AppDriver app, String link) {
        app.current().startActivity(MainActivity.getNewIntent(Uri.parse(link)));
        app.settle();
    }

    private static String data(String json) {
        return "?data=" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void tabBarSwitchesTabsAndShowsRedDots() throws Exception {
        AppDriver app = home();
        ViewGroup tabs = (ViewGroup) app.find("tab_layout");
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        app.settle();
        assertEquals(2, ((ViewPager) app.find("viewpager")).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
        assertEquals("me", TabManager.getInstance().getCurrentTab().tag);

        View cashDot = tabs.getChildAt(0).findViewById(im.fenqi.jd.R.id.dot_red);
        App.getEventBus().post(new PlaceState("cash", true));
        assertEquals(View.VISIBLE, cashDot.getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(im.fenqi.jd.R.id.dot_red).getVisibility());
        App.getEventBus().post(new PlaceState("cash", false));
        assertEquals(View.GONE, cashDot.getVisibility());
    }

    @Test
    public void deepLinksOpenWhatTheyName() throws Exception {
        AppDriver app = home();
        MainActivity main = (MainActivity) app.current();
        ViewPager tabPager = (ViewPager) app.find("viewpager");

        open(app, "huolihua://me");
        assertEquals(2, tabPager.getCurrentItem());
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) tabPager.getAdapter())
                .instantiateItem(tabPager, 2) instanceof MyFragment);

        open(app, "huolihua://h5" + data("{\"url\":\"https://web.example/hlh/spring\"}"));
        assertEquals(2, main.getPagesCount());
        assertEquals("https://web.example/hlh/spring", ((SalesPageFragment) main.getCurrentPage()).getStackInfo().getUrl());

        // cash resets the stack to the tab page, with the linked page on top
        open(app, "huolihua://cash" + data("{\"url\":\"https://web.example/hlh/coupon\"}"));
        waitFor(() -> main.getPagesCount() == 2);
        assertEquals(0, tabPager.getCurrentItem());
        assertEquals("https://web.example/hlh/coupon", ((SalesPageFragment) main.getCurrentPage()).getStackInfo().getUrl());

        open(app, "huolihua://alert/common" + data("{\"title\":\"提示\",\"message\":\"还款日临近\",\"button\":\"知道了\"}"));
        assertTrue(app.describe(), app.describe().contains("dialog: [提示, 还款日临近, 知道了]"));
        app.back();

        open(app, "huolihua://page/settings/main");
        until(app, SettingActivity.class);
    }

    @Test
    public void pageAskingForAnAccountSendsTheUserToLogIn() throws Exception {
        AppDriver app = home();
        // the tab pages' first loads answer first: they save the user they started with
        app.waitFor(1000);
        ((MainActivity) app.current()).OAuthAccount(null);
        // logging out wipes the local preferences, the privacy consent with them
        until(app, PrivacyActivity.class);
        assertFalse(AccountManager.isLogin());
        app.tap("btn_yes");
        until(app, LoginActivity.class);
    }
}
