/*
 * Covers the message center reached from the me tab, a message's detail page, and the push
 * settings. Activities go on MeTest's stack through open or follow, and back returns to the list
 * so its state can be rechecked. Lists load asynchronously, so each check waits on the
 * RecyclerView's children or adapter count. Backend state is set through ApiClient before a screen
 * opens, or read through the service after a toggle.
 */
package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.User;
import im.fenqi.jd.ui.messagecenter.MessageActivity;
import im.fenqi.jd.ui.messagecenter.MessageDetailActivity;
import im.fenqi.jd.ui.messagecenter.MessageSettingActivity;
import im.fenqi.jd.ui.setting.SettingActivity;

import org.junit.Test;

/** The message list from the me tab, a message's page, and the push settings. */
public class MessageTest extends MeTest {

    /**
     * Position counts laid-out child views rather than adapter items; these match here because the
     * lists are short and unscrolled.
     */
    private static TextView rowTitle(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.tv_title);
    }

    @Test
    public void openedMessageIsReadInTheList() throws Exception {
        signIn("13700000031");
        MainActivity main = MeTabTest.openMeTab();
        main.findViewById(R.id.btn_message).performClick();
        MessageActivity messages = follow(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv);
        // A newly signed-in user has exactly one message, the welcome message.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("欢迎使用活力花", rowTitle(list, 0).getText().toString());
        // An enabled title marks an unread message.
        assertTrue(rowTitle(list, 0).isEnabled());

        list.getChildAt(0).performClick();
        MessageDetailActivity detail = follow(MessageDetailActivity.class);
        assertEquals("欢迎使用活力花", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("欢迎使用活力花，完成申请即可获得借款额度。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // back destroys the detail page and resumes the list, which then shows the message as
        // read.
        back();
        waitFor(() -> !rowTitle(list, 0).isEnabled());

        // read at the backend: a refresh from page 1 keeps it read
        ((SmartRefreshLayout) messages.findViewById(R.id.refreshLayout)).autoRefresh();
        // Both conditions are checked together, because the refresh replaces the items before they
        // settle.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !rowTitle(list, 0).isEnabled());
    }

    @Test
    public void loadMoreAppendsThePagesAndRefreshStartsOver() throws Exception {
        User user = signIn("13700000032");
        ApiClient.createOpenCardApply(user.getId(), 5000).blockingFirst();
        ApiClient.resetTradePassword(user.getId(), "123456").blockingFirst();
        // Ten withdrawals give this user enough messages to fill more than one page.
        for (int i = 0; i < 10; i++) {
            ApiClient.createWithdrawApply(user.getId(), 500, "HLH_3", 3, "DAILY").blockingFirst();
        }
        MessageActivity messages = open(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv);
        SmartRefreshLayout refresh = messages.findViewById(R.id.refreshLayout);
        // The first load shows one page of 10 items.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(refresh.autoLoadMore());
        // The second page adds 3 items, for 13 in all, and the layout returns to idle.
        waitFor(() -> list.getAdapter().getItemCount() == 13 && refresh.getState() == RefreshState.None);
        // the empty third page ends load more
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> refresh.getState() == RefreshState.None);
        // Once the empty page has answered, load more no longer starts.
        assertFalse(refresh.autoLoadMore());
        assertEquals(13, list.getAdapter().getItemCount());
        refresh.autoRefresh();
        // A refresh starts again from page 1, so the count drops back from 13 to 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void switchedSettingIsKept() throws Exception {
        User user = signIn("13700000033");
        SettingActivity settingPage = open(SettingActivity.class);
        settingPage.findViewById(R.id.setting_message).performClick();
        MessageSettingActivity settings = follow(MessageSettingActivity.class);
        RecyclerView list = settings.findViewById(R.id.rv);
        // There are two setting rows: repayment reminder first, then one other.
        waitFor(() -> list.getChildCount() == 2);
        CompoundButton repay = list.getChildAt(0).findViewById(R.id.view_toggle);
        assertEquals("还款提醒", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(repay.isChecked());
        repay.performClick();
        assertFalse(repay.isChecked());

        // Reads the backend directly until the toggle's request has landed, so the reopened page
        // below can only show the stored value.
        waitFor(() -> !ApiClient.getService().getMessageSettingList(user.getId()).blockingFirst().getData().get(0).isEnable());
        back();
        // A fresh settings page is opened with open rather than follow, so its state comes from
        // the backend and not from the previous page.
        MessageSettingActivity again = open(MessageSettingActivity.class);
        RecyclerView list2 = again.findViewById(R.id.rv);
        waitFor(() -> list2.getChildCount() == 2);
        assertFalse(((CompoundButton) list2.getChildAt(0).findViewById(R.id.view_toggle)).isChecked());
        // Switching the first setting leaves the second on.
        assertTrue(((CompoundButton) list2.getChildAt(1).findViewById(R.id.view_toggle)).isChecked());
    }
}
