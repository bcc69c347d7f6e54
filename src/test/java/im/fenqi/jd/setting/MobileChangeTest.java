/*
 * Walks the two-step change of the bound mobile number. Step one proves the old number with an SMS
 * code, and step two enters the new number and its own code. The app then logs out and opens the
 * login screen. The backend's lastCode supplies each code, and the checks are made through
 * sign-ins by number or by watching toasts and views.
 */
package im.fenqi.jd.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import im.fenqi.jd.R;
import im.fenqi.jd.ViewIds;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.ApplyStepActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.jd.ui.setting.MobileChange1Fragment;
import im.fenqi.jd.ui.setting.MobileChange2Fragment;
import im.fenqi.jd.ui.setting.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The bound mobile changed in two steps from user info, then a new login. */
public class MobileChangeTest extends SettingFlowTest {

    /**
     * The SMS type the backend files these codes under, for both the old and the new number.
     */
    private static final String TYPE = "jdmdx_change_mobile";

    @Test
    public void mobileChangedThenOnlyTheNewNumberReachesTheAccount() throws Exception {
        String oldMobile = "13900001501";
        String newMobile = "13900001502";
        String userId = signIn(oldMobile).getId();

        UserInfoActivity info = open(UserInfoActivity.class);
        // Waits until the info page has loaded the old number before tapping its row.
        settle(() -> oldMobile.equals(text(info, ViewIds.text_mobile)));
        tap(info, ViewIds.ll_mobile);
        ApplyStepActivity steps = follow(ApplyStepActivity.class);

        tapCaptcha(steps);
        settle(() -> backend.lastCode(oldMobile, TYPE) != null);
        type(steps, R.id.edit_vc, backend.lastCode(oldMobile, TYPE));
        tap(steps, R.id.btn_next);
        // The new-number field exists only after step one accepted the code.
        settle(() -> steps.findViewById(R.id.et_mobile_new) != null);

        type(steps, R.id.et_mobile_new, newMobile);
        tapCaptcha(steps);
        settle(() -> backend.lastCode(newMobile, TYPE) != null);
        type(steps, R.id.edit_vc, backend.lastCode(newMobile, TYPE));
        tap(steps, R.id.btn_confirm);
        // Confirming logs the user out and starts LoginActivity.
        follow(LoginActivity.class);
        assertFalse(AccountManager.isLogin());

        // The new number reaches the same account, while the old number now signs in to a
        // different one.
        assertEquals(userId, signIn(newMobile).getId());
        assertNotEquals(userId, signIn(oldMobile).getId());
    }

    @Test
    public void wrongCodeKeepsTheFirstStepAndATakenNumberGetsNoCode() throws Exception {
        String taken = "13900001512";
        signIn(taken);
        String mobile = "13900001511";
        signIn(mobile);
        // Opens the two-step activity directly with both fragment names instead of going through
        // user info.
        ApplyStepActivity steps = open(ApplyStepActivity.class, ApplyStepActivity.getNewIntent(
                MobileChange1Fragment.class.getName(), MobileChange2Fragment.class.getName()));

        tapCaptcha(steps);
        settle(() -> backend.lastCode(mobile, TYPE) != null);
        String code = backend.lastCode(mobile, TYPE);
        // Picks a code sure to differ from the real one: "000000", or "111111" when the real code
        // is "000000".
        type(steps, R.id.edit_vc, code.equals("000000") ? "111111" : "000000");
        tap(steps, R.id.btn_next);
        settle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the first step: no new-number field yet.
        assertNull(steps.findViewById(R.id.et_mobile_new));

        // The same code is still accepted after the failed try.
        type(steps, R.id.edit_vc, code);
        tap(steps, R.id.btn_next);
        settle(() -> steps.findViewById(R.id.et_mobile_new) != null);
        type(steps, R.id.et_mobile_new, taken);
        tapCaptcha(steps);
        settle(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // The taken number is refused before any code is sent to it.
        assertNull(backend.lastCode(taken, TYPE));
    }
}
