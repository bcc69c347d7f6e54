/*
 * Signs in, opens the user info page from the me tab's row and checks the name, ID number and
 * mobile it shows, and that both red dots are hidden. It then taps the password, mobile and bank
 * card rows in turn and checks which activity each one starts. Every tap goes to the same info
 * activity, which stays open, so each follow only takes the next activity started.
 */
package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.ApplyStepActivity;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.SingleActivity;
import im.fenqi.jd.ui.setting.PasswordActivity;
import im.fenqi.jd.ui.setting.UserInfoActivity;

import org.junit.Test;

/** The user info page from the me tab. */
public class UserInfoTest extends MeTest {

    @Test
    public void showsTheUsersRowsAndOpensTheirPages() throws Exception {
        signIn("13700000001");
        MainActivity main = MeTabTest.openMeTab();
        main.findViewById(R.id.my_user_info).performClick();
        UserInfoActivity info = follow(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.text_name);
        // The rows are filled asynchronously, so the test waits for a non-empty name before
        // reading any row.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("王小明", name.getText().toString());
        assertEquals("110101199202020022", ((TextView) info.findViewById(R.id.text_idcard)).getText().toString());
        assertEquals("13700000001", ((TextView) info.findViewById(R.id.text_mobile)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.iv_red_dot_idcard).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.iv_red_dot_password).getVisibility());

        // Each row must start exactly one activity: follow takes the next started activity, so a
        // stray start would shift every later check.
        info.findViewById(R.id.ll_login_password_reset).performClick();
        follow(PasswordActivity.class);
        info.findViewById(R.id.ll_mobile).performClick();
        follow(ApplyStepActivity.class);
        info.findViewById(R.id.text_bankcard).performClick();
        follow(SingleActivity.class);
    }
}
