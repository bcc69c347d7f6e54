/*
 * Drives the me tab of MainActivity after sign-in. Each test signs in with its own mobile, and
 * some first seed backend data through ApiClient. openMeTab opens MainActivity on MeTest's stack
 * and selects the third tab. Loads answer asynchronously, so tests wait on the name text before
 * checking figures or clicking. Taps that leave the tab are checked through the recorded intent, a
 * followed activity, or the pagers' state.
 */
package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.User;
import im.fenqi.module.js.model.StackInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The me tab in MainActivity after sign-in. */
public class MeTabTest extends MeTest {

    /**
     * Shared by the other me tests. It selects the tab by clicking child 2 of the tab layout and
     * returns at once, so callers wait for the tab's data themselves.
     */
    static MainActivity openMeTab() {
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        return main;
    }

    @Test
    public void showsTheUsersFigures() throws Exception {
        User user = signIn("13700000011");
        // Seeds a card of 3000, a trade password and one withdrawal of 1000, so the tab has an
        // amount to repay.
        ApiClient.createOpenCardApply(user.getId(), 3000).blockingFirst();
        ApiClient.resetTradePassword(user.getId(), "123456").blockingFirst();
        ApiClient.createWithdrawApply(user.getId(), 1000, "HLH_3", 3, "DAILY").blockingFirst();
        MainActivity main = openMeTab();
        TextView name = main.findViewById(R.id.my_name_text);
        // The name arrives with the tab's first load; the figures below are read only after it.
        waitFor(() -> name.getText().length() > 0);
        // The mobile is masked to its first 3 and last 4 digits: 13700000011 shows as 137****0011.
        assertEquals("137****0011", name.getText().toString());
        assertEquals("4000", ((TextView) main.findViewById(R.id.my_credit_text)).getText().toString());
        assertEquals("Lv.0 青铜会员", ((TextView) main.findViewById(R.id.my_level_text)).getText().toString());
        assertEquals("10/50", ((TextView) main.findViewById(R.id.my_level_value)).getText().toString());
        TextView unpaid = main.findViewById(R.id.text_unpaid);
        assertEquals(View.VISIBLE, unpaid.getVisibility());
        // The unpaid amount is the 1000 withdrawn, shown with two decimals.
        assertEquals("待还金额 1000.00元", unpaid.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.text_overdue).getVisibility());
        // The invite row becomes visible separately from the figures, so it gets a wait of its
        // own.
        waitFor(() -> main.findViewById(R.id.layout_invite_friends).getVisibility() == View.VISIBLE);
    }

    @Test
    public void servicePhoneDialsTheHomePagesNumber() throws Exception {
        signIn("13700000013");
        MainActivity main = openMeTab();
        waitFor(() -> ((TextView) main.findViewById(R.id.my_name_text)).getText().length() > 0);
        main.findViewById(R.id.my_phone_text).performClick();
        // The dial intent is recorded rather than launched, so it is read back from the
        // application's shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        signIn("13700000014");
        MainActivity main = openMeTab();
        main.findViewById(R.id.text_help_center).performClick();
        SingleActivity help = follow(SingleActivity.class);
        // The help screen is a SingleActivity whose "data" extra is a StackInfo that carries the
        // page URL.
        assertTrue(((StackInfo) help.getIntent().getParcelableExtra("data")).getUrl().endsWith("/h5/views/help.html"));
    }

    @Test
    public void repaymentPushesItsPageOnTheStack() throws Exception {
        signIn("13700000015");
        MainActivity main = openMeTab();
        ViewPager stack = main.findViewById(R.id.root);
        // The root pager holds one page before the tap; repayment adds a second and makes it
        // current (index 1).
        assertEquals(1, stack.getAdapter().getCount());
        main.findViewById(R.id.my_repayment).performClick();
        waitFor(() -> stack.getAdapter().getCount() == 2 && stack.getCurrentItem() == 1);
    }

    @Test
    public void borrowSwitchesToTheCashTab() throws Exception {
        signIn("13700000012");
        MainActivity main = openMeTab();
        ViewPager tabs = main.findViewById(R.id.viewpager);
        // The me tab is item 2 of the tab pager; borrow switches it to item 0.
        assertEquals(2, tabs.getCurrentItem());
        main.findViewById(R.id.my_borrow_text).performClick();
        waitFor(() -> tabs.getCurrentItem() == 0);
    }
}
