/*
 * Tests the home shell the launcher reaches: the tab bar and its red dots, deep links passed to
 * MainActivity, a link that starts home on a tab, the message icon's unread mark, and the return
 * to login when a page asks for an account. home() runs the launcher with prepare(true, true,
 * true) until MainActivity is current. open() starts MainActivity with a link from the current
 * activity and lets the app settle. data() builds the ?data= query that carries JSON arguments as
 * Base64.
 */
package im.fenqi.jd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.App;
import im.fenqi.jd.AppDriver;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.fragment.SalesPageFragment;
import im.fenqi.jd.state.PlaceState;
import im.fenqi.jd.ui.agreement.PrivacyActivity;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.jd.ui.main.TabManager;
import im.fenqi.jd.ui.mypage.MyFragment;
import im.fenqi.jd.ui.setting.SettingActivity;
import im.fenqi.jd.util.RedDotUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home shell reached from the launcher: tabs, red dots, deep links, re-login. */
public class HomeTest extends LauncherTest {

    private AppDriver home() throws Exception {
        prepare(true, true, true);
        AppDriver app = new AppDriver();
        app.start();
        until(app, MainActivity.class);
        return app;
    }

    private static void open(AppDriver app, String link) {
        // The link goes through a new start of MainActivity, as from outside, not through a method
        // call.
        app.current().startActivity(MainActivity.getNewIntent(Uri.parse(link)));
        app.settle();
    }

    private static String data(String json) {
        // NO_WRAP keeps line breaks out of the Base64, which would split the query; for example
        // {"url":…} becomes one unbroken token.
        return "?data=" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void tabBarSwitchesTabsAndShowsRedDots() throws Exception {
        AppDriver app = home();
        ViewGroup tabs = (ViewGroup) app.find("tab_layout");
        // Three tabs with the first selected; index 2 is the me tab, as its tag checks.
        assertEquals(3, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        app.settle();
        assertEquals(2, ((ViewPager) app.find("viewpager")).getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
        assertEquals("me", TabManager.getInstance().getCurrentTab().tag);

        View cashDot = tabs.getChildAt(0).findViewById(im.fenqi.jd.R.id.dot_red);
        // The dot changes as soon as the event is posted, with no settle between post and check.
        App.getEventBus().post(new PlaceState("cash", true));
        assertEquals(View.VISIBLE, cashDot.getVisibility());
        // Only the named tab's dot reacts.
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
        // The adapter returns the existing fragment at that index, which must be the me page.
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) tabPager.getAdapter())
                .instantiateItem(tabPager, 2) instanceof MyFragment);

        open(app, "huolihua://h5" + data("{\"url\":\"https://web.example/hlh/spring\"}"));
        // An h5 link pushes one page above the tab page, so the count is 2 and the top page holds
        // the URL.
        assertEquals(2, main.getPagesCount());
        assertEquals("https://web.example/hlh/spring", ((SalesPageFragment) main.getCurrentPage()).getStackInfo().getUrl());

        // cash resets the stack to the tab page, with the linked page on top
        open(app, "huolihua://cash" + data("{\"url\":\"https://web.example/hlh/coupon\"}"));
        // The reset and the new push happen after open returns, so the test waits for the count to
        // come back to 2.
        waitFor(() -> main.getPagesCount() == 2);
        assertEquals(0, tabPager.getCurrentItem());
        assertEquals("https://web.example/hlh/coupon", ((SalesPageFragment) main.getCurrentPage()).getStackInfo().getUrl());

        open(app, "huolihua://alert/common" + data("{\"title\":\"提示\",\"message\":\"还款日临近\",\"button\":\"知道了\"}"));
        // The dialog's title, message and button come from the link's JSON.
        assertTrue(app.describe(), app.describe().contains("dialog: [提示, 还款日临近, 知道了]"));
        // Closes the dialog so it does not cover the next links.
        app.back();

        // A link without a host opens nothing; a level-up without coupons still shows its dialog.
        open(app, "huolihua:me");
        open(app, "huolihua://alert/userLevelUpgrade" + data("{\"level\":2,\"title\":\"白银会员\"}"));
        // The level from the JSON is shown as LV.2 even with no coupons in the data.
        assertTrue(app.describe(), app.describe().contains("tv_level=LV.2"));

        open(app, "huolihua://page/settings/main");
        until(app, SettingActivity.class);
    }

    /** A link to a tab that starts home (a tapped notification) opens home on that tab. */
    @Test
    public void linkToATabStartsHomeOnThatTab() throws Exception {
        prepare(true, true, true);
        // MainActivity is built straight from the link, with no launcher, as a tapped notification
        // would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getNewIntent(Uri.parse("huolihua://me"))).setup().get();
        // The tab switch is posted, so the looper must run before the pager is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).isSelected());
    }

    /** The me tab's message icon marks unread messages, and goes plain once they are read. */
    @Test
    public void unreadMessagesMarkTheMessageIcon() throws Exception {
        AppDriver app = home();
        open(app, "huolihua://me");
        ImageView icon = (ImageView) app.find("btn_message");
        // The red icon appears once the unread count has loaded.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_msg_red);
        String userId = AccountManager.getUser().getId();
        // Marks the first unread message read straight through the API.
        int mid = ApiClient.getUnReadMessage(userId).blockingFirst().getData().getMsgList().get(0).getMId();
        ApiClient.markRead(mid, userId).blockingFirst();
        // The icon only refreshes when told that the red dot status changed.
        RedDotUtils.redDotStatusChanged();
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_message);
    }

    @Test
    public void pageAskingForAnAccountSendsTheUserToLogIn() throws Exception {
        AppDriver app = home();
        // the tab pages' first loads answer first: they save the user they started with
        app.waitFor(1000);
        ((MainActivity) app.current()).OAuthAccount(null);
        // logging out wipes the local preferences, the privacy consent with them
        until(app, PrivacyActivity.class);
        // The user is logged out before the privacy page is agreed to.
        assertFalse(AccountManager.isLogin());
        app.tap("btn_yes");
        // After consent is given again, the launcher goes on to the login screen instead of home.
        until(app, LoginActivity.class);
    }
}
