/*
 * Covers two dialogs on the settings page reached from the me tab. Each test waits for
 * ShadowDialog's latest dialog to show, then works in its decor view. Log-out is confirmed and
 * followed through privacy consent to the login screen. The hotline dialog shows the service
 * number and hours, and its confirm button starts a dial intent.
 */
package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.startup.OnlineConfig;
import im.fenqi.jd.ui.agreement.PrivacyActivity;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.jd.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings page from the me tab. */
public class SettingTest extends MeTest {

    @Test
    public void logOutEndsAtLogin() throws Exception {
        signIn("13700000041");
        MainActivity main = MeTabTest.openMeTab();
        // both tabs' first loads answer before the log-out (a later answer would keep the user)
        RecyclerView cash = main.findViewById(R.id.recyclerview);
        // The cash tab's list must have items and the me tab's name must be shown before logging
        // out.
        waitFor(() -> ((TextView) main.findViewById(R.id.my_name_text)).getText().length() > 0
                && cash.getAdapter() != null && cash.getAdapter().getItemCount() > 0);
        main.findViewById(R.id.my_settings_text).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.quit).performClick();
        // The confirm dialog appears asynchronously after the click.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The question must be a shown TextView with exactly this text.
        assertNotNull(text(dialog, "您确定要退出？"));
        // The online config's privacy key must be loaded before the log-out is confirmed.
        waitFor(() -> OnlineConfig.get().getPrivacyKey() != null);
        dialog.findViewById(R.id.btn_yes).performClick();
        // logging out drops the privacy consent kept with the account's local data: it is asked again first
        PrivacyActivity privacy = follow(PrivacyActivity.class);
        assertFalse(AccountManager.isLogin());
        privacy.findViewById(R.id.btn_yes).performClick();
        // After consent is given again, the app starts the login screen.
        follow(LoginActivity.class);
    }

    @Test
    public void hotlineDialsTheServiceNumberOfTheMePage() throws Exception {
        signIn("13700000042");
        MainActivity main = MeTabTest.openMeTab();
        waitFor(() -> ((TextView) main.findViewById(R.id.my_name_text)).getText().length() > 0);
        main.findViewById(R.id.my_settings_text).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.contact_us).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the same service number as the me tab, together with the service hours.
        assertEquals("400-000-0000", ((TextView) dialog.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals("(服务时间：9:00-18:00)", ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();
        // Confirming starts a dial intent, which Robolectric records instead of dialing.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }
}
