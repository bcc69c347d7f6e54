/*
 * Checks the login password flow on LoginPasswordResetActivity against the test backend. The first
 * password is set with no proof; later changes need the old password or an SMS code. Each result
 * is confirmed by logging in through ApiClient.authentication. save() types the new password,
 * confirms and waits until the screen is finishing, so it returns only after a save the app
 * accepted.
 */
package im.fenqi.jd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.LoginPasswordResetInfo;
import im.fenqi.jd.ui.setting.LoginPasswordResetActivity;
import im.fenqi.jd.ui.setting.PasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login password set or changed under the check the backend names. */
public class LoginPasswordTest extends SettingFlowTest {

    @Test
    public void loginPasswordChangedAndTheOldOneRefusedAtTheNextLogin() throws Exception {
        String mobile = "13900001701";
        signIn(mobile);
        PasswordActivity centre = open(PasswordActivity.class);

        // No login password yet: the backend's token stands in for any check, only the new one is asked.
        tap(centre, R.id.layout_login_password_reset);
        LoginPasswordResetActivity first = follow(LoginPasswordResetActivity.class);
        // With no password yet, the captcha row stays hidden; the check below also shows there is
        // no tab to pick a proof.
        settle(() -> first.findViewById(R.id.layout_captcha).getVisibility() == View.GONE);
        assertEquals(View.GONE, first.findViewById(R.id.layout_tab).getVisibility());
        save(first, "first123");

        // Now the old password (or an SMS code) proves it.
        tap(centre, R.id.layout_login_password_reset);
        LoginPasswordResetActivity second = follow(LoginPasswordResetActivity.class);
        // Once a password exists, the tab offering the old password or an SMS code appears.
        settle(() -> second.findViewById(R.id.layout_tab).getVisibility() == View.VISIBLE);
        // Switches to the old-password mode before its field is filled.
        tap(second, R.id.tv_login_type_password);
        type(second, R.id.et_password_older, "first123");
        save(second, "second456");

        // The replaced password must no longer authenticate and the new one must.
        assertFalse(ApiClient.authentication("1", mobile, "first123").blockingFirst().isSuccess());
        assertTrue(ApiClient.authentication("1", mobile, "second456").blockingFirst().isSuccess());
    }

    @Test
    public void wrongOldPasswordRefusedAndAnSmsCodeProvesIt() throws Exception {
        String mobile = "13900001711";
        signIn(mobile);
        LoginPasswordResetInfo first = new LoginPasswordResetInfo();
        first.setUserId(AccountManager.getUserId());
        // Sets a first password straight through the API, using the token from the need-check
        // call, so the screen opens already asking for a proof.
        first.setToken(ApiClient.resetLoginPasswordNeedCheck(mobile).blockingFirst().getData().getToken());
        first.setNewPassword("first123");
        ApiClient.getService().resetLoginPassword(first).blockingFirst();

        LoginPasswordResetActivity screen = open(LoginPasswordResetActivity.class);
        settle(() -> screen.findViewById(R.id.layout_tab).getVisibility() == View.VISIBLE);
        tap(screen, R.id.tv_login_type_password);
        type(screen, R.id.et_password_older, "wrong123");
        type(screen, R.id.et_password_new, "third789");
        tap(screen, R.id.btn_confirm);
        // A wrong old password only shows a toast; the screen must stay open for another try.
        settle(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        tap(screen, R.id.tv_login_type_mobile);
        tapCaptcha(screen);
        // The code is read back from the backend once sent; the type string must match the one the
        // app requests.
        settle(() -> backend.lastCode(mobile, "jdmdx_password") != null);
        type(screen, R.id.edit_vc, backend.lastCode(mobile, "jdmdx_password"));
        save(screen, "third789");
        assertTrue(ApiClient.authentication("1", mobile, "third789").blockingFirst().isSuccess());
    }

    private static void save(LoginPasswordResetActivity screen, String password) throws Exception {
        type(screen, R.id.et_password_new, password);
        tap(screen, R.id.btn_confirm);
        // The screen only finishes after an accepted save, so a refused save makes this wait fail.
        settle(screen::isFinishing);
    }
}
